/*
 * Robolectric tests that drive the member-area screens end to end against one shared stub server.
 * Each test registers or logs in a member, starts real activities, and works their views through
 * the TestSupport helpers. It then checks toasts, dialogs, popup windows, started intents and,
 * through call or data, what the server now holds. The static server and the application shadow
 * are shared by every test, and setUp resets state before each one. The start helper builds an
 * activity and drains the main looper, so work the activity posted during creation has run before
 * the first assertion.
 */
package com.prinovia.huala;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinovia.huala.activities.fl.BuyOrderDetailActivity;
import com.prinovia.huala.activities.fl.GoodsDetailActivity;
import com.prinovia.huala.activities.my.CollectActivity;
import com.prinovia.huala.activities.my.FindOrderActivity;
import com.prinovia.huala.activities.my.PlusImageActivity;
import com.prinovia.huala.activities.my.account.MyAcntActivity;
import com.prinovia.huala.activities.my.account.TxActivity;
import com.prinovia.huala.activities.my.bankCard.AddCardsActivity;
import com.prinovia.huala.activities.my.bankCard.BankCardsActivity;
import com.prinovia.huala.activities.my.cardcz.CardCzActivity;
import com.prinovia.huala.activities.my.helpCenter.HelpCenterActivity;
import com.prinovia.huala.activities.my.myOrder.CommentActivity;
import com.prinovia.huala.activities.my.myOrder.LogistInfoActivity;
import com.prinovia.huala.activities.my.myOrder.MyOrderActivity;
import com.prinovia.huala.activities.my.task.CoinTxActivity;
import com.prinovia.huala.activities.my.task.TaskActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.call;
import static com.prinovia.huala.TestSupport.click;
import static com.prinovia.huala.TestSupport.data;
import static com.prinovia.huala.TestSupport.item;
import static com.prinovia.huala.TestSupport.keeps;
import static com.prinovia.huala.TestSupport.more;
import static com.prinovia.huala.TestSupport.newPhone;
import static com.prinovia.huala.TestSupport.refresh;
import static com.prinovia.huala.TestSupport.register;
import static com.prinovia.huala.TestSupport.started;
import static com.prinovia.huala.TestSupport.text;
import static com.prinovia.huala.TestSupport.type;
import static com.prinovia.huala.TestSupport.vis;
import static com.prinovia.huala.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task centre, coin exchange, favourites, find an order, help, my orders, bank cards, recharge card,
 *  comment photos, logistics and the pay-method picker. */
@RunWith(RobolectricTestRunner.class)
public class MyArea2Test {
    /**
     * The same static instance TestSupport uses, so a test can read what it recorded, such as the
     * last SMS code sent for a phone and purpose.
     */
    private static final StubServer server = TestSupport.server;
    /**
     * Records started activities, shown popup windows and granted permissions.
     * getNextStartedActivity takes an entry off the queue, while peekNextStartedActivity leaves it
     * for a later get.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Runs before every test. myOrdersTabsRefreshMoreAndCopy also calls it once more between
        // two tab clicks.
        TestSupport.reset();
    }

    // Invite code (empty, unknown, good), the coins it pays, and the inviter's new fan.
    @Test
    public void taskCentreTakesInviteCode() {
        // The returned value is kept and used as a token, to read this member's invite code and,
        // at the end, the fans they gained.
        String inviter = register(newPhone("137"));
        JSONObject info = data("member/getMemberInfo", "token", inviter);
        // This is the last registration before the task screen opens, so the code is entered by a
        // different member from the one who owns it.
        register(newPhone("137"));
        TaskActivity task = start(TaskActivity.class, null);
        ExpandableListView lv = (ExpandableListView) task.findViewById(R.id.lv_task);
        // The adapter is only set once the task list has arrived, so the test polls instead of
        // reading it straight away.
        waitFor(() -> lv.getExpandableListAdapter() != null);
        assertEquals("总金币: 0", text(task, R.id.tv_totalCoin));
        // The row is built from the adapter for group 0, child 0 rather than looked up among the
        // list's children.
        View inviteRow = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        assertEquals("+50金币", text(inviteRow, R.id.tv_result));
        click(inviteRow);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty code is refused on the device, so the toast is asserted at once with no wait.
        click(dialog.findViewById(R.id.iv_ok));
        assertEquals("请先输入邀请码！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_inviteCode)).setText("HL0000");
        click(dialog.findViewById(R.id.iv_ok));
        // An unknown code needs a server reply, hence waitFor rather than a plain assert.
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh invite row is built and tapped to open a new dialog, and the latest dialog is
        // then looked up again.
        click(lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_inviteCode)).setText(info.optString("invite_code"));
        click(dialog.findViewById(R.id.iv_ok));
        // The total going from 0 to 50 matches the "+50" shown on the invite row earlier.
        waitFor(() -> "总金币: 50".equals(text(task, R.id.tv_totalCoin)));
        assertEquals("绑定成功，获得50金币", ShadowToast.getTextOfLatestToast());
        // Server side check: the inviter now has exactly one fan.
        assertEquals(1, call("member/getFans", "token", inviter).optJSONArray("data").length());
    }

    // Share for income through the share board pays its coins once; exchange opens the withdraw screen.
    @Test
    public void taskCentreSharesIncomeAndExchanges() {
        register(newPhone("137"));
        TaskActivity task = start(TaskActivity.class, null);
        ExpandableListView lv = (ExpandableListView) task.findViewById(R.id.lv_task);
        waitFor(() -> lv.getExpandableListAdapter() != null);
        // Group 1, child 0 is the share row. Tapping it opens a list dialog, and item 0 is the
        // share target chosen.
        click(lv.getExpandableListAdapter().getChildView(1, 0, false, null, lv));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "总金币: 20".equals(text(task, R.id.tv_totalCoin)));
        assertEquals("任务完成，获得20金币", ShadowToast.getTextOfLatestToast());
        View shareRow = lv.getExpandableListAdapter().getChildView(1, 0, false, null, lv);
        // A rebuilt share row shows the task as done through the selected state of its result
        // view.
        assertTrue(shareRow.findViewById(R.id.tv_result).isSelected());
        click(task.findViewById(R.id.tv_duihuan));
        // started asserts which activity was launched and hands back its intent.
        started(TxActivity.class);
    }

    // The coin exchange screen shows its layout as written.
    @Test
    public void coinExchangeScreenShows() {
        CoinTxActivity coin = start(CoinTxActivity.class, null);
        // The first child of the content root is the inflated layout, and its first child is the
        // title view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) coin.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("金币兑换", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    // Favourites list (and the empty one) -> the goods detail of the tapped favourite.
    @Test
    public void favouriteOpensItsGoods() {
        register(newPhone("137"));
        // A freshly registered member has no favourites, so only the empty image is expected.
        CollectActivity empty = start(CollectActivity.class, null);
        waitFor(() -> vis(empty, R.id.iv_zanwu) == View.VISIBLE);
        // The seeded account has three favourites, and the first is the mango goods.
        TestSupport.login("13800000001", "123456");
        CollectActivity collect = start(CollectActivity.class, null);
        ListView lv = (ListView) collect.findViewById(R.id.lv_sc);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        View row = item(lv, 0);
        assertEquals("新鲜芒果5斤装", text(row, R.id.tv_title));
        // Position 0 with id 0 goes through the list's item click listener, just as a tap would.
        lv.performItemClick(row, 0, 0);
        Intent toDetail = app.getNextStartedActivity();
        assertEquals("303", toDetail.getStringExtra("goods_id"));
        // The captured intent is fed to the detail activity, so it reads the same goods_id extra,
        // 303.
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, toDetail);
        waitFor(() -> text(detail, R.id.tv_title).contains("新鲜芒果5斤装"));
    }

    // Find an order: empty number, wrong platform, then the picked platform claims it into My orders.
    @Test
    public void findOrderClaimsIntoMyOrders() {
        String token = register(newPhone("137"));
        FindOrderActivity find = start(FindOrderActivity.class, null);
        click(find.findViewById(R.id.btn_ok));
        // An empty order number is refused locally, with no server call and so no wait.
        assertEquals("请输入订单号！", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_orderNum, "9000000000002");
        click(find.findViewById(R.id.btn_ok));
        // With the default platform the number is not found, and the message comes in a dialog
        // rather than a toast.
        waitFor(() -> "未找到该订单，请确认订单号和平台".equals(dialogText()));
        click(find.findViewById(R.id.tv_platform));
        // The platform list sits in the popup that was just shown; item 1 is picked by clicking
        // its inner view.
        ListView platforms = (ListView) app.getLatestPopupWindow().getContentView().findViewById(R.id.lv_user);
        click(item(platforms, 1).findViewById(R.id.ll));
        assertEquals("京东", text(find, R.id.tv_platform));
        click(find.findViewById(R.id.btn_ok));
        // peek rather than get, so the same intent is still queued for getNextStartedActivity
        // below.
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals("订单找回成功", ShadowToast.getTextOfLatestToast());
        MyOrderActivity orders = start(MyOrderActivity.class, app.getNextStartedActivity());
        ListView lv = (ListView) orders.findViewById(R.id.lv_order);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("订单号: 9000000000002", text(item(lv, 0), R.id.tv_oderNum));
        assertEquals("京东", text(item(lv, 0), R.id.tv_plat));
        // The claim is confirmed on the server under the same order_status "88" that ordersIntent
        // passes.
        assertEquals(1, call("getOrder", "token", token, "order_status", "88").optJSONArray("data").length());
    }

    // Help centre list -> the tapped article.
    @Test
    public void helpCentreOpensArticle() {
        TestSupport.login("13800000001", "123456");
        HelpCenterActivity help = start(HelpCenterActivity.class, null);
        ListView lv = (ListView) help.findViewById(R.id.lv_help);
        waitFor(() -> lv.getAdapter() != null);
        // The seeded help list holds five articles.
        assertEquals(5, lv.getAdapter().getCount());
        View row = item(lv, 0);
        assertEquals("关于新手问题", text(row, R.id.tv_title));
        lv.performItemClick(row, 0, 0);
        Intent toArticle = started(WvArticleActivity.class);
        assertEquals("1", toArticle.getStringExtra("a_id"));
        // Both the article id and its title travel as string extras.
        assertEquals("关于新手问题", toArticle.getStringExtra("title"));
    }

    // Status tabs, more (none left), copy the order number; the list the tab just left asked for is
    // not shown under the tab chosen next.
    @Test
    public void myOrdersTabsRefreshMoreAndCopy() throws InterruptedException {
        TestSupport.login("13800000001", "123456");
        MyOrderActivity orders = start(MyOrderActivity.class, ordersIntent());
        ListView lv = (ListView) orders.findViewById(R.id.lv_order);
        // The seeded account shows five orders under the starting tab.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        click(orders.findViewById(R.id.tv_waitPay));
        // Switching to the waiting-for-payment tab narrows the list to one order and selects the
        // tab.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(orders.findViewById(R.id.tv_waitPay).isSelected());
        assertEquals("待付款", text(item(lv, 0), R.id.tv_state));
        // Load more is driven with an expected count of 1, so the page stays at the one order.
        more(orders, lv, 1);
        click(item(lv, 0).findViewById(R.id.tv_copy));
        ClipboardManager cm = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare order number, without its label, on the clipboard.
        assertEquals("2024050100103", cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Two plain performClick taps are made back to back, with reset in between, so the reply
        // for the all tab may come after the second tab is chosen.
        orders.findViewById(R.id.tv_all).performClick();
        TestSupport.reset();
        orders.findViewById(R.id.tv_waitPay).performClick();
        // That late reply would bring five rows. The count must stay at one or less, and the row
        // left must still be waiting-for-payment.
        keeps(() -> lv.getAdapter().getCount() <= 1);
        assertEquals("待付款", text(item(lv, 0), R.id.tv_state));
    }

    // Empty list; refresh shows an order claimed meanwhile; delete it after the confirm dialog.
    @Test
    public void myOrdersRefreshThenDelete() {
        String token = register(newPhone("137"));
        MyOrderActivity orders = start(MyOrderActivity.class, ordersIntent());
        // A new member has no orders, so the empty image shows.
        waitFor(() -> vis(orders, R.id.iv_zanwu) == View.VISIBLE);
        // The order is claimed straight on the server while the screen is open, so only a refresh
        // can reveal it.
        call("findOrder", "token", token, "order_sn", "9000000000001", "platform_id", "2");
        ListView lv = (ListView) orders.findViewById(R.id.lv_order);
        refresh(orders, lv, 1);
        // Once a row is shown, the empty image must be hidden again.
        assertEquals(View.GONE, vis(orders, R.id.iv_zanwu));
        click(item(lv, 0).findViewById(R.id.tv_delete));
        assertEquals("确定删除该订单吗？", dialogText());
        // Confirming in the dialog sends the delete; cancelling would leave the order in place.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok));
        waitFor(() -> vis(orders, R.id.iv_zanwu) == View.VISIBLE);
        assertEquals(0, lv.getAdapter().getCount());
        // The order is gone from the server too, not only from the list.
        assertEquals(0, call("getOrder", "token", token, "order_status", "88").optJSONArray("data").length());
    }

    // No cards -> add one (bank picked, SMS code, wrong code refused) -> listed -> unbound.
    @Test
    public void bankCardAddListAndUnbind() {
        String phone = newPhone("137");
        register(phone);
        // The controller is kept so the list can be stopped while the add screen runs and later
        // brought back through restart.
        ActivityController<BankCardsActivity> cards = Robolectric.buildActivity(BankCardsActivity.class).setup();
        BankCardsActivity list = cards.get();
        waitFor(() -> vis(list, R.id.tv_zanwu) == View.VISIBLE);
        click(list.findViewById(R.id.iv_addCard));
        Intent toAdd = app.getNextStartedActivity();
        // The list is paused and stopped, as when another screen covers it.
        cards.pause().stop();
        AddCardsActivity add = start(AddCardsActivity.class, toAdd);
        // The bank list must load first; its first entry becomes the preselected bank.
        waitFor(() -> "工商银行".equals(text(add, R.id.tv_bankType)));
        click(add.findViewById(R.id.tv_bankType));
        ListView banks = (ListView) app.getLatestPopupWindow().getContentView().findViewById(R.id.lv_banks);
        // The second bank is picked by clicking its row's inner view, which also closes the popup.
        click(item(banks, 1).findViewById(R.id.rl));
        assertEquals("建设银行", text(add, R.id.tv_bankType));
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_identyNumb, "330100199001011234");
        type(add, R.id.et_cardNumb, "6217000011112222");
        type(add, R.id.et_phone, phone);
        click(add.findViewById(R.id.tv_getYzm));
        // The countdown text shows that the code request went out.
        waitFor(() -> text(add, R.id.tv_getYzm).endsWith("秒重新发送"));
        click(add.findViewById(R.id.iv_submit));
        // Submitting without a code is refused with the general missing-fields prompt.
        assertEquals("请先输入相关信息！", ShadowToast.getTextOfLatestToast());
        // This types a code sure to differ from the one sent. If the server sent "000000",
        // "111111" is typed, and otherwise "000000".
        type(add, R.id.et_yzm, "000000".equals(server.lastSmsCode(phone, "addCard")) ? "111111" : "000000");
        click(add.findViewById(R.id.iv_submit));
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server actually sent for this phone and the addCard purpose.
        type(add, R.id.et_yzm, server.lastSmsCode(phone, "addCard"));
        click(add.findViewById(R.id.iv_submit));
        // Success closes the add screen.
        waitFor(add::isFinishing);
        // Restart, start and resume bring the list back, and the new card then appears in it.
        cards.restart().start().resume();
        ListView lv = (ListView) list.findViewById(R.id.lv_cards);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = item(lv, 0);
        assertEquals("建设银行", text(row, R.id.tv_cardName));
        // Only the last four digits of 6217000011112222 are shown, behind three masked groups.
        assertEquals("**** **** **** 2222", text(row, R.id.tv_cardNumb));
        click(row.findViewById(R.id.iv_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok));
        // Deleting shows a success dialog, which has to be closed with its own OK.
        waitFor(() -> "删除成功！".equals(dialogText()));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok));
        waitFor(() -> vis(list, R.id.tv_zanwu) == View.VISIBLE);
    }

    // With the bank list refused (the session has ended), the filled form asks again, no crash.
    @Test
    public void addCardWithoutBankListAsksAgain() {
        // The stored token is replaced with "ended", so server calls made with it are refused as a
        // lapsed session.
        SpUtils.saveString(RuntimeEnvironment.getApplication(), SpUtils.userInfoPrefName, "token", "ended");
        AddCardsActivity add = start(AddCardsActivity.class, null);
        waitFor(() -> "登录失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // Every text field gets "1", but no bank was ever loaded. Submitting must still be refused
        // rather than crash.
        for (int id : new int[]{R.id.et_name, R.id.et_identyNumb, R.id.et_cardNumb, R.id.et_phone, R.id.et_yzm}) {
            type(add, id, "1");
        }
        click(add.findViewById(R.id.iv_submit));
        assertEquals("请先输入相关信息！", ShadowToast.getTextOfLatestToast());
    }

    // Leaving the add-card screen mid-count brings back "获取验证码", and a new code can be sent.
    @Test
    public void addCardCodeButtonComesBackAfterStop() {
        String phone = newPhone("137");
        register(phone);
        // The controller is kept so the screen can be stopped in the middle of a countdown.
        ActivityController<AddCardsActivity> ctrl = Robolectric.buildActivity(AddCardsActivity.class).setup();
        AddCardsActivity add = ctrl.get();
        click(add.findViewById(R.id.tv_getYzm));
        // With no phone entered, the code button refuses with a toast and sends nothing.
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, phone);
        click(add.findViewById(R.id.tv_getYzm));
        waitFor(() -> text(add, R.id.tv_getYzm).endsWith("秒重新发送"));
        ctrl.pause().stop();
        // Stopping the screen puts the button label back at once, with no wait.
        assertEquals("获取验证码", text(add, R.id.tv_getYzm));
        ctrl.restart().start().resume();
        click(add.findViewById(R.id.tv_getYzm));
        // After resume the button works again and starts a new countdown.
        waitFor(() -> text(add, R.id.tv_getYzm).endsWith("秒重新发送"));
    }

    // Recharge card: empty fields, wrong password, good card -> account centre with card dialog and card money.
    @Test
    public void rechargeCardLeadsToAccountCentre() {
        String phone = newPhone("137");
        register(phone);
        CardCzActivity cz = start(CardCzActivity.class, null);
        // The screen shows the phone the member registered with as the account to recharge.
        assertEquals("充值账号: " + phone, text(cz, R.id.tv_czphone));
        click(cz.findViewById(R.id.btn_ok));
        assertEquals("请输入卡号！", ShadowToast.getTextOfLatestToast());
        type(cz, R.id.et_cardNumb, "CZ2024000003");
        click(cz.findViewById(R.id.btn_ok));
        // The card number is checked before the password, so filling only the number brings the
        // password prompt.
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(cz, R.id.et_cardPwd, "000000");
        click(cz.findViewById(R.id.btn_ok));
        waitFor(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(cz, R.id.et_cardPwd, "886603");
        click(cz.findViewById(R.id.btn_ok));
        waitFor(cz::isFinishing);
        // The intent from started is handed to the account screen, which opens a dialog on
        // arrival.
        MyAcntActivity acnt = start(MyAcntActivity.class, started(MyAcntActivity.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_next) != null);
        // The card money comes from the server, so the test waits for 200.00.
        waitFor(() -> "¥200.00".equals(text(acnt, R.id.tv_cardMny)));
        // A second member tries the same card and password, and the server refuses it as used.
        register(newPhone("137"));
        CardCzActivity again = start(CardCzActivity.class, null);
        type(again, R.id.et_cardNumb, "CZ2024000003");
        type(again, R.id.et_cardPwd, "886603");
        click(again.findViewById(R.id.btn_ok));
        waitFor(() -> "该卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Comment photos: picker answer fills the grid; preview deletes one; the shortened list comes back.
    @Test
    public void commentPhotosPickPreviewDelete() throws Exception {
        // Granted ahead of time so that tapping the grid goes straight on to the picker.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommentActivity comment = start(CommentActivity.class, null);
        AbsListView grid = (AbsListView) comment.findViewById(R.id.gv_pic);
        idle();
        // Before any photo the grid holds a single tile, and tapping it starts the content picker
        // for a result.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent answer = new Intent();
        // Two file Uris are put into ClipData as if picked together; the label is empty and goes
        // unused.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo("a")));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("b"))));
        answer.setClipData(clip);
        // Delivers the answer to the activity's result handling, as if the picker had returned.
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, answer);
        // The two photos plus the one tile that was there before.
        assertEquals(3, grid.getAdapter().getCount());
        idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The intent is passed through a parcel so the preview receives a copy, as the system
        // would hand it over.
        Intent toPreview = parcelled(shadowOf(comment).getNextStartedActivityForResult().intent);
        assertEquals(2, toPreview.getStringArrayListExtra("img_list").size());
        PlusImageActivity preview = start(PlusImageActivity.class, toPreview);
        // The position counter reads index over total: first of two.
        assertEquals("1/2", text(preview, R.id.position_tv));
        click(preview.findViewById(R.id.delete_iv));
        assertEquals("要删除这张图片吗？", dialogText());
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok));
        assertEquals("1/1", text(preview, R.id.position_tv));
        click(preview.findViewById(R.id.back_iv));
        // Going back ends the preview with result code 11.
        assertEquals(11, shadowOf(preview).getResultCode());
        // The result intent is parcelled too. The grid shrinks from three to two: one photo and
        // the tile.
        shadowOf(comment).receiveResult(toPreview, 11, parcelled(shadowOf(preview).getResultIntent()));
        assertEquals(2, grid.getAdapter().getCount());
    }

    // Logistics timeline rows, and the pay-method picker's bank choice.
    @Test
    public void logisticsTimelineAndPayMethodPicker() {
        LogistInfoActivity logist = start(LogistInfoActivity.class, null);
        RecyclerView rv = (RecyclerView) logist.findViewById(R.id.recycleView);
        idle();
        // The timeline holds four rows, and its first title is the latest step.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("快件已经从杭州发出", text(rv.getChildAt(0), R.id.tv_title));
        BuyOrderDetailActivity buy = start(BuyOrderDetailActivity.class, null);
        click(buy.findViewById(R.id.tv_pay));
        PopupWindow pay = app.getLatestPopupWindow();
        TextView card = (TextView) pay.getContentView().findViewById(R.id.tv_bankCard);
        // Before any bank is chosen, the card line offers to add a card.
        assertEquals("添加银行卡", card.getText().toString());
        click(card);
        PopupWindow bankPopup = app.getLatestPopupWindow();
        ListView banks = (ListView) bankPopup.getContentView().findViewById(R.id.lv_banks);
        click(item(banks, 1).findViewById(R.id.rl));
        // Picking item 1 writes the bank's full name into the pay popup's card line.
        assertEquals("中国建设银行", card.getText().toString());
        // Only the bank popup closes; the pay popup stays open.
        assertTrue(pay.isShowing() && !bankPopup.isShowing());
    }

    // A timeline row bound again for step 1, as the list does when it recycles rows, looks like a fresh one.
    @Test
    public void recycledTimelineRowLooksFresh() {
        LogistInfoActivity logist = start(LogistInfoActivity.class, null);
        RecyclerView rv = (RecyclerView) logist.findViewById(R.id.recycleView);
        RecyclerView.Adapter a = rv.getAdapter();
        // Positions 0 and 3 are the two ends of the four-row timeline. A holder first bound there
        // and then bound for position 1 must look like the real row 1.
        for (int from : new int[]{0, 3}) {
            // Each pass makes a new holder with view type 0, so the two passes share nothing.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, from);
            a.bindViewHolder(h, 1);
            // The holder is compared by title colour and dot margins with the row the list laid
            // out itself.
            assertEquals(look(rv.getChildAt(1)), look(h.itemView));
        }
    }

    // ---- helpers ----

    /** A timeline row's title colour and dot margins. */
    private static String look(View row) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) row.findViewById(R.id.iv_jd).getLayoutParams();
        // Combines the int colour with the left and top margins into one string, so two rows look
        // alike exactly when their strings are equal.
        return ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor() + " " + p.leftMargin + " " + p.topMargin;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Drains work the activity posted while it was being set up.
        idle();
        return a;
    }

    private static Intent ordersIntent() {
        // The starting status filter and tab 0 used by both My-orders tests.
        return new Intent().putExtra("order_status", "88").putExtra(MyOrderActivity.EXTRA_SELECTED_TAB, 0);
    }

    /** The message of the latest DialogUtils2 dialog (OK or confirm), or null. */
    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown or the latest one has no content view.
        View v = d == null ? null : d.findViewById(R.id.tv_content);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The intent as another activity receives it: through a parcel, as the system hands it over. */
    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        // The whole intent, extras included, is written into the parcel.
        intent.writeToParcel(p, 0);
        // The read position is rewound to the start, since reading would otherwise begin after the
        // written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The parcel goes back to its pool once the copy is built, and is not used again.
        p.recycle();
        return copy;
    }

    private static File photo(String name) throws Exception {
        // A new temp file each call. The test only uses its Uri, so three bytes of content are
        // enough.
        File f = File.createTempFile("pic" + name, ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f;
    }
}
