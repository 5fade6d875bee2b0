package me.telsafen.android.fbpagefeed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.johnrahel05.android.fbpagefeed";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.1.0";
}
