/*
 * Holds one home banner's picture address and tap target as immutable values for the banner view.
 */
package com.prinovia.huala.bean.home;

/**
 * A home page banner: its picture (thumb) and the page a tap opens (link).
 */
public class BannerItem {

    private final String imageUrl;
    private final String link;

    /**
     * The id and title are accepted but not stored.
     */
    public BannerItem(String id, String title, String thumb, String link) {
        this.imageUrl = thumb;
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
