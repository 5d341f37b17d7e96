/*
 * Holds one menu row for a settings style list: label, shown value and a divider flag. All fields
 * are final.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A menu row: its label, a value shown beside it, and whether it draws the thicker divider.
 */
public class OptionItem {

    private final String key;
    private final String value;
    /**
     * When true, the adapter draws a heavier divider under this row, which separates groups of
     * rows.
     */
    private final boolean thickDivider;

    public OptionItem(String key, String value, boolean thickDivider) {
        this.key = key;
        this.value = value;
        this.thickDivider = thickDivider;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean hasThickDivider() {
        return thickDivider;
    }
}
