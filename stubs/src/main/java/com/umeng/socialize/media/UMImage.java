// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize) media.UMImage: an image by URL, path or resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
