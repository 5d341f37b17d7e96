/*
 * Holds one income report cell for a grid adapter: three strings and two divider flags. The fields
 * are final, so a cell's layout choices are fixed at construction.
 */
package com.prinovia.huala.adapter.bean;

/**
 * An income report cell: title, explanation text (getSubtitle), amount (getCoverUrl) and whether
 * the right and bottom dividers show.
 */
public class BannerItem {

    private final String title;
    private final String subtitle;
    private final String coverUrl;
    /**
     * The adapter reads these through hasRightDivider and hasBottomDivider. A cell in the last
     * column would pass false for the right flag.
     */
    private final boolean rightDivider;
    private final boolean bottomDivider;

    /**
     * coverUrl carries an amount, not a link; the value is stored as given, and a null comes back
     * as null.
     */
    public BannerItem(String title, String subtitle, String coverUrl, boolean rightDivider, boolean bottomDivider) {
        this.title = title;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.rightDivider = rightDivider;
        this.bottomDivider = bottomDivider;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean hasRightDivider() {
        return rightDivider;
    }

    public boolean hasBottomDivider() {
        return bottomDivider;
    }
}
