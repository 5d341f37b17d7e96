/*
 * Holds a bound card's id, bank name and logo, the values a withdrawal account list needs.
 */
package com.prinovia.huala.model.bean.bank;

/**
 * A bound bank card offered as a withdrawal account.
 */
public class BankCard {

    private final String id;
    private final String bankName;
    private final String bankLogo;

    /**
     * Takes all thirteen card values in server order but keeps only id, bankName and bankLogo; the
     * rest are dropped.
     */
    public BankCard(String id, String realName, String bankId, String account, String mobile, String openBank,
                    String isDefault, String status, String createdAt, String updatedAt, String deletedAt,
                    String bankName, String bankLogo) {
        this.id = id;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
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
}
