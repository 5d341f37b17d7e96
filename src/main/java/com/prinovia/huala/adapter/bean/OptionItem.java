package com.prinovia.huala.adapter.bean;

/**
 * A menu row: its label, a value shown beside it, and whether it draws the thicker divider.
 */
public class OptionItem {

    private final String key;
    private final String value;
    private final boolean selected;

    public OptionItem(String key, String value, boolean selected) {
        this.key = key;
        this.value = value;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
