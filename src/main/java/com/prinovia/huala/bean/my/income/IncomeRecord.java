/*
 * Holds one income or expense row as five immutable text values, passed through unchanged.
 */
package com.prinovia.huala.bean.my.income;

/**
 * An income or expense record.
 */
public class IncomeRecord {

    private final String amount;
    private final String status;
    /**
     * Kept as given; no date parsing is done here.
     */
    private final String createdAt;
    private final String img;
    /**
     * Stored and returned exactly as given; this class does not interpret it.
     */
    private final String recordType;

    public IncomeRecord(String amount, String status, String createdAt, String img, String recordType) {
        this.amount = amount;
        this.status = status;
        this.createdAt = createdAt;
        this.img = img;
        this.recordType = recordType;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImg() {
        return img;
    }

    public String getRecordType() {
        return recordType;
    }
}
