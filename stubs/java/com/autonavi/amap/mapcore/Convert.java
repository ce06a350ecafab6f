package com.autonavi.amap.mapcore;
public class Convert {}
