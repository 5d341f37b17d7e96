/*
 * Collects stateless static helpers used across the app: character and string checks, MD5 hex
 * digests, date and duration formatting, dp/px conversion, colored and indented spans,
 * installed-package and intent queries, and login preferences. No method keeps state between
 * calls, so they can be called in any order. Each call builds its own formatter, random source or
 * pattern. Several helpers catch their checked exceptions and return an empty string, a zero-based
 * value or null instead of throwing, so callers must check for those results.
 */
package com.prinovia.huala.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so it is used without an instance.
 */
public class CommonUtils {

    /**
     * 判断字符是否为中文
     *
     * @param c 字符
     * @return 是返回true，否返回false
     */
    public static boolean isChineseChar(char c) {
        // The range covers the basic CJK Unified Ideographs block, so characters in the extension
        // blocks and CJK punctuation count as non-Chinese.
        if (c >= 0x4E00 && c <= 0x9FA5)
            return true;
        else
            return false;
    }

    /**
     * 判断字符串是否包含中文
     *
     * @param str 待校验字符串
     * @return 是返回true，否则返回false
     */
    public static boolean containsChinese(String str) {
        // A null string returns false. The loop stops at the first ideograph, so "abc中" is true
        // after four checks.
        boolean result = false;
        if (str != null) {
            char[] ch = str.toCharArray();
            for (char c : ch) {
                if (isChineseChar(c)) {
                    result = true;
                    break;
                }
            }

        }

        return result;
    }

    /**
     * 待加密字符串 MD5加密
     *
     * @param str 待加密字符串
     * @return 加密结果
     */
    public static String md5(String str) {
        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that default differs.
            byte strbyte[] = md5.digest(str.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : strbyte) {
                // Masking with 255 turns a negative byte into 0..255 before hex conversion, so
                // byte -1 gives "ff" rather than "ffffffff". Single digits are zero-padded, making
                // the result always 32 lowercase hex characters.
                String s = Integer.toHexString(b & 255);
                if (s.length() == 1) {
                    builder.append("0" + s);
                } else {
                    builder.append(s);
                }
            }
            result = builder.toString();
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm is unavailable, and then returns the empty
        // string.
        return result;
    }

    /**
     * 获取范围内的随机整数
     *
     * @param min 最小值
     * @param max 最大值
     * @return 范围内的随机整数
     */
    public static int randomInt(int min, int max) {
        Random r = new Random();
        // The result lies in [min, max), with max exclusive. For example, randomInt(1, 4) gives 1,
        // 2 or 3. When max equals min, nextInt(0) throws IllegalArgumentException.
        return min + r.nextInt(max - min);
    }

    /**
     * 判断字符串是否为合法密码 设置密码必须为6-20个数字和字母
     *
     * @param password 待判定字符串
     * @return 合法返回true，非法返回 false
     */
    public static boolean isValidPassword(String password) {
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
        // Character.isDigit and isLetter accept any Unicode digit or letter, but the ASCII-only
        // regex below rejects non-ASCII input anyway. A null password throws NullPointerException.
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) { // 判断是否包含数字
                isDigit = true;
            }
            if (Character.isLetter(password.charAt(i))) {// 判断是否包含字母
                isLetter = true;
            }
        }
        boolean criteriaSixTo20Match = false;
        if (password.length() > 20 || password.length() < 6) {
            criteriaSixTo20Match = false;
        } else {
            criteriaSixTo20Match = true;
        }
        // All three conditions must hold. "abc123" passes. "abcdef" fails for lacking a digit, and
        // "abc12" fails for being only five characters long.
        return (isDigit && isLetter && password.matches("^[a-zA-Z0-9]+$"))
                && criteriaSixTo20Match;
    }


    public static boolean isAlphanumericOrChinese(String s) {
        String regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(regex);
        // The '+' quantifier makes the empty string return false. Any space or punctuation also
        // fails the match.
        return Pattern.matches(regex, s);
    }

    /**
     * 时间转化为XX分钟，超过999分钟时转化为XX小时
     *
     * @param str 待转化的事件字符串
     * @return 转化后的字符串
     */
    public static String formatTimeAgo(String str) {
        String time = str;
        float h = 0;
        float m = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // The pattern carries no zone, so the text is read in the device's default time zone.
            // If parsing fails, h and m stay 0 and the method returns "0.0分钟".
            Date d = sdf.parse(time);
            long l = System.currentTimeMillis() - d.getTime();
            h = (float) l / (3600 * 1000);
            m = (float) l / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String ss = String.format("%.1f", Float.parseFloat("" + h)) + "小时";
        String mmin = String.format("%.1f", Float.parseFloat("" + m)) + "分钟";
        // The switch to hours happens above 999 minutes, about 16.65 hours. Ninety minutes ago
        // gives "90.0分钟", while twenty hours ago gives m = 1200 and so "20.0小时". A future
        // timestamp gives a negative figure.
        if (m > 999) {
            return ss;
        } else {
            return mmin;
        }

    }

    /**
     * 转化时间为 月日 时:分:秒
     *
     * @param str 待转化的事件字符串
     * @return 转化后的字符串
     */
    public static String formatMonthDayTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMdd HH:mm:ss");
        String ss = "";
        try {
            // For example, "2020-03-15T14:05:09" becomes "0315 14:05:09". An unparsable string
            // leaves ss as the empty string.
            Date d = sdf.parse(str);
            ss = sdf2.format(d);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return ss;

    }

    public static String formatDateTime(long time) {
        // Formats in the device's default time zone and locale, for example "2021-07-04 09:30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    public static String formatDateWithPattern(long time, String pattern) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public static int dimensionToPx(Context c, float value) {
        // The cast truncates the scaled value, while dpToPx rounds it, so the two can differ by
        // one pixel for the same input.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                c.getResources().getDisplayMetrics());
    }

    /* *
     *
     * 根据手机的分辨 从 dp转为px(像素)
     *
     *  */
    public static int dpToPx(Context c, float dpValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. At density
        // 2.75, 10 dp gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context c, float pxValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // This is the inverse of dpToPx with the same rounding. At density 2.75, 28 px gives 10.18
        // + 0.5, which casts to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The n-th c1 is paired with the n-th c2, and each red span includes both delimiters. For
     * "a[b]c[d]" with '[' and ']', spans cover indices 1..3 and 5..7. Unpaired extras are ignored,
     * and a null string returns null.
     */
    public static SpannableStringBuilder highlightCharRange(String str, char c1, char c2) {
        SpannableStringBuilder ssb = null;
        if (str != null) {
            ssb = new SpannableStringBuilder(str);
            char[] ac = str.toCharArray();
            List<Integer> stIndex = new ArrayList<>();
            List<Integer> endIndex = new ArrayList<>();
            for (int i = 0; i < ac.length; i++) {
                if (c1 == ac[i]) {
                    stIndex.add(i);
                }

                // This is not an else-branch, so when c1 equals c2 each occurrence lands in both
                // lists and highlights only itself.
                if (c2 == ac[i]) {
                    endIndex.add(i);
                }
            }
            for (int i = 0; i < stIndex.size() && i < endIndex.size(); i++) {
                int st = stIndex.get(i);
                int en = endIndex.get(i);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                ssb.setSpan(span, st, en + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return ssb;
    }

    /**
     * Uses the same pairing as highlightCharRange, but the caller supplies the color as an ARGB
     * int.
     */
    public static SpannableStringBuilder highlightCharRangeWithColor(Context context, String str, char c1, char c2, int color) {
        SpannableStringBuilder ssb = null;
        if (str != null) {
            ssb = new SpannableStringBuilder(str);
            char[] ac = str.toCharArray();
            List<Integer> stIndex = new ArrayList<>();
            List<Integer> endIndex = new ArrayList<>();
            for (int i = 0; i < ac.length; i++) {
                if (c1 == ac[i]) {
                    stIndex.add(i);
                }

                if (c2 == ac[i]) {
                    endIndex.add(i);
                }
            }
            for (int i = 0; i < stIndex.size() && i < endIndex.size(); i++) {
                int st = stIndex.get(i);
                int en = endIndex.get(i);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ssb.setSpan(span, st, en + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }


    public static SpannableStringBuilder highlightVersusScore(String str, char c1, char c2, char c3, char c4) {
        SpannableStringBuilder ssb = null;
        if (str != null) {
            ssb = new SpannableStringBuilder(str);
            char[] ac = str.toCharArray();
            // The string must contain at least two space-separated tokens, or indexing bfs[1]
            // throws.
            String[] bfs = str.split(" ");
            int len1 = bfs[0].length();
            int len2 = bfs[1].length();
            // Unless the second token is literally "vs", it is colored red along with the
            // character after it. For "2 3:1 x", len1 = 1 and len2 = 3, so the span covers indices
            // 2..5, which is "3:1 ".
            if (!"vs".equals(bfs[1])) {
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
                ssb.setSpan(span2, len1 + 1, len1 + len2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // After the score span, delimiter pairs c3/c4 are matched in order, the same way as in
            // highlightCharRange.
            List<Integer> stIndex = new ArrayList<>();
            List<Integer> endIndex = new ArrayList<>();
            for (int i = 0; i < ac.length; i++) {
                if (c3 == ac[i]) {
                    stIndex.add(i);
                }

                if (c4 == ac[i]) {
                    endIndex.add(i);
                }
            }
            for (int i = 0; i < stIndex.size() && i < endIndex.size(); i++) {
                int st = stIndex.get(i);
                int en = endIndex.get(i);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                ssb.setSpan(span, st, en + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return ssb;

    }


    public static SpannableStringBuilder highlightBeforeAfterBar(String str, char c) {
        SpannableStringBuilder ssb = null;
        if (str != null) {
            ssb = new SpannableStringBuilder(str);
            char[] ac = str.toCharArray();
            int index = 0;
            // Keeps the index of the last '|' in the string. Text before it is colored red and
            // text after it blue, and the bar itself keeps its color.
            for (int i = 0; i < ac.length; i++) {
                if ('|' == ac[i]) {
                    index = i;
                }
            }
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.BLUE), index + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return ssb;
    }


    public static String getAppVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        String versionName = "";
        try {
            // Flag 0 requests no extra package details; only the version fields are needed.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Returns the empty string if this app's own package cannot be found.
        return versionName;
    }

    public static String getAppVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        String versionCode = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            // Reads the int versionCode and turns it into a string through concatenation, so 12
            // becomes "12".
            versionCode = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static void saveLoginInfo(Context mContext, String account, String userPassword) {
        // Writes the account under key "phone" in the private "saveLoginInfo" file. commit()
        // writes synchronously on the calling thread.
        SharedPreferences preferences = mContext.getSharedPreferences("saveLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", account);
        editor.commit();
    }

    public static void clearLoginInfo(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("saveLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The keys are overwritten with empty strings rather than removed, so readers see ""
        // instead of a missing value.
        editor.putString("phone", "");
        editor.putString("pwd", "");
        editor.commit();
    }

    public static String formatTwoDecimals(float f) {
        // Always shows two fraction digits with DecimalFormat's default half-even rounding in the
        // default locale, so 3.5f gives "3.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

    public static String truncateToTwoDecimals(double d) {
        // Shifts two decimal places right, drops the fraction and shifts back. This truncates
        // toward zero: 3.14159 becomes 314.159, then 314, then 3.14, and -1.239 becomes -1.23.
        // String.valueOf(double) drops trailing zeros, so 2.5 gives "2.5".
        d = BigDecimal.valueOf(d).movePointRight(2).doubleValue();
        d = (int) d;
        d = d / 100;
        String s = String.valueOf(d);
        return s;
    }

    public static String formatCeilString(double d) {
        DecimalFormat df = new DecimalFormat(".00");
        String twoDecimals = df.format(d);
        // The value is first rounded to two decimals by DecimalFormat, then scaled and rounded to
        // a whole number of hundredths. For example, 1.5 becomes "1.50" and then "150".
        long cents = Math.round(Double.parseDouble(twoDecimals) * 100);
        return String.valueOf(cents);
    }

    public static String formatDuration(Long l) {
        String format = "";
        // The Long is read as a count of seconds. A null argument throws NullPointerException, and
        // values beyond the int range are truncated by intValue.
        int seconds = l.intValue();
        int min = 0;
        int hours = 0;
        String hourStr = "";
        if (seconds >= 60) {
            min = seconds / 60;
            seconds = seconds % 60;
        }
        if (min >= 60) {
            hours = min / 60;
            min = min % 60;
        }
        if (hours < 10) {
            hourStr = "0" + hours;
        } else {
            hourStr = "" + hours;
        }
        String minStr = "";
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = "" + min;
        }
        String secStr = "";
        if (seconds < 10) {
            secStr = "0" + seconds;
        } else {
            secStr = "" + seconds;
        }

        // The hour part is left out when it is zero. For example, 125 seconds gives "02:05" and
        // 3725 seconds gives "01:02:05".
        if ("00".equals(hourStr)) {
            format = "" + minStr + ":" + secStr;
        } else {
            format = "" + hourStr + ":" + minStr + ":" + secStr;
        }
        return format;
    }

    public static List<String> sortNumericStrings(List<String> strs) {
        List<String> result = new ArrayList<String>();
        List<Integer> ins = new ArrayList<Integer>();
        for (int i = 0; i < strs.size(); i++) {
            String str = strs.get(i);
            // A leading '0' means only the second character is parsed, so "07" becomes 7. Other
            // strings are parsed whole.
            if (str.charAt(0) == '0') {
                int j = Integer.parseInt(String.valueOf(str.charAt(1)));
                ins.add(j);
            } else {
                int j = Integer.parseInt(str);
                ins.add(j);
            }
        }
        Collections.sort(ins);
        // Values below 10 are padded back to two digits. For example, ["10","03","7"] sorts to
        // [3,7,10] and returns ["03","07","10"].
        for (int i = 0; i < ins.size(); i++) {
            int k = ins.get(i);
            if (k < 10) {
                result.add("0" + k);
            } else {
                result.add("" + k);
            }
        }
        return result;
    }


    public static String getFilePathFromUri(Context mContext, Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null, null);
        // Only the first row's media DATA column is read. A null cursor or an empty result returns
        // null, and the cursor is closed whenever it was opened.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact, case-sensitive match of the package name.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean check = false;
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String pn = packageInfo.packageName;
                if (pn.equals("com.tencent.mm")) {
                    check = true;
                    break;
                }
            }

        }
        return check;
    }

    public static boolean isQqInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean checkqq = false;
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String pn = packageInfo.packageName;
                // The comparison ignores case, and either of the two package names counts as a
                // match.
                if (pn.equalsIgnoreCase("com.tencent.qqlite")
                        || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    checkqq = true;
                    break;
                }

            }
        }
        return checkqq;
    }


    // 根据一个网络连接(String)获取Drawable图像
    public static Drawable loadDrawableFromUrl(final String url) {
        Drawable d = null;
        try {
            // The stream is opened on the calling thread. On Android a call from the main thread
            // throws NetworkOnMainThreadException, which is not an IOException and so is not
            // caught here.
            InputStream is = new URL(url).openStream();
            try {
                d = Drawable.createFromStream(is, "image.jpg");
            } finally {
                // The finally block closes the stream even when decoding throws. Any IOException,
                // from opening or from closing, yields null.
                is.close();
            }
        } catch (IOException e) {
        }
        return d;
    }


    public static SpannableString createIndentedText(Context context, int marginValue, String text) {
        SpannableString ss = new SpannableString(text);
        int px6 = dimensionToPx(context, 6);
        int marginPx = dimensionToPx(context, marginValue);
        // Only the first line is indented, by marginValue dp plus 6 dp, and later lines get 0. At
        // density 2 with marginValue 10, that is 20 + 12, or 32 px.
        int firstLineMargin = marginPx + px6;
        // SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted at index 0 fall inside the indent
        // span.
        ss.setSpan(new LeadingMarginSpan.Standard(firstLineMargin, 0), 0,
                text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static boolean isValidJson(String json) {
        boolean valid = false;
        // Only a JSON object passes; a JSON array or a bare value fails the JSONObject
        // constructor. The empty string returns false without parsing, and a null argument throws
        // NullPointerException.
        if (json.length() != 0) {
            try {
                new JSONObject(json);
                valid = true;
            } catch (Exception e) {
            }
        }
        return valid;
    }

    /**
     * 判断手机是否安装指定的软件
     *
     * @param intentSchema 指定的软件的intent
     * @return 是返回true，否返回false
     */
    public static boolean canHandleIntent(Context context, String intentSchema) {
        PackageManager packageManager = context.getPackageManager();
        // The string is used as an intent action. MATCH_DEFAULT_ONLY counts only activities that
        // accept the default category, which is what startActivity would resolve.
        Intent intent = new Intent(intentSchema);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0)
            return true;
        else
            return false;
    }
}
