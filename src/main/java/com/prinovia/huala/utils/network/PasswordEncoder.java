/*
 * Returns CommonUtils.md5 of the password, the one place where the app turns a password into the
 * value it sends.
 */
package com.prinovia.huala.utils.network;

import com.prinovia.huala.utils.CommonUtils;

/**
 * Encodes a password before it is sent, so setting, checking and logging in send the same value.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return CommonUtils.md5(password);
    }
}
