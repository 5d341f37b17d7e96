// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize) UMShareAPI: getPlatformInfo is a sign-in stand-in that
// answers onError unless a test's own setPlatformInfo call has set the user data that onComplete then hands over.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {

    private static final Map<SHARE_MEDIA, Map<String, String>> USER_DATA = new EnumMap<>(SHARE_MEDIA.class);

    /** The stand-in keeps no state of its own, so each caller may have a fresh one. */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** For tests: the user data (openid, unionid, name, iconurl...) the platform's sign-in hands over; null clears it. */
    public static void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            USER_DATA.remove(platform);
        } else {
            USER_DATA.put(platform, data);
        }
    }

    /** Reports onStart, then (on the main thread, as the platform's app would answer) onComplete or onError. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = USER_DATA.get(platform);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
                        } else {
                            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                                    new Throwable("no sign-in available for " + platform));
                        }
                    }
                });
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
