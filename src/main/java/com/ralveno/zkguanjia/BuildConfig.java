package com.ralveno.zkguanjia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralveno.zkguanjia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_zkgj";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "1.0.1";
  public static final String DOWNLOAD_HOST = "https://downloads.app.example";
  public static final String HOST = "https://www.app.example";
  public static final String OSS_BUKET = "app-bucket";
  public static final String RESURCE_HOST = "http://resources.app.example";
}
