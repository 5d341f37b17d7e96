/*
 * Holds two final strings, as a title and url pair, for a platform entry.
 */
package com.prinovia.huala.adapter.share;

/**
 * A pair of strings, built as (platform id, platform name).
 */
public class ShareLink {

    private final String title;
    private final String url;

    public ShareLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
