/*
 * Holds one task of a task group as six final strings, read by the task adapter through getters.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A task, built as (id, activity_type_id, name, title, param, url, remarks, is_finish):
 * getType() gives the task name, getReward() the param, getDescription() the remarks and
 * getState() is_finish.
 */
public class SectionItem {

    private final String type;
    private final String title;
    private final String reward;
    private final String url;
    private final String description;
    /**
     * is_finish as received text; the adapter decides how to read it.
     */
    private final String state;

    /**
     * Eight positional strings; id and activityTypeId are taken but not stored, so the rest must
     * arrive in the order shown.
     */
    public SectionItem(String id, String activityTypeId, String type, String title, String reward, String url,
                       String description, String state) {
        this.type = type;
        this.title = title;
        this.reward = reward;
        this.url = url;
        this.description = description;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }
}
