/*
 * Lazily creates one shared texture-view video player in a static field; later calls return that
 * instance and ignore their context argument.
 */
package com.elraro.plugin_plplayer;

import android.content.Context;
import android.util.Log;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoManange {
    static PLVideoTextureView player;
    //静态方法初始化播放器
    public static PLVideoTextureView getInstance(Context context){
        if (player == null) {
            Log.e("七牛", "七牛===player****==");
            // 创建 VideoView 实例
            player = new PLVideoTextureView(context);
        }

        return player;
    }
}
