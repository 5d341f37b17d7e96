/*
 * Shows one article fetched by id and, for the article with id "1", reports a reading task.
 * onCreate reads a_id and an optional title from the intent and calls requestArticle; for id "1"
 * it also starts a one-second countdown on timerHandler. A "0000" reply passes the HTML content to
 * loadArticle, which configures the WebView, hooks progress, link and scroll listeners, and loads
 * the HTML. The read_help task is reported through reportReadTask when the countdown ends or when
 * the page scrolls to its end. onDestroy removes pending countdown messages.
 */
package com.prinovia.huala.activities.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.TitleBar;
import com.prinovia.huala.views.webview.ScrollWebView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WvArticleActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webView)
    ScrollWebView mWebView;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Id from the a_id extra; it decides whether the reading task is tracked.
     */
    private String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wv_article);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        articleId = intent.getStringExtra("a_id");
        String title = intent.getStringExtra("title");
        if (title != null) {
            titleBar.setMiddleText(title);
        }
        requestArticle(articleId);
        if (articleId != null && "1".equals(articleId)) {
            // Only article "1" gets the countdown; its first tick fires one second after creation.
            Message message = timerHandler.obtainMessage(1);
            timerHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Configures the WebView and loads the article HTML.
     */
    private void loadArticle(String htmlData) {
        // Settings are applied on each load, before the HTML is handed to the WebView.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);

        // Mixed content mode exists only from Lollipop on, hence the version check; compatibility
        // mode lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once loading reports 100 and reappears with the current value for
                // any lower progress, such as when a followed link starts loading.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of leaving the app, and returning true
                // tells the WebView that the app handled the URL.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollListener() {
            @Override
            public void onPageTop(int x, int y, int oldx, int oldy) {

            }

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {

            }

            @Override
            public void onPageEnd(int x, int y, int oldx, int oldy) {
                // For article "1", reaching the page end reports the task each time it happens, in
                // addition to the timer report.
                if (articleId != null && "1".equals(articleId)) {
                    reportReadTask("read_help");
                }
            }
        });

        // With a null base URL the HTML is rendered from the string alone, with no origin to
        // resolve relative links against.
        mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

    private void requestArticle(String id) {
        // Posts the id to the content endpoint. A "0000" reply is expected to carry a data object
        // whose content field is the article HTML. Other codes show info; getString throws if info
        // is absent, and that exception is caught and printed.
        Map<String, String> params = CommonParams.getCommonParams(this);

        params.put("id", id);
        HttpRequester requester = new HttpRequester();

        requester.postForm(this, ApiConstants.CONTENT_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.getString("code");
                    switch (code) {
                        case "0000":
                            JSONObject jsonObject = json.optJSONObject("data");
                            String htmlData = jsonObject.optString("content");
                            loadArticle(htmlData);
                            break;
                        default:
                            showToast(json.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 定义Handler对象
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 每秒倒计时一次，结束时上报阅读任务
                case 1:
                    // Trace from a countdown of 8: each tick lowers it by one and reschedules
                    // while it stays above zero. The eighth tick, about eight seconds after
                    // onCreate, brings it to 0 and reports the task once.
                    countdown--;
                    if (countdown > 0) {
                        Message message = timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(message, 1000);
                    } else {
                        if (articleId != null && "1".equals(articleId)) {
                            reportReadTask("read_help");
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Seconds remaining, lowered by timerHandler and never reset, so the countdown runs once per
     * activity instance.
     */
    private int countdown = 8;


    /**
     * 上报阅读任务
     */
    private void reportReadTask(String taskType) {
        // Posts the task type to the same log endpoint the share flow uses. A "0000" reply shows
        // the server message, other codes stay silent, and nothing is reloaded.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("task_type", taskType);

        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.ADD_SHARE_LOG_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.getString("code");
                    switch (code) {
                        case "0000":
                            showToast(json.optString("info"));

                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the WebView's page history and cached resources as the screen closes.
        mWebView.clearHistory();
        mWebView.clearCache(true);
        // Pending ticks are removed so no report fires after the screen is gone, and the field is
        // then nulled.
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
            timerHandler = null;
        }
    }

}
