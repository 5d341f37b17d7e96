// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize) media.BaseMediaObject: what a shared medium carries.
// The stand-in share hands nothing on, so the medium keeps none of it.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
