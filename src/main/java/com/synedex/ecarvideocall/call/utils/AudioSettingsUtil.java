/*
 * Reads the music stream's current and maximum volume and flags the setting as low when it is
 * below one quarter of the maximum, keeping the last readings in public static fields.
 */
package com.synedex.ecarvideocall.call.utils;

import android.app.Service;
import android.media.AudioManager;
import android.app.Activity;

import com.synedex.ecarvideocall.call.log.LogUtil;

public class AudioSettingsUtil {

    public static double max = 0.0;
    public static double current = 0.0;
    public static boolean isLowSettings = false;
    
    @SuppressWarnings("deprecation")
	public static boolean isLowAudioSetting(Activity activity){
    	isLowSettings=false;
    	AudioManager audioManager = (AudioManager) activity.getSystemService(Service.AUDIO_SERVICE);  
	    max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
	    current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
	    LogUtil.e("service", "通话音量值："+max+"-"+current);
	    // Doubles avoid integer division: max 15 and current 3 give 0.2, so the setting counts as
	    // low.
	    if(current/max<0.25){
	    	isLowSettings=true;
	    }
    	
    	return isLowSettings; 
    }
    
}
