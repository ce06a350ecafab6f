// Stand-in for AMap's com.autonavi.tbt.TrafficFacilityInfo (older navigation SDK; the served navi-3dmap jar
// lacks it): the program only receives it in a listener method and reads nothing from it.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
