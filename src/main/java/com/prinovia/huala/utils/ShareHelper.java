package com.prinovia.huala.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.d;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.k;

/** 分享的工具类 */
public class ShareHelper {

    public static void shareContent(Activity activity, String url, String title, String description, String iconURL, int resIcon, d share_media){
        k web = new k(url);
        web.b(title);
        web.a(description);
        if(TextUtils.isEmpty(iconURL)){
            web.a(new h(activity, resIcon));
        }else{
            web.a(new h(activity, iconURL));
        }
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback( new UMShareListener() {
                    @Override
                    public void onStart(d share_media) {}

                    @Override
                    public void onResult(d s) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (s.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, s + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, s + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(d platform, Throwable throwable) {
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
                    public void onCancel(d share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, share_media + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).share();
    }
}
