/*
 * Holds one message for the message list: link, title, description and date as final strings.
 */
package com.prinovia.huala.adapter3.bean;

/**
 * One message of the message list.
 */
public class MessageItem {

    private final String url;
    private final String title;
    private final String desc;
    private final String date;

    /**
     * Five positional strings; id is not stored, and the date stays text as received.
     */
    public MessageItem(String id, String url, String title, String desc, String date) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }
}
