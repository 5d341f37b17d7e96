/*
 * Answers whether apps are installed by matching names against a list of installed packages cached
 * in static fields. The list is fetched again only when it is empty or older than five minutes.
 * Two further checks ask the PackageManager directly: one for whether an explicit activity can be
 * resolved, one for whether a package's info can be read.
 */
package com.prinovia.huala.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 检测是否安装特定应用
 */
public class PackageUtils {
    /**
     * Shared cache and the time it was filled, in milliseconds; both belong to the class, not to a
     * caller.
     */
    private static List<PackageInfo> packageInfo;
    private static long lastQueryTime = 0;

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isPackageInstalled(context, "com.sina.weibo");
    }

    public static boolean isDingTalkInstalled(Context context) {
        return isPackageInstalled(context, "com.alibaba.android.rimet");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        List<PackageInfo> packages = getInstalledPackages(context);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = packages.get(i);
                // Only the installed name is lowercased, so a packageName with capital letters
                // never matches.
                if (p.packageName.toLowerCase().equals(packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // 缓存已安装列表，5分钟内复用
        if (packageInfo == null || packageInfo.size() == 0
                || (System.currentTimeMillis() - lastQueryTime > 5 * 60 * 1000)) {
            packageInfo = packageManager
                    .getInstalledPackages(0);
            lastQueryTime = System.currentTimeMillis();
        }
        return packageInfo;
    }

    public static boolean isActivityAvailable(Context context, String pkgName, String activityName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, activityName));

        // Builds an explicit intent for pkgName/activityName and returns true if at least one
        // activity resolves for it.
        List list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        return list.size() > 0;
    }

    public static boolean hasPackageInfo(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent; every exception is turned into
            // false.
            pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
