package com.belrelix.lipabookplanets;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belrelix.lipabookplanets";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lipaMobile";
  public static final String FLAVOR_brand = "lipa";
  public static final String FLAVOR_device = "mobile";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
