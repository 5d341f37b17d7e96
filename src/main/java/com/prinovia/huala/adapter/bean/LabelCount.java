package com.prinovia.huala.adapter.bean;

/**
 * An account centre entry; the count is the entry's icon resource id.
 */
public class LabelCount {

    private final int count;
    private final String label;
    private final String description;

    public LabelCount(int count, String label, String description) {
        this.count = count;
        this.label = label;
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
