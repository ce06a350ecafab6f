package com.amap.api.navi;
public class AMapNaviException extends Exception {}
