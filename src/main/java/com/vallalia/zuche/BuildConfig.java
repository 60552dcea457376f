package com.vallalia.zuche;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vallalia.zuche";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "izuchu_xiaomi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
