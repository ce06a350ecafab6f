// Stand-in for AMap's com.amap.api.navi.model.AMapNaviInfo (older navigation SDK; the served navi-3dmap jar
// lacks it): the program only receives it in a listener method and reads nothing from it.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
