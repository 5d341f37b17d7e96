/*
 * Holds one favourite goods row as plain strings for a list adapter. The constructor picks five of
 * its arguments into final fields and the getters return them unchanged; prices stay text and are
 * never parsed.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A favourite goods row. getNickname() gives the goods id, getImageUrl() the thumbnail,
 * getTitle() the goods name, getCurPrice() the group price and getOrigPrice() the normal price.
 */
public class AccountRecord {

    private final String nickname;
    private final String title;
    private final String imageUrl;
    private final String origPrice;
    private final String curPrice;

    /**
     * The arguments are all strings and positional, so swapping minNormalPrice and minGroupPrice
     * still compiles but shows the prices reversed. Null arguments are stored as null.
     */
    public AccountRecord(String id, String goodsId, String platformId, String pGoodsId, String goodsName,
                         String thumbnailUrl, String soldQuantity, String minNormalPrice, String minGroupPrice) {
        this.nickname = goodsId;
        this.title = goodsName;
        this.imageUrl = thumbnailUrl;
        this.origPrice = minNormalPrice;
        this.curPrice = minGroupPrice;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOrigPrice() {
        return origPrice;
    }

    public String getCurPrice() {
        return curPrice;
    }
}
