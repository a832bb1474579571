package com.caldanor.jhcw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.caldanor.jhcw";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.2.6";
  // 本地日志是否显示
  public static final boolean LOG_DEBUG = false;
}
