package com.jaltetix.jaltetix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jaltetix.jaltetix";

  public static final String BUILD_TYPE = "release";

  public static final String GITID = "org.gradle.api.internal.provider.sources.process.DefaultExecOutput$DefaultStandardStreamContent@54bdc198";

  public static final String VERSION_NAME = "7.6.1-rc.8";

  public static final int VERSION_CODE = 8887618;
}
