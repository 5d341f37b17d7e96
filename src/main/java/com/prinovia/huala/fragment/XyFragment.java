/*
 * Shows one stored web address in a WebView and reloads it when the tab is shown again with a new
 * address. The view is bound and the WebView set up in onCreateView before the first load.
 * onHiddenChanged retries the load each time the tab becomes visible, and loadedUrl prevents
 * reloading an unchanged page. onDestroyView resets that record and unbinds the view.
 */
package com.prinovia.huala.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseFragment;
import com.prinovia.huala.utils.SpUtils;

/**
 * Tab 2 (tv_xy) of MainActivity: shows in a WebView the page that SyFragment stored from the home
 * reply under userInfoPrefName / "xysh_url".
 */
public class XyFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;
    Unbinder unbinder;

    /**
     * Address last loaded, so showing the tab again reloads only when the stored one changed.
     */
    private String loadedUrl;

    /**
     * MainActivity passes two strings; nothing reads them.
     */
    public static XyFragment newInstance(String param1, String param2) {
        return new XyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xy, container, false);
        // Binding comes first because initWebView() and loadPage() use webView, which is null
        // until it is bound.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
        loadPage();
        return view;
    }

    private void initWebView() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // A wide viewport with overview mode scales the page's width to fit the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Links open inside the tab.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Loads the stored page unless it is empty (home not loaded yet) or already shown.
     */
    private void loadPage() {
        String url = SpUtils.getString(getActivity(), SpUtils.userInfoPrefName, "xysh_url");
        // Example: a stored "" does nothing; stored A while A is loaded does nothing; stored B
        // while A is loaded loads B.
        if (!TextUtils.isEmpty(url) && !url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // webView is null after unbind, so a hidden-state change that arrives after onDestroyView
        // is ignored.
        if (!hidden && webView != null) {
            loadPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts blank, so clearing the record makes the next onCreateView load
        // the page again.
        loadedUrl = null;
        unbinder.unbind();
    }
}
