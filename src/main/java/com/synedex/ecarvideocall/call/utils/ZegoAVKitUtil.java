package com.synedex.ecarvideocall.call.utils;

import com.zego.zegoavkit2.ZegoAVKitCommon;

/**
 * Zego helpers: the remote view slot of a stream ordinal.
 */
public class ZegoAVKitUtil {

    /** The remote view slot whose code is the ordinal (0, 1, 2), or null. */
    public static ZegoAVKitCommon.ZegoRemoteViewIndex getZegoRemoteViewIndexByOrdinal(int ordinal) {
        for (ZegoAVKitCommon.ZegoRemoteViewIndex index : ZegoAVKitCommon.ZegoRemoteViewIndex.values()) {
            if (index.code == ordinal) {
                return index;
            }
        }
        return null;
    }
}
