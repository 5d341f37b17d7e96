/*
 * Holds one amount choice: its label plus two flags.
 */
package com.prinovia.huala.model.bean.withdraw;

/**
 * A withdrawal amount option.
 */
public class MoneyOption {

    private final String text;
    /**
     * highlighted and enabled are independent, so an option can be both, either or neither.
     */
    private final boolean highlighted;
    private final boolean enabled;

    public MoneyOption(String text, boolean highlighted, boolean enabled) {
        this.text = text;
        this.highlighted = highlighted;
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
