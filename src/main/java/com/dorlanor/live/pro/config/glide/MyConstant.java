package com.dorlanor.live.pro.config.glide;

public class MyConstant {
    /** The is_pub value of an album item already published to the public square. */
    public static final int liveMode = 1;
}
