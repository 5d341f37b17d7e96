/*
 * Holds one home grid entry as immutable values, mapping the server's argument names onto the
 * names the grid code reads.
 */
package com.prinovia.huala.bean.home;

/**
 * A home grid entry, built as (id, name, title, icon, is_h5, h5_url, status, group): getPage()
 * gives the name, getJumpType() is_h5, getUrl() h5_url, getFlag() status and getType() the group
 * (0 fun, 1 nav).
 */
public class NavItem {

    private final String id;
    private final String page;
    private final String imageUrl;
    private final String jumpType;
    private final String url;
    private final String flag;
    /**
     * The only field that is not text; the group arrives as an int.
     */
    private final int type;

    /**
     * The title argument is not stored, so no getter returns it.
     */
    public NavItem(String id, String name, String title, String icon, String isH5, String h5Url, String status,
                   int type) {
        this.id = id;
        this.page = name;
        this.imageUrl = icon;
        // Kept as the raw text that was passed in, so callers compare it as a string.
        this.jumpType = isH5;
        this.url = h5Url;
        this.flag = status;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getPage() {
        return page;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }

    public String getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }
}
