/*
 * Holds one account centre entry: an icon resource id and two strings, all final.
 */
package com.prinovia.huala.adapter.bean;

/**
 * An account centre entry: its icon resource id, label and description.
 */
public class LabelCount {

    private final int iconRes;
    private final String label;
    private final String description;

    /**
     * iconRes is stored unchecked; a 0 or a wrong id surfaces only when the adapter loads the
     * icon.
     */
    public LabelCount(int iconRes, String label, String description) {
        this.iconRes = iconRes;
        this.label = label;
        this.description = description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
