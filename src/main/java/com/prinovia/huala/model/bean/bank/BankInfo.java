/*
 * Holds a bank's id, name and logo as immutable text.
 */
package com.prinovia.huala.model.bean.bank;

/**
 * A bank that a card can be added for.
 */
public class BankInfo {

    private final String id;
    private final String name;
    private final String logo;

    /**
     * The code argument is accepted but not stored.
     */
    public BankInfo(String id, String code, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
