/*
 * Shows the signed-in user's account page. It holds profile, balances, counts and a level badge
 * from the member-info endpoint, a four-cell order grid, a server-driven option list, and a
 * draggable box button with a countdown. Member info is requested when the view is built, when the
 * fragment becomes visible again, on refresh(), and after the box reward dialog closes. Each
 * successful reply refills the views, saves part of the profile to shared preferences and restarts
 * the one-second countdown run by timerHandler. A box tap calls the open-box endpoint only once
 * countDown has reached zero. Header text clicks reach onViewClicked through
 * MyFragment_ViewBinding.
 */
package com.prinovia.huala.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseFragment;
import com.prinovia.huala.activities.my.FindOrderActivity;
import com.prinovia.huala.activities.my.IncomeFormActivity;
import com.prinovia.huala.activities.my.account.FxOrderActivity;
import com.prinovia.huala.activities.my.account.TxActivity;
import com.prinovia.huala.activities.my.bankCard.BankCardsActivity;
import com.prinovia.huala.activities.my.cardcz.CardCzActivity;
import com.prinovia.huala.activities.my.helpCenter.HelpCenterActivity;
import com.prinovia.huala.activities.my.income_detail.IncmDetilActivity;
import com.prinovia.huala.activities.my.myOrder.MyOrderActivity;
import com.prinovia.huala.activities.my.rank.RankActivity;
import com.prinovia.huala.activities.my.setting.SettingActivity;
import com.prinovia.huala.activities.my.task.TaskActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.OptionItem;
import com.prinovia.huala.adapter.bean.TypeLabel;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.image.CircleTransform;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.DragFloatView;
import com.prinovia.huala.views.ListViewForScrollView;
import com.prinovia.huala.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {


    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Views from here on are assigned by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView, so they may only be touched while the view exists.
     */
    @BindView(R.id.gv_my)
    MyGridView gvMy;
    @BindView(R.id.my_lv)
    ListViewForScrollView myLv;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.floatView)
    DragFloatView floatView;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_accoutBalance)
    TextView tvAccoutBalance;
    @BindView(R.id.tv_coinBalance)
    TextView tvCoinBalance;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_totalSy)
    TextView tvTotalSy;
    @BindView(R.id.tv_soonMny)
    TextView tvSoonMny;
    @BindView(R.id.tv_cardMny)
    TextView tvCardMny;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_fxOrder)
    TextView tvFxOrder;
    @BindView(R.id.iv_rank)
    ImageView ivRank;

    /**
     * Returned by ButterKnife.bind. onDestroyView calls unbind on it, which nulls every bound view
     * and detaches the click listeners.
     */
    Unbinder unbinder;

    private static final int DEFAULT_TYPE = 2;
    private List<TypeLabel> menuItems;
    private List<OptionItem> listItems;

    /**
     * Set in onCreate from getActivity and used for every request, adapter, intent and dialog in
     * this class.
     */
    private Context context;
    /**
     * Text that tvTimer shows whenever the countdown is at zero.
     */
    private String defaultTimerText = "开宝箱得金币";
    /**
     * Seconds left before the box may be opened. It is loaded from the reply's count_down and
     * decremented once per tick by timerHandler, and the box tap acts only when it is zero.
     */
    private int countDown = 0;
    /**
     * Holds the can_open value from the last successful member-info reply, as received.
     */
    private String canOpen = "0";
    /**
     * Boolean extra for TxActivity: false when sent from the account-balance text, true when sent
     * from the coin-balance text.
     */
    public static String EXTRA_IS_COIN_JUMP = "isCoinJump";

    /**
     * Null until the first successful member-info reply, so until then the fans and share taps do
     * nothing.
     */
    private String fansUrl;
    private String shareUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Creates the fragment and stores both strings in its arguments bundle.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must happen before initMenu, which uses gvMy, and before floatView gets its
        // listener, or both would hit null fields.
        unbinder = ButterKnife.bind(this, contentLayout);
        initMenu();
        floatView.setOnDragViewClickListener(new DragFloatView.OnDragViewClickListener() {
            @Override
            public void onDragClick() {
                // A box tap opens the box only when the countdown has run out; otherwise it just
                // shows a wait message.
                if (countDown == 0) {
                    openBox();
                } else {
                    showToast("请稍后开启！");
                }
            }
        });
        return contentLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, any pending tick is dropped before new info is requested, because
        // each successful reply posts a fresh tick. Without the removal two tick chains could run
        // and the timer would drop two seconds per second.
        if (!hidden) {
            timerHandler.removeMessages(1);
            requestUserInfo();
        }
    }

    /**
     * Public reload hook with the same tick clearing as onHiddenChanged.
     */
    public void refresh() {
        timerHandler.removeMessages(1);
        requestUserInfo();
    }

    // Counts the box timer down once per second until it reaches zero
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clamping keeps a countdown that was already zero or negative at zero instead
                    // of letting it go lower.
                    countDown--;
                    if (countDown < 0)
                        countDown = 0;
                    // While time remains, the formatted value is shown and the next tick is posted
                    // one second later. For example, with countDown 3 the ticks show 2, then 1,
                    // then the third tick reaches 0, shows defaultTimerText and posts nothing
                    // more.
                    if (countDown > 0) {
                        String timerStr = CommonUtils.formatDuration(Long.valueOf(countDown));
                        tvTimer.setText(timerStr);
                        Message message = timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(message, 1000);
                    } else if (countDown == 0) {
                        tvTimer.setText(defaultTimerText);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Resets both item lists, starts the member-info and option-list requests, and fills the fixed
     * order grid. Both requests are asynchronous, so the option list adapter is set later, in
     * requestListItems' callback.
     */
    private void initMenu() {

        menuItems = new ArrayList<>();
        listItems = new ArrayList<>();

        timerHandler.removeMessages(1);
        requestUserInfo();

        requestListItems();

        // The order of these four entries must match the position cases in the click listener
        // below.
        menuItems.add(new TypeLabel(R.drawable.dfk, "待付款"));
        menuItems.add(new TypeLabel(R.drawable.dsh, "待收货"));
        menuItems.add(new TypeLabel(R.drawable.thh, "退换货"));
        menuItems.add(new TypeLabel(R.drawable.me_dd, "我的订单"));

        gvMy.setAdapter(new ItemListAdapter<TypeLabel>(context, menuItems, R.layout.my_gv_item) {
            @Override
            public void bindHolder(ViewHolder holder, TypeLabel item, int position) {
                ImageView iv = (ImageView) holder.findView(R.id.iv);
                TextView tv = (TextView) holder.findView(R.id.tv);
                iv.setImageResource(item.getIconRes());
                tv.setText(item.getLabel());
            }
        });
        gvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell opens MyOrderActivity with an order_status code and the tab to select.
                // The fourth cell selects tab 0, and a position outside 0–3 would start the
                // activity with no extras.
                Intent intent = new Intent(context, MyOrderActivity.class);
                switch (position) {
                    case 0:
                        intent.putExtra("order_status", "22");
                        intent.putExtra(MyOrderActivity.EXTRA_SELECTED_TAB, 1);
                        break;
                    case 1:
                        intent.putExtra("order_status", "64");
                        intent.putExtra(MyOrderActivity.EXTRA_SELECTED_TAB, 2);
                        break;
                    case 2:
                        intent.putExtra("order_status", "44");
                        intent.putExtra(MyOrderActivity.EXTRA_SELECTED_TAB, 3);
                        break;
                    case 3:
                        intent.putExtra("order_status", "88");
                        intent.putExtra(MyOrderActivity.EXTRA_SELECTED_TAB, 0);
                        break;

                }
                startActivity(intent);
            }
        });

    }

    /**
     * Receives clicks that MyFragment_ViewBinding forwards for the six ids in the annotation. The
     * fans and share taps open a web view only once their urls are known.
     */
    @OnClick({R.id.tv_share, R.id.tv_incomeForm, R.id.tv_accoutBalance,
            R.id.tv_coinBalance, R.id.tv_fxOrder, R.id.tv_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fans:
                if (fansUrl != null) {
                    Intent intent = new Intent(context, WvForUrlActivity.class);
                    intent.putExtra("url", fansUrl);
                    intent.putExtra("title", "粉丝");
                    startActivity(intent);
                }
                break;
            case R.id.tv_accoutBalance:

                // This intent is declared in this case and reused by the next one, which works
                // because all cases of a switch share one scope.
                Intent intent = new Intent(context, TxActivity.class);
                intent.putExtra(EXTRA_IS_COIN_JUMP, false);
                startActivity(intent);
                break;
            case R.id.tv_coinBalance:
                intent = new Intent(context, TxActivity.class);
                intent.putExtra(EXTRA_IS_COIN_JUMP, true);
                startActivity(intent);
                break;
            case R.id.tv_share:
                if (shareUrl != null) {
                    Intent intent1 = new Intent(context, WvForUrlActivity.class);
                    intent1.putExtra("url", shareUrl);
                    intent1.putExtra("title", "分享");
                    startActivity(intent1);
                }

                break;
            case R.id.tv_incomeForm:
                navigateTo(IncomeFormActivity.class);
                break;
            case R.id.tv_fxOrder:
                navigateTo(FxOrderActivity.class);
                break;

        }
    }

    /**
     * Sets the option list adapter over listItems and routes taps by the item's label text. A
     * server label with no matching case falls to default and does nothing.
     */
    private void initList() {
        myLv.setAdapter(new ItemListAdapter<OptionItem>(context, listItems, R.layout.my_lvitem) {
            @Override
            public void bindHolder(ViewHolder holder, OptionItem item, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv_title);
                TextView tv2 = (TextView) holder.findView(R.id.tv2);
                View v = holder.findView(R.id.view);
                tv.setText(item.getKey());
                tv2.setText(item.getValue());
                // The divider height is 5 units converted by dimensionToPx for items flagged thick
                // and 1 otherwise. The cast requires the divider view's parent in my_lvitem to be
                // a RelativeLayout.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
                if (item.hasThickDivider()) {
                    p.height = CommonUtils.dimensionToPx(context, 5.0F);
                } else {
                    p.height = CommonUtils.dimensionToPx(context, 1.0F);
                }
                v.setLayoutParams(p);
            }
        });
        myLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes listItems directly, so the list must match what the adapter
                // currently shows.
                String key = listItems.get(position).getKey();
                switch (key) {
                    case "收支明细":
                        navigateTo(IncmDetilActivity.class);
                        break;
                    case "银行卡":
                        navigateTo(BankCardsActivity.class);
                        break;
                    case "卡密充值":
                        navigateTo(CardCzActivity.class);
                        break;
                    case "排行榜":
                        navigateTo(RankActivity.class);
                        break;
                    case "找回订单":
                        navigateTo(FindOrderActivity.class);
                        break;
                    case "帮助中心":
                        navigateTo(HelpCenterActivity.class);
                        break;
                    case "在线客服":
                        // Online support opens an article web view with a fixed a_id instead of
                        // its own screen.
                        Intent intent = new Intent(context, WvArticleActivity.class);
                        intent.putExtra("a_id", "7");
                        intent.putExtra("title", "在线客服");
                        startActivity(intent);
                        break;
                    case "任务":
                        navigateTo(TaskActivity.class);
                        break;
                    case "设置":
                        navigateTo(SettingActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Posts the common parameters to the member-info endpoint. On code 0000 it fills the views and
     * stores the two urls; on any other code it toasts the reply's info text. A missing code key
     * throws JSONException, which is only logged.
     */
    private void requestUserInfo() {
        LinkedHashMap params = CommonParams.getCommonParams(context);
        new HttpRequester().postForm(context, ApiConstants.MEMBER_INFO_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "0000":
                            // The view may be gone (onDestroyView) by the time the reply arrives
                            if (getView() == null) break;
                            updateUserInfo(jsonObject);
                            // optString returns an empty string for a missing key, so after any
                            // successful reply these urls are non-null.
                            fansUrl = jsonObject.optString("fans_url");
                            shareUrl = jsonObject.optString("share_url");
                            break;
                        default:
                            showToast(jsonObject.optString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }
        });
    }

    /**
     * Fetches the option labels in two groups, one and two, and rebuilds listItems from them with
     * empty values. A fresh adapter is set only if the view still exists.
     */
    private void requestListItems() {
        LinkedHashMap params = CommonParams.getCommonParams(context);
        new HttpRequester().postForm(context, ApiConstants.CENTER_LIST_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "0000":
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONArray one = data.optJSONArray("one");
                            JSONArray two = data.optJSONArray("two");
                            // Clearing first stops repeated replies from appending duplicates.
                            if (listItems.size() > 0) {
                                listItems.clear();
                            }
                            // The last item of the first group gets the thicker divider
                            for (int i = 0; i < one.length(); i++) {
                                String string = one.optString(i);
                                // For example, one = [A, B, C] and two = [D] give A and B thin, C
                                // thick and D thin.
                                if(i == one.length()-1){
                                    listItems.add(new OptionItem(string, "", true));
                                }else {
                                    listItems.add(new OptionItem(string, "", false));
                                }
                            }
                            for (int i = 0; i < two.length(); i++) {
                                String string = two.optString(i);

                                listItems.add(new OptionItem(string, "", false));
                            }
                            // myLv is null after unbind, so the adapter is only set while the view
                            // exists.
                            if (getView() != null) initList();
                            break;
                        default:
                            showToast(jsonObject.optString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }
        });
    }

    /**
     * Reads data from a successful member-info reply and fills the header views. It also saves
     * part of the profile to shared preferences, sets the level badge and loads the avatar. Every
     * field uses optString, so a missing field shows as an empty string, for example "¥" with no
     * amount.
     */
    private void updateUserInfo(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            String name = data.optString("name");
            String phone = data.optString("phone");
            String avatar = data.optString("avatar");
            String password = data.optString("password");
            String sex = data.optString("sex");
            String money = data.optString("money");
            String income = data.optString("income");
            String will_income = data.optString("will_income");
            String gold = data.optString("gold");
            String card_money = data.optString("card_money");
            String invite_code = data.optString("invite_code");
            String count_fans = data.optString("count_fans");
            String count_orders = data.optString("count_orders");
            String level_id = data.optString("level_id");
            canOpen = data.optString("can_open");
            // A missing or non-numeric count_down leaves countDown at its previous value instead
            // of aborting the whole update.
            try {
                countDown = Integer.parseInt(data.optString("count_down"));
            } catch (Exception ignored) {
            }

            // Starts the tick chain one second from now; the first tick takes one second off the
            // value just loaded.
            Message message = timerHandler.obtainMessage(1);
            timerHandler.sendMessageDelayed(message, 1000);
            // Only these six keys are saved under SpUtils.userInfoPrefName.
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("phone", phone);
            map.put("avatar", avatar);
            map.put("sex", sex);
            // Only whether a login password is set ("0" = none) is kept, never the password itself
            map.put("password", "0".equals(password) ? "0" : "1");
            map.put("money", money);
            tvFans.setText("粉丝(" + count_fans + ")");
            tvFxOrder.setText("粉丝订单(" + count_orders + ")");
            SpUtils.saveMap(context, SpUtils.userInfoPrefName, map);
            tvId.setText(phone);
            tvInvite.setText("推荐码:" + invite_code);
            tvTotalSy.setText("¥" + income);
            tvSoonMny.setText("¥" + will_income);
            tvCardMny.setText("¥" + card_money);
            tvAccoutBalance.setText("账户余额: " + money);
            tvCoinBalance.setText("金币余额: " + gold);
            // Level badge; level 1 shows none
            switch (level_id) {
                // Any level_id outside 2–5, including an empty one, leaves whatever badge ivRank
                // already shows.
                case "1":
                    break;
                case "2":
                    ivRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_zg));
                    break;
                case "3":
                    ivRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_hj));
                    break;
                case "4":
                    ivRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_bj));
                    break;
                case "5":
                    ivRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_zs));
                    break;
            }
            // The avatar is resized to a square 57 units wide converted by dimensionToPx, cropped
            // to a circle, and shows the head drawable while loading and on error.
            int width = CommonUtils.dimensionToPx(context, 57.0F);
            Picasso
                    .with(context)
                    .load(avatar)
                    .resize(width, width)
                    .transform(new CircleTransform(context))
                    .placeholder(R.drawable.head)
                    .error(R.drawable.head)
                    .into(ivIcon);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the reward dialog with the coin amount. Closing it, by the close icon or by
     * cancelling, requests member info again so the balances and the next countdown reload.
     */
    private void showOpenBoxDialog(String coin) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so its own content is already installed. The window content is
        // then replaced with the custom layout, which creating the dialog would otherwise
        // overwrite.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // A transparent window background lets only the custom layout's own drawing show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.openbx_dialog);
        ImageView ivDelete = (ImageView) window.findViewById(R.id.iv_delete);
        ImageView ivBox = (ImageView) window.findViewById(R.id.iv_openBx);
        ivBox.setImageResource(R.drawable.bx_open);
        TextView tvCoins = (TextView) window.findViewById(R.id.tv_getCoin);
        TextView tv = (TextView) window.findViewById(R.id.tv);
        tv.setText("恭喜您开宝箱获得");
        tvCoins.setText(coin + "金币");
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views inside the dialog interact with the soft
        // keyboard.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestUserInfo();
            }
        });
    }

    /**
     * Asks the server to open the box. Code 0000 shows the reward dialog with data.amount; other
     * codes toast info. getString is used here, so a reply missing info throws and is only logged.
     */
    private void openBox() {
        LinkedHashMap params = CommonParams.getCommonParams(context);
        new HttpRequester().postForm(context, ApiConstants.OPEN_TIMING_BOX_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "0000":
                            JSONObject data = jsonObject.getJSONObject("data");
                            String coin = data.optString("amount");
                            showOpenBoxDialog(coin);
                            break;
                        default:
                            showToast(jsonObject.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
        }
    }
}
