package com.prinovia.huala.adapter.bean;

/**
 * An income report cell: title, explanation text (getSubtitle), amount (getCoverUrl) and whether
 * the right and bottom dividers show (isEnabled, isVisible).
 */
public class BannerItem {

    private final String title;
    private final String subtitle;
    private final String coverUrl;
    private final boolean enabled;
    private final boolean visible;

    public BannerItem(String title, String subtitle, String coverUrl, boolean enabled, boolean visible) {
        this.title = title;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.enabled = enabled;
        this.visible = visible;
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

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
