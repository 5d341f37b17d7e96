// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize) media.UMWeb: a web link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    /**
     * The url is dropped here, unlike UMeng's UMWeb, which keeps it as the link to share.
     */
    public UMWeb(String url) {
    }
}
