package com.brimemex.nebula.sdyxz;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.games.jianhun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "koreaBelrevex";
  public static final int VERSION_CODE = 1070009;
  public static final String VERSION_NAME = "1.7.0";
  // Fields from product flavor: koreaBelrevex
  public static final String FLAVOR_country = "korea";
  public static final String FLAVOR_channel = "belrevex";
}
