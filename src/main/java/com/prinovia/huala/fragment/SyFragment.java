/*
 * Home screen of the app: it loads one home payload and fills a banner pager, two icon grids, a
 * horizontal hot-goods row and a recommended-goods grid from it, and pulls further recommended
 * pages when the user loads more. The home request reloads on each new view and on
 * pull-to-refresh, while load-more runs a blocking request on a worker thread. FragmentHandler
 * carries that thread's results to the UI through message codes 1 (page data) and 1000 (error
 * text), and also drives banner auto-advance (2) and the card dialog (3). The item lists and
 * adapters are shared state reused across refreshes, and pageNumber decides whether recommended
 * goods are replaced or appended. Context must be set in onCreate before onCreateView runs, and
 * onDestroyView nulls the handler so late results are dropped.
 */
package com.prinovia.huala.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseFragment;
import com.prinovia.huala.activities.fl.GoodsDetailActivity;
import com.prinovia.huala.activities.home.MsgActivity;
import com.prinovia.huala.activities.home.SearchActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.adapter.GoodsRecyclerAdapter;
import com.prinovia.huala.adapter2.BannerPagerAdapter;
import com.prinovia.huala.adapter2.HomeGoodsAdapter;
import com.prinovia.huala.adapter2.RecommendGoodsAdapter;
import com.prinovia.huala.bean.home.BannerItem;
import com.prinovia.huala.bean.home.GoodsItem;
import com.prinovia.huala.bean.home.NavItem;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.NotifyUtils;
import com.prinovia.huala.utils.ScreenUtils;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.MyGridView;
import com.prinovia.huala.views.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyFragment extends BaseFragment {

    /**
     * Argument keys that newInstance writes into the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static String SY_FRAGMENT_FLAG = "syfragment_flag";

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views are not held after the view is gone.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_qd)
    ImageView ivQd;

    @BindView(R.id.iv_scan)
    ImageView ivScan;

    @BindView(R.id.iv_msg)
    ImageView ivMsg;

    @BindView(R.id.iv_vipCard)
    ImageView ivVipCard;

    /**
     * Set from getActivity() in onCreate. It is used for requests, dialogs and intents, and
     * FragmentHandler casts it to Activity to check isFinishing.
     */
    private Context context;

    @BindView(R.id.scrollView)
    ObservableScrollView observableScrollView;

    @BindView(R.id.sy_gv1)
    GridView syGv1;

    @BindView(R.id.sy_gv2)
    MyGridView syGv2;
    /**
     * funItems and navItems are the backing lists that funAdapter and navAdapter wrap, so clearing
     * and refilling a list and then calling notifyDataSetChanged is how the grids are updated.
     */
    private List<NavItem> funItems;
    private List<NavItem> navItems;
    private HomeGoodsAdapter funAdapter;
    private HomeGoodsAdapter navAdapter;

    @BindView(R.id.recyView)
    RecyclerView recyView;
    /**
     * Backing list of hotAdapter. The item click handler also indexes this same list by position.
     */
    private List<GoodsItem> hotGoods;
    private GoodsRecyclerAdapter hotAdapter;

    /**
     * Accumulates across load-more pages and is cleared only when pageNumber is 1.
     */
    private List<GoodsItem> recommendGoods;
    @BindView(R.id.gv_tj)
    MyGridView gvTj;
    private RecommendGoodsAdapter recommendAdapter;

    /**
     * Shared main-thread handler for banner ticks, page results and the card dialog. onDestroyView
     * sets it to null, and onCreateView creates a new one when it finds it null.
     */
    private FragmentHandler handler = new FragmentHandler(context);

    /**
     * Backing list of bannerAdapter. The banner click listener bounds-checks positions against it.
     */
    private List<BannerItem> bannerList;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private BannerPagerAdapter bannerAdapter;

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.tv_goHead)
    TextView tvGoHead;

    /**
     * Filled from the home response and left null until the first successful load, so the sign-in
     * and VIP buttons open the web view with whatever value is current.
     */
    private String signUrl;
    private String vipUrl;

    /**
     * Number of the last recommended-goods page asked for. Refresh sets it to 1 and load-more
     * increments it before the request, so the first load-more fetches page 2.
     */
    private int pageNumber = 1;

    /**
     * Runs before onCreateView, so every later use of context sees the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why values
     * go through setArguments in newInstance instead.
     */
    public SyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, every pending message is dropped: the banner loop stops, and so do a
        // queued page result (1) or card dialog (3) that had not yet been handled.
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
        } else {
            // 2: advance the banner; a tick posted while hidden is dropped first
            handler.removeMessages(2);
            Message msg = handler.obtainMessage(2);
            handler.sendMessageDelayed(msg, 4000L);
        }
    }


    /**
     * Factory that stores both strings in the arguments Bundle, which survives re-creation through
     * the no-argument constructor.
     */
    public static SyFragment newInstance(String param1, String param2) {
        SyFragment fragment = new SyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sy, container, false);

        // Views must be bound before initView, because initView and the load it starts touch them
        // at once.
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView leaves this null, so a view created again after being destroyed needs a
        // fresh handler before banners or page results can use it.
        if (handler == null) {
            handler = new FragmentHandler(context);
        }


        initView();

        // Below KitKat the prompt is always shown
        boolean ok;
        // On KitKat and later NotifyUtils decides. The check runs on every view creation, so the
        // prompt can reappear each time the view is rebuilt while notifications stay off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ok = NotifyUtils.isNotificationEnabled(this.context);
        } else {
            ok = false;
        }
        if (!ok) {
            // Only the positive button acts, by opening the system notification settings. The
            // negative and shown callbacks do nothing here.
            DialogUtils2.showConfirmDialog(this.context,

                    "检测到您没有打开通知权限，是否去打开？", new DialogCallback() {
                        @Override
                        public void onPositiveClick(View v, AlertDialog dialog) {
                            NotifyUtils notifyUtils = new NotifyUtils();
                            notifyUtils.openNotificationSettings(context);
                        }


                        @Override
                        public void onNegativeClick(View v, AlertDialog dialog) {

                        }

                        @Override
                        public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {

                        }
                    });


        }
        return view;
    }

    /**
     * Resets the screen for a freshly bound view: the back-to-top button is hidden, the scroll is
     * at the top, the lists are empty and the adapters are cleared. It then installs the scroll
     * and refresh listeners before starting the home load.
     */
    private void initView() {


        tvGoHead.setVisibility(View.GONE);

        // Starts the new view at the top, consistent with the hidden back-to-top button and the
        // transparent title that the scroll listener expects at y = 0.
        observableScrollView.smoothScrollTo(0, 0);


        funItems = new ArrayList<>();
        navItems = new ArrayList<>();
        hotGoods = new ArrayList<>();
        recommendGoods = new ArrayList<>();
        bannerList = new ArrayList<>();
        // Adapters of an earlier view hold the old lists and grids, so the new view gets new ones
        funAdapter = null;
        navAdapter = null;
        hotAdapter = null;
        recommendAdapter = null;
        bannerAdapter = null;


        setupScrollListener();


        // finishRefresh(500) ends the indicator after a fixed half second, whether or not the
        // request has finished. Resetting pageNumber to 1 makes showRecommendGoods replace the
        // grid instead of appending to it.
        smartRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新完成
                refreshLayout.finishRefresh(500);
                pageNumber = 1;
                loadHomeData();
            }
        });


        // The counter moves before the request, so two load-mores after a refresh ask for pages 2
        // and 3. The indicator is likewise closed after 500 ms no matter how the request ends.
        smartRefresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // 刷新完成
                refreshLayout.finishLoadmore(500);

                pageNumber++;
                loadPage(pageNumber);


            }
        });

        loadHomeData();

    }


    /**
     * Routes taps on the header buttons and the back-to-top button.
     */
    @OnClick({R.id.iv_qd, R.id.rl_search, R.id.iv_vipCard, R.id.iv_msg, R.id.iv_scan,R.id.tv_goHead})
    public void onViewClicked(View view) {


        switch (view.getId()) {

            case R.id.rl_search:
                navigateTo(SearchActivity.class);
                break;
            // Opens the VIP web page without a title extra; the sign-in case below adds a title.
            case R.id.iv_vipCard:


                Intent cardIntent = new Intent(context, WvForUrlActivity.class);
                cardIntent.putExtra("url", vipUrl);
                startActivity(cardIntent);

                break;
            case R.id.iv_qd: {
                Intent intent = new Intent(context, WvForUrlActivity.class);
                intent.putExtra("url", signUrl);
                intent.putExtra("title", "签到");
                startActivity(intent);
            }
            break;
            case R.id.iv_msg:
                navigateTo(MsgActivity.class);
                break;

            // Jumps to the top. The scroll listener then hides this button again once y drops to
            // titleHeight or below.
            case R.id.tv_goHead:
                observableScrollView.fullScroll(View.FOCUS_UP);
                break;
        }
    }


    /**
     * Posts the common parameters to the home endpoint. On code "0000" it reads the data object,
     * updates the URLs and every section, and may trigger the card dialog, the one-time invite
     * dialog and the VIP image load. Any other code shows the server's info text as a toast.
     */
    private void loadHomeData() {


        LinkedHashMap<String, String> params = CommonParams.getCommonParams(context);

        HttpRequester requester = new HttpRequester();
        requester.postForm(context, ApiConstants.HOME_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                try {
                    String code = response.optString("code");
                    switch (code) {
                        case "0000":
                            try {
                                JSONObject data = response.optJSONObject("data");

                                signUrl = data.optString("sign_url");
                                vipUrl = data.optString("vip_url");
                                String vipThumbUrl = data.optString("vip_thumb_url");

                                // optJSONArray returns null for a missing key. Because the show
                                // methods read length() first, a missing array throws inside the
                                // try below.
                                JSONArray plan = data.optJSONArray("plan");
                                JSONArray fun = data.optJSONArray("fun");
                                JSONArray nav = data.optJSONArray("nav");
                                JSONArray hot = data.optJSONArray("hot");
                                JSONArray recommend = data.optJSONArray("recommend");

                                String is_frame = data.optString("is_frame");

                                // Goes through the handler as message 3 so that the dialog is
                                // shown only after the activity's isFinishing check.
                                if (is_frame != null && "1".equals(is_frame)) {
                                    // 3: show the card dialog
                                    handler.sendEmptyMessage(3);
                                }

                                // One try covers all four calls, so the first exception skips the
                                // rest. For example, if "fun" is absent, banners update but the
                                // recommended and hot sections keep their old content.
                                try {
                                    showBanners(plan);
                                    showFunAndNav(fun, nav);
                                    showRecommendGoods(recommend);
                                    showHotGoods(hot);

                                } catch (Exception e) {

                                }


                                String pid = data.optString("pid");
                                String gold_amount = data.optString("gold_amount");

                                // The invite dialog is shown only for pid "0", and at most once
                                // per stored preference. The count is written as 1 with a
                                // synchronous commit before the dialog opens, so later loads find
                                // 1 and skip it.
                                if (pid.equals("0")) {
                                    // 邀请码显示


                                    SharedPreferences sharedPreferences = context.getSharedPreferences(SpUtils.userInfoPrefName, Context.MODE_PRIVATE);
                                    int dialogCount = sharedPreferences.getInt(SpUtils.inviteDialogCountKey, 0);
                                    if (dialogCount == 0) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putInt(SpUtils.inviteDialogCountKey, 1);
                                        editor.commit();
                                        showInviteDialog(gold_amount);
                                    }

                                }


                                try {
                                    // The card is sized to the screen width less 15 dp, at a 4.2:1
                                    // ratio. For example, a 1080 px screen where dpToPx gives 45
                                    // yields 1035 × 246. Both memory-cache policies are set, so
                                    // Picasso fetches the image again on every home load.
                                    int screenWidth = ScreenUtils.getScreenWidth(context);
                                    int recWidth = screenWidth - CommonUtils.dpToPx(context, 15.0F);
                                    Picasso.with(context).load(vipThumbUrl)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                            .placeholder(R.drawable.member)
                                            .resize(recWidth, (int) (recWidth / 4.2))
                                            .into(ivVipCard);
                                } catch (Exception e) {

                                }

                                String xyshUrl = data.optString("xysh_url");

                                // Stored in the user-info preferences under "xysh_url",
                                // overwriting the value from the previous load.
                                SpUtils.saveString(context,SpUtils.userInfoPrefName,"xysh_url",xyshUrl);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // The title background is made fully transparent after each successful
                            // load.
                            rlTitle.getBackground().setAlpha(0);

                            break;
                        default:
                            showToast(response.optString("info"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches one recommended page with a blocking request on a new thread, then hands the result
     * to the main thread as message 1 (the data object) or message 1000 (the info text), because
     * views can only be touched there.
     */
    private void loadPage(final int page) {

        DialogUtils2.dismissLoading(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> maps = CommonParams.getCommonParams(context);
                // The page number is sent as a string, so page 3 becomes "3".
                maps.put("page", "" + page);
                HttpRequester requester = new HttpRequester();
                JSONObject jsonObject = requester.postFormSync(context, ApiConstants.REC_GOODS_URL, maps, "utf-8");
                // Read once: onDestroyView may null the field on the main thread at any moment
                final Handler handler = SyFragment.this.handler;
                try {
                    // getString throws when "code" is missing. The catch below then ends the
                    // thread without posting anything, so the grid is left as it was.
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "0000": {
                            JSONObject data = jsonObject.optJSONObject("data");


                            // A null handler means onDestroyView has run, and the result is
                            // discarded instead of being delivered to a destroyed view.
                            if (handler == null) {
                                return;
                            }

                            // 1: page loaded
                            Message msg = handler.obtainMessage();
                            msg.obj = data;
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                        break;
                        default: {

                            if (handler == null) {
                                return;
                            }

                            // 1000: show the error message
                            Message msg = handler.obtainMessage();
                            msg.obj = jsonObject.optString("info");
                            msg.what = 1000;
                            handler.sendMessage(msg);

                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Non-static inner class, so it reads the fragment's context, mViewPager and handler fields
     * directly instead of keeping its own copies. It is bound to the looper of the thread that
     * creates it, which for the copy made in onCreateView is the main thread.
     */
    private class FragmentHandler extends Handler {

        private WeakReference<Context> contextRef;

        public FragmentHandler(Context context) {
            this.contextRef = new WeakReference<>(context);

        }

        @Override
        public void handleMessage(Message msg) {

            // Result messages close any loading dialog. Banner ticks (2) and the card dialog (3)
            // leave it open, so the four-second loop never closes a loading dialog that other code
            // is showing.
            if (msg.what != 2 && msg.what != 3)
                DialogUtils2.dismissLoading(context);

            switch (msg.what) {
                // Self-rescheduling loop: each tick moves the pager one page forward and posts the
                // next tick 4 s later. It stops and clears the queue once the activity is
                // finishing or onDestroyView has nulled mViewPager.
                case 2:
                    if (((Activity) context).isFinishing() || mViewPager == null) {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        break;
                    }
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    Message message = handler.obtainMessage(2);
                    handler.sendMessageDelayed(message, 4000L);
                    break;
                // Page data from loadPage. With pageNumber above 1, showRecommendGoods appends
                // these items to the grid.
                case 1:
                    JSONObject data = (JSONObject) msg.obj;
                    JSONArray recommend = data.optJSONArray("recommend");
                    showRecommendGoods(recommend);
                    break;
                case 1000:
                    showToast((String) msg.obj);
                    break;
                // The card dialog is skipped when the activity is finishing, so the message does
                // nothing in that case.
                case 3:
                    if (!((Activity) context).isFinishing()) {
                        new DialogUtils().showCardDialog(context);

                    }

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }


    /**
     * Replaces the banner list with the "plan" entries. The adapter, click listener and page
     * transformer are created only on the first call for a view, and later calls just notify the
     * adapter.
     */
    private void showBanners(JSONArray plan) {

        // Clearing and notifying before the refill means the adapter never holds positions from
        // the previous list.
        if (bannerList.size() > 0) {
            bannerList.clear();
            if (bannerAdapter != null)
                bannerAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < plan.length(); i++) {
            JSONObject jsonObject = plan.optJSONObject(i);
            String id = jsonObject.optString("id");
            String title = jsonObject.optString("title");
            String thumb = jsonObject.optString("thumb");
            String link = jsonObject.optString("link");
            BannerItem bannerItem = new BannerItem(id, title, thumb, link);
            bannerList.add(bannerItem);
        }


        mViewPager.setPageMargin(0);
        // Keeps three pages alive on each side of the current one, so nearby banners are already
        // laid out when the pager slides to them.
        mViewPager.setOffscreenPageLimit(3);


        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        } else {
            bannerAdapter = new BannerPagerAdapter(context, bannerList);
            mViewPager.setAdapter(bannerAdapter);
            bannerAdapter.setListener(new BannerPagerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    // Positions come from the adapter, so the link is read only while the position
                    // is inside the current list. An empty link, or the text "null" that optString
                    // returns for a JSON null, opens nothing.
                    if (position < bannerList.size()) {

                        String url = bannerList.get(position).getLink();
                        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                            Intent intent = new Intent(context, WvForUrlActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                }
            });
            mViewPager.setPageTransformer(true, new com.ToxicBakery.viewpager.transforms.DefaultTransformer());
        }
        //无限滑动
        mViewPager.setCurrentItem(bannerList.size() * 100);


        // Auto-advance runs only with two or more banners. Removing pending ticks first stops
        // repeated refreshes from stacking several loops, which would make the pager advance more
        // than once every 4 s.
        if (bannerList.size() > 1) {
            handler.removeMessages(2);
            Message message = handler.obtainMessage(2);
            handler.sendMessageDelayed(message, 4000L);
        }

    }


    /**
     * Rebuilds both icon grids from the same record shape. The last NavItem argument, 0 for "fun"
     * and 1 for "nav", is the only thing that tells the two groups apart.
     */
    private void showFunAndNav(JSONArray fun, JSONArray nav) {
        if (funItems.size() > 0) {
            funItems.clear();
            if (funAdapter != null) {
                funAdapter.notifyDataSetChanged();
            }
        }

        if (navItems.size() > 0) {
            navItems.clear();
            if (navAdapter != null) {
                navAdapter.notifyDataSetChanged();
            }
        }


        for (int i = 0; i < fun.length(); i++) {

            JSONObject jsonObject = fun.optJSONObject(i);
            String id = jsonObject.optString("id");
            String name = jsonObject.optString("name");
            String title = jsonObject.optString("title");
            String icon = jsonObject.optString("icon");
            String is_h5 = jsonObject.optString("is_h5");
            String h5_url = jsonObject.optString("h5_url");
            String status = jsonObject.optString("status");


            NavItem funItem = new NavItem(id, name, title, icon, is_h5, h5_url, status, 0);
            funItems.add(funItem);
        }


        for (int i = 0; i < nav.length(); i++) {

            JSONObject jsonObject = nav.optJSONObject(i);
            String id = jsonObject.optString("id");
            String name = jsonObject.optString("name");
            String title = jsonObject.optString("title");
            String icon = jsonObject.optString("icon");
            String is_h5 = jsonObject.optString("is_h5");
            String h5_url = jsonObject.optString("h5_url");
            String status = jsonObject.optString("status");


            NavItem navItem = new NavItem(id, name, title, icon, is_h5, h5_url, status, 1);
            navItems.add(navItem);
        }


        // Each adapter is created on the first call for a view and just notified afterwards,
        // because it already wraps the refilled list.
        if (funAdapter == null) {
            funAdapter = new HomeGoodsAdapter(funItems, context);
            syGv1.setAdapter(funAdapter);
        } else {
            funAdapter.notifyDataSetChanged();
        }


        if (navAdapter == null) {
            navAdapter = new HomeGoodsAdapter(navItems, context);

            syGv2.setAdapter(navAdapter);
        } else {
            navAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Rebuilds the horizontal hot-goods row. getJSONObject throws for an entry that is not an
     * object, and the per-item catch skips only that entry, keeping the rest.
     */
    private void showHotGoods(JSONArray hot) {

        if (hotGoods.size() > 0) {
            hotGoods.clear();
            if (hotAdapter != null)
                hotAdapter.notifyDataSetChanged();
        }

        for (int i = 0; i < hot.length(); i++) {

            try {
                JSONObject jsonObject = hot.getJSONObject(i);

                String goods_id = jsonObject.optString("goods_id");
                String platform_id = jsonObject.optString("platform_id");
                String platform_img = jsonObject.optString("platform_img");
                String p_goods_id = jsonObject.optString("p_goods_id");
                String goods_name = jsonObject.optString("goods_name");
                String goods_thumnail_url = jsonObject.optString("goods_thumbnail_url");
                String goods_gallery_urls = jsonObject.optString("goods_gallery_urls");
                String sold_quantity = jsonObject.optString("sold_quantity");
                String min_normal_price = jsonObject.optString("min_normal_price");
                String store_name = jsonObject.optString("store_name");
                String member_level_icon = jsonObject.optString("member_level_icon");
                String member_rate = jsonObject.optString("member_rate");
                String min_price = jsonObject.optString("min_price");

                GoodsItem goodsItem = new GoodsItem(goods_id, platform_id, platform_img, p_goods_id, goods_name,
                        goods_thumnail_url, goods_gallery_urls, sold_quantity, min_normal_price, store_name,
                        member_level_icon, member_rate, min_price);
                hotGoods.add(goodsItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // A new horizontal LinearLayoutManager is installed on every call, including refreshes.
        recyView.setHasFixedSize(true);
        recyView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);

        if (hotAdapter == null) {
            hotAdapter = new GoodsRecyclerAdapter(context, hotGoods);
            recyView.setAdapter(hotAdapter);

            hotAdapter.setItemClickListener(new GoodsRecyclerAdapter.GoodsItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The position is the adapter position in hotGoods, so the detail screen
                    // receives the goods_id of the tapped item.
                    intent.putExtra("goods_id", hotGoods.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        } else {
            hotAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A null array leaves the grid unchanged, and an empty one shows a "no more data" toast.
     * Otherwise the list is cleared on page 1 and then appended to. For example, page 1 with 20
     * items gives 20, a load-more with 20 more gives 40, and a refresh resets it to 20.
     */
    private void showRecommendGoods(JSONArray recommend) {


        if (recommend == null) return;
        else if (recommend.length() == 0) {
            showToast("没有数据了!");
            return;
        } else {

            if (pageNumber == 1) { //初始化
                if (recommendGoods.size() > 0) {
                    recommendGoods.clear();
                    if (recommendAdapter != null)
                        recommendAdapter.notifyDataSetChanged();
                }
            }


            for (int i = 0; i < recommend.length(); i++) {
                JSONObject jsonObject1 = recommend.optJSONObject(i);
                String goods_id = jsonObject1.optString("goods_id");
                String platform_id = jsonObject1.optString("platform_id");
                String platform_img = jsonObject1.optString("platform_img");
                String p_goods_id = jsonObject1.optString("p_goods_id");
                String goods_name = jsonObject1.optString("goods_name");
                String goods_thumnail_url = jsonObject1.optString("goods_thumbnail_url");
                String goods_gallery_urls = jsonObject1.optString("goods_gallery_urls");
                String sold_quantity = jsonObject1.optString("sold_quantity");
                String min_normal_price = jsonObject1.optString("min_normal_price");
                String store_name = jsonObject1.optString("store_name");
                String member_level_icon = jsonObject1.optString("member_level_icon");
                String member_rate = jsonObject1.optString("member_rate");
                String min_price = jsonObject1.optString("min_price");
                GoodsItem item = new GoodsItem(goods_id, platform_id, platform_img, p_goods_id, goods_name,
                        goods_thumnail_url, goods_gallery_urls, sold_quantity, min_normal_price, store_name,
                        member_level_icon, member_rate, min_price);
                recommendGoods.add(item);
            }


            // Listeners are attached only when the adapter is first created, so they are set once
            // per view and read the shared recommendGoods list.
            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            } else {

                recommendAdapter = new RecommendGoodsAdapter(recommendGoods, context);

                gvTj.setAdapter(recommendAdapter);

                gvTj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GoodsItem item = recommendGoods.get(position);
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("goods_id", item.getGoodsId());
                        startActivity(intent);
                    }


                });


                // Pauses Picasso requests tagged "PhotoTag" while the grid is touched or flinging,
                // and resumes them at idle. The adapter's image flag follows the same state, and
                // notifying at idle redraws the rows so their images load.
                gvTj.setOnScrollListener(new AbsListView.OnScrollListener() {

                    // Picasso.with returns the shared Picasso instance, so pausing here affects
                    // every request with this tag, not only the ones from this grid.
                    Picasso imageLoader = Picasso.with(context);

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                imageLoader.resumeTag("PhotoTag"); //恢复Tag标记的任务
                                recommendAdapter.setLoadImages(true);
                                recommendAdapter.notifyDataSetChanged();
                                break;
                            default:
                                imageLoader.pauseTag("PhotoTag"); //设置Tag标记的任务为暂停
                                recommendAdapter.setLoadImages(false);
                                recommendAdapter.notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });


            }
        }

    }


    /**
     * Sends the code entered in the dialog to the bind-invite endpoint. On "0000" it shows the
     * info text and closes the dialog. Any other code only shows the text, so the dialog stays
     * open for another attempt.
     */
    private void showInviteDialog(String gold_amount) {

        new DialogUtils().showInviteDialog(context, gold_amount, new DialogUtils.OnInviteConfirmListener() {
            @Override
            public void onConfirm(String content, final AlertDialog dialog) {


                Map<String, String> maps = CommonParams.getCommonParams(context);

                maps.put("invite_code", content);

                HttpRequester requester = new HttpRequester();
                requester.postForm(context, ApiConstants.BIND_INVITE_URL, maps, new DefaultJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);

                        try {
                            String code = response.getString("code");
                            switch (code) {
                                case "0000": {
                                    showToast(response.optString("info"));
                                    dialog.dismiss();
                                }
                                break;
                                default: {
                                    showToast(response.optString("info"));
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });

    }


    /**
     * titleHeight is read once, in pixels, and is the scroll offset where the title turns fully
     * opaque and the back-to-top button appears.
     */
    private void setupScrollListener() {
        final float titleHeight = getResources().getDimension(R.dimen.title_height);
        observableScrollView.setOnScrollListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, boolean clampedY) {

                // Up to titleHeight, the title background fades in with the scroll and the
                // back-to-top button hides. Past it, the background is fully opaque and the
                // back-to-top button shows. Clamped scrolls past titleHeight change nothing.
                if (!clampedY && y <= titleHeight) {

                    rlTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.z));
                    updateTitleAlpha(y, titleHeight);
                    tvGoHead.setVisibility(View.GONE);

                } else if (!clampedY && y > titleHeight) {

                    // Passing (1, 1) gives a ratio of 1, which is alpha 255, a fully opaque title.
                    updateTitleAlpha(1, 1);
                    tvGoHead.setVisibility(View.VISIBLE);

                } else if (clampedY && y > titleHeight) {

                } else if (clampedY && y <= titleHeight) {
                    updateTitleAlpha(y, titleHeight);
                    tvGoHead.setVisibility(View.GONE);
                }
            }
        });
    }


    private void updateTitleAlpha(int y, float titleHeight) {
        // Alpha grows linearly with scroll. For example, with a titleHeight of 150 px, y = 75
        // gives 0.5 and alpha 127. Math.abs keeps a negative overscroll positive, so y = -30 gives
        // alpha 51.
        float ratio = Math.abs(y) / Math.abs(titleHeight);
        int alpha = (int) (ratio * 255);
        rlTitle.getBackground().setAlpha(alpha);
    }

    /**
     * Unbinds the views and drops every pending message. Nulling the handler makes loadPage's
     * worker thread discard its result, and nulling mViewPager stops the banner loop at its next
     * check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mViewPager != null) {
            mViewPager = null;
        }
    }
}
