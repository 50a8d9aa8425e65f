package com.zalmelia.fms;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zalmelia.fms";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhonghongjinkong";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.4";
}
