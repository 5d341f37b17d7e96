package com.prinovia.huala.callback;

import android.widget.Toast;

import com.prinovia.huala.application.MyApplication;

import org.json.JSONObject;

/**
 * Shows the "info" message of a failed response as a toast.
 */
public class DefaultJsonCallback implements JsonCallback {
    @Override
    public void onSuccess(JSONObject result) {

    }

    /**
     * optString gives "" when "info" is absent, so an empty toast still shows.
     */
    @Override
    public void onError(JSONObject result) {
        String info = result.optString("info");
        // The application context keeps this usable without any activity reference.
        Toast.makeText(MyApplication.getAppContext(), info, Toast.LENGTH_SHORT).show();
    }

}
