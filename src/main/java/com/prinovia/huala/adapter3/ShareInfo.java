/*
 * Holds two or three strings for several lists. title and url are always set, and imageUrl only by
 * the three-argument constructor.
 */
package com.prinovia.huala.adapter3;

/**
 * Two or three strings used generically: a label/id pair (in either order, as each caller puts
 * them) or a detail image as (url, width, height).
 */
public class ShareInfo {

    private final String title;
    private final String url;
    /**
     * Not final, because the two-argument constructor leaves it null; getImageUrl() returns null
     * for such items.
     */
    private String imageUrl;

    public ShareInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public ShareInfo(String title, String url, String imageUrl) {
        // Chaining to the two-argument constructor keeps title and url set the same way by both
        // constructors.
        this(title, url);
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
