package com.prinovia.huala.activities.webview;

/**
 * In-app page for a goods' buy link (GoodsDetailActivity, extra "url"). It is WvForUrlActivity
 * under another name: same layout, same extras ("url", optional "title"), and
 * WebActivity_ViewBinding binds the same three views.
 */
public class WebActivity extends WvForUrlActivity {
}
