/*
 * Robolectric tests that drive the catalog screens (home tab, categories tab, goods list, goods
 * detail, search and messages) against the shared stub backend. Each test builds its screens
 * through Robolectric controllers. Because replies arrive asynchronously, tests never assert
 * straight after an action; they poll with waitFor or advance time with idle until an adapter
 * count, a toast, a started intent or a new adapter instance shows the reply has landed. The
 * private helpers at the end build a screen and wait for its first data (home, detail, goodsList),
 * read adapter counts null-safely, and detect a reloaded page by adapter identity. onTop fakes the
 * running task list so the loading dialog sees a chosen activity in front.
 */
package com.prinovia.huala;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.fl.GoodsDetailActivity;
import com.prinovia.huala.activities.fl.GoodsListActivity;
import com.prinovia.huala.activities.home.MsgActivity;
import com.prinovia.huala.activities.home.SearchActivity;
import com.prinovia.huala.activities.home.ZwActivity;
import com.prinovia.huala.activities.my.task.TaskActivity;
import com.prinovia.huala.activities.webview.WebActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.activities.webview.WvForShareImgActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.loading.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.assertShows;
import static com.prinovia.huala.TestSupport.call;
import static com.prinovia.huala.TestSupport.click;
import static com.prinovia.huala.TestSupport.comeBack;
import static com.prinovia.huala.TestSupport.data;
import static com.prinovia.huala.TestSupport.idle;
import static com.prinovia.huala.TestSupport.item;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, categories, goods list, goods detail, search and messages, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    private static final StubServer server = TestSupport.server;
    /**
     * The Robolectric application; its shadow records started activities and popups, and it
     * supplies resources and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test; the counts and ids asserted below assume the state this leaves.
        TestSupport.reset();
    }

    // ---- home ----

    @Test
    public void homeShowsItsSectionsAndEntries() {
        // home() returns only once the recommendation grid has its first page and pending work has
        // settled.
        Activity main = home();
        // Four entries in each of the two home grids, and a first page of ten items in both the
        // horizontal list and the recommendation grid.
        assertEquals(4, count(main, R.id.sy_gv1));
        assertEquals(4, count(main, R.id.sy_gv2));
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.recyView)).getAdapter().getItemCount());
        assertEquals(10, count(main, R.id.gv_tj));
        // The scroll view must contain the coupon-price text of a seeded goods item and the rebate
        // label.
        assertShows(main.findViewById(R.id.scrollView), "券后:¥29.90", "返 ¥");

        click(main, R.id.iv_qd);
        Intent sign = started(WvForUrlActivity.class);
        assertTrue(sign.getStringExtra("url").endsWith("h5/sign"));
        assertEquals("签到", sign.getStringExtra("title"));
        click(main, R.id.iv_vipCard);
        assertTrue(started(WvForUrlActivity.class).getStringExtra("url").endsWith("h5/vip"));
        click(main, R.id.iv_msg);
        started(MsgActivity.class);
        click(main, R.id.rl_search);
        started(SearchActivity.class);

        // Only pages the pager has already created are children, so the loop clicks whatever
        // banners exist as views now.
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewpager);
        String links = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each click reads only its own start;
            // a banner with no link starts nothing and appends "none".
            Intent banner = shadowOf(app).getNextStartedActivity();
            links += banner == null ? "none " : banner.getStringExtra("url") + " ";
        }
        // At least one banner must link to the promo page and at least one must have no link; on
        // failure, the message shows the collected links.
        assertTrue(links, links.contains("h5/promo/summer") && links.contains("none"));
        ((RecyclerView) main.findViewById(R.id.recyView)).getChildAt(0).performClick();
        assertEquals("101", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
        AdapterView<?> rec = (AdapterView<?>) main.findViewById(R.id.gv_tj);
        // A null view with position 1 and id 1 is the second recommendation, whose goods id is
        // 102.
        rec.performItemClick(null, 1, 1);
        assertEquals("102", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    /** The tab's view is destroyed and built again: its sections come back and the banners rotate. */
    @Test
    public void homeViewBuiltAgainShowsSectionsAndRotates() {
        Activity main = home();
        FragmentManager fm = main.getFragmentManager();
        Fragment sy = fm.findFragmentById(R.id.fl_container);
        // commitNow detaches and then attaches synchronously, so the fragment's view is destroyed
        // and built again before the wait begins.
        fm.beginTransaction().detach(sy).commitNow();
        fm.beginTransaction().attach(sy).commitNow();
        waitFor(() -> count(main, R.id.sy_gv1) == 4 && count(main, R.id.gv_tj) == 10);
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        // Three banners times 100 puts the starting page at 300.
        assertEquals(300, banners.getCurrentItem());
        // Advancing the looper four seconds lets the auto-rotation move exactly one page, to 301.
        idle(4000);
        assertEquals(301, banners.getCurrentItem());
    }

    @Test
    public void homeRefreshesAndLoadsMoreRecommendations() {
        Activity main = home();
        SmartRefreshLayout pull = pull(main);
        // Load-more grows the grid from 10 to 20 and then to 22, so the third page holds only two
        // items; size is a fresh variable each pass, so the lambda can capture it.
        for (int size : new int[]{20, 22}) {
            pull.autoLoadmore();
            waitFor(() -> count(main, R.id.gv_tj) == size);
            // The pause lets the refresh layout finish the last load before it is triggered again.
            idle(600);
        }
        // A fourth load finds nothing and says so with a toast instead of changing the grid.
        pull.autoLoadmore();
        waitFor(() -> "没有数据了!".equals(toast()));
        idle(600);
        pull.autoRefresh();
        // Refresh throws away the loaded pages and shows the first page of ten again.
        waitFor(() -> count(main, R.id.gv_tj) == 10);
    }

    @Test
    public void inviteAndCardDialogsOfANewMember() {
        // The first member is the inviter, whose invite code is read from its member info; the
        // dialogs below belong to the second, newer member.
        String inviter = register(newPhone("135"));
        String code = data("member/getMemberInfo", "token", inviter).optString("invite_code");
        register(newPhone("135"));
        Activity main = home();
        Dialog invite = null;
        Dialog card = null;
        // The two dialogs are told apart by the views they hold, not by the order they were shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.et_inviteCode) != null) {
                invite = d;
            } else if (d.findViewById(R.id.iv_next) != null) {
                card = d;
            }
        }
        assertNotNull(invite);
        assertNotNull(card);
        // both are offered once: a refresh (the member has no inviter yet) shows neither again
        pull(main).autoRefresh();
        TestSupport.settle();
        // getShownDialogs keeps every dialog ever shown, so still having two after the refresh
        // means neither was offered again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("填入邀请码可获得50金币\n金币可兑换现金", ((TextView) invite.findViewById(R.id.tv_tip)).getText());
        EditText box = (EditText) invite.findViewById(R.id.et_inviteCode);
        // An empty code is refused locally with an immediate toast and no request.
        invite.findViewById(R.id.iv_ok).performClick();
        assertEquals("请先输入邀请码！", toast());
        box.setText("NOPE99");
        invite.findViewById(R.id.iv_ok).performClick();
        waitFor(() -> "邀请码不存在".equals(toast()));
        // An unknown code is refused by the server, and the dialog stays open for another try.
        assertTrue(invite.isShowing());
        box.setText(code);
        invite.findViewById(R.id.iv_ok).performClick();
        // invite is reassigned above, so the lambda needs this effectively final copy.
        Dialog shown = invite;
        waitFor(() -> !shown.isShowing());
        assertEquals("绑定成功，获得50金币", toast());
        // A successful binding adds one fan to the inviter.
        assertEquals("1", data("member/getMemberInfo", "token", inviter).optString("count_fans"));

        // Each tap on next advances the card's tip text; the third tap opens article 6 and closes
        // the dialog.
        card.findViewById(R.id.iv_next).performClick();
        assertEquals(app.getString(R.string.card_tip2), ((TextView) card.findViewById(R.id.tv_desrc)).getText());
        card.findViewById(R.id.iv_next).performClick();
        assertEquals(app.getString(R.string.card_tip3), ((TextView) card.findViewById(R.id.tv_desrc)).getText());
        card.findViewById(R.id.iv_next).performClick();
        assertEquals("6", started(WvArticleActivity.class).getStringExtra("a_id"));
        assertFalse(card.isShowing());
    }

    // ---- grid entries ----

    @Test
    public void gridEntriesOpenTheirScreens() {
        Activity main = home();
        // Positions 0, 1 and 3 of the first grid open sign-in, tasks and ZwActivity; position 2 is
        // not exercised here.
        tapGrid(main, R.id.sy_gv1, 0);
        assertTrue(started(WvForUrlActivity.class).getStringExtra("url").endsWith("h5/sign"));
        tapGrid(main, R.id.sy_gv1, 1);
        started(TaskActivity.class);
        tapGrid(main, R.id.sy_gv1, 3);
        started(ZwActivity.class);
        tapGrid(main, R.id.sy_gv2, 0);
        Intent nav = started(GoodsListActivity.class);
        // The first entry of the second grid passes category id 11 to the goods list.
        assertEquals("11", nav.getStringExtra("id"));

        GoodsListActivity list = open(GoodsListActivity.class, nav);
        // Opened from a grid entry, the list loads seven goods and hides its sort menu, unlike a
        // list opened by keyword.
        waitFor(() -> count(list, R.id.gv_bh) == 7);
        assertEquals(View.GONE, vis(list, R.id.ll_menu));
    }

    // ---- categories ----

    @Test
    public void categoriesTabLinksGroupsAndOpensACategory() {
        Activity main = home();
        click(main, R.id.tv_fl);
        ListView groups = (ListView) main.findViewById(R.id.lv_fl);
        ListView cats = (ListView) main.findViewById(R.id.lv_home);
        waitFor(() -> groups.getAdapter() != null && cats.getAdapter() != null);
        // There is one category row for each group, so a group position can be used as a category
        // position.
        assertEquals(cats.getAdapter().getCount(), groups.getAdapter().getCount());
        assertEquals("女装", groups.getAdapter().getItem(0));

        // The short idle lets both lists finish layout before the drag measures their size.
        idle(100);
        drag(cats, 300);
        int first = cats.getFirstVisiblePosition();
        // After a 300-pixel drag, the category list no longer starts at row 0.
        assertTrue(first > 0);
        // The group at the category list's first visible position is highlighted, and the first
        // group is not.
        assertTrue(rowText(groups, first).isSelected());
        assertFalse(rowText(groups, 0).isSelected());
        groups.performItemClick(null, 0, 0);
        idle(100);
        // Tapping a group scrolls the category list to that group's row and moves the highlight.
        assertEquals(0, cats.getSelectedItemPosition());
        assertTrue(rowText(groups, 0).isSelected());
        assertFalse(rowText(groups, first).isSelected());

        View row = item(cats, 0);
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.gv_flitem);
        grid.performItemClick(null, 0, 0);
        Intent cat = started(GoodsListActivity.class);
        GoodsListActivity list = open(GoodsListActivity.class, cat);
        // The first category in the first row opens a list of two goods and uses the category name
        // as its title.
        waitFor(() -> count(list, R.id.gv_bh) == 2);
        assertEquals("T恤", texts(list.findViewById(R.id.titleBar)).trim());
    }

    // ---- goods list ----

    @Test
    public void goodsListSortsFiltersPagesAndOpensDetail() {
        GoodsListActivity list = goodsList("女");
        // A list opened by keyword with the jump key shows the sort menu.
        assertEquals(View.VISIBLE, vis(list, R.id.ll_menu));
        // Default order puts 106 first, coupon order puts 104 first, and a second tap on price
        // flips the price order so that 101 comes first.
        assertEquals("106", firstId(list));
        assertEquals("104", sort(list, R.id.rl_coupon));
        assertEquals("104", sort(list, R.id.rl_price));
        assertEquals("101", sort(list, R.id.rl_price));

        click(list, R.id.rl_zh);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The platform popup lists five platforms; choosing the second one reloads the list with
        // two goods, shows that platform's name in tv_zh and closes the popup.
        ListView platforms = (ListView) popup.getContentView().findViewById(R.id.lv_user);
        assertEquals(5, platforms.getAdapter().getCount());
        item(platforms, 1).findViewById(R.id.ll).performClick();
        waitFor(() -> count(list, R.id.gv_bh) == 2);
        assertEquals("拼多多", ((TextView) list.findViewById(R.id.tv_zh)).getText());
        assertFalse(popup.isShowing());

        SmartRefreshLayout pull = pull(list);
        pull.autoLoadmore();
        // With only two goods, load-more finds no further page: it toasts and leaves the count at
        // two.
        waitFor(() -> "没有更多数据了！".equals(toast()));
        assertEquals(2, count(list, R.id.gv_bh));
        idle(1100);
        // A refresh is detected by the adapter being replaced, because the count before and after
        // is the same.
        Object shown = ((AdapterView<?>) list.findViewById(R.id.gv_bh)).getAdapter();
        pull.autoRefresh();
        waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.gv_bh)).getAdapter() != shown);
        assertEquals(2, count(list, R.id.gv_bh));

        ((AdapterView<?>) list.findViewById(R.id.gv_bh)).performItemClick(null, 0, 0);
        // Item clicks pass the goods id of the tapped position.
        assertEquals(firstId(list), started(GoodsDetailActivity.class).getStringExtra("goods_id"));

        type(list, R.id.et_search, "没有这种商品");
        click(list, R.id.tv_search);
        // A keyword with no matches shows the empty-state image.
        waitFor(() -> vis(list, R.id.iv_zanwu) == View.VISIBLE);
        type(list, R.id.et_search, "");
        click(list, R.id.tv_search);
        // An empty search box is refused at once with a toast and no request.
        assertEquals("请输入搜索内容！", toast());
    }

    // ---- goods detail ----

    @Test
    public void goodsDetailShowsTheGoodsSharesBuysAndOpensThePoster() {
        String token = register(newPhone("135"));
        GoodsDetailActivity detail = detail("101");
        // The seeded figures agree: 39.90 minus the 10.00 coupon gives the 29.90 price after
        // coupon.
        assertEquals("原价¥39.90", text(detail, R.id.tv_origPrice));
        assertEquals("¥29.90", text(detail, R.id.tv_qhPrice));
        assertEquals("¥10.00", text(detail, R.id.tv_yhq));
        assertEquals("¥2.99", text(detail, R.id.tv_fan));
        assertEquals("优衣小铺", text(detail, R.id.tv_dpName));
        assertTrue(text(detail, R.id.tv_title).contains("纯棉短袖T恤女宽松百搭"));
        // One indicator dot per image, three in all, next to two detail rows and ten
        // recommendations.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_point)).getChildCount());
        assertEquals(2, count(detail, R.id.lv_detail));
        assertEquals(10, count(detail, R.id.gv_tj));

        click(detail, R.id.iv_fx);
        // The share dialog's items are filled in after it appears, so the wait covers both the
        // dialog and its items.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "任务完成，获得10金币".equals(toast()));
        // The share task was paid once in the app; reporting the same task type again directly
        // gets reply code 3502.
        assertEquals("3502",
                call("member/addShareLog", "token", token, "task_type", "share_one_times").optString("code"));

        click(detail, R.id.btn_goBuy);
        // Without the shop app installed, buying opens the in-app browser on the item page, and
        // that start comes after a reply, hence the wait.
        Intent web = waitStarted(WebActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("item/101"));

        click(detail, R.id.rl_tg);
        Intent poster = started(WvForShareImgActivity.class);
        assertEquals("101", poster.getStringExtra("good_id"));
        Activity page = open(WvForShareImgActivity.class, poster);
        // The poster screen loads a page for the same goods id it was given.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("goods_id=101"));
    }

    @Test
    public void browsingADetailFor30SecondsPaysTheReward() throws Exception {
        String token = register(newPhone("135"));
        // Goods 203 is opened for this member; obserSv is the scroll view whose scrolling keeps
        // the browse timer running.
        View sv = detail("203").findViewById(R.id.obserSv);
        // One pixel below the title bar's height, so the scroll counts as past the title.
        int top = (int) app.getResources().getDimension(R.dimen.title_height) + 1;
        // Forty-five seconds of wall-clock time bounds the loop, which leaves room for the
        // 30-second target.
        long end = System.currentTimeMillis() + 45000;
        // Ticks handled together at 30 s send the task more than once, and a refusal's toast may show last.
        String reward = "任务完成，获得10金币";
        for (int i = 0; !ShadowToast.showedToast(reward) && System.currentTimeMillis() < end; i++) {
            // Alternating between top and top+1 makes every call a real change, because scrollTo
            // to the current offset does not report a scroll.
            sv.scrollTo(0, top + i % 2); // past the title: each scroll grants 10 more seconds of counting
            shadowOf(Looper.getMainLooper()).idle();
            // Real time has to pass between ticks; idling the looper alone does not move the wall
            // clock forward.
            Thread.sleep(100);
        }
        assertTrue(ShadowToast.showedToast(reward));
        // Afterwards, reporting every_search again directly gets the same 3502 reply as the share
        // task.
        assertEquals("3502", call("member/addShareLog", "token", token, "task_type", "every_search").optString("code"));
    }

    // ---- search ----

    @Test
    public void searchHistoryHotWordsChipsAndClearing() {
        String token = register(newPhone("135"));
        ActivityController<SearchActivity> ctl = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = ctl.get();
        ViewGroup history = (ViewGroup) search.findViewById(R.id.fl_rctSerch);
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.fl_hotSerch);
        waitFor(() -> hot.getChildCount() > 0);
        // tv_zw is the empty-history notice, visible while there is no search history yet.
        assertEquals(View.VISIBLE, vis(search, R.id.tv_zw));

        EditText box = (EditText) search.findViewById(R.id.et_search);
        click(search, R.id.tv_search);
        assertEquals("请输入搜索内容！", toast());
        box.setText("芒果");
        click(search, R.id.tv_search);
        Intent byText = started(GoodsListActivity.class);
        assertEquals("芒果", byText.getStringExtra("keyword"));
        GoodsListActivity list = open(GoodsListActivity.class, byText);
        // The list opened for the first keyword finds one goods item.
        waitFor(() -> count(list, R.id.gv_bh) == 1);

        box.setText("耳机");
        // The keyboard's search action submits just like the search button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("耳机", started(GoodsListActivity.class).getStringExtra("keyword"));

        comeBack(ctl);
        // When the search screen comes back, the history holds one chip, the first keyword,
        // although the second was also submitted from the box.
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("芒果", texts(history).trim());
        assertEquals(View.GONE, vis(search, R.id.tv_zw));
        // History chips and hot-word chips both start the goods list with their own text as the
        // keyword.
        history.getChildAt(0).performClick();
        assertEquals("芒果", started(GoodsListActivity.class).getStringExtra("keyword"));
        String firstHot = texts(hot.getChildAt(0)).trim();
        hot.getChildAt(0).performClick();
        assertEquals(firstHot, started(GoodsListActivity.class).getStringExtra("keyword"));

        click(search, R.id.iv_delete);
        waitFor(() -> vis(search, R.id.tv_zw) == View.VISIBLE);
        // Clearing the history empties it on the server as well as on screen.
        assertEquals(0, data("getWord", "token", token).optJSONArray("member").length());
    }

    // ---- messages ----

    @Test
    public void messagesListRefreshMoreAndOpenOne() throws Exception {
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        // The first page shows ten messages, and the welcome message is first.
        waitFor(() -> count(msg, R.id.lv_msg) == 10);
        ListView lv = (ListView) msg.findViewById(R.id.lv_msg);
        assertTrue(texts(item(lv, 0)).contains("欢迎加入"));
        // A failed load-more: the next one asks for the same page again.
        JSONObject seed = TestSupport.seed();
        Object all = seed.get("messages");
        // Replacing the seeded messages with an empty string makes the next load fail with a
        // server error toast.
        seed.put("messages", "");
        try {
            // Clearing earlier toasts keeps a stale one from satisfying the wait.
            ShadowToast.reset();
            // autoLoadmore must report that it started, or the toast wait would only time out.
            assertTrue(pull(msg).autoLoadmore());
            waitFor(() -> String.valueOf(toast()).startsWith("服务器错误"));
            idle(600);
        } finally {
            // The seed is restored even if the wait fails, so the following loads and tests see
            // the messages again.
            seed.put("messages", all);
        }
        // The retry asks for the same page again and reaches twelve; one more load stays at twelve
        // because nothing follows, and refresh returns to ten.
        more(msg, lv, 12);
        more(msg, lv, 12);
        refresh(msg, lv, 10);

        // The second message opens its own page with a fixed title.
        lv.performItemClick(null, 1, 1);
        Intent open = started(WvForUrlActivity.class);
        assertTrue(open.getStringExtra("url").endsWith("h5/message/2"));
        assertEquals("消息通知", open.getStringExtra("title"));
    }

    // ---- rules ----

    /** The carousels start at size*100 (so they can be swiped back), and after an ascending
     * price sort the sales and coupon sorts are sent descending again. */
    @Test
    public void carouselsStartMidwayAndSortsAfterAscendingPriceDescend() {
        Activity main = home();
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        // Starting at 300 leaves room on the left, so moving back to 299 succeeds.
        assertEquals(300, banners.getCurrentItem());
        banners.setCurrentItem(299);
        assertEquals(299, banners.getCurrentItem());
        ViewPager images = (ViewPager) detail("101").findViewById(R.id.viewpager);
        int page = images.getCurrentItem();
        // The detail's three images start somewhere in 300 to 302, and one page back is accepted
        // too.
        assertTrue(page >= 300 && page < 303);
        images.setCurrentItem(page - 1);
        assertEquals(page - 1, images.getCurrentItem());

        GoodsListActivity list = goodsList("女");
        sort(list, R.id.rl_price);
        // Two taps on price bring 101 first; the sales sort after it puts 106 first again.
        assertEquals("101", sort(list, R.id.rl_price));
        assertEquals("106", sort(list, R.id.rl_saleCount));
        sort(list, R.id.rl_price);
        assertEquals("101", sort(list, R.id.rl_price));
        // After another price pair, the coupon sort again puts 104 first.
        assertEquals("104", sort(list, R.id.rl_coupon));
    }

    @Test
    public void buyOpensTheShopAppWhenInstalledAndAMissingGoodsSaysSo() {
        // Registers a fake installed package and a handler activity for the shop's goods link, so
        // the app finds both.
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.xunmeng.pinduoduo";
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(shop);
        Uri link = Uri.parse("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=P1010088");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = shop.packageName;
        handler.activityInfo.name = "Shop";
        // The resolve info matches only this exact view intent, so any other goods link has no
        // handler.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), handler);

        GoodsDetailActivity detail = detail("101");
        click(detail, R.id.btn_goBuy);
        // With the shop app present, buying loads a jump page in the hidden wv_test view instead
        // of opening the browser screen.
        WebView wv = (WebView) detail.findViewById(R.id.wv_test);
        waitFor(() -> shadowOf(wv).getLastLoadedUrl() != null);
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("jump/101"));
        // The view's client claims the shop link and starts an activity with that link as its
        // data.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link.toString()));
        assertEquals(link, shadowOf(app).getNextStartedActivity().getData());

        // A link that no installed app takes ends the wait as well (the detail screen on top).
        onTop(GoodsDetailActivity.class);
        GoodsDetailActivity other = detail("106");
        click(other, R.id.btn_goBuy);
        WebView wv2 = (WebView) other.findViewById(R.id.wv_test);
        waitFor(() -> shadowOf(wv2).getLastLoadedUrl() != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        shadowOf(wv2).getWebViewClient().shouldOverrideUrlLoading(wv2, "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=P1060088");
        // A link with no handler still closes the loading dialog, and nothing is started.
        assertTrue(!loading.isShowing() && shadowOf(app).getNextStartedActivity() == null);

        detail("999");
        // The page still loads recommendations for an unknown id, since detail() waits on them,
        // but a toast reports that the goods is missing.
        waitFor(() -> "商品不存在或已下架".equals(toast()));
    }

    /** The detail's request spinner goes when its replies come while another screen is in front. */
    @Test
    public void spinnerOfACoveredDetailGoesWhenItsRepliesCome() {
        onTop(GoodsDetailActivity.class);
        ActivityController<GoodsDetailActivity> ctl = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", "101")).create();
        // With the detail screen in front, create alone already shows the spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof LoadingDialog && spinner.isShowing());
        // Another screen is reported in front before the replies arrive.
        onTop(SearchActivity.class);
        ctl.start().resume();
        // Once recommendations have loaded, the spinner must be closed even though the detail
        // screen was not on top.
        waitFor(() -> count(ctl.get(), R.id.gv_tj) > 0);
        assertFalse(spinner.isShowing());
    }

    // ---- helpers ----

    /** The screen the system reports on top of the task (what the spinner's show and dismiss check). */
    private void onTop(Class<?> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single task whose top is cls, replacing any list set earlier.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private Activity home() {
        // setup runs create, start and resume; the wait then covers the first recommendation page.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(main, R.id.gv_tj) > 0);
        // settle gives queued work such as the new-member dialogs time to appear before the caller
        // looks.
        TestSupport.settle();
        return main;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // Runs the whole lifecycle; callers wait for data themselves.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private GoodsListActivity goodsList(String keyword) {
        Intent i = new Intent(app, GoodsListActivity.class).putExtra("keyword", keyword)
                .putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY, DialogUtils2.showJumpGoodlistKey);
        GoodsListActivity list = open(GoodsListActivity.class, i);
        // Returns only once the first page is present, so firstId and sort can read item 0.
        waitFor(() -> count(list, R.id.gv_bh) > 0);
        return list;
    }

    private GoodsDetailActivity detail(String id) {
        Intent i = new Intent(app, GoodsDetailActivity.class).putExtra("goods_id", id);
        GoodsDetailActivity d = open(GoodsDetailActivity.class, i);
        // An id without goods still returns here as long as recommendations load.
        waitFor(() -> count(d, R.id.gv_tj) > 0);
        return d;
    }

    private static int count(Activity a, int id) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
        // A missing adapter counts as zero, so count can be polled before the first reply.
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    private static String firstId(GoodsListActivity list) {
        AdapterView<?> v = (AdapterView<?>) list.findViewById(R.id.gv_bh);
        // Reads item 0 as a GoodsItem; this fails on an empty list.
        return ((com.prinovia.huala.bean.home.GoodsItem) v.getAdapter().getItem(0)).getGoodsId();
    }

    /** Taps a sort column and waits for the new first page; returns its first goods id. */
    private static String sort(GoodsListActivity list, int id) {
        AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.gv_bh);
        // Each load sets a new adapter, so a changed instance means the reply arrived; if the
        // adapter were reused, waitFor would never see the change.
        Object before = grid.getAdapter();
        click(list, id);
        waitFor(() -> grid.getAdapter() != before);
        return firstId(list);
    }

    private static void tapGrid(Activity a, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
        // The tap goes to the cell's iv view, as a finger would, not through the grid's item-click
        // path.
        item(grid, position).findViewById(R.id.iv).performClick();
    }

    private static TextView rowText(ListView list, int position) {
        // The tv view in each group row is the one whose selected state shows the highlight.
        return (TextView) item(list, position).findViewById(R.id.tv);
    }

    private Intent waitStarted(Class<?> cls) {
        // peekNextStartedActivity does not consume the start, so started can still take and check
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started(cls);
    }

    /** A finger dragging the view's content up by dy pixels. */
    private static void drag(View v, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        // The gesture starts ten pixels above the view's bottom, horizontally centred.
        int y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart cover dy in equal steps: with dy 300, the finger moves to
            // y-30, y-60 and so on up to y-300.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        // The lift comes 120 ms after the press, at the full distance, and the idle lets any
        // resulting scroll settle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
        idle(100);
    }

}
