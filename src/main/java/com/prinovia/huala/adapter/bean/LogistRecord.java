/*
 * Holds one logistics step as two final strings, title and time.
 */
package com.prinovia.huala.adapter.bean;

/**
 * One step of a logistics timeline.
 */
public class LogistRecord {

    private final String title;
    /**
     * The time is text as received and is not parsed, so ordering of steps depends on how the
     * caller builds the list.
     */
    private final String time;

    public LogistRecord(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
