/*
 * Shares a web link to one chosen platform through the UMeng social SDK, with a thumbnail taken
 * from a URL or a drawable resource. shareContent builds a UMWeb, attaches it to a ShareAction
 * together with a listener, and starts the share. The listener reports success, error and cancel
 * by toasting the platform name on the UI thread.
 */
package com.prinovia.huala.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** 分享的工具类 */
public class ShareHelper {

    public static void shareContent(Activity activity, String url, String title, String description, String iconURL, int resIcon, SHARE_MEDIA share_media){
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // A null or empty iconURL falls back to the resource thumbnail.
        if(TextUtils.isEmpty(iconURL)){
            web.setThumb(new UMImage(activity, resIcon));
        }else{
            web.setThumb(new UMImage(activity, iconURL));
        }
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback( new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {}

                    @Override
                    public void onResult(SHARE_MEDIA s) {
                        // Toasts go through runOnUiThread so they run on the main thread whichever
                        // thread the SDK calls back on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (s.name().equals("WEIXIN_FAVORITE")) {
                                    // Concatenating with an empty string uses the enum's name, so
                                    // the toast shows the platform constant.
                                    Toast.makeText(activity, s + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, s + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        // Only a non-null throwable is logged, with its message under the tag
                        // throw.
                        if(throwable != null){
                            Log.d("throw","throw:"+throwable.getMessage());
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, platform + "", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cancel toasts the platform name just as success and error do.
                                Toast.makeText(activity, share_media + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).share();
    }
}
