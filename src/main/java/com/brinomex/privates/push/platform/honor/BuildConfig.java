package com.brinomex.privates.push.platform.honor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.brinomex.privates.push.platform.honor";
  public static final String BUILD_TYPE = "standard";
  public static final String honor_sdk_version_name = "7.0.39.303";
}
