// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize) ShareAction: open() shows the platforms of setDisplayList
// to choose from; share() stands in for the platform's app and reports onStart, then onResult, to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The text and the medium (UMImage or UMWeb) are not kept: the stand-in share hands nothing on. */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /** Shows the share board (on the main thread); the choice goes to the board listener, or is shared to. */
    public void open() {
        main.post(new Runnable() {
            @Override
            public void run() {
                String[] names = new String[displayList.length];
                for (int i = 0; i < displayList.length; i++) {
                    names[i] = displayList[i].toSnsPlatform().mShowWord;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("分享到")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SHARE_MEDIA chosen = displayList[which];
                                if (boardListener != null) {
                                    boardListener.onclick(chosen.toSnsPlatform(), chosen);
                                } else {
                                    setPlatform(chosen).share();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /** Shares to the set platform: onStart, then onResult as the platform's app would answer, on the main thread. */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null || listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(target);
                    }
                });
            }
        });
    }
}
