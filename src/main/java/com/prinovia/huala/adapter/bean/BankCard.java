/*
 * Holds one bound bank card as strings: id, bank name, logo and account. The fields are final and
 * returned as given.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A bound bank card of the card list.
 */
public class BankCard {

    private final String id;
    private final String bankName;
    private final String bankLogo;
    private final String account;

    /**
     * Ten positional strings, of which id, bankName, bankLogo and account are kept. account is
     * stored exactly as passed, with no masking or formatting here.
     */
    public BankCard(String id, String realName, String bankName, String bankLogo, String account, String mobile,
                    String openBank, String isDefault, String createdAt, String updatedAt) {
        this.id = id;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
        this.account = account;
    }

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getAccount() {
        return account;
    }
}
