/*
 * Holds one category cell as three final strings, read by the category grid adapter.
 */
package com.prinovia.huala.adapter.share;

/**
 * A category cell, built as (cate_id, img, name): getName() gives the category id, getContent()
 * the image URL and getCover() the category name.
 */
public class ShareItem {

    private final String name;
    private final String content;
    private final String cover;

    /**
     * The arguments are stored in order. A caller passing (cate_id, img, name) gets the id from
     * getName() and the image from getContent().
     */
    public ShareItem(String name, String content, String cover) {
        this.name = name;
        this.content = content;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }
}
