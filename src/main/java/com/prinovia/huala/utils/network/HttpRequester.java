/*
 * Sends URL-encoded POST forms over HttpURLConnection and turns the reply body into a JSONObject.
 * postForm runs execute on a new thread and posts the outcome back to the main thread, while
 * postFormSync runs it on the caller's thread. Both map every failure to the same errorResult
 * shape. execute encodes the form, posts it, requires HTTP 200, reads the body and parses it,
 * throwing RequestException at each point of failure. The only instance state is showLoading,
 * which is read when postForm is called.
 */
package com.prinovia.huala.utils.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinovia.huala.callback.JsonCallback;
import com.prinovia.huala.utils.DialogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form requests to the server and hands back the parsed JSON reply.
 * Every reply that parses as a JSON object goes to onSuccess, whatever its "code"; callers
 * check the code themselves. A failed connection, an HTTP error or a body that is not JSON goes
 * to onError with an object holding "info".
 */
public class HttpRequester {

    /**
     * Used by postForm and postPayment; postFormSync takes its charset from the caller.
     */
    private static final String CHARSET = "utf-8";
    /**
     * In milliseconds, applied separately to connecting and to each read, so each phase may wait
     * up to 15 s.
     */
    private static final int TIMEOUT = 15000;

    private boolean showLoading = true;

    /**
     * Whether postForm shows DialogUtils2's loading spinner while the request runs (on by default).
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Posts the params on a background thread; the callback runs on the main thread.
     */
    public void postForm(final Context context, final String url, final Map<String, String> params,
                         final JsonCallback callback) {
        // Captured once, so a later setShowLoading cannot leave a shown spinner undismissed. Only
        // an Activity context gets a spinner, since a dialog needs an activity window.
        final boolean loading = showLoading && context instanceof Activity;
        if (loading) {
            DialogUtils2.showLoading(context);
        }
        // Each call starts its own thread, so several requests can run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                boolean ok;
                try {
                    result = execute(url, params, CHARSET);
                    ok = true;
                } catch (RequestException e) {
                    result = errorResult(e.getMessage());
                    ok = false;
                }
                final JSONObject reply = result;
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is dismissed before the callback runs, so the callback
                        // already sees it gone.
                        if (loading) {
                            DialogUtils2.dismissLoading(context);
                        }
                        if (success) {
                            callback.onSuccess(reply);
                        } else {
                            callback.onError(reply);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the params on the calling thread (never the main thread) and returns the reply. On
     * failure it returns an object whose "code" is not "0000", with an "info"; never null.
     */
    public JSONObject postFormSync(Context context, String url, Map<String, String> params, String charset) {
        try {
            return execute(url, params, charset);
        } catch (RequestException e) {
            return errorResult(e.getMessage());
        }
    }

    /**
     * Posts a payment order request; the reply is handled as in postForm.
     */
    public void postPayment(Context context, String url, Map<String, String> params, String payType,
                            JsonCallback callback) {
        postForm(context, url, params, callback);
    }

    private static JSONObject execute(String url, Map<String, String> params, String charset) throws RequestException {
        String body;
        HttpURLConnection connection = null;
        try {
            // Encoded to bytes before connecting, because the fixed length below must be a byte
            // count, and one Chinese character takes three bytes in UTF-8.
            byte[] form = encodeForm(params, charset).getBytes(charset);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // Must be set before getOutputStream(); it sends the exact byte count instead of
            // buffering the body.
            connection.setFixedLengthStreamingMode(form.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(form);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes, fails with a message that carries the
            // number, e.g. 500.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new RequestException("服务器错误(" + status + ")");
            }
            body = readAll(connection.getInputStream(), charset);
        } catch (IOException e) {
            // RequestException is not an IOException, so the status error thrown above passes
            // through unchanged. An unknown charset name also lands here.
            throw new RequestException("网络连接失败，请稍后重试");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            // Parsing happens after the connection is closed; an empty body or a JSON array fails
            // here.
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new RequestException("数据解析失败");
        }
    }

    /**
     * A null value is sent as an empty string. Raw maps may hold values that are not Strings.
     */
    private static String encodeForm(Map<?, ?> params, String charset) throws IOException {
        // Example: {token=null, page=1} encodes as token=&page=1, and URLEncoder turns a space
        // into '+'.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            Object value = entry.getValue();
            builder.append(URLEncoder.encode(String.valueOf(entry.getKey()), charset))
                    .append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), charset));
        }
        return builder.toString();
    }

    private static String readAll(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes only after the whole body is in memory, so multi-byte characters split
            // across reads stay intact.
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    private static JSONObject errorResult(String info) {
        JSONObject result = new JSONObject();
        try {
            // "-1" lets callers that check "code" treat local failures like a failed server reply.
            result.put("code", "-1");
            result.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checked and private, so it never leaves this class; each one carries the text that is placed
     * in "info".
     */
    private static class RequestException extends Exception {
        RequestException(String message) {
            super(message);
        }
    }
}
