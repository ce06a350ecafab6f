package com.xj.common_lib.widget.live;

/**
 * One GPS fix of the device: longitude and latitude in degrees, heading in degrees and speed.
 */
public class GpsData {
    public double lon;
    public double lat;
    public int direct;
    public int speed;
}
