/*
 * Shows one product's detail page. The id from the launching intent drives a form post, and its
 * reply fills the price, coupon and shop views, an endlessly looping image pager with dot
 * indicators, and a list of detail images. Only after that reply is handled does a background
 * thread fetch recommended goods, which are handed back to the main thread through
 * ActivityHandler. A 100 ms countdown, also routed through the handler, fills a circular progress
 * view while a 10-second allowance lasts; scrolling past the title bar renews the allowance, and
 * after about 30 seconds of progress a browsing task is posted. The buy and share buttons first
 * fetch links from the server, then open another app through a hidden web view, a web page, or a
 * share board whose successful shares are reported back.
 */
package com.prinovia.huala.activities.fl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.webview.WebActivity;
import com.prinovia.huala.activities.webview.WvForShareImgActivity;
import com.prinovia.huala.adapter.product.DetailImageAdapter;
import com.prinovia.huala.adapter2.RecommendGoodsAdapter;
import com.prinovia.huala.application.MyApplication;
import com.prinovia.huala.adapter3.ShareInfo;
import com.prinovia.huala.bean.home.GoodsItem;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.PackageUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.CircleView;
import com.prinovia.huala.views.DragFloatView;
import com.prinovia.huala.views.ListViewForScrollView;
import com.prinovia.huala.views.MyGridView;
import com.prinovia.huala.views.ObservableScrollView;
import com.prinovia.huala.views.imageview.RecyclerImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two Timers and the recommend worker thread never touch views themselves. They post to
 * handler instead, and its messages run on the thread that created it, which is the thread that
 * constructs the activity.
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.floatView)
    DragFloatView floatView;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.iv_platlogo)
    ImageView ivPlatlogo;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_dpName)
    TextView tvDpName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_yh)
    ImageView ivYh;
    @BindView(R.id.tv_yhq)
    TextView tvYhq;
    @BindView(R.id.tv_qhPrice)
    TextView tvQhPrice;
    @BindView(R.id.tv_origPrice)
    TextView tvOrigPrice;
    @BindView(R.id.tv_tgzMny)
    TextView tvTgzMny;
    @BindView(R.id.tv_fan)
    TextView tvFan;
    @BindView(R.id.tv_tgz)
    TextView tvTgz;
    @BindView(R.id.obserSv)
    ObservableScrollView obserSv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.gv_tj)
    MyGridView gvTj;
    @BindView(R.id.lv_detail)
    ListViewForScrollView lvDetail;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.btn_goBuy)
    Button btnGoBuy;
    /**
     * Hidden web view used by openBuyPage to load app_url, so that redirects to other apps' link
     * schemes can be caught and handed to startActivity.
     */
    @BindView(R.id.wv_test)
    WebView wvTest;
    /**
     * Circular progress driven by countdown ticks; its value is in degrees, from 0 up to 360 when
     * progressValue reaches 30.
     */
    @BindView(R.id.cv_Djs)
    CircleView cvDjs;


    private RecommendGoodsAdapter recommendAdapter;
    private DetailImageAdapter detailAdapter;

    private PagerAdapter pagerAdapter;
    /**
     * Gallery image URLs for the looping pager. The adapter indexes this list modulo its size, so
     * it must hold at least one URL before the pager binds.
     */
    private List<String> imageUrls;
    /**
     * Each recommend response appends to this list. The grid adapter and the grid's click listener
     * read this same list, so a click position always maps to the item shown there.
     */
    private List<GoodsItem> recommendList;
    /**
     * Detail images parsed from entries of the form "desc||(width,height)", read by
     * DetailImageAdapter.
     */
    private List<ShareInfo> detailList;

    /**
     * Set to null in onDestroy. The carousel timer and the recommend thread check for null before
     * posting, so work that finishes late is dropped after destroy.
     */
    private GoodsDetailActivity.ActivityHandler handler = new GoodsDetailActivity.ActivityHandler(this);
    //图片自动轮播的计时器
    private Timer carouselTimer;
    //记录轮播页
    private int currentPageIndex = 0, previousPageIndex = 0;

    /**
     * Non-null only while a countdown is set up. stopTimers nulls both this and countdownTask, so
     * startTimers always builds fresh ones: a cancelled Timer cannot schedule again.
     */
    private Timer countdownTimer;//计时器
    private TimerTask countdownTask;//任务

    /**
     * The current allowance, between 0 and 10. It drops by 0.1 on each 100 ms tick, and progress
     * advances only while it stays above zero.
     */
    private float remainingTime = 10;//剩余计时时间
    /**
     * Ranges from 0 to 30. The scroll listener clamps it at 30, and 30 maps to a full 360-degree
     * arc.
     */
    private float progressValue = 0;//进度条进度值
    /**
     * shareUrl stays null until the detail reply sets it from extend_url; the rl_tg click ignores
     * taps until then.
     */
    private String goodsId, shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        // This id is sent by every request on the page: detail, share, buy, and the share report.
        goodsId = getIntent().getStringExtra("goods_id");
        // initData creates the three lists before any network callback can append to them.
        initData();
        // The countdown starts at once, so the first 10-second allowance counts even if the user
        // never scrolls.
        startTimers();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (progressValue < 30) {//进度未满时继续计时
            // onStop has already nulled both timer objects, so fresh ones are scheduled here.
            // remainingTime is not reset, so if the allowance ran out earlier, the first tick
            // finds it below zero and stops the timer again unless the user scrolls.
            startTimers();
        }
    }

    /**
     * 初始化数据并加载商品详情
     */
    private void initData() {
        imageUrls = new ArrayList<>();
        recommendList = new ArrayList<>();
        detailList = new ArrayList<>();


        setupScrollListener();

        loadGoodsDetail(goodsId);//加载商品详情
    }

    @OnClick({R.id.iv_back, R.id.rl_tg, R.id.iv_fx, R.id.btn_goBuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_tg:
                // extend_url comes from optString, which gives an empty string when the key is
                // missing, so in that case the click also does nothing.
                if (null != shareUrl && !TextUtils.isEmpty(shareUrl)) {
                    Intent intent = new Intent(GoodsDetailActivity.this, WvForShareImgActivity.class);
                    intent.putExtra("url", shareUrl);
                    intent.putExtra("good_id", goodsId);
                    startActivity(intent);
                }
                break;
            case R.id.iv_fx:
                // Share and buy both ask the server for fresh data on each click instead of
                // reusing the detail reply.
                requestShareInfo(goodsId);
                break;
            case R.id.btn_goBuy:
                requestBuyInfo(goodsId);
                break;
        }
    }

    /**
     * Picks between app and web by platform id. "1" checks for an installed package, "2" and "3"
     * check that a specific activity exists, and any other id leaves isHasApp false. For example,
     * platform "4" opens WebActivity with webUrl even if appUrl is set.
     */
    private void openBuyPage(String appUrl, String webUrl, String platformId) {
        boolean isHasApp = false;
        switch (platformId) {
            case "1":
                isHasApp = PackageUtils.hasPackageInfo(this, "com.xunmeng.pinduoduo");
                break;
            case "2":
            case "3":
                isHasApp = PackageUtils.isActivityAvailable(GoodsDetailActivity.this, "com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                break;
        }
        if (isHasApp) {
            // This dialog is closed in onPageFinished, inside openExternalLink after a successful
            // launch, or below when no activity can take an app link.
            DialogUtils2.showLoading(this);
            configWebView(wvTest);
            wvTest.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            // app_url is loaded in the hidden view so that each redirect passes through
            // shouldOverrideUrlLoading below.
            wvTest.loadUrl(appUrl);
            wvTest.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean flag;
                    // Any of the five scheme prefixes marks a link meant for another app.
                    // Returning true stops the web view from loading it, and the loading dialog is
                    // closed here only when openExternalLink could not start an activity for it.
                    if (url != null && (url.startsWith("pinduoduo") || url.startsWith("weixin") || url.startsWith("tbopen") || url.startsWith("openapp.jdmobile") || url.startsWith("vipshop"))) {
                        //开启外部应用
                        if (!openExternalLink(url)) {
                            DialogUtils2.dismissLoading(GoodsDetailActivity.this);
                        }
                        flag = true;
                    } else {
                        // Other URLs are loaded into the same view so the whole redirect chain
                        // stays inside wvTest until an app link appears.
                        view.loadUrl(url);
                        flag = false;
                    }
                    return flag;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    DialogUtils2.dismissLoading(GoodsDetailActivity.this);
                }
            });
        } else {
            // Without the app, the web fallback address opens in WebActivity and wvTest is never
            // used.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", webUrl);
            startActivity(intent);
        }
    }


    /**
     * 请求商品详情, 完成后加载推荐列表
     *
     * @param id 商品id
     */
    private void loadGoodsDetail(final String id) {
        // This dialog stays up until the recommend step reports back through the handler (what 2
        // or 1000), or until this request's onError closes it.
        DialogUtils2.showLoading(this);
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("goods_id", id);
        final HttpRequester httpRequester = new HttpRequester();
        httpRequester.setShowLoading(false);
        httpRequester.postForm(this,
                ApiConstants.GOODS_DETAIL_URL,
                params,
                new DefaultJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        super.onSuccess(json);
                        try {
                            // Only code "0000" counts as success; any other code shows the
                            // server's info text as a toast.
                            String code = json.optString("code");
                            switch (code) {
                                case "0000":
                                    // If data is missing, the next call throws a
                                    // NullPointerException that lands in the outer catch. The
                                    // views keep their layout defaults, but loadRecommend still
                                    // runs.
                                    JSONObject data = json.optJSONObject("data");
                                    String goods_id = data.optString("goods_id");
                                    String platform_id = data.optString("platform_id");
                                    String p_goods_id = data.optString("p_goods_id");
                                    String platform_icon = data.optString("platform_icon");
                                    String goods_name = data.optString("goods_name");
                                    String goods_gallery_urls = data.optString("goods_gallery_urls");
                                    String goods_detail_urls = data.optString("goods_detail_urls");
                                    String sold_quantity = data.optString("sold_quantity");
                                    final String goods_price = data.optString("goods_price");
                                    final String min_goods_price = data.optString("min_goods_price");
                                    String mall_name = data.optString("mall_name");
                                    String coupon_info_money = data.optString("coupon_info_money");
                                    String coupon_discount = data.optString("coupon_discount");
                                    String member_rate = data.optString("member_rate");
                                    String member_level_icon = data.optString("member_level_icon");
                                    shareUrl = data.optString("extend_url");

                                    //设置轮播图片
                                    setupCarousel(goods_gallery_urls);

                                    //设置数据
                                    tvOrigPrice.setText("原价" + "¥" + goods_price);
                                    tvTitle.setText(CommonUtils.createIndentedText(GoodsDetailActivity.this, 20, goods_name));
                                    // The same member_rate value fills two views, the rebate
                                    // amount and the promoter amount.
                                    tvFan.setText("¥" + member_rate);
                                    tvTgzMny.setText("¥" + member_rate);
                                    tvDpName.setText(mall_name);
                                    // optString never returns null, so an absent coupon gives ""
                                    // and, like "0.00", hides both the coupon icon and its text.
                                    if (!coupon_info_money.equals("0.00") && !TextUtils.isEmpty(coupon_info_money)) {
                                        ivYh.setVisibility(View.VISIBLE);
                                        tvYhq.setVisibility(View.VISIBLE);
                                        tvYhq.setText("¥" + coupon_info_money);
                                    } else {
                                        tvYhq.setVisibility(View.GONE);
                                        ivYh.setVisibility(View.GONE);
                                    }

                                    tvQhPrice.setText("¥" + min_goods_price);

                                    // Any exception from the two icon loads is swallowed here, so
                                    // a bad icon address cannot stop the detail images from being
                                    // parsed below.
                                    try {
                                        // The rank icon skips Picasso's memory cache, is decoded
                                        // as RGB_565 (2 bytes per pixel), and is resized to a 12dp
                                        // square before the width transformation.
                                        Picasso
                                                .with(GoodsDetailActivity.this)
                                                .load(member_level_icon)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                                .config(Bitmap.Config.RGB_565)
                                                .resize(CommonUtils.dimensionToPx(
                                                        GoodsDetailActivity.this, 12f),
                                                        CommonUtils.dimensionToPx(
                                                                GoodsDetailActivity.this, 12f))
                                                .transform(new DialogUtils2().createDesiredWidthTransformation(ivRank))
                                                .into(ivRank);

                                        Picasso
                                                .with(GoodsDetailActivity.this)
                                                .load(platform_icon)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                                .config(Bitmap.Config.RGB_565)
                                                .skipMemoryCache()
                                                .transform(new DialogUtils2().createDesiredWidthTransformation(ivPlatlogo))
                                                .into(ivPlatlogo);
                                    } catch (Exception e) {

                                    }

                                    try {
                                        // goods_detail_urls must be a JSON array string. Invalid
                                        // JSON is caught just below, which leaves detailList empty
                                        // and skips setupDetailList.
                                        JSONArray jsonArray = new JSONArray(goods_detail_urls);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String s = jsonArray.optString(i);

                                            // Each entry splits into a first part and a "(w,h)"
                                            // part. For "a||(750,1000)" this gives desc "a", width
                                            // "750" and height "1000". An entry without "||" or a
                                            // comma throws ArrayIndexOutOfBoundsException, which
                                            // the outer catch takes, so parsing stops and the list
                                            // is never set up.
                                            String[] split = s.split("\\|\\|");
                                            String[] split1 = split[1].split(",");

                                            String desc = split[0];
                                            String width = split1[0].replace("(", "");
                                            String height = split1[1].replace(")", "");

                                            detailList.add(new ShareInfo(desc, width, height));
                                        }

                                        // The adapter is built only after every entry has parsed,
                                        // so it never sees a partial list.
                                        setupDetailList();//设置商品详情
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    showToast(json.optString("info"));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after success, a failure code, or a parse error alike. Only
                        // this call leads to the handler message that closes the loading dialog.
                        loadRecommend(1);//请求推荐列表
                    }

                    @Override
                    public void onError(JSONObject json) {
                        super.onError(json);
                        // On a transport error the recommend list is never requested, so this is
                        // the only place that closes the dialog.
                        DialogUtils2.dismissLoading(GoodsDetailActivity.this);
                    }
                });
    }

    /**
     * Keeps only the part before "||" of each gallery entry when it is non-empty. It then adds one
     * dot per URL and installs a looping pager with a 4-second auto-advance.
     */
    private void setupCarousel(String galleryUrls) {

        if (imageUrls.size() > 0) {
            imageUrls.clear();
        }

        // Invalid gallery JSON is swallowed and leaves imageUrls empty.
        try {
            JSONArray imgArray = new JSONArray(galleryUrls);
            for (int i = 0; i < imgArray.length(); i++) {
                String s = imgArray.optString(i);
                String[] split = s.split("\\|\\|");
                if (!TextUtils.isEmpty(split[0])) {
                    imageUrls.add(split[0]);
                }
            }
        } catch (Exception e) {
        }

        // Dots are 5dp squares with a 10dp gap before every dot except the first. All start
        // disabled, and their background drawable marks the current page through the enabled
        // state.
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.select_bg_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dimensionToPx(this, 5f), CommonUtils.dimensionToPx(this, 5f));
            if (i != 0) {
                params.leftMargin = CommonUtils.dimensionToPx(this, 10f);
            }
            view.setEnabled(false);
            llPoint.addView(view, params);
        }

        /*轮播图设置*/
        try {
            // With no URLs, getChildAt(0) returns null. The exception skips all pager setup below,
            // so the pager gets no adapter and no carousel timer starts.
            llPoint.getChildAt(0).setEnabled(true);
            previousPageIndex = 0;
            mViewPager.setPageMargin(0);//设置page间间距(根据具体情况设置)
            mViewPager.setOffscreenPageLimit(3);//左右各保留界面的个数
            pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {//viewPager的总共页面数
                    // A fixed count of 1000 fakes endless paging. Each position maps to an image
                    // by taking the position modulo the URL count.
                    return 1000;
                }
                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
                @Override//创建每一个条目(类似于getView)
                public Object instantiateItem(ViewGroup container, int position) {
                    RecyclerImageView imageView = new RecyclerImageView(getApplicationContext());
                    try {
                        // For example, with 3 URLs position 301 loads image 301 % 3 = 2, the third
                        // one. If loading throws, the catch shows the placeholder drawable
                        // instead.
                        Picasso
                                .with(GoodsDetailActivity.this)
                                .load(imageUrls.get(position % imageUrls.size()))
                                .placeholder(R.drawable.zw_goods)
                                .config(Bitmap.Config.RGB_565)
                                .transform(new DialogUtils2().createDesiredWidthTransformation(imageView))
                                .into(imageView);
                    } catch (Exception e) {
                        Picasso
                                .with(GoodsDetailActivity.this)
                                .load(R.drawable.zw_goods)
                                .config(Bitmap.Config.RGB_565)
                                .transform(new DialogUtils2().createDesiredWidthTransformation(imageView))
                                .into(imageView);
                    }
                    container.addView(imageView);
                    return imageView;
                }
                @Override//销毁条目
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                    object = null;
                }
            };
            mViewPager.setAdapter(pagerAdapter);
            // Starting at size * 100 lands on a position whose remainder is 0, so the first image
            // and the first dot match. For example, 4 URLs start at 400, which leaves 600 pages to
            // swipe forward within the count.
            mViewPager.setCurrentItem(imageUrls.size() * 100);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // previousPageIndex remembers the lit dot, so only two dots change per page.
                    // With 4 URLs, moving from 403 to 404 turns dot 3 off and dot 0 on.
                    currentPageIndex = position % imageUrls.size();
                    llPoint.getChildAt(previousPageIndex).setEnabled(false);
                    llPoint.getChildAt(currentPageIndex).setEnabled(true);
                    previousPageIndex = currentPageIndex;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            /*动画设置*/
            mViewPager.setPageTransformer(true, new com.ToxicBakery.viewpager.transforms.DefaultTransformer());

            // Any earlier carousel timer is cancelled first, so a repeated setup never leaves two
            // timers advancing the pager.
            if (null != carouselTimer) {
                carouselTimer.cancel();
                carouselTimer.purge();
                carouselTimer = null;
            }
            carouselTimer = new Timer();
            // The TimerTask runs on the timer's own thread, so the page change is posted to the
            // handler's thread. With a delay of 0 the first advance happens at once, then one
            // every 4000 ms.
            carouselTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                            }
                        });
                    }
                }
            }, 0, 4 * 1000);
        } catch (Exception e) {
        }
    }

    /**
     * 加载推荐列表
     * @param page 推荐列表的页码
     */
    private void loadRecommend(final int page) {
        // Makes a blocking post on a new thread. Results return to the main thread as message 2
        // carrying the data object, or message 1000 carrying the server's info text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = CommonParams.getCommonParams(GoodsDetailActivity.this);
                params.put("page", "" + page);

                final HttpRequester httpRequester = new HttpRequester();
                // This call blocks the worker thread until the server answers, which is why it
                // runs off the main thread.
                final JSONObject jsonObject = httpRequester.postFormSync(GoodsDetailActivity.this, ApiConstants.REC_GOODS_URL, params, "utf-8");

                String code = null;
                try {
                    // getString throws JSONException when code is absent; the catch below then
                    // still sends message 1000.
                    code = jsonObject.getString("code");

                    switch (code) {
                        case "0000":
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (null != handler) {
                                Message message = handler.obtainMessage();
                                message.obj = data;
                                message.what = 2;
                                handler.sendMessage(message);
                            }

                            break;
                        default:
                            if (null != handler) {
                                Message message = handler.obtainMessage();
                                message.obj = jsonObject.optString("info");
                                message.what = 1000;
                                handler.sendMessage(message);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != handler) {
                        // Even this path sends message 1000, so the loading dialog shown by
                        // loadGoodsDetail gets closed.
                        handler.sendMessage(handler.obtainMessage(1000, jsonObject.optString("info")));
                    }
                }
            }
        }).start();
    }

    /**
     * 设置商品详情
     */
    private void setupDetailList() {
        // The adapter holds detailList itself, so the list must be filled before this runs.
        detailAdapter = new DetailImageAdapter(detailList, this);
        lvDetail.setAdapter(detailAdapter);

        lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            Picasso imageLoader = Picasso.with(GoodsDetailActivity.this);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is scrolling, Picasso requests tagged "LvTag" are paused and the
                // adapter is told not to scale images. At idle both are turned back on.
                // notifyDataSetChanged rebinds the visible rows under the new mode.
                if (scrollState == SCROLL_STATE_IDLE) {
                    detailAdapter.setScaleImages(true);
                    //用户停止了滑动
                    //移除掉暂停加载图片的tag
                    imageLoader.resumeTag("LvTag");
                    detailAdapter.notifyDataSetChanged();
                } else {
                    detailAdapter.setScaleImages(false);
                    //用户滑动过程中暂停加载带该tag的图片
                    imageLoader.pauseTag("LvTag");
                    detailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 显示推荐列表(Recommend)
     *
     * @param jsonArray 推荐商品数组
     */
    private void showRecommend(JSONArray jsonArray) {
        // A null array is ignored silently, and an empty one shows the "no more data" toast.
        // Otherwise every item is appended to recommendList.
        if (null != jsonArray) {
            if (jsonArray.length() == 0) {
                showToast("没有数据了!");
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.optJSONObject(i);

                    String goods_id = data.optString("goods_id");
                    String platform_id = data.optString("platform_id");
                    String platform_img = data.optString("platform_img");
                    String p_goods_id = data.optString("p_goods_id");
                    String goods_name = data.optString("goods_name");
                    String goods_thumbnail_url = data.optString("goods_thumbnail_url");
                    String goods_gallery_urls = data.optString("goods_gallery_urls");
                    String sold_quantity = data.optString("sold_quantity");
                    String min_normal_price = data.optString("min_normal_price");
                    String store_name = data.optString("store_name");
                    String member_level_icon = data.optString("member_level_icon");
                    String member_rate = data.optString("member_rate");
                    String min_price = data.optString("min_price");

                    GoodsItem item = new GoodsItem(goods_id, platform_id, platform_img, p_goods_id, goods_name,
                            goods_thumbnail_url, goods_gallery_urls, sold_quantity, min_normal_price, store_name,
                            member_level_icon, member_rate, min_price);
                    recommendList.add(item);
                }

                //加载推荐列表
                if (null != recommendAdapter) {
                    // Later pages only append to the shared list and notify the existing adapter.
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    // The adapter and click listener are created on the first non-empty page only.
                    recommendAdapter = new RecommendGoodsAdapter(recommendList, this);
                    gvTj.setAdapter(recommendAdapter);

                    /*点击商品 进入新的详情页面*/
                    gvTj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            GoodsItem item = recommendList.get(position);

                            // Opens a new instance of this same activity with its own timers and
                            // requests; this page stays in the back stack underneath.
                            Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
                            intent.putExtra("goods_id", item.getGoodsId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    /**
     * 设置滑动过程通知
     */
    private void setupScrollListener() {

        // getDimension returns pixels, so scrollY and titleHeight are compared in the same unit.
        final float titleHeight = getResources().getDimension(R.dimen.title_height);

        obserSv.setOnScrollListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, final int scrollY, boolean clamped) {
                // There are three cases. Within the title height the bar fades with scrollY;
                // beyond it the bar is opaque and the countdown allowance is renewed; a clamped
                // scroll within the height only updates the fade. A clamped scroll beyond the
                // height matches none of them.
                if (!clamped && scrollY <= titleHeight) {
                    // The background is reset to a white color each time, because updateTitleAlpha
                    // changes the alpha of whatever background drawable is current.
                    rlTitle.setBackgroundColor(getResources().getColor(R.color.white));
                    //更改标题透明度和ic_back图片
                    updateTitleAlpha(scrollY, titleHeight);
                } else if (!clamped && scrollY > titleHeight) {
                    //更改标题透明度和ic_back图片
                    updateTitleAlpha(1, 1f);
                    // 30 is the cap: it is clamped, queued ticks are dropped and the timers stop,
                    // so scrolling after completion never restarts the countdown.
                    if (progressValue >= 30) {
                        progressValue = 30;
                        //停止计时器
                        handler.removeMessages(1);
                        stopTimers();
                    } else {
                        remainingTime = 10;//重置剩余计时时间
                        //继续计时器
                        if (countdownTimer == null) {
                            // This only runs when stopped, since the existing task is already
                            // scheduled and a second schedule of it would throw
                            // IllegalStateException.
                            startTimers();
                        }
                    }
                } else if (clamped && scrollY <= titleHeight) {
                    //更改标题透明度和ic_back图片
                    updateTitleAlpha(scrollY, titleHeight);
                }
            }
        });
    }

    /**
     * 更改标题透明度和ic_back图片
     */
    private void updateTitleAlpha(int scrollY, float titleHeight) {
        //设置标题栏背景透明度
        final int alpha = (int) (Math.abs(scrollY) / Math.abs(titleHeight) * 255.0F);
        // alpha is scrollY as a fraction of titleHeight, scaled to 0..255. With a 150 px title and
        // scrollY 75 this gives 127, which still counts as faded below. updateTitleAlpha(1, 1f)
        // gives 255, fully opaque.
        if (rlTitle.getBackground() != null) {
            rlTitle.getBackground().setAlpha(alpha);
        }
        // The same threshold toggles tvTitle2, so the back icon and the second title always switch
        // together.
        if (alpha > 0x7f) {
            //当滑动距离大于半个标题高度时,给ic_back着色
            ivBack.setImageResource(R.drawable.back_b);
            tvTitle2.setVisibility(View.VISIBLE);
        } else {
            ivBack.setImageResource(R.drawable.get);
            tvTitle2.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化webview
     */
    private void configWebView(WebView webView) {
        // These settings are applied before openBuyPage calls loadUrl. The later NARROW_COLUMNS
        // call replaces the SINGLE_COLUMN layout set just below.
        WebSettings webSettings = webView.getSettings();
        //允许执行JS
        webSettings.setJavaScriptEnabled(true);
        //设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // DOM storage lets pages that rely on localStorage run their redirect scripts.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);//启用应用缓存

        webSettings.supportMultipleWindows();

        webSettings.setAllowContentAccess(true);

        /**
         * 页面自适应屏幕*/
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport plus overview mode scales the page to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        /**
         * 允许保存密码
         */
        webSettings.setSavePassword(true);
        /**
         * 允许保存表单数据
         */
        webSettings.setSaveFormData(true);
        /**
         * 允许js自动打开窗口
         */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 允许加载图片
         */
        webSettings.setLoadsImagesAutomatically(true);
        /**
         * 允许文件访问
         */
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * 请求分享图文信息
     */
    private void requestShareInfo(String goodsId) {
        // Each tap requests fresh share content for this goods id before the share board opens.
        final Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("goods_id", goodsId);

        final HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.WECHAT_SHARE_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.optString("code");

                    switch (code) {
                        case "0000":
                            JSONObject data = json.optJSONObject("data");
                            String id = data.optString("id");
                            String goods_name = data.optString("goods_name");
                            String goods_desc = data.optString("goods_desc");
                            String goods_thumbnail_url = data.optString("goods_thumbnail_url");
                            String url = data.optString("url");

                            // Name, description, thumbnail and url are passed on to build the
                            // shared web card.
                            shareGoods(goods_name, goods_desc, goods_thumbnail_url, url);
                            break;
                        default:
                            //提示对话框
                            DialogUtils2.showOkDialog(GoodsDetailActivity.this, json.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求商品跳转链接
     *
     * @param goodsId 商品id
     */
    private void requestBuyInfo(String goodsId) {
        // Asks the server for the platform id and the app and web addresses before deciding how to
        // open the purchase.
        final Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("goods_id", goodsId);

        final HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.TRAN_LINK_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.optString("code");

                    switch (code) {
                        case "0000":
                            JSONObject data = json.optJSONObject("data");
                            String platform_id = data.optString("platform_id");
                            String web_url = data.optString("web_url");
                            String app_url = data.optString("app_url");

                            // The server's platform_id, not the one in the detail reply, decides
                            // the app check.
                            openBuyPage(app_url, web_url, platform_id);
                            break;
                        default:
                            //提示对话框
                            DialogUtils2.showOkDialog(GoodsDetailActivity.this, json.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 打开外部链接方法
     *
     * @param url 第三方app的链接
     */
    private boolean openExternalLink(String url) {
        // Returns true only after an activity was started for the URL. Empty input, a URI without
        // host or scheme, no matching activity, or any exception returns false, and the caller
        // then closes the loading dialog.
        if (!TextUtils.isEmpty(url)) {
            try {
                if (!url.startsWith("http") || !url.startsWith("https") || !url.startsWith("ftp")) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    // A link with a scheme but no host, such as "x:abc", is refused here.
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Checking for a matching activity first keeps startActivity from throwing
                        // ActivityNotFoundException.
                        if (canResolveIntent(intent)) {
                            startActivity(intent);
                            DialogUtils2.dismissLoading(this);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 查询是否有可处理该Intent的应用
     */
    private boolean canResolveIntent(Intent intent) {
        // Uses the application context's PackageManager. MATCH_DEFAULT_ONLY limits the query to
        // activities that accept the DEFAULT category, the same set an implicit startActivity can
        // launch.
        return MyApplication.getAppContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * 停止进度计时器
     */
    private void stopTimers() {
        // Cancelling the Timer ends its thread, but ticks already queued on the handler still
        // arrive unless removed, as the scroll listener does.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 启动进度计时器
     */
    private void startTimers() {
        // Ticks every 100 ms starting now. The task only posts message 1, and all the arithmetic
        // happens in handleMessage on the handler's thread.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
        }
        if (countdownTimer != null && countdownTask != null) {
            countdownTimer.schedule(countdownTask, 0, 100);
        }
    }

    /**
     * 提交任务
     *
     * @param taskType 任务类型
     */
    private void submitTask(String taskType) {
        // Posts the browsing task once progress reaches 30, and shows the server's info text on
        // both success and failure codes.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("task_type", taskType);

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this,
                ApiConstants.ADD_SHARE_LOG_URL,
                params,
                new DefaultJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        super.onSuccess(json);
                        try {
                            // getString throws JSONException when code or info is absent; the
                            // catch below then shows no toast.
                            String code = json.getString("code");
                            switch (code) {
                                case "0000":
                                    showToast(json.optString("info"));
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

    /*商品分享回调*/
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            platform.toSnsPlatform();
            // A platform outside the five mapped below reports an empty where value.
            String where = "";
            if (platform == SHARE_MEDIA.QQ) {
                where = "qq";
            } else if (platform == SHARE_MEDIA.QZONE) {
                where = "qzone";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                where = "wx";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                where = "wx_circle";
            } else if (platform == SHARE_MEDIA.SINA) {
                where = "sina";
            }
            // The report goes to the same endpoint as submitTask, told apart by task_type, with
            // the platform key and goods id added.
            reportTask("share_one_times", where, goodsId);//上报分享任务
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure only shows a toast; nothing is reported to the server.
            showToast("分享失败！");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GoodsDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Opens a share board with five platforms. The board's click callback builds the web card, so
     * the chosen platform receives the url with its title, description and thumbnail.
     */
    private void shareGoods(final String goodsName, final String goodsDesc, final String thumbUrl, final String url) {

        new ShareAction(GoodsDetailActivity.this)
                .withText(getResources().getString(R.string.app_name))
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Built fresh on each board click from the values captured when shareGoods
                        // was called.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(goodsName);
                        web.setDescription(goodsDesc);
                        web.setThumb(new UMImage(GoodsDetailActivity.this, thumbUrl));

                        new ShareAction(GoodsDetailActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                })
                .setCallback(shareListener)
                .open();
    }

    /**
     * 提交上报任务
     *
     * @param taskType 任务类型
     * @param where    分享平台, 如 wx, wx_circle, qq, qzone, sina
     * @param goodsId  商品id
     */
    private void reportTask(String taskType, String where, String goodsId) {
        // task_type, where and goods_id are added to the common parameters, so a report names the
        // task, the platform key and the goods id.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("task_type", taskType);
        params.put("where", where);
        params.put("goods_id", goodsId);

        HttpRequester httpRequester = new HttpRequester();
        // Shares the endpoint with submitTask; the extra where and goods_id fields tell a share
        // report apart.
        httpRequester.postForm(this,
                ApiConstants.ADD_SHARE_LOG_URL,
                params,
                new DefaultJsonCallback() {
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
                                    showToast(json.optString("info"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches a drawable from params[0] in doInBackground, off the main thread, then sets it as
     * the title's left drawable in onPostExecute on the main thread. Only the first parameter is
     * read.
     */
    private class TitleDrawableTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... params) {
            return loadDrawable(params);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            setTitleDrawable(result);
        }

        protected Drawable loadDrawable(String... params) {
            return CommonUtils.loadDrawableFromUrl(params[0]);
        }

        protected void setTitleDrawable(Drawable result) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(result, null, null, null);
        }
    }

    /**
     * Brings work back to its own thread by message type: 1 is a countdown tick, 2 carries
     * recommend data, and 1000 carries an error text.
     */
    private class ActivityHandler extends Handler {

        /**
         * Stored, but handleMessage reads the enclosing activity's fields directly.
         */
        private WeakReference<Context> contextRef;

        public ActivityHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://刷新计时进度
                    try {
                        // remainingTime starts at 10 and drops 0.1 per tick, so one grant lasts
                        // about 100 ticks (10 s). When it runs out the timer stops. Only scrolling
                        // past the title height sets it back to 10 and restarts the timer.
                        remainingTime -= 0.1;
                        if (remainingTime > 0) {
                            progressValue += 0.1;
                            // Each tick adds 0.1 while remainingTime is above zero, so progress
                            // reaches 30 after about 300 ticks of 100 ms, roughly 30 seconds. The
                            // arc is 360 * progress / 30; for example, progress 15 draws 180
                            // degrees.
                            cvDjs.setCurrValue(360 * (progressValue / 30.f));
                        } else {
                            // Held at zero; only the scroll listener sets it back to 10.
                            remainingTime = 0;
                            stopTimers();
                        }

                        // This is checked after every tick. At 30 the arc is drawn full and the
                        // task is posted once; stopping the timers keeps later ticks from being
                        // scheduled.
                        if (progressValue >= 30) {
                            cvDjs.setCurrValue(360);
                            //提交浏览任务
                            submitTask("every_search");
                            stopTimers();
                        }
                    } catch (Exception e) {

                    }
                    break;

                case 2://推荐列表
                    // obj is the data object that loadRecommend put into message 2.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONArray jsonArray = jsonObject.optJSONArray("recommend");
                    showRecommend(jsonArray);

                    // Returns the scroll view to the top once the recommend grid has been filled.
                    obserSv.smoothScrollTo(0, 0);

                    //取消加载框
                    DialogUtils2.dismissLoading(GoodsDetailActivity.this);
                    break;

                case 1000:
                    //取消加载框
                    DialogUtils2.dismissLoading(GoodsDetailActivity.this);
                    // obj is the server's info text, which may be empty when the reply had none.
                    showToast((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放UMeng资源
        UMShareAPI.get(this).release();

        //释放资源
        if (null != carouselTimer) {
            // Cancelling ends the carousel thread, so no more page advances are posted.
            carouselTimer.cancel();
            carouselTimer.purge();
            carouselTimer = null;
        }

        //释放计时器
        stopTimers();

        //释放handler
        if (null != handler) {
            // Drops queued ticks and posted page changes. Nulling the field makes the null checks
            // in the carousel and recommend code skip posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        try {
            // Closes any loading dialog still showing; a failure while closing it is swallowed.
            DialogUtils2.dismissLoading(GoodsDetailActivity.this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        // Timers stop whenever the screen is hidden, so the countdown counts only visible time;
        // onRestart resumes it while progress is below 30.
        super.onStop();
        try {
            DialogUtils2.dismissLoading(GoodsDetailActivity.this);
        } catch (Exception e) {
        }
        //释放计时器
        stopTimers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API, which needs them to finish shares completed
        // in other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
