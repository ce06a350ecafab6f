/*
 * Routes voice-control broadcasts to one registered listener. The static sender packs an integer
 * key into an intent with the shared action, and onReceive reads that key back and calls the
 * matching listener method. The listener has to be set through registerVoiceRecevier before a
 * matching broadcast arrives, because onReceive calls it directly.
 */
package com.synedex.ecarvideocall.call.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoiceExtrelRecevier extends BroadcastReceiver {
    public static final String ACTION_VOICE = "com.android.ecar.voice.rev";
    public static final String VOICEKEY = "voiceKey";
    public static final int SOUND_MUTU_EXCL_NONE = -1;
    public static final int SOUND_MUTU_EXCL_PLAY = 0;
    public static final int SOUND_MUTU_EXCL_PAUSE = 1;
    public static final int SOUND_MUTU_EXCL_PREVIOUS = 2;
    public static final int SOUND_MUTU_EXCL_NEXT = 3;


    private VoiceExtrelInter mVoiceExtrelInter;

    public void registerVoiceRecevier(VoiceExtrelInter mVoiceExtrelInter) {
        this.mVoiceExtrelInter = mVoiceExtrelInter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents carrying the action that voiceExcl sets are handled; any other action is
        // ignored.
        if (intent.getAction().equals(ACTION_VOICE)) {
            // A missing extra yields -1 (SOUND_MUTU_EXCL_NONE). That value, like anything outside
            // 0 to 3, matches no case, so no listener method runs.
            int keyCode = intent.getIntExtra(VOICEKEY, SOUND_MUTU_EXCL_NONE);
            switch (keyCode){
                case SOUND_MUTU_EXCL_PLAY:
                    mVoiceExtrelInter.voiceExtrelPlay();
                    break;

                case SOUND_MUTU_EXCL_PAUSE:
                    mVoiceExtrelInter.voiceExtrelPause();
                    break;

                case SOUND_MUTU_EXCL_PREVIOUS:
                    mVoiceExtrelInter.voiceExtrelPrevious();
                    break;

                case SOUND_MUTU_EXCL_NEXT:
                    mVoiceExtrelInter.voiceExtrelNext();
                    break;
            }

        }
    }

    /**
     * 发送带有指定控制键的声音控制广播
     */
    public static void voiceExcl(Context context, int voiceKey) {
        // The intent names no component, so every receiver registered for ACTION_VOICE gets it,
        // including instances of this class.
        Intent intent = new Intent();
        intent.setAction(ACTION_VOICE);
        intent.putExtra(VOICEKEY, voiceKey);
        context.sendBroadcast(intent);
    }

    public interface VoiceExtrelInter {
        void voiceExtrelPlay();
        void voiceExtrelPause();
        void voiceExtrelPrevious();
        void voiceExtrelNext();
    }
}
