// Stand-in for AMap's com.autonavi.amap.mapcore.Convert (older map SDK): the served navi-3dmap jar keeps this
// helper as com.autonavi.base.amap.mapcore.Convert, to which the one member the program calls hands on.
package com.autonavi.amap.mapcore;

public class Convert {
    public static String bytesToHexString(byte[] bytes) {
        return com.autonavi.base.amap.mapcore.Convert.bytesToHexString(bytes);
    }
}
