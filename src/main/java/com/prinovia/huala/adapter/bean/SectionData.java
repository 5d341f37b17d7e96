/*
 * Holds one task group for a sectioned list: four strings for the group header and its list of
 * tasks. The header strings are final and the list is kept by reference.
 */
package com.prinovia.huala.adapter.bean;

import java.util.List;

/**
 * A task group, built as (id, name, title, icon, remarks, sub tasks): getCoverUrl() gives the
 * group type (name), getSubtitle() the title, getUrl() the icon and getDesc() the remarks.
 */
public class SectionData {

    private final String coverUrl;
    private final String subtitle;
    private final String url;
    private final String desc;
    /**
     * The list is assigned, not copied, so changes the caller makes to it later show through
     * getItems(). A null list stays null.
     */
    private final List<SectionItem> items;

    public SectionData(String id, String coverUrl, String subtitle, String url, String desc, List<SectionItem> items) {
        this.coverUrl = coverUrl;
        this.subtitle = subtitle;
        this.url = url;
        this.desc = desc;
        this.items = items;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public List<SectionItem> getItems() {
        return items;
    }
}
