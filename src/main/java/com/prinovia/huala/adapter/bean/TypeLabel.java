package com.prinovia.huala.adapter.bean;

/**
 * An order shortcut: getType() gives its icon resource id.
 */
public class TypeLabel {

    private final int type;
    private final String label;

    public TypeLabel(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
