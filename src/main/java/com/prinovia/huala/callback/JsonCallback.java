/*
 * Receives a parsed JSON reply on either the success or the error path.
 */
package com.prinovia.huala.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject result);

    void onError(JSONObject result);
}
