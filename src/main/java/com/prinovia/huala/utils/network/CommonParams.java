/*
 * Starts each request's parameter map with the stored login token.
 */
package com.prinovia.huala.utils.network;

import android.content.Context;

import com.prinovia.huala.utils.SpUtils;

import java.util.LinkedHashMap;

/**
 * The parameters every request starts from.
 */
public class CommonParams {

    /**
     * A new map holding the login token, read from the prefs on every call ("" when logged out).
     */
    public static LinkedHashMap<String, String> getCommonParams(Context context) {
        // A LinkedHashMap keeps insertion order, so the token is encoded first, e.g.
        // token=...&page=1 once a caller adds page.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("token", SpUtils.getString(context, SpUtils.userInfoPrefName, "token"));
        return params;
    }
}
