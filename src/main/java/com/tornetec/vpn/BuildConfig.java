package com.tornetec.vpn;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.tornetec.vpn.tv";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "tv";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "0.9.19";
  public static final String API_BASE_URL = "https://api.vpn-service.example";
}
