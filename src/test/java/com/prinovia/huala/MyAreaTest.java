/*
 * Drives the "my" tab of MainActivity, and the account, withdrawal, record, fans, income and
 * ranking screens reached from it, under Robolectric against the shared StubServer. Each test
 * first signs in with login1 (the fixed seeded account) or member (a freshly registered one,
 * optionally given coins). That fills the token and phone fields. The test then reads the expected
 * figures from the backend with call, data or rows for the same token before opening a screen and
 * comparing its views. Screens come from Robolectric controllers, comeBack on a controller stands
 * for returning to a screen, and waitFor covers replies that arrive later.
 */
package com.prinovia.huala;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.my.FindOrderActivity;
import com.prinovia.huala.activities.my.IncomeFormActivity;
import com.prinovia.huala.activities.my.account.FansActivity;
import com.prinovia.huala.activities.my.account.FxOrderActivity;
import com.prinovia.huala.activities.my.account.MyAcntActivity;
import com.prinovia.huala.activities.my.account.TxActivity;
import com.prinovia.huala.activities.my.account.TxRecordActivity;
import com.prinovia.huala.activities.my.account.ZfbBindActivity;
import com.prinovia.huala.activities.my.bankCard.AddCardsActivity;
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
import com.prinovia.huala.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.assertShows;
import static com.prinovia.huala.TestSupport.call;
import static com.prinovia.huala.TestSupport.click;
import static com.prinovia.huala.TestSupport.comeBack;
import static com.prinovia.huala.TestSupport.data;
import static com.prinovia.huala.TestSupport.idle;
import static com.prinovia.huala.TestSupport.item;
import static com.prinovia.huala.TestSupport.keeps;
import static com.prinovia.huala.TestSupport.more;
import static com.prinovia.huala.TestSupport.newPhone;
import static com.prinovia.huala.TestSupport.pull;
import static com.prinovia.huala.TestSupport.refresh;
import static com.prinovia.huala.TestSupport.register;
import static com.prinovia.huala.TestSupport.started;
import static com.prinovia.huala.TestSupport.text;
import static com.prinovia.huala.TestSupport.texts;
import static com.prinovia.huala.TestSupport.toast;
import static com.prinovia.huala.TestSupport.type;
import static com.prinovia.huala.TestSupport.vis;
import static com.prinovia.huala.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab and the account, withdrawal, fans, income and ranking screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaTest {
    /**
     * The shared stub backend; addCard reads the SMS code it last issued for a phone.
     */
    private static final StubServer server = TestSupport.server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by login1 or member; assertRank, addCard, withdrawals and most expectations read them,
     * so every test calls one of those two first.
     */
    private String token;
    private String phone;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from what TestSupport.reset leaves.
        TestSupport.reset();
    }

    // ---- my tab ----

    @Test
    public void myTabShowsProfileAndOpensEveryTarget() {
        // The seeded account's phone is 13800000001, which is why that number and the HL1001 code
        // are asserted literally below.
        login1();
        // The profile figures come from data, while fans_url and share_url are read from the top
        // level of the same reply.
        JSONObject info = call("member/getMemberInfo", "token", token);
        JSONObject me = info.optJSONObject("data");
        Activity main = myTab().get();
        assertShows(main.findViewById(R.id.floatView).getRootView(), "13800000001", "推荐码:HL1001",
                "账户余额: " + me.optString("money"), "金币余额: " + me.optString("gold"),
                "粉丝(" + me.optString("count_fans") + ")", "粉丝订单(" + me.optString("count_orders") + ")",
                "¥" + me.optString("income"));
        // Menu rows must map one to one, in this order, to the target classes; the count check
        // fails if a row is added or removed.
        AdapterView<?> menu = main.findViewById(R.id.my_lv);
        Class<?>[] to = {IncmDetilActivity.class, BankCardsActivity.class, CardCzActivity.class,
                RankActivity.class, FindOrderActivity.class, HelpCenterActivity.class, WvArticleActivity.class,
                TaskActivity.class, SettingActivity.class};
        assertEquals(to.length, menu.getCount());
        for (int i = 0; i < to.length; i++) {
            menu.performItemClick(null, i, i);
            Intent it = started(to[i]);
            // Entry 6 opens WvArticleActivity and must also carry the article id and title extras.
            if (i == 6) {
                assertEquals("7", it.getStringExtra("a_id"));
                assertEquals("在线客服", it.getStringExtra("title"));
            }
        }
        AdapterView<?> shortcuts = main.findViewById(R.id.gv_my);
        // The four order shortcuts pass order_status 22, 64, 44 and 88 and select tab (i + 1) % 4,
        // so the first shortcut opens tab 1 and the fourth wraps to tab 0.
        for (int i = 0; i < 4; i++) {
            shortcuts.performItemClick(null, i, i);
            Intent it = started(MyOrderActivity.class);
            assertEquals(new String[]{"22", "64", "44", "88"}[i], it.getStringExtra("order_status"));
            assertEquals((i + 1) % 4, it.getIntExtra(MyOrderActivity.EXTRA_SELECTED_TAB, -1));
        }
        click(main, R.id.tv_fans);
        Intent fans = started(WvForUrlActivity.class);
        assertEquals(info.optString("fans_url"), fans.getStringExtra("url"));
        assertEquals("粉丝", fans.getStringExtra("title"));
        click(main, R.id.tv_share);
        assertEquals(info.optString("share_url"), started(WvForUrlActivity.class).getStringExtra("url"));
        click(main, R.id.tv_accoutBalance);
        // Each default is the opposite of the expected value, so a missing isCoinJump extra fails
        // the assertion.
        assertFalse(started(TxActivity.class).getBooleanExtra("isCoinJump", true));
        click(main, R.id.tv_coinBalance);
        assertTrue(started(TxActivity.class).getBooleanExtra("isCoinJump", false));
        click(main, R.id.tv_incomeForm);
        started(IncomeFormActivity.class);
        click(main, R.id.tv_fxOrder);
        // The tab's route passes no type; the account centre's route passes 佣金明细 instead.
        assertEquals(null, started(FxOrderActivity.class).getStringExtra("type"));
    }

    @Test
    public void timedBoxOpensOnceThenCountsDown() {
        // A fresh member starts with 0 gold, so the balance after one box is exactly the box's 20
        // coins.
        member(false);
        Activity main = myTab().get();
        click(main, R.id.floatView);
        waitFor(() -> dialogText().contains("20金币"));
        assertTrue(dialogText().contains("恭喜您开宝箱获得"));
        assertEquals("20", data("member/getMemberInfo", "token", token).optString("gold"));
        // Closing the reward dialog must lead the tab to show the new balance, 0 + 20 = 20.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_delete).performClick();
        waitFor(() -> text(main, R.id.tv_coinBalance).equals("金币余额: 20"));
        // Two idle seconds let the countdown tick; the timer reads hh:mm:ss or mm:ss.
        idle(2000);
        assertTrue(text(main, R.id.tv_timer).matches("\\d\\d:\\d\\d:\\d\\d|\\d\\d:\\d\\d"));
        // A second tap while the countdown runs is refused with a toast and opens no box.
        click(main, R.id.floatView);
        assertEquals("请稍后开启！", toast());
    }

    /** Coming back to the app reloads the my tab. */
    @Test
    public void returningToMainRefreshesMyTab() {
        member(false);
        ActivityController<MainActivity> c = myTab();
        Activity main = c.get();
        assertEquals("金币余额: 0", text(main, R.id.tv_coinBalance));
        // The read_help task is added at the backend behind the screen's back and is worth 10
        // coins, so only a reload moves 0 to 10.
        call("member/addShareLog", "token", token, "task_type", "read_help");
        comeBack(c);
        waitFor(() -> text(main, R.id.tv_coinBalance).equals("金币余额: 10"));
    }

    /** The tab's view goes while its replies are on the way, then is built again. */
    @Test
    public void myTabViewBuiltAgainAfterLateReplies() {
        login1();
        // Built without myTab so the fragment can be detached before its first replies arrive.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_my).performClick();
        FragmentManager fm = main.getFragmentManager();
        fm.executePendingTransactions();
        // Reads the private fragments array; slot 4 is treated as the fragment the tv_my click
        // brought up.
        Fragment my = ReflectionHelpers.<Fragment[]>getField(main, "fragments")[4];
        // Detaching at once leaves the replies still in flight with no view to fill. settle lets
        // them land, and the attach then has to build a view that shows them.
        fm.beginTransaction().detach(my).commitNow();
        TestSupport.settle();
        fm.beginTransaction().attach(my).commitNow();
        waitFor(() -> text(main, R.id.tv_id).equals(phone)
                && ((AdapterView<?>) main.findViewById(R.id.my_lv)).getCount() > 0);
    }

    // ---- account centre ----

    @Test
    public void accountCentreShowsSummaryEntriesAndCardDialog() {
        member(false);
        // With jumpKey set to true, the card dialog opens as soon as the screen is set up.
        ActivityController<MyAcntActivity> c = Robolectric.buildActivity(MyAcntActivity.class,
                new Intent(app, MyAcntActivity.class).putExtra(CardCzActivity.jumpKey, true)).setup();
        MyAcntActivity a = c.get();
        // The card dialog (its steps: CatalogTest) opens at once.
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(card.isShowing() && card.findViewById(R.id.iv_next) != null);
        AdapterView<?> grid = a.findViewById(R.id.gv_fx);
        waitFor(() -> grid.getCount() == 4);
        // The nickname is 用户 followed by the phone from index 7 on, the last four digits of an
        // eleven-digit number.
        assertShows(a.getWindow().getDecorView(), "昵称: 用户" + phone.substring(7), "会员: 普通会员", "账户余额: ¥0.00",
                "金币余额: ¥0");
        // A fresh member has no commission or withdrawal records, so both counts read 0笔.
        assertEquals("佣金明细0笔", row(grid, 0));
        assertEquals("提现明细0笔", row(grid, 1));
        grid.performItemClick(null, 0, 0);
        assertEquals("佣金明细", started(FxOrderActivity.class).getStringExtra("type"));
        grid.performItemClick(null, 1, 1);
        started(TxRecordActivity.class);
        grid.performItemClick(null, 2, 2);
        // Entry 2 opens the invite page URL given by getWithdrawInfo.
        assertEquals(data("member/getWithdrawInfo", "token", token).optString("invite_page_url"),
                started(WvForUrlActivity.class).getStringExtra("url"));
        grid.performItemClick(null, 3, 3);
        started(TxActivity.class);
        // The box is opened at the backend after the screen is shown, so the 20 coins appear only
        // if comeBack reloads the summary.
        call("member/openTimingBox", "token", token);
        comeBack(c);
        waitFor(() -> text(a, R.id.tv_coinyue).equals("金币余额: ¥20"));
    }

    // ---- withdraw ----

    /** Coin withdrawal to a bank card: the card picked in the popup is the one paid to, and
     *  coming back to the screen keeps showing that card. */
    @Test
    public void coinWithdrawalGoesToTheCardPickedInThePopup() {
        member(true);
        // Bank ids 1 and 2 are shown as 工商银行 and 建设银行; the first card is the default.
        addCard("1", "6222020200009991");
        addCard("2", "6217000010001234");
        ActivityController<TxActivity> c = tx(true);
        TxActivity tx = c.get();
        AdapterView<?> options = tx.findViewById(R.id.gv_mnySelect);
        waitFor(() -> options.getCount() == 6);
        // The coin figure is 105, and at 100 coins per yuan that makes only the 1元 option
        // affordable.
        assertEquals("105", text(tx, R.id.tv_coin));
        assertTrue(text(tx, R.id.tv_select).contains("(100金币=1元)"));
        assertEquals("1元", row(options, 0));
        // Tapping the second amount does not take the selection from the first, since 105 coins
        // cannot cover it.
        item(options, 1).findViewById(R.id.rl).performClick();
        assertTrue(item(options, 0).findViewById(R.id.tv_mny).isSelected());
        click(tx, R.id.rl_choose);
        assertEquals("工商银行", text(tx, R.id.tv_bankCard));
        click(tx, R.id.tv_bankCard);
        // The popup is held in the private bankPopup field, so the test reaches into it to tap the
        // second card.
        PopupWindow popup = ReflectionHelpers.getField(tx, "bankPopup");
        ListView banks = popup.getContentView().findViewById(R.id.lv_banks);
        item(banks, 1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("建设银行", text(tx, R.id.tv_bankCard));
        // Keeps the current adapter so the reload after comeBack can be recognised by a new
        // adapter instance.
        Object shown = options.getAdapter();
        comeBack(c);
        // The reloaded data must not reset the picked card back to the default one.
        waitFor(() -> options.getAdapter() != shown);
        assertEquals("建设银行", text(tx, R.id.tv_bankCard));
        click(tx, R.id.btn_commit);
        waitFor(() -> dialogText().contains("提交成功！"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(tx.isFinishing());
        // 100 coins are paid out for 1元, leaving 105 − 100 = 5 coins withdrawable.
        assertEquals("5", data("member/getMemberAliwx", "token", token).optString("can_gold"));
        // The first record row must name the card picked in the popup, not the default card.
        JSONObject rec = rows("member/getWithRec", "token", token, "type", "all").optJSONObject(0);
        assertEquals("提现到建设银行", rec.optString("remarks"));
        assertEquals("1.00", rec.optString("money"));
    }

    /** The first enabled amount is preselected, and an empty amount list leaves an empty grid. */
    @Test
    public void coinAmountsPreselectTheFirstEnabledOne() throws Exception {
        member(true);
        // The seed object is changed in place, so the finally block restores gold_options for
        // later tests.
        JSONObject money = TestSupport.seed().getJSONObject("money");
        Object amounts = money.get("gold_options");
        try {
            // With 105 coins, the 5元 and 10元 amounts are out of reach, so the first enabled amount
            // is 1元 at index 2.
            money.put("gold_options", new JSONArray("[5, 10, 1]"));
            AdapterView<?> options = tx(true).get().findViewById(R.id.gv_mnySelect);
            waitFor(() -> options.getAdapter() != null);
            assertTrue(item(options, 2).findViewById(R.id.tv_mny).isSelected());
            // An empty option list must still set an adapter; it simply has no items.
            money.put("gold_options", new JSONArray());
            AdapterView<?> none = tx(true).get().findViewById(R.id.gv_mnySelect);
            waitFor(() -> none.getAdapter() != null);
            assertEquals(0, none.getCount());
        } finally {
            money.put("gold_options", amounts);
        }
    }

    @Test
    public void commissionWithdrawalToWeChat() {
        login1();
        // BigDecimal keeps the expected balance exact when 1 is subtracted after the withdrawal.
        BigDecimal before = new BigDecimal(data("member/getMemberAliwx", "token", token).optString("can_money"));
        TxActivity tx = tx(false).get();
        waitFor(() -> text(tx, R.id.tv_ktYj).equals("¥" + before.toPlainString()));
        click(tx, R.id.btn_txAll);
        EditText amount = tx.findViewById(R.id.et_txMny);
        // The withdraw-all button fills in the balance as printed from a float, so 12.50 would
        // show as 12.5.
        assertEquals(String.valueOf(before.floatValue()), amount.getText().toString());
        amount.setText("1");
        click(tx, R.id.tv_wxpay);
        assertTrue(tx.findViewById(R.id.tv_wxpay).isSelected());
        click(tx, R.id.btn_commit);
        waitFor(() -> dialogText().contains("提交成功！"));
        assertEquals(before.subtract(BigDecimal.ONE).toPlainString(),
                data("member/getMemberAliwx", "token", token).optString("can_money"));
    }

    @Test
    public void withdrawalRulesAndAlipayBinding() {
        // A fresh member has no money, no card and no bound account, so each check below hits a
        // refusal.
        member(false);
        ActivityController<TxActivity> c = tx(false);
        TxActivity tx = c.get();
        waitFor(() -> text(tx, R.id.tv_ktYj).equals("¥0.00"));
        assertEquals("添加银行卡", text(tx, R.id.tv_bankCard));
        click(tx, R.id.rl_choose);
        started(AddCardsActivity.class);
        // Validation runs in order: the amount is checked first, then the payout method.
        click(tx, R.id.btn_commit);
        assertEquals("请输入提现金额！", toast());
        type(tx, R.id.et_txMny, "1");
        // For this member the wxpay tap does not count as a chosen method, so commit still asks
        // for one.
        click(tx, R.id.tv_wxpay);
        click(tx, R.id.btn_commit);
        assertEquals("请选择提现方式！", toast());
        // Without a bound account, the zfbpay tap starts ZfbBindActivity, and the test builds that
        // activity from the intent it was given.
        click(tx, R.id.tv_zfbpay);
        ZfbBindActivity bind = Robolectric.buildActivity(ZfbBindActivity.class, started(ZfbBindActivity.class))
                .setup().get();
        // The bind screen checks the name before the account and only closes once both are given.
        click(bind, R.id.btn_ok);
        assertEquals("请输入姓名！", toast());
        type(bind, R.id.et_name, "张三");
        click(bind, R.id.btn_ok);
        assertEquals("请输入账号！", toast());
        type(bind, R.id.et_num, "zs@example.com");
        click(bind, R.id.btn_ok);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功！", toast());
        comeBack(c);
        // After comeBack, the screen's private aliAccount field has to be filled from the new
        // binding before the zfbpay tap can select it.
        waitFor(() -> ReflectionHelpers.getField(tx, "aliAccount") != null);
        click(tx, R.id.tv_zfbpay);
        assertTrue(tx.findViewById(R.id.tv_zfbpay).isSelected());
        click(tx, R.id.btn_commit);
        // The backend refuses the 1元 request because the member's withdrawable balance is 0.
        waitFor(() -> "可提现余额不足".equals(toast()));
        click(tx, R.id.tv_coinTx);
        assertEquals(View.VISIBLE, vis(tx, R.id.ll_coinTx));
        // On the coin side the local check refuses at once, and the empty record list confirms
        // that no withdrawal reached the backend.
        click(tx, R.id.btn_commit);
        assertEquals("余额不足！", toast());
        assertEquals(0, rows("member/getWithRec", "token", token, "type", "all").length());
    }

    // ---- withdraw records ----

    @Test
    public void withdrawRecordsTabsRefreshAndMore() throws InterruptedException {
        member(true);
        // 11 withdrawals of 1 coin each; at 100 coins per yuan, each shows as 0.01元.
        withdrawals(11);
        TxRecordActivity a = start(TxRecordActivity.class);
        ListView lv = a.findViewById(R.id.lv_record);
        // Pages hold 10 rows. Load-more adds the 11th, a second load-more finds nothing new, and
        // refresh returns to the first 10.
        waitFor(() -> lv.getCount() == 10);
        assertTrue(row(lv, 0).startsWith("待打款 (金币提现)") && row(lv, 0).endsWith("0.01元"));
        more(a, lv, 11);
        more(a, lv, 11);
        refresh(a, lv, 10);
        // None of the new member's withdrawals is paid, so the paid tab shows its empty image.
        click(a, R.id.tv_hadPay);
        waitFor(() -> vis(a, R.id.iv_zanwu) == View.VISIBLE);
        assertEquals(0, lv.getCount());
        // The seeded account has records in each state, used to check the labels and amounts under
        // each tab.
        login1();
        TxRecordActivity b = start(TxRecordActivity.class);
        ListView lv2 = b.findViewById(R.id.lv_record);
        waitFor(() -> lv2.getCount() > 0);
        click(b, R.id.tv_noValue);
        waitFor(() -> lv2.getCount() > 0 && row(lv2, 0).startsWith("已失效"));
        assertTrue(row(lv2, 0).contains("已失效 (金币提现)") && row(lv2, 0).endsWith("10.00元"));
        click(b, R.id.tv_hadPay);
        waitFor(() -> lv2.getCount() > 0 && row(lv2, 0).startsWith("已打款"));
        assertTrue(row(lv2, 0).contains("已打款 (佣金提现)") && row(lv2, 0).endsWith("20.00元"));
        assertTrue(b.findViewById(R.id.tv_hadPay).isSelected() && !b.findViewById(R.id.tv_all).isSelected());
        // The list the tab just left asked for is not shown under the tab chosen next.
        b.findViewById(R.id.tv_noValue).performClick();
        TestSupport.reset();
        b.findViewById(R.id.tv_hadPay).performClick();
        keeps(() -> row(lv2, 0).startsWith("已打款"));
    }

    // ---- fans and fans' orders ----

    @Test
    public void fansListThenEmptyFirstPage() throws Exception {
        login1();
        // The expected first page of fans, read with the same token the screen uses.
        JSONArray fans = rows("member/getFans", "token", token, "page", "1");
        FansActivity a = start(FansActivity.class);
        ListView lv = a.findViewById(R.id.lv_fans);
        waitFor(() -> lv.getCount() == fans.length());
        assertEquals(fans.optJSONObject(0).optString("name"), row(lv, 0));
        assertEquals(View.VISIBLE, vis(a, R.id.ll_topmenu));
        // Load-more must not change the count when the first page already holds every fan.
        more(a, lv, fans.length());
        // emptyFirstPage switches to a fan-less member; the top menu must then hide with the empty
        // list.
        emptyFirstPage(a, lv);
        assertEquals(View.GONE, vis(a, R.id.ll_topmenu));
    }

    /** A further page of fans is added below the rows in view; the list keeps its place. */
    @Test
    public void fansNextPageKeepsThePlace() {
        member(false);
        // Eleven new phones bind to this member's invite code, giving eleven fans: ten on page 1
        // and one on page 2.
        String code = data("member/getMemberInfo", "token", token).optString("invite_code");
        for (int i = 0; i < 11; i++) {
            call("member/bindInvite", "token", register(newPhone("133")), "invite_code", code);
        }
        // Puts this member's token back into the user-info preferences after the eleven
        // registrations, so the screen loads this member's fans.
        SpUtils.saveString(app, SpUtils.userInfoPrefName, "token", token);
        FansActivity a = start(FansActivity.class);
        ListView lv = a.findViewById(R.id.lv_fans);
        waitFor(() -> lv.getCount() == 10);
        // Scrolling to row 5 gives a non-zero first visible position, which must be unchanged
        // after the 11th row is appended.
        lv.setSelection(5);
        idle(100);
        int place = lv.getFirstVisiblePosition();
        assertTrue(place > 0);
        more(a, lv, 11);
        assertEquals(place, lv.getFirstVisiblePosition());
    }

    @Test
    public void fansOrdersAndCommissionDetailWithTip() throws Exception {
        login1();
        // type 1 asks for the fans' orders, 15 per page, matching what the screen shows by
        // default.
        JSONArray orders = rows("getFenxiaoOrder", "token", token, "type", "1", "page", "1", "num", "15");
        FxOrderActivity a = start(FxOrderActivity.class);
        ListView lv = a.findViewById(R.id.lv_fxorder);
        waitFor(() -> lv.getCount() == orders.length());
        assertTrue(texts(a.findViewById(R.id.titleBar)).contains("分销订单"));
        JSONObject first = orders.optJSONObject(0);
        // A row's text is the order number, the creation time and ¥commission run together.
        assertEquals("订单号: " + first.optString("order_sn") + first.optString("created_at") + "¥"
                + first.optString("commission"), row(lv, 0));
        assertEquals(app.getString(R.string.fx_tip), text(a, R.id.tv_tip));
        assertEquals(View.VISIBLE, vis(a, R.id.rl_tip));
        // The tip hides by itself within five idle seconds.
        idle(5000);
        assertEquals(View.GONE, vis(a, R.id.rl_tip));
        more(a, lv, orders.length());
        emptyFirstPage(a, lv);

        // emptyFirstPage left a fan-less member signed in, so the seeded account is signed in
        // again.
        login1();
        JSONArray commission = rows("getFenxiaoOrder", "token", token, "type", "2", "page", "1", "num", "15");
        // The 佣金明细 type extra switches the screen to the type 2 list and its title.
        FxOrderActivity b = Robolectric.buildActivity(FxOrderActivity.class,
                new Intent(app, FxOrderActivity.class).putExtra("type", "佣金明细")).setup().get();
        ListView lv2 = b.findViewById(R.id.lv_fxorder);
        waitFor(() -> lv2.getCount() == commission.length() && lv2.getCount() > 0);
        assertTrue(texts(b.findViewById(R.id.titleBar)).contains("佣金明细"));
        assertTrue(row(lv2, 0).startsWith("订单号: " + commission.optJSONObject(0).optString("order_sn")));
        // The tip can also be closed by hand before it times out.
        click(b, R.id.iv_deleteTip);
        assertEquals(View.GONE, vis(b, R.id.rl_tip));
    }

    // ---- income report and detail ----

    @Test
    public void incomeReportShowsFiguresAndExplanations() {
        login1();
        // member/income gives the figures under param and the explanation texts under text.
        JSONObject data = data("member/income", "token", token);
        JSONObject param = data.optJSONObject("param");
        IncomeFormActivity a = start(IncomeFormActivity.class);
        AdapterView<?> month = a.findViewById(R.id.gv);
        waitFor(() -> month.getCount() == 4);
        assertEquals(param.optString("money") + "元", text(a, R.id.tv_acntBalance));
        assertEquals("本月结算预估" + param.optString("income_month"), row(month, 0));
        assertEquals("上月付款预估" + param.optString("outcome_last_month"), row(month, 3));
        AdapterView<?> today = a.findViewById(R.id.gv_today);
        assertEquals("付款笔数" + param.optString("amount_day"), row(today, 0));
        assertEquals("预估佣金(元)" + param.optString("commi_last_day"),
                row(a.findViewById(R.id.gv_yesterday), 1));
        // Tapping a cell title opens a dialog with that cell's explanation from text.
        item(today, 1).findViewById(R.id.tv_title).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("预估佣金", texts(d.findViewById(R.id.tv_title)));
        assertEquals(data.optJSONObject("text").optString("commi_day"), texts(d.findViewById(R.id.tv_content)));
        click(a, R.id.tv_drawCash);
        started(TxActivity.class);
    }

    @Test
    public void incomeDetailTabsRefreshAndMore() {
        // Earning gives 7 coin entries (six tasks and the box), plus 14 withdrawals: 21 rows, so a
        // page of 20 and one more.
        member(true);
        withdrawals(14);
        IncmDetilActivity a = start(IncmDetilActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getCount() == 20);
        more(a, lv, 21);
        more(a, lv, 21);
        // The member has no money entries, so the money tab is empty.
        click(a, R.id.tv_mnyDetail);
        waitFor(() -> vis(a, R.id.iv_zanwu) == View.VISIBLE);
        assertEquals(0, lv.getCount());
        click(a, R.id.tv_coinDetail);
        // Only the 7 coin earnings are listed under the coin tab.
        waitFor(() -> lv.getCount() == 7);
        assertTrue(row(lv, 0).contains("金币"));
        click(a, R.id.tv_txDetail);
        waitFor(() -> lv.getCount() == 14);
        // Each withdrawal of 1 coin shows as −0.01.
        assertTrue(row(lv, 0).startsWith("金币提现") && row(lv, 0).contains("-0.01"));
        assertEquals(View.GONE, vis(a, R.id.iv_zanwu));
        refresh(a, lv, 14);
    }

    // ---- ranking ----

    @Test
    public void rankingSortsFiltersByLevelAndShowsOwnRank() {
        login1();
        RankActivity a = start(RankActivity.class);
        // The screen opens sorted by commision, descending, for all levels (level_id 0).
        JSONObject mine = assertRank(a, "commision", "SORT_DESC", "0").optJSONObject("mine");
        assertEquals(mine.optString("ranking"), text(a, R.id.tv_myRank));
        assertEquals("¥" + mine.optString("commision"), text(a, R.id.tv_myMny));
        // The first tap on the fans column sorts ascending; a second tap flips it to descending.
        click(a, R.id.rl_fans);
        assertRank(a, "fans", "SORT_ASC", "0");
        click(a, R.id.rl_fans);
        assertRank(a, "fans", "SORT_DESC", "0");
        click(a, R.id.rl_user);
        PopupWindow popup = ReflectionHelpers.getField(a, "userPopup");
        ListView levels = popup.getContentView().findViewById(R.id.lv_user);
        assertEquals(2, levels.getCount());
        assertEquals("全部会员", row(levels, 0));
        // The second level in the popup is sent as level_id 2 and keeps the current fans sort.
        item(levels, 1).performClick();
        assertEquals("自购会员", text(a, R.id.tv_user));
        assertRank(a, "fans", "SORT_DESC", "2");
        // A load-more sent while the sort tap's page 1 is on its way does not keep the old rows.
        a.findViewById(R.id.rl_fans).performClick();
        assertTrue(pull(a).autoLoadmore());
        assertRank(a, "fans", "SORT_ASC", "2");
    }

    // ---- helpers ----

    /** Waits for the rows the backend gives for these sort and level parameters; returns its reply. */
    private JSONObject assertRank(RankActivity a, String field, String order, String level) {
        // Asks the backend with the screen's parameters for page 1 of 20; the rows come back under
        // total.
        JSONObject data = data("member/sort", "token", token, "field", field, "order", order, "level_id", level,
                "page", "1", "num", "20");
        JSONArray rows = data.optJSONArray("total");
        ListView lv = a.findViewById(R.id.lv_rank);
        JSONObject top = rows.optJSONObject(0);
        // Waits until the row count matches and the first row starts with the top entry's ranking,
        // name and fans.
        waitFor(() -> lv.getCount() == rows.length()
                && row(lv, 0).startsWith(top.optString("ranking") + top.optString("name") + top.optString("fans")));
        return data;
    }

    private void login1() {
        // Assigns phone in the same statement, so myTab can compare tv_id against it.
        token = TestSupport.login(phone = "13800000001", "123456");
    }

    /** A new member, signed in; earn: 105 coins from tasks and the box. */
    private void member(boolean earn) {
        // The fresh member's number is generated with the 133 prefix and becomes phone.
        token = register(phone = newPhone("133"));
        if (earn) {
            // Together with the timing box these tasks give the 105 coins the coin tests rely on.
            for (String t : new String[]{"open_box", "share_app", "share_one_times", "read_help", "every_search",
                    "share_income"}) {
                call("member/addShareLog", "token", token, "task_type", t);
            }
            call("member/openTimingBox", "token", token);
        }
    }

    private void addCard(String bank, String account) {
        // Adding a card needs the SMS code, so one is requested first and read back from the stub
        // with lastSmsCode.
        call("api/sendSms", "phone", phone, "type", "addCard");
        call("member/addBankcard", "token", token, "bank_id", bank, "account", account, "real_name", "测试",
                "mobile", phone, "code", server.lastSmsCode(phone, "addCard"));
    }

    /** Binds Alipay at the backend and withdraws 1 coin n times. */
    private void withdrawals(int n) {
        call("member/bindAli", "token", token, "account", "a@example.com", "name", "测试");
        // The bound Alipay entry's id is what each withdrawal is sent to.
        String ali = data("member/getMemberAliwx", "token", token).optJSONObject("ali").optString("id");
        for (int i = 0; i < n; i++) {
            // Each call withdraws 1 with money_type 2, which appears in the records as a 金币提现 of
            // 0.01元.
            call("member/withdraw", "token", token, "money", "1", "money_type", "2", "account_type", "ali",
                    "account_id", ali);
        }
    }

    private ActivityController<MainActivity> myTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get(), R.id.tv_my);
        // Ready once the phone is shown and the menu list has rows.
        waitFor(() -> text(c.get(), R.id.tv_id).equals(phone)
                && ((AdapterView<?>) c.get().findViewById(R.id.my_lv)).getCount() > 0);
        return c;
    }

    private ActivityController<TxActivity> tx(boolean coin) {
        // The isCoinJump flag decides whether the screen opens on the coin side or the commission
        // side.
        Intent it = new Intent(app, TxActivity.class).putExtra("isCoinJump", coin);
        return Robolectric.buildActivity(TxActivity.class, it).setup();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** An empty page 1 (another member's) empties the list; tasks run singly, no frame between. */
    private void emptyFirstPage(Activity a, ListView lv) throws InterruptedException {
        member(false);
        // Refreshes as a member with no data, so page 1 comes back empty.
        assertTrue(pull(a).autoRefresh());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Runs one main-looper task at a time with no layout in between, sleeping when nothing is
        // queued so the reply can post, until the adapter is empty or ten seconds pass.
        while (lv.getAdapter().getCount() > 0 && System.currentTimeMillis() < end) {
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertEquals(0, lv.getCount());
        // The list has not been laid out during the loop, so a fixed size is given before the
        // empty image is checked.
        lv.layout(0, 0, 480, 800);
        idle(500);
        assertEquals(View.VISIBLE, vis(a, R.id.iv_zanwu));
    }

    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // An absent or closed dialog yields an empty string, so contains checks simply stay false.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private JSONArray rows(String path, String... kv) {
        // Lists come back under the reply's data key.
        return call(path, kv).optJSONArray("data");
    }

    private static String row(AdapterView<?> lv, int i) {
        // A row's text is all the texts in that item's view, as returned by texts.
        return texts(item(lv, i));
    }
}
