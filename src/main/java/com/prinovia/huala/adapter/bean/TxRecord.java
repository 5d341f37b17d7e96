/*
 * Holds one withdrawal record as four final strings: amount, creation time, status and type.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A withdrawal record.
 */
public class TxRecord {

    private final String money;
    private final String createdAt;
    private final String status;
    private final String type;

    /**
     * Seven positional strings, of which money, createdAt, status and type are kept. status and
     * type stay raw text for the adapter to map.
     */
    public TxRecord(String orderNo, String money, String remarks, String createdAt, String updatedAt,
                    String status, String type) {
        this.money = money;
        this.createdAt = createdAt;
        this.status = status;
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
