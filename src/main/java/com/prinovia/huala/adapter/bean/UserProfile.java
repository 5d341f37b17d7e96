/*
 * Holds one order row for the order list as nine final strings. The constructor takes eleven
 * positional fields of an order and stores nine of them under fields whose names do not match
 * their content. The getters return each stored value unchanged, with amounts and times kept as
 * text.
 */
package com.prinovia.huala.adapter.bean;

/**
 * An order row. getId() gives the order id, getName() the order number, getNickname() the
 * platform id, getGender() the goods title, getBirthday() the image, getPhone() the amount,
 * getEmail() the status, getAddress() the creation time and getToken() the rebate.
 */
public class UserProfile {

    private final String id;
    private final String name;
    private final String nickname;
    private final String gender;
    private final String birthday;
    private final String phone;
    private final String email;
    private final String address;
    private final String token;

    /**
     * The mapping is purely positional. For example, the seventh argument, orderAmount, lands in
     * phone and comes back from getPhone(), so any new caller must keep this exact order.
     */
    public UserProfile(String orderId, String orderSn, String platformId, String goodsQuantity, String goodsName,
                       String thumbnailUrl, String orderAmount, String orderStatus, String createTime,
                       String payTime, String willIncome) {
        this.id = orderId;
        this.name = orderSn;
        this.nickname = platformId;
        this.gender = goodsName;
        this.birthday = thumbnailUrl;
        this.phone = orderAmount;
        this.email = orderStatus;
        this.address = createTime;
        this.token = willIncome;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }
}
