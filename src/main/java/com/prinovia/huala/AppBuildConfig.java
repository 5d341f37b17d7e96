/*
 * Fixed build constants for the app's release build: application id, an empty flavor, version code
 * 7, version name 1.0.6 and debug off.
 */
package com.prinovia.huala;

public final class AppBuildConfig {
  public static final String applicationId = "com.prinovia.huala";
  public static final String flavor = "";
  public static final String buildType = "release";
  public static final int versionCode = 7;
  public static final String versionName = "1.0.6";

  public static final boolean debug = false;
}
