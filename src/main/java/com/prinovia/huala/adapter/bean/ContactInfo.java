/*
 * Holds one fan order row as four final strings that an adapter reads through getters. Nothing is
 * parsed or checked.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A fan order row, built as (order_sn, goods_thumbnail_url, created_at, commission, status, type):
 * getName() gives the order number, getPhone() the thumbnail, getAddress() the date and getCity()
 * the commission.
 */
public class ContactInfo {

    private final String name;
    private final String phone;
    private final String address;
    private final String city;

    /**
     * Six strings come in, and only the first four are kept, in order, so argument position
     * decides which getter returns which value.
     */
    public ContactInfo(String name, String phone, String address, String city, String status, String type) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
