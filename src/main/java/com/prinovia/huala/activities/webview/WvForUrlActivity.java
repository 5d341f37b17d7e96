/*
 * Hosts a URL passed in the intent in a WebView. Its JavaScript bridge, named "Android", obeys
 * only pages whose host and scheme match that starting URL, and lets them show dialogs, open
 * login, store a token, share, pay through WeChat or Alipay, or take a screenshot. After each
 * matching page finishes loading, the saved token and the device id are pushed into the page's
 * getToken function. Alipay results come back on a worker thread and reach the UI through
 * payHandler, and completed link shares are reported with reportTask. Files the page downloads go
 * to the public Downloads folder through DownloadTask, then into the media store, and are offered
 * in a send chooser.
 */
package com.prinovia.huala.activities.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogClickListener;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DeviceInfo;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.PayResult;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the "url" extra to load anything; "title" is optional and only replaces the title bar
 * text.
 */
public class WvForUrlActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;

    private String pageUrl;
    private String pageTitle;
    /**
     * Set by the bridge's "share" request and read by shareBoardListener when a platform is
     * tapped; it stays null until the first share request.
     */
    private JSONObject shareInfo ;
    /**
     * Written by the WebView client on the UI thread and read by the bridge on the WebView's
     * JavaScript thread, so it is volatile to make the latest page URL visible across threads.
     */
    private volatile String currentPageUrl;

    private IWXAPI wxApi;
    /**
     * Tags the Alipay result message so handleMessage can tell it apart from any other message.
     */
    private static final int PAY_MSG_WHAT = 2;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread building the
     * activity, the main thread, which lets the Alipay worker thread post results here.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_MSG_WHAT:
                    // msg.obj is the map returned by PayTask.payV2 in requestBoxRecord.
                    PayResult pay2 = new PayResult((Map<String, String>) msg.obj);
                    Log.i("Pay", "Pay:" + pay2.getResult());
                    // Only status "9000" counts as success; every other status, including cancel,
                    // shows the failure dialog, and both dialogs close the activity on OK.
                    if (TextUtils.equals(pay2.getResultStatus(), "9000")) {
                        DialogUtils2.showOkDialog(WvForUrlActivity.this, "支付成功", new DialogClickListener() {
                            @Override
                            public void onClick(View btn, AlertDialog dialog) {
                                finish();
                            }
                        });
                    } else {
                        DialogUtils2.showOkDialog(WvForUrlActivity.this, "支付失败", new DialogClickListener() {
                            @Override
                            public void onClick(View btn, AlertDialog dialog) {
                                finish();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wv_for_url);
        ButterKnife.bind(this);

        // pageUrl must be set before initWebView, which loads it and seeds currentPageUrl, and it
        // stays the reference origin for isAppPage.
        pageUrl = getIntent().getStringExtra("url");
        initWebView();

        // A missing title leaves the title bar's own text unchanged.
        pageTitle = getIntent().getStringExtra("title");

        if (pageTitle != null) {
            titleBar.setMiddleText(pageTitle);
        }

    }

    /**
     * Matches on host and scheme only, both case-insensitive; port and path are ignored. For
     * example, with an https base on host h, an HTTPS URL on host H matches, but an http URL on h
     * does not. A null URL, a null pageUrl or a base with no host gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(pageUrl);
        Uri page = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private void initWebView() {
        WebSettings setting = webView.getSettings();
        // 置true 以开启js功能。
        setting.setJavaScriptEnabled(true);
        // NARROW_COLUMNS is set a few lines below, and that later value is the one in effect.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDomStorageEnabled(true);

        setting.setBlockNetworkImage(false);

        //开启缓存机制
        setting.setAppCacheEnabled(true);

        setting.supportMultipleWindows();

        //允许访问content URL中的内容
        setting.setAllowContentAccess(true);

        //让页面自适应屏幕大小
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setUseWideViewPort(true);//支持viewport
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        setting.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js弹出窗口。
        setting.setLoadsImagesAutomatically(true);//支持自动加载图片
        setting.setAllowFileAccess(true);//允许访问文件
        setting.setBuiltInZoomControls(false);//无按钮

        // On API 21 and above, https pages may not load http subresources; older versions keep the
        // platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Pages reach this object as window.Android; its methods run on the WebView's JavaScript
        // thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        webView.setDownloadListener(new FileDownloadListener(this));
        setting.setJavaScriptCanOpenWindowsAutomatically(true); //js的window.open有效打开页面


        // The bar stays visible with the current percent until progress reaches 100, then it is
        // hidden.
        webView.setWebChromeClient(new WebChromeClient() {

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //加载需要显示的网页
        currentPageUrl = pageUrl;
        // currentPageUrl is seeded first so the bridge check has a URL before the first
        // onPageStarted arrives.
        webView.loadUrl(pageUrl);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of another app, and returning
                // true drops the original navigation in favor of this explicit load.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps the bridge's origin check in step with navigation; the loading dialog
                // shown here is dismissed in onPageFinished.
                currentPageUrl = url;
                DialogUtils2.showLoading(WvForUrlActivity.this);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // handler 不 proceed 而 cancel，证书有误的页面不会继续加载
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // cancel stops loading the page whose certificate failed, instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only same-origin pages get the token; it is posted so it runs after this
                // callback returns.
                if (isAppPage(url)) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty string is passed when no token has been saved.
                            String token = getSharedPreferences(SpUtils.userInfoPrefName, MODE_PRIVATE).getString("token", "");
                            String deviceId = DeviceInfo.getDeviceId(WvForUrlActivity.this);
                            // Calls getToken(token, deviceId, 'Android') in the page, with each
                            // value placed between single quotes.
                            webView.loadUrl("javascript:getToken('" + token + "','" + deviceId + "','" + "Android" + "')");
                        }
                    });
                }
                // The loading dialog is dismissed for every page, not only app pages.
                DialogUtils2.dismissLoading(WvForUrlActivity.this);
            }
        });
    }


    /**
     * WeChat payment: posts level_id plus the common params to BASE_URL + "pay/" with tag "wx". On
     * code "0000" it builds a PayReq from the returned fields and sends it to WeChat; any other
     * code shows the server's info text. This method only sends the request and does not handle
     * the payment outcome.
     */
    private void checkBoxRecord(final String levelId) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("level_id", levelId);

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postPayment(this, ApiConstants.BASE_URL + "pay/", params, "wx", new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    JSONObject temp;
                    switch (response.getString("code")) {
                        case "0000":
                            // A missing "data" object makes temp null, so the following optString
                            // throws; that exception lands in the catch and no payment starts.
                            temp = response.optJSONObject("data");
                            final String appId = temp.optString("appid");
                            final String partnerId = temp.optString("partnerid");
                            final String prepayId = temp.optString("prepayid");
                            final String timeStamp = temp.optString("timestamp");
                            final String nonceStr = temp.optString("noncestr");
                            final String packageValue = temp.optString("package");
                            final String sign = temp.optString("sign");

                            // The API is registered with the appid returned by the server on each
                            // payment, and the runnable reads it from this field.
                            wxApi = WXAPIFactory.createWXAPI(WvForUrlActivity.this, null);
                            wxApi.registerApp(appId);

                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayReq request = new PayReq();
                                    request.appId = appId;
                                    request.partnerId = partnerId;
                                    request.prepayId = prepayId;
                                    request.packageValue = packageValue;
                                    request.nonceStr = nonceStr;
                                    request.timeStamp = timeStamp;
                                    request.sign = sign;
                                    wxApi.sendReq(request);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        default:
                            DialogUtils2.showOkDialog(WvForUrlActivity.this, response.getString("info"), (DialogClickListener) null);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Alipay payment: posts level_id to BASE_URL + "pay/ali" with tag "ali"; on code "0000" the
     * returned data string is the order passed to payV2.
     */
    private void requestBoxRecord(final String levelId) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("level_id", levelId);

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postPayment(this, ApiConstants.BASE_URL + "pay/ali", params, "ali", new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            final String payData = response.optString("data");
                            // payV2 waits for the user to finish in the Alipay screen, so it runs
                            // on its own thread, and its result map is posted to payHandler for
                            // the dialog.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(WvForUrlActivity.this);
                                    Map<String, String> result = alipay.payV2(payData, true);
                                    Message msg = new Message();
                                    msg.what = PAY_MSG_WHAT;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        default:
                            DialogUtils2.showOkDialog(WvForUrlActivity.this, response.getString("info"), (DialogClickListener) null);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a web-link share from shareInfo's title, img, des and url fields; a missing field
     * becomes an empty string through optString.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            String title = shareInfo.optString("title");
            String img = shareInfo.optString("img");
            String des = shareInfo.optString("des");
            String url = shareInfo.optString("url");

            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(des);
            web.setThumb(new UMImage(WvForUrlActivity.this, img));

            // umShareListener gets the outcome, so a finished link share is reported to the
            // server.
            new ShareAction(WvForUrlActivity.this).withMedia(web).setPlatform(share_media).setCallback(umShareListener)
                    .share();
        }
    };

    /**
     * Forwards activity results to UMShareAPI, which needs them to deliver share callbacks after
     * the platform app returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the share board for five platforms; a tap goes to shareBoardListener, which shares the
     * link from shareInfo instead of the app-name text.
     */
    private void showShareBoard() {
        new ShareAction(this).withText(getResources().getString(R.string.app_name))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(shareBoardListener).setCallback(umShareListener).open();
    }

    /**
     * Shares the image at filePath with the launcher icon as thumbnail; no callback is set, so
     * image shares are never reported through reportTask.
     */
    private void shareImage(String filePath) {
        UMImage shareImage = new UMImage(WvForUrlActivity.this, filePath);
        UMImage thumb = new UMImage(WvForUrlActivity.this, R.mipmap.ic_launcher);
        shareImage.setThumb(thumb);
        new ShareAction(this).withText(getResources().getString(R.string.app_name))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .withMedia(shareImage).open();
    }

    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            platform.toSnsPlatform();

            // Stays empty for any platform outside the five listed, and is still reported that
            // way.
            String type = "";

            if (platform == SHARE_MEDIA.QQ){
                type = "qq";
            }else if (platform == SHARE_MEDIA.QZONE){
                type = "qzone";
            }else if (platform == SHARE_MEDIA.WEIXIN){
                type = "wx";
            }else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                type = "wx_circle";
            }else if (platform == SHARE_MEDIA.SINA){
                type = "sina";
            }

            // Every successful share is logged with task type "share_app" and the platform code as
            // "where".
            reportTask("share_app", type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            showToast("分享失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WvForUrlActivity.this, "分享取消了！", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Posts a task log to ADD_SHARE_LOG_URL; success and error codes both toast the server's info
     * text, so the user sees the same kind of message either way.
     */
    private void reportTask(String task, String where) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("task_type", task);
        params.put("where", where);
        new HttpRequester().postForm(this, ApiConstants.ADD_SHARE_LOG_URL, params, new DefaultJsonCallback() {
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

    /**
     * Receives commands from page JavaScript; see getInfoFromJs for the accepted message format.
     */
    private class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Ignores calls unless the current page passes isAppPage. The argument carries one extra
         * character at each end, stripped before parsing; for example, [{"type":"login"}] becomes
         * {"type":"login"}. Only JSONException is caught here.
         */
        @JavascriptInterface
        public void getInfoFromJs(String opData) {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            try {
                JSONObject object = null;
                object = new JSONObject(opData.substring(1, opData.length() - 1));
                String opType = object.optString("type");
                // Any type not listed below is ignored.
                switch (opType) {
                    case "alert":
                        DialogClickListener cancelListener = null;

                        String temp = object.optString("info");
                        DialogUtils2.showOkDialog(WvForUrlActivity.this, temp, cancelListener);
                        break;
                    case "login":
                        Intent intent = new Intent(WvForUrlActivity.this, LoginActivity.class);
                        startActivity(intent);
                        break;
                    case "updateToken":
                        String token = object.optString("token");
                        // An empty token is skipped so the stored token is not overwritten with
                        // nothing.
                        if (!TextUtils.isEmpty(token)) {
                            SpUtils.saveString(WvForUrlActivity.this, SpUtils.userInfoPrefName, "token", token);
                        }
                        break;
                    case "share":
                        // getJSONObject throws if info is missing or not an object; the catch
                        // below then skips showing the board. The board is opened on the UI
                        // thread.
                        shareInfo = object.getJSONObject("info");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShareBoard();
                            }
                        });
                        break;
                    case "shareImg":
                        final String path = object.optString("info");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareImage(path);
                            }
                        });
                        break;
                    case "pay":
                        String levelId = object.optString("level_id");
                        String payType = object.optString("pay_type");

                        // pay_type "wx" goes to checkBoxRecord and "ali" to requestBoxRecord; any
                        // other value does nothing.
                        if (payType.equals("wx")) {
                            checkBoxRecord(levelId);
                        } else if (payType.equals("ali")) {
                            requestBoxRecord(levelId);
                        }
                        break;
                    case "screenshot":
                        takeScreenshot();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a page download into a target path in the public Downloads folder, using the name
     * guessed from the URL, Content-Disposition header and MIME type, then starts DownloadTask
     * with the URL and that path.
     */
    public class FileDownloadListener implements DownloadListener {
        private Context context;

        public FileDownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String
                                            url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

            String externalPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

            String absoluteFileName = externalPath + File.separator + filename;

            DownloadTask task = new DownloadTask();
            task.execute(url, absoluteFileName);
        }
    }


    /**
     * Takes two params, the URL then the file path. saveFilePath also marks success: an
     * IOException clears it, and shareSavedFile then shows the failure toast.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {
        private String sourceImgUrl = null;
        private String saveFilePath = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            sourceImgUrl = strings[0];
            saveFilePath = strings[1];
            // downloadFile always returns null; the outcome travels only through saveFilePath.
            return downloadFile(strings);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            shareSavedFile(aVoid);
        }

        protected Void downloadFile(String... strings) {
            // Copies in 10 KB chunks, and connecting and each read may take up to 20 seconds
            // before timing out.
            final int BUFFER_SIZE = 10 * 1024;
            HttpURLConnection connection = null;
            OutputStream fileOutput = null;
            InputStream stream = null;
            try {
                URL fileURL = new URL(strings[0]);
                connection = (HttpURLConnection) fileURL.openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                stream = connection.getInputStream();
                // FileOutputStream truncates any existing file at this path, so a second download
                // with the same name replaces the first.
                fileOutput = new FileOutputStream(strings[1]);

                byte[] buffer = new byte[BUFFER_SIZE];
                int bufferLength = 0;
                // read returns -1 at end of stream; each chunk writes only the bytes actually
                // read.
                while ((bufferLength = stream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                stream.close();
            } catch (IOException e) {
                // Marks failure for onPostExecute; a partly written file may stay on disk.
                saveFilePath = null;
            } finally {
                // The connection and the output file are closed whether the copy succeeded or not.
                if (connection != null) {
                    connection.disconnect();
                }
                if (null != fileOutput) {
                    try {
                        fileOutput.close();
                    } catch (IOException e1) {
                    }
                }
            }
            return null;
        }

        protected void shareSavedFile(Void aVoid) {
            if (saveFilePath == null) {
                showToast("保存失败！");
                return;
            }
            String uriToImage = saveImageToGallery(WvForUrlActivity.this, saveFilePath);

            //Create a new Intent
            Intent shareIntent = new Intent();

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            //put image
            Uri uri = Uri.parse(uriToImage);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, ""));
        }
    }


    /**
     * insertImage copies the file into the media store with a fixed title and empty description
     * and returns the new item's URI string; if the file is missing, the initial empty string is
     * returned.
     */
    private static String saveImageToGallery(Context context, String imagePath) {
        String uriStr = "";
        try {
            uriStr = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), imagePath, "SHARE_PIC_NAME", ""
            );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uriStr;
    }

    /**
     * 截屏
     */
    private void takeScreenshot() {
        // The file name is "Screen_img" plus twelve digits, from year down to minute, so two
        // screenshots in the same minute share a name and the later one overwrites the earlier.
        Bitmap bitmap = captureWindow();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String date = dateFormat.format(new Date());
        String fileName = "Screen_img" + date;
        saveBitmap(fileName, bitmap);
        // Alipay is opened after the file is saved, whether or not saving worked.
        launchAlipay();// 启动支付宝

    }

    private void launchAlipay() {
        //启动支付宝
        try {
            // getLaunchIntentForPackage returns null when the package is not installed; the
            // failing startActivity then lands in the catch and shows the install hint.
            Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            startActivity(intent);
        } catch (Exception e) {
            showToast("您的手机未安装支付宝！请先安装");
        }
    }

    // 截取当前窗口画面
    public Bitmap captureWindow() {
        // Captures the whole window, title bar included, by rendering the decor view's drawing
        // cache.
        View decorview = getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true); //开启绘制缓存
        return decorview.getDrawingCache();
    }

    public void saveBitmap(String bitName, Bitmap mBitmap) {
        // Saved as bitName.png in the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), bitName + ".png");
        try {
            // A failure to create the file is ignored; opening the stream below creates it anyway
            // or fails there.
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream could not be opened, nothing is saved and no toast is shown.
        if (fOut == null) {
            return;
        }
        // PNG is lossless, so the quality value 90 has no effect.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
        showToast("截图已保存到：" + file.getAbsolutePath());
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so it shows up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History, cache, form data and SSL choices are cleared before destroy, so nothing from
        // this session is kept in the WebView.
        webView.clearHistory();//清理界面历史
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.destroy();

        // Releases the share SDK's hold on this activity after its callbacks are no longer needed.
        UMShareAPI.get(this).release();
    }
}
