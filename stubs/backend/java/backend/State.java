// Stand-in for the app's backend server (ApiConstants.BASE_URL): the in-memory state of the stand-in backend
// (members and their tokens, SMS codes, orders, search words), loaded from the seed data file /seed.json, and the
// reply and formatting helpers its handlers share.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class State {

    static final long DAY = 24L * 3600 * 1000;
    static final int PAGE_SIZE = 10;

    final JSONObject seed;
    final String base;
    final List<Member> members = new ArrayList<>();
    final Map<String, Member> tokens = new HashMap<>();
    /** "phone|type" -> the last code sent. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** "phone|type" -> the last code sent, kept after the code is used. */
    final Map<String, String> smsSent = new HashMap<>();
    /** unionid -> the WeChat profile of a sign-in that still has to be tied to a phone. */
    final Map<String, JSONObject> wechatPending = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Set<String> usedCards = new HashSet<>();
    /** keyword -> {id, search count}; the most searched are the hot words. */
    final Map<String, int[]> words = new LinkedHashMap<>();
    final Random random = new Random();
    private int seq = 1000;
    private int nextMemberId = 1;

    static class Member {
        int id;
        String phone;
        String password = "";
        String name;
        String avatar;
        String sex = "0";
        String unionid = "";
        String inviteCode;
        String levelId = "1";
        String registrationId = "";
        int pid;
        long money;
        long income;
        long cardMoney;
        int gold;
        boolean aliBound;
        final List<BankCard> cards = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Flow> flows = new ArrayList<>();
        /** task type -> the day it was last done. */
        final Map<String, String> taskDays = new HashMap<>();
        final List<String> history = new ArrayList<>();
        final List<String> favourites = new ArrayList<>();
        boolean frameShown;
        long boxSlot = -1;
    }

    static class BankCard {
        String id, bankId, account, realName, mobile, openBank, isDefault;
        long created;
    }

    static class Withdrawal {
        String orderNo, type, status, remarks;
        long cents, created;
    }

    /** One line of the income and expense records: kind is "money", "gold" or "withdraw". */
    static class Flow {
        String kind, type, amount, status, img;
        long time;
    }

    static class Order {
        String id, sn, platformId, goodsId, status;
        int qty, memberId;
        long amount, created, paid;
        boolean deleted;
    }

    State(String base) {
        this.base = base;
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            load();
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("bad seed data", e);
        }
    }

    private void load() throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray ms = seed.getJSONArray("members");
        for (int i = 0; i < ms.length(); i++) {
            JSONObject o = ms.getJSONObject(i);
            Member m = new Member();
            m.id = o.getInt("id");
            m.phone = o.getString("phone");
            m.password = o.optString("password");
            m.name = o.getString("name");
            m.avatar = "img/avatar_" + m.id + ".png";
            m.sex = o.optString("sex", "0");
            m.unionid = o.optString("unionid");
            m.inviteCode = o.getString("invite_code");
            m.pid = o.optInt("pid");
            m.levelId = o.optString("level_id", "1");
            m.money = cents(o.getString("money"));
            m.income = cents(o.getString("income"));
            m.cardMoney = cents(o.getString("card_money"));
            m.gold = o.getInt("gold");
            long created = now - o.optInt("days_ago") * DAY;
            JSONArray cs = o.optJSONArray("bankcards");
            for (int j = 0; cs != null && j < cs.length(); j++) {
                JSONObject c = cs.getJSONObject(j);
                addCard(m, c.getString("bank_id"), c.getString("account"), c.getString("real_name"),
                        c.getString("mobile"), c.optString("open_bank"), false, created);
            }
            JSONArray ws = o.optJSONArray("withdrawals");
            for (int j = 0; ws != null && j < ws.length(); j++) {
                JSONObject w = ws.getJSONObject(j);
                long t = now - w.getInt("days_ago") * DAY;
                addWithdrawal(m, cents(w.getString("money")), w.getString("type"), w.getString("status"),
                        w.optString("remarks", "提现"), t);
            }
            addAll(m.favourites, o.optJSONArray("favourites"));
            addAll(m.history, o.optJSONArray("history"));
            members.add(m);
            nextMemberId = Math.max(nextMemberId, m.id + 1);
        }
        JSONArray os = seed.getJSONArray("orders");
        for (int i = 0; i < os.length(); i++) {
            JSONObject o = os.getJSONObject(i);
            Order order = new Order();
            order.id = o.getString("order_id");
            order.sn = o.getString("order_sn");
            order.platformId = o.getString("platform_id");
            order.goodsId = o.getString("goods_id");
            order.qty = o.getInt("quantity");
            order.amount = cents(o.getString("amount"));
            order.status = o.getString("status");
            order.memberId = o.getInt("member_id");
            order.paid = now - o.getInt("pay_days_ago") * DAY - 3600 * 1000L;
            order.created = order.paid - 5 * 60 * 1000L;
            orders.add(order);
            Member buyer = member(order.memberId);
            if ("99".equals(order.status) && buyer != null) {
                addFlow(buyer, "money", "订单返利", "+" + yuan(buyerShare(order)), "已到账", order.paid);
                Member parent = member(buyer.pid);
                if (parent != null) {
                    addFlow(parent, "money", "粉丝订单佣金", "+" + yuan(parentShare(order)), "已到账", order.paid);
                }
            }
        }
        JSONArray hot = seed.getJSONArray("hot_words");
        for (int i = 0; i < hot.length(); i++) {
            words.put(hot.getString(i), new int[]{i + 1, hot.length() - i});
        }
    }

    private static void addAll(List<String> list, JSONArray a) throws JSONException {
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getString(i));
        }
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // ---- members ----

    Member member(int id) {
        for (Member m : members) {
            if (m.id == id) return m;
        }
        return null;
    }

    Member byPhone(String phone) {
        for (Member m : members) {
            if (m.phone.equals(phone)) return m;
        }
        return null;
    }

    Member byUnionid(String unionid) {
        for (Member m : members) {
            if (!m.unionid.isEmpty() && m.unionid.equals(unionid)) return m;
        }
        return null;
    }

    Member byInviteCode(String code) {
        for (Member m : members) {
            if (m.inviteCode.equalsIgnoreCase(code)) return m;
        }
        return null;
    }

    Member newMember(String phone, String name, String avatar) {
        Member m = new Member();
        m.id = nextMemberId++;
        m.phone = phone;
        m.name = name != null && !name.isEmpty() ? name : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        m.avatar = avatar != null && !avatar.isEmpty() ? avatar : "img/avatar.png";
        m.inviteCode = "HL" + (1000 + m.id);
        members.add(m);
        return m;
    }

    String newToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    List<Member> fans(Member m) {
        List<Member> list = new ArrayList<>();
        for (Member f : members) {
            if (f.pid == m.id) list.add(f);
        }
        return list;
    }

    JSONObject level(String id) {
        JSONArray levels = seed.optJSONArray("levels");
        for (int i = 0; i < levels.length(); i++) {
            JSONObject l = levels.optJSONObject(i);
            if (l.optString("level_id").equals(id)) return l;
        }
        return levels.optJSONObject(0);
    }

    void addFlow(Member m, String kind, String type, String amount, String status, long time) {
        Flow f = new Flow();
        f.kind = kind;
        f.type = type;
        f.amount = amount;
        f.status = status;
        f.img = "img/flow_" + kind + ".png";
        f.time = time;
        m.flows.add(f);
    }

    void addGold(Member m, int gold, String type) {
        m.gold += gold;
        addFlow(m, "gold", type, "+" + gold + "金币", "已到账", System.currentTimeMillis());
    }

    void addWithdrawal(Member m, long cents, String type, String status, String remarks, long time) {
        Withdrawal w = new Withdrawal();
        w.orderNo = "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + nextId();
        w.cents = cents;
        w.type = type;
        w.status = status;
        w.remarks = remarks;
        w.created = time;
        m.withdrawals.add(w);
        addFlow(m, "withdraw", "gold".equals(type) ? "金币提现" : "佣金提现", "-" + yuan(cents),
                "1".equals(status) ? "已到账" : "0".equals(status) ? "已拒绝" : "审核中", time);
    }

    /** A new bank card; it becomes the one default card when asked to or when it is the member's first. */
    void addCard(Member m, String bankId, String account, String realName, String mobile, String openBank,
                 boolean makeDefault, long created) {
        BankCard card = new BankCard();
        card.id = nextId();
        card.bankId = bankId;
        card.account = account;
        card.realName = realName;
        card.mobile = mobile;
        card.openBank = openBank;
        card.isDefault = makeDefault || m.cards.isEmpty() ? "1" : "0";
        card.created = created;
        if ("1".equals(card.isDefault)) {
            for (BankCard c : m.cards) {
                c.isDefault = "0";
            }
        }
        m.cards.add(card);
    }

    /** The gold a task of this type pays, from the seed task list; -1 when there is no such task. */
    int taskGold(String type) {
        JSONArray groups = seed.optJSONArray("tasks");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray subs = groups.optJSONObject(i).optJSONArray("sub_task");
            for (int j = 0; j < subs.length(); j++) {
                if (subs.optJSONObject(j).optString("name").equals(type)) {
                    return subs.optJSONObject(j).optInt("gold");
                }
            }
        }
        return -1;
    }

    // ---- goods and orders ----

    List<JSONObject> goods() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = seed.optJSONArray("goods");
        for (int i = 0; i < a.length(); i++) {
            list.add(a.optJSONObject(i));
        }
        return list;
    }

    JSONObject goods(String id) {
        for (JSONObject g : goods()) {
            if (g.optString("goods_id").equals(id)) return g;
        }
        return null;
    }

    JSONObject platform(String id) {
        JSONArray a = seed.optJSONArray("platforms");
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optString("id").equals(id)) return a.optJSONObject(i);
        }
        return new JSONObject();
    }

    static long minPrice(JSONObject g) {
        return cents(g.optString("price")) - cents(g.optString("coupon"));
    }

    /** The rebate a member of this level gets on one piece of the goods. */
    long rebate(JSONObject g, String levelId) {
        return Math.round(minPrice(g) * g.optInt("rate") / 100.0 * level(levelId).optDouble("share"));
    }

    /** The goods item in the 13-field shape of every goods list. */
    JSONObject goodsItem(JSONObject g, Member viewer) throws JSONException {
        String levelId = viewer == null ? "1" : viewer.levelId;
        JSONArray images = g.optJSONArray("images");
        StringBuilder gallery = new StringBuilder();
        for (int i = 0; i < images.length(); i++) {
            if (i > 0) gallery.append("||");
            gallery.append(url(images.optString(i)));
        }
        return obj("goods_id", g.optString("goods_id"),
                "platform_id", g.optString("platform_id"),
                "platform_img", url(platform(g.optString("platform_id")).optString("icon")),
                "p_goods_id", g.optString("p_goods_id"),
                "goods_name", g.optString("goods_name"),
                "goods_thumbnail_url", url(images.optString(0)),
                "goods_gallery_urls", gallery.toString(),
                "sold_quantity", String.valueOf(g.optInt("sold_quantity")),
                "min_normal_price", g.optString("price"),
                "store_name", g.optString("store_name"),
                "member_level_icon", url(level(levelId).optString("icon")),
                "member_rate", yuan(rebate(g, levelId)),
                "min_price", yuan(minPrice(g)));
    }

    private long commission(Order o) {
        JSONObject g = goods(o.goodsId);
        return g == null ? 0 : Math.round(o.amount * g.optInt("rate") / 100.0);
    }

    /** The buyer's rebate on an order, by the buyer's level. */
    long buyerShare(Order o) {
        Member m = member(o.memberId);
        return Math.round(commission(o) * level(m == null ? "1" : m.levelId).optDouble("share"));
    }

    /** The inviter's commission on a fan's order. */
    long parentShare(Order o) {
        return Math.round(commission(o) * seed.optJSONObject("money").optDouble("parent_share"));
    }

    /** What this member earns on this order: the rebate as buyer, the commission as inviter, else 0. */
    long shareOf(Member m, Order o) {
        if (o.memberId == m.id) return buyerShare(o);
        Member buyer = member(o.memberId);
        return buyer != null && buyer.pid == m.id ? parentShare(o) : 0;
    }

    String statusLabel(String status) {
        return seed.optJSONObject("order_statuses").optString(status, status);
    }

    /** Income not yet settled: orders paid and awaiting receipt. */
    long willIncome(Member m) {
        long sum = 0;
        for (Order o : orders) {
            if ("64".equals(o.status)) sum += shareOf(m, o);
        }
        return sum;
    }

    /** Commission of the orders paid this month (settled or not, refunds excluded). */
    long monthCommission(Member m) {
        String month = month(System.currentTimeMillis());
        long sum = 0;
        for (Order o : orders) {
            if (!"22".equals(o.status) && !"44".equals(o.status) && month(o.paid).equals(month)) {
                sum += shareOf(m, o);
            }
        }
        return sum;
    }

    // ---- formatting ----

    String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) {
            return rel == null ? "" : rel;
        }
        return base + rel;
    }

    static long cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static String yuan(long cents) {
        String sign = cents < 0 ? "-" : "";
        long c = Math.abs(cents);
        return sign + (c / 100) + "." + (c % 100 < 10 ? "0" : "") + (c % 100);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String month(long ms) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(ms));
    }

    static String today() {
        return day(System.currentTimeMillis());
    }

    // ---- replies ----

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject ok(String info, Object data) throws JSONException {
        return obj("code", "0000", "info", info, "data", data);
    }

    static JSONObject err(String code, String info) throws JSONException {
        return obj("code", code, "info", info, "data", new JSONObject());
    }

    static JSONObject needLogin() throws JSONException {
        return err("1001", "登录失效，请重新登录！");
    }

    /** The given 1-based page of a list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
