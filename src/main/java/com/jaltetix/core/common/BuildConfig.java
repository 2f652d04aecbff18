package com.jaltetix.core.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.jaltetix.core.common";

  public static final String BUILD_TYPE = "release";

  public static final String GITID = "org.gradle.api.internal.provider.sources.process.DefaultExecOutput$DefaultStandardStreamContent@440e4249";

  public static final String VERSION_NAME = "7.6.1-rc.8";

  public static final int VERSION_CODE = 8886547;
}
