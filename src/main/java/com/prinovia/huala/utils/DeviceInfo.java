/*
 * Static helpers that read device and install facts from android.os.Build, Settings.Secure, StatFs
 * and PackageManager and return them as strings or a JSON array. None of them keeps state. Most
 * catch their checked exceptions, print the stack trace and return a fallback value instead of
 * throwing. getDeviceId passes its id through the private digestToHex, and getAppList and
 * getInstallTime turn epoch-millisecond times into text with CommonUtils.formatDateTime.
 */
package com.prinovia.huala.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机的基本信息
 */

public class DeviceInfo {

    // 手机型号
    public static String getModel(Context context) {
        // Yields null only if reading Build.MODEL throws; the Context argument is not used.
        String model = null;
        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    // 手机品牌
    public static String getBrand(Context context) {
        // Same pattern as getModel, for Build.BRAND; context is unused here too.
        String brand = null;
        try {
            brand = android.os.Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    // 手机唯一标识
    public static String getDeviceId(Context context) {
        // The two ids are joined before hashing; if either is null, string concatenation inserts
        // the text null rather than failing.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = android.os.Build.SERIAL;

        String deviceId = androidId + serial;
        // If the digest cannot be created, deviceId keeps the raw joined ids, so callers may get
        // either hex or plain text.
        try {
            deviceId = digestToHex(deviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * 生成摘要的十六进制字符串
     */
    private static String digestToHex(String str) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("");
        byte[] byteArray = digest.digest(str.getBytes());
        StringBuilder hexBuff = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF maps the signed byte to 0–255, so byte -1 gives ff rather than the
            // sign-extended ffffffff.
            String temp = Integer.toHexString(byteArray[i] & 0xFF);
            // Values below 16 get a leading 0 so each byte is exactly two hex characters; byte 10
            // gives 0a, and the output is twice the digest length.
            if (temp.length() < 2) {
                hexBuff.append(0);
            }
            hexBuff.append(temp);
        }
        return hexBuff.toString();
    }

    // 获取系统版本号
    public static String getSystemVersion(Context context) {
        String version = null;
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String concatenation turns a null version into the text null rather than returning null.
        return version + "";
    }

    /**
     * 获取系统总存储空间
     *
     * @param context
     */
    public static String getTotalStorage(Context context) {
        // Measures the filesystem that holds the data directory, not external storage.
        String PATH = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(PATH);
        // Block size and count are held as long so their product is computed in long and cannot
        // overflow int; e.g. 4096-byte blocks × 2,000,000 blocks = 8,192,000,000 bytes, which
        // formatFileSize renders with a unit.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long remainder = totalBlocks - availableBlocks;
        return Formatter.formatFileSize(context, totalBlocks * blockSize);
    }

    /**
     * 获取应用信息，type=1,获取所有应用apk type=2,获取所有非系统apk type=3,获取所有系统apk
     *
     * @param context
     * @param type
     * @return
     */
    public static JSONArray getAppList(Context context, int type) {

        JSONArray jsonArray = new JSONArray();

        // Flag 0 asks for basic PackageInfo of each installed package; every entry is fully built,
        // label and dates included, before the type filter decides whether it is kept.
        List<PackageInfo> packageInfos = context
                .getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            JSONObject jsonObject = new JSONObject();

            // 得到应用名称。
            String appName = packageInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            String pkgName = packageInfo.packageName;
            String systemIdentity = packageInfo.applicationInfo.processName;
            long cTime = packageInfo.firstInstallTime;
            long uTime = packageInfo.lastUpdateTime;
            String createTime = CommonUtils.formatDateTime(cTime);
            String updateTime = CommonUtils.formatDateTime(uTime);

            try {
                jsonObject.put("app_name", appName);
                jsonObject.put("pack_name", pkgName);
                jsonObject.put("system_ident", systemIdentity);
                jsonObject.put("create_time",createTime);
                jsonObject.put("update_time",updateTime);

                // A type other than 1, 2 or 3 matches no branch, so the array comes back empty.
                if(type==1){
                        jsonArray.put(jsonObject);
                }else{
                    // 与运算:二进制形式。 如果结果为0,为非系统应用。 1 为系统应用
                    // 非系统应用
                    if (type==2&&(packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                        jsonArray.put(jsonObject);
                    } else if (type==3&&(packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { // 系统应用
                        jsonArray.put(jsonObject);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    // 安装时间
    public static String getInstallTime(Context context) {
        String iTime = "";
        try {
            // Looks up this app's own package; if it is not found, the initial empty value is
            // returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            iTime = CommonUtils.formatDateTime(packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iTime;
    }

    // 校验字符串是否匹配正则
    public static boolean matchesPattern(String target){
        boolean isMatched=false;
        String regEx2 = "";
        Pattern p2 = Pattern.compile(regEx2);
        // Pattern.matches compiles the regex on each call and needs the whole target to match, not
        // just a part of it.
        isMatched=Pattern.matches(regEx2, target);
        return isMatched;
    }

}
