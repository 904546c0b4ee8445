package com.valrelia.driver.app;

/**
 * 自动生成的。
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrelia.driver.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "internal";
  public static final int VERSION_CODE = 2120;
  public static final String VERSION_NAME = "2.1.2";
}
