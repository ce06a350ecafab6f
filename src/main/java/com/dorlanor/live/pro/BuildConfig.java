package com.dorlanor.live.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorlanor.live.pro";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2026112601;
  public static final String VERSION_NAME = "1.17.7";

  public static final String AUTH_SECRET ="YOUR_AUTH_SECRET"; // 客户端AuthSecret

}
