package com.torneren.V3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torneren.V3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 201230;
  public static final String VERSION_NAME = "1.7.3.9";
  public static final boolean EXTRA_FLAG = false;
}
