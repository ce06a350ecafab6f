/*
 * Control interface for one audio player: give it a source from an asset descriptor or a string,
 * then pause, resume or release it.
 */
package com.synedex.ecarvideocall.call.audio;

import android.content.res.AssetFileDescriptor;

public interface AudioPlayerManager {
    /**
     * 恢复播放
     */
    void restore();
    /**
     * 释放播放资源
     */
    public void release();
    /**
     * 暂停播放
     */
    public void pause();

    /**
     * 设置播放资源
     */
    public void setPlayerSrc(AssetFileDescriptor descriptor);
    /**
     * 设置播放资源
     */
    public void setPlayerSrc(String mAudioSrc);
}
