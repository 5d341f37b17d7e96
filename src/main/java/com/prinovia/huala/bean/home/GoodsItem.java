/*
 * Holds one goods record as immutable text, keeping the values the goods screens read and dropping
 * the rest. The constructor maps server-named arguments onto screen-named fields, so getter names
 * and argument names differ.
 */
package com.prinovia.huala.bean.home;

/**
 * A goods record of the home, list and detail screens, built from the 13 goods keys in server
 * order. getImages() gives the "||"-joined gallery URLs; getPrice() and getCouponPrice() both give
 * min_price, the price after coupon.
 */
public class GoodsItem {

    private final String goodsId;
    private final String platformIconUrl;
    private final String title;
    private final String images;
    private final String sales;
    private final String shopName;
    private final String rankIconUrl;
    private final String rebate;
    private final String price;

    /**
     * Only nine of the thirteen arguments are stored; platformId, pGoodsId, thumbnailUrl and
     * minNormalPrice are dropped. Every argument is a String, so swapping two of them still
     * compiles.
     */
    public GoodsItem(String goodsId, String platformId, String platformImg, String pGoodsId, String goodsName,
                     String thumbnailUrl, String galleryUrls, String soldQuantity, String minNormalPrice,
                     String storeName, String memberLevelIcon, String memberRate, String minPrice) {
        this.goodsId = goodsId;
        this.platformIconUrl = platformImg;
        this.title = goodsName;
        // The gallery string is kept whole; splitting it on "||" is left to whoever reads
        // getImages().
        this.images = galleryUrls;
        this.sales = soldQuantity;
        this.shopName = storeName;
        this.rankIconUrl = memberLevelIcon;
        this.rebate = memberRate;
        this.price = minPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getPlatformIconUrl() {
        return platformIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getSales() {
        return sales;
    }

    public String getShopName() {
        return shopName;
    }

    public String getRankIconUrl() {
        return rankIconUrl;
    }

    public String getRebate() {
        return rebate;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the same field as getPrice(), so the two values can never differ.
     */
    public String getCouponPrice() {
        return price;
    }
}
