// Stand-in for AMap's com.amap.api.navi.AMapNaviException (older navigation SDK; the served navi-3dmap jar
// lacks it). Unchecked here: the served RouteOverLay setters it guarded no longer declare it.
package com.amap.api.navi;

public class AMapNaviException extends RuntimeException {
}
