/*
 * Holds a fan's display name for a list row; the getter returns it as passed.
 */
package com.prinovia.huala.adapter.bean;

/**
 * A fan, built as (id, name, phone, avatar); getMessage() gives the fan's name.
 */
public class LoginResult {

    private final String message;

    /**
     * Of the four arguments, only name is kept.
     */
    public LoginResult(String id, String name, String phone, String avatar) {
        this.message = name;
    }

    public String getMessage() {
        return message;
    }
}
