package com.prinovia.huala;

public final class AppPermissions {
  public static final class PushPermissions {
    /**
     * Permission name prefixed with the application id com.prinovia.huala.
     */
    public static final String messagePermission = "com.prinovia.huala.permission.JPUSH_MESSAGE";
  }
}
