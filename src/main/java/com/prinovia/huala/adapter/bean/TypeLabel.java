/*
 * Holds one order shortcut: a drawable resource id and its label, both final.
 */
package com.prinovia.huala.adapter.bean;

/**
 * An order shortcut: its icon resource id and its label.
 */
public class TypeLabel {

    private final int iconRes;
    private final String label;

    /**
     * iconRes is not checked here; a bad id fails only when the icon is loaded.
     */
    public TypeLabel(int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }
}
