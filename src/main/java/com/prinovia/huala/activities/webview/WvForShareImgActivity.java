/*
 * Hosts a web page in a WebView and lets the page's script, through a bridge named "Android", ask
 * the app to store a login token, save an image, open a share panel for an image, or copy text.
 * The start address, title, item id and source type arrive as Intent extras. The start address
 * also serves as the origin check: the token push after each page load and every bridge request
 * only go ahead when the current page has the same scheme and host. Successful shares are reported
 * to a server with the item id. Image saves run on an AsyncTask that writes to the public
 * Downloads folder and then inserts the file into the media store.
 */
package com.prinovia.huala.activities.webview;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DeviceInfo;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WvForShareImgActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Starting address from the "url" extra. isAppPage compares every later page against its
     * scheme and host, so it must be read before initWebView runs.
     */
    private String url;
    private String title;
    private String type;
    private String goodId;
    /**
     * Written by onPageStarted on the UI thread and read by JsBridge on the bridge thread, hence
     * volatile. It is null until the first page starts, so every bridge call before then is
     * dropped.
     */
    private volatile String currentPageUrl;


    /**
     * Callbacks from the share panel. Only onResult reports to the server; errors and cancels just
     * show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            share_media.toSnsPlatform();

            // Platforms outside the five listed keep the empty channel, so the report still goes
            // out with an empty "where" value.
            String chanel = "";

            if (share_media == SHARE_MEDIA.QQ) {
                chanel = "qq";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                chanel = "qzone";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                chanel = "wx";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                chanel = "wx_circle";
            } else if (share_media == SHARE_MEDIA.SINA) {
                chanel = "sina";
            }
            reportShareTask("share_one_times", chanel, goodId);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(WvForShareImgActivity.this, "分享取消了！", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wv_for_share_img);
        ButterKnife.bind(this);

        // initWebView starts loading at once, so the address is read first. title, good_id and
        // type are read after it, which works because goodId is only used once a page finishes or
        // a share ends.
        url = getIntent().getStringExtra("url");
        initWebView();

        title = getIntent().getStringExtra("title");
        goodId = getIntent().getStringExtra("good_id");
        type = getIntent().getStringExtra("type");

        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 如果来自商品广告，回到主页面
                 */
                if (type != null && type.equals("ads")) {
                    // A stored phone number counts as a logged-in user. With one, back opens
                    // MainActivity; without one, it opens LoginActivity. Either way this screen
                    // finishes.
                    if (!TextUtils.isEmpty(SpUtils.getPhone(WvForShareImgActivity.this))) {
                        Intent intent = new Intent(WvForShareImgActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WvForShareImgActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                    WvForShareImgActivity.this.finish();
                } else {
                    WvForShareImgActivity.this.finish();
                }
            }
        });

        // Without a "title" extra the title bar keeps its layout text.
        if (title != null) {
            titleBar.setMiddleText(title);
        }
    }

    /**
     * Both addresses must be non-null and agree on host and scheme, ignoring case; port and path
     * are not compared. For example, a page on the same host reached over http while url uses
     * https yields false.
     */
    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private void initWebView() {
        // 支持JS
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(true);//开启应用程序缓存
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provide
        // Replaces the SINGLE_COLUMN layout set earlier; the last call wins, so NARROW_COLUMNS is
        // in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); // 是否支持viewport属性
        webSettings.setLoadWithOverviewMode(true); // 是否使用overview模式加载页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 是否允许JavaScript自动打开窗口
        webSettings.setLoadsImagesAutomatically(true); // 是否加载Images资源
        webSettings.setAllowFileAccess(true);  //设置可以访问文件
        webSettings.setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Exposes JsBridge to page script under the name "Android". getInfoFromJs is its only
        // @JavascriptInterface method, so it is the only one the page can call.
        webView.addJavascriptInterface(new JsBridge(this), "Android");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any smaller value shows the bar and sets its progress
                // to that value.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded before the new page runs any script, so bridge calls from that page are
                // checked against its own address.
                currentPageUrl = url;
                // Paired with dismissLoading in onPageFinished.
                DialogUtils2.showLoading(WvForShareImgActivity.this);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                if (Build.VERSION.SDK_INT >= 21) {
                    WvForShareImgActivity.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Cancelling aborts the load on any certificate error. The mixed-content call
                // above only repeats the setting made during setup.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                /**
                 * 发送 token
                 */
                if (isAppPage(url)) {
                    // Posted to the WebView's queue, so the script call runs after this finished
                    // callback returns.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty token is sent when none is stored, and a null goodId is
                            // concatenated as the text null.
                            String member_token = getSharedPreferences(SpUtils.userInfoPrefName, 0).
                                    getString("token", "");

                            String device_id = DeviceInfo.getDeviceId(WvForShareImgActivity.this);

                            // Calls the page's transmitId with token, device id, platform name and
                            // item id as four single-quoted string arguments.
                            webView.loadUrl("javascript:transmitId('" + member_token + "','" + device_id + "','Android','" + goodId + "')");
                        }
                    });
                }

                // Runs for every finished page, including pages that fail the origin check.
                DialogUtils2.dismissLoading(WvForShareImgActivity.this);
            }
        });
    }

    private void shareImage(String url) {

        // The share media is built from the image address, with the launcher icon as its thumbnail
        // and the app name as the share text.
        UMImage web = new UMImage(this, url);
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));

        // Opens the panel limited to five platforms; the outcome arrives in shareListener.
        new ShareAction(this).withText(getResources().getString(R.string.app_name))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(shareListener)
                .open();

    }


    /**
     * Posts the common parameters plus task type, channel and item id as a form. The server's info
     * field is toasted whatever the code, and a response without a code string is only logged.
     */
    private void reportShareTask(String task_type, String where, String goods_id) {

        Map params = CommonParams.getCommonParams(this);
        params.put("task_type", task_type);
        params.put("where", where);
        params.put("goods_id", goods_id);

        HttpRequester httpRequester = new HttpRequester();

        httpRequester.postForm(this, ApiConstants.ADD_SHARE_LOG_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                try {
                    switch (response.getString("code")) {
                        case "0000":
                            showToast(response.optString("info"));
                            break;

                        default:
                            showToast(response.optString("info"));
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

        // Clears history, cache including disk files, form data and SSL choices, then destroys the
        // WebView; the view must not be used after destroy.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.destroy();

        // Releases the share SDK resources tied to this activity.
        UMShareAPI.get(this).release();  //回收内存
    }

    /**
     * Returns the media store's result string, or the empty string when the file cannot be found.
     * The title is fixed, so every saved image gets the same title.
     */
    private static String insertImageToGallery(Context context, String filePath) {

        String insertImage = "";

        try {
            insertImage = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), filePath, "SHARE_PIC_NAME", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return insertImage;
    }


    /**
     * js 交互类
     */
    private class JsBridge {


        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by page script on a background bridge thread, not the UI thread. Requests from
         * pages outside the start page's scheme and host are dropped.
         */
        @JavascriptInterface
        public void getInfoFromJs(String parameter) {

            if (!isAppPage(currentPageUrl)) {
                return;
            }

            try {
                // The payload is expected to be wrapped in one extra character on each side, which
                // is cut off before parsing; for a 10-character string, characters 1 to 8 are
                // parsed. A null, empty or one-character payload throws an exception that the
                // JSONException catch does not handle.
                JSONObject jsonObject = new JSONObject(parameter.substring(1, parameter.length() - 1));

                String type = jsonObject.optString("type");

                int code = -1;

                // The type string is mapped to a code first, and the code then picks the action.
                // An unknown or missing type becomes -1 and does nothing.
                switch (type) {   //这里需要再添加

                    case "updateToken":
                        code = 0;
                        break;

                    case "downLoadImg":
                        code = 1;
                        break;

                    case "shareImg":
                        code = 2;
                        break;

                    case "copyText":
                        code = 3;
                        break;

                    default:
                        break;
                }

                switch (code) {

                    case 0:  //更新 token
                        String token = jsonObject.optString("token");
                        // An empty or absent token leaves the stored one unchanged.
                        if (!TextUtils.isEmpty(token)) {
                            SpUtils.saveString(WvForShareImgActivity.this, SpUtils.userInfoPrefName, "token", token);
                        }
                        break;

                    case 1:  //下载图片
                        String address = jsonObject.optString("info");

                        // Files go to the public Downloads folder, named by the current
                        // millisecond count plus .png whatever the actual image format.
                        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                + File.separator + System.currentTimeMillis() + ".png";

                        ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                        // Address and target path are passed as a two-element array, which the
                        // task reads by position.
                        imageDownloadTask.execute(new String[]{address, savePath});

                        break;

                    case 2:  //分享图片
                        final String url = jsonObject.optString("info");
                        // The share panel must open on the UI thread, while this method runs on
                        // the bridge thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareImage(url);
                            }
                        });
                        break;

                    case 3:  //复制文本
                        ClipboardManager clip = (ClipboardManager) WvForShareImgActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(jsonObject.optString("info"));
                        showToast("复制成功!");
                        break;

                    case -1:

                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A raw AsyncTask, so parameters and result are untyped: doInBackground casts to String[] and
     * the result is always null.
     */
    private class ImageDownloadTask extends AsyncTask {

        private String imageUrl;
        private String savePath;  //保存地址


        @Override
        protected void onPreExecute() {
            super.onPreExecute();   //这里可以显示下载进度
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showSaveResult((Void) o);
        }

        /**
         * Streams params[0] into the file at params[1] in 10 KB chunks, with 20-second connect and
         * read timeouts. Any IOException sets savePath to null, which is the only failure signal
         * showSaveResult receives.
         */
        protected Void downloadImage(String... params) {

            HttpURLConnection urlConnection = null;
            OutputStream outputStream = null;

            imageUrl = params[0];
            savePath = params[1];

            try {

                //下载地址
                URL url = new URL(params[0]);

                //使用HttpUrlConnection 打开连接
                urlConnection = (HttpURLConnection) url.openConnection();

                //设置超时 时间
                urlConnection.setConnectTimeout(20 * 1000);
                urlConnection.setReadTimeout(20 * 1000);


                // 使用 InputStream 读取得到的数据
                InputStream in = urlConnection.getInputStream();

                //创建一个 FileOutputStream 用于保存文件
                outputStream = new FileOutputStream(params[1]);

                //一个 byte 数组用来缓存获取的到的数据   初始化为10KB
                byte[] buffer = new byte[10 * 1024];

                int temp;

                //在循环中读取
                while ((temp = in.read(buffer)) != -1) {
                    //把数据写入文件中
                    outputStream.write(buffer, 0, temp);
                }

                //关闭流
                in.close();


            } catch (IOException e) {
                //当读过程中 出现异常  执行这一段代码
                savePath = null;
            } finally {
                // Disconnecting and closing the file run on both success and failure; a failure
                // while closing is ignored.
                if (urlConnection != null) urlConnection.disconnect();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {

                    }
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread. savePath decides the outcome because the passed result is always
         * null.
         */
        protected void showSaveResult(Void unused) {
            if (savePath == null) {
                showToast("保存失败！");
                return;
            }
            insertImageToGallery(WvForShareImgActivity.this, savePath);
            showToast("保存成功！");
        }
    }
}
