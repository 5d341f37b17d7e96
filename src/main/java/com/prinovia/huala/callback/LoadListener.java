/*
 * Reports a load's start, text messages, integer progress and end.
 */
package com.prinovia.huala.callback;

public interface LoadListener {
    void onLoadStart();

    void onMessage(String message);

    void onProgress(int progress);

    void onLoadEnd();
}
