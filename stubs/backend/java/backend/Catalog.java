// Stand-in for the app's backend server (ApiConstants.BASE_URL), part 2: start-up (app/update, getStartAdvert),
// the goods catalog (home, categories, lists, search, detail, buy and share links), orders, content (articles,
// help centre, messages) and the payment orders handed to the WeChat and Alipay clients.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.State.Member;
import backend.State.Order;

import static backend.State.err;
import static backend.State.obj;
import static backend.State.ok;
import static backend.State.yuan;

class Catalog {

    /** The paths that need a signed-in member. */
    private static final List<String> MEMBER_PATHS = Arrays.asList("getOrder", "deleteOrder", "getFenxiaoOrder",
            "findOrder", "pay", "pay/ali");

    private final State s;

    Catalog(State state) {
        this.s = state;
    }

    /** The reply for a path of this part, or null when the path is not one of it. */
    JSONObject handle(String path, StubServer.Req r) throws Exception {
        Member m = r.member;
        if (m == null && MEMBER_PATHS.contains(path)) {
            return State.needLogin();
        }
        switch (path) {
            case "app/update":
                return update(r.p("version"));
            case "getStartAdvert":
                return startAdvert();
            case "home":
                return home(m);
            case "getRecGoods":
                return ok("", obj("recommend", items(recommended(), r.page(), m)));
            case "getCat":
                return categories();
            case "getNav":
                return ok("", items(filter("nav_ids", r.p("nav_id")), r.page(), m));
            case "cats":
                return ok("", items(filter("cate_id", r.p("cate_id")), r.page(), m));
            case "search":
                return search(r, m);
            case "getPlatforms":
                return platforms();
            case "getWord":
                return words(m, "1".equals(r.p("is_del")));
            case "getGoodsDetail":
                return detail(r.p("goods_id"), m);
            case "tranLink":
                return tranLink(r.p("goods_id"));
            case "Wechat/share":
                return share(r.p("goods_id"), m);
            case "content":
                return article(r.p("id"));
            case "getProto":
                return helpList();
            case "message":
                return messages(r.page());
            case "getOrder":
                return orders(m, r.p("order_status"), r.page());
            case "deleteOrder":
                for (Order o : s.orders) {
                    if (o.id.equals(r.p("order_id")) && o.memberId == m.id && !o.deleted) {
                        o.deleted = true;
                        return ok("删除成功", new JSONObject());
                    }
                }
                return err("4101", "订单不存在");
            case "getFenxiaoOrder":
                return fansOrders(m, r.p("type"), r.page(), r.num("num", 15));
            case "findOrder":
                return findOrder(m, r.p("order_sn"), r.p("platform_id"));
            case "pay":
            case "pay/ali":
                return pay(m, r.p("level_id"), "pay/ali".equals(path));
            default:
                return null;
        }
    }

    // ---- start-up ----

    private JSONObject update(String version) throws Exception {
        int current;
        try {
            current = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            current = 0;
        }
        JSONArray versions = s.seed.getJSONArray("app_versions");
        JSONObject latest = null;
        boolean force = false;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getInt("version_code") > current) {
                force |= v.optBoolean("force");
                if (latest == null || v.getInt("version_code") > latest.getInt("version_code")) latest = v;
            }
        }
        if (latest == null) {
            return ok("已是最新版本", obj("is_force", "0", "update_info", "", "url", ""));
        }
        return ok("发现新版本", obj("is_force", force ? "2" : "1", "update_info", latest.getString("update_info"),
                "url", s.url(latest.getString("url"))));
    }

    private JSONObject startAdvert() throws Exception {
        JSONObject a = s.seed.getJSONObject("start_advert");
        boolean image = "image".equals(a.getString("type"));
        JSONObject reply = ok("", new JSONObject());
        reply.put("start_advert_url", s.url(a.getString("image")));
        reply.put("qidong_file_url", s.url(image ? a.getString("image") : a.getString("video")));
        reply.put("qidong_file_type", a.getString("type"));
        reply.put("play_time", a.getString("play_time"));
        reply.put("qidong_jump_url", s.url(a.optString("jump_url")));
        return reply;
    }

    // ---- catalog ----

    private JSONArray entries(String key) throws Exception {
        JSONArray src = s.seed.getJSONArray(key);
        JSONArray a = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject e = new JSONObject(src.getJSONObject(i).toString());
            for (String k : new String[]{"thumb", "link", "icon", "h5_url"}) {
                if (e.has(k)) e.put(k, s.url(e.getString(k)));
            }
            a.put(e);
        }
        return a;
    }

    private JSONObject home(Member m) throws Exception {
        JSONObject pages = s.seed.getJSONObject("pages");
        JSONArray hot = new JSONArray();
        for (JSONObject g : s.goods()) {
            if (g.optBoolean("hot")) hot.put(s.goodsItem(g, m));
        }
        String isFrame = "0";
        if (m != null && !m.frameShown) {
            m.frameShown = true;
            isFrame = "1";
        }
        return ok("", obj("plan", entries("banners"), "fun", entries("fun"), "nav", entries("nav"),
                "hot", hot, "recommend", items(recommended(), 1, m),
                "sign_url", s.url(pages.getString("sign_url")), "vip_url", s.url(pages.getString("vip_url")),
                "vip_thumb_url", s.url(pages.getString("vip_thumb_url")), "xysh_url", s.url(pages.getString("xysh_url")),
                "is_frame", isFrame, "pid", m == null ? "" : String.valueOf(m.pid),
                "gold_amount", String.valueOf(s.taskGold("invite_code"))));
    }

    private List<JSONObject> recommended() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : s.goods()) {
            if (g.optBoolean("rec")) list.add(g);
        }
        return list;
    }

    /** Goods whose field (a value, or an array of values) holds this value. */
    private List<JSONObject> filter(String field, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : s.goods()) {
            JSONArray a = g.optJSONArray(field);
            boolean match = a == null ? g.optString(field).equals(value) : a.toString().contains("\"" + value + "\"");
            if (match) list.add(g);
        }
        return list;
    }

    private JSONArray items(List<JSONObject> goods, int page, Member m) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject g : State.page(goods, page, State.PAGE_SIZE)) {
            a.put(s.goodsItem(g, m));
        }
        return a;
    }

    private JSONObject categories() throws Exception {
        JSONArray groups = s.seed.getJSONArray("categories");
        JSONArray a = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = new JSONObject(groups.getJSONObject(i).toString());
            JSONArray cates = g.getJSONArray("cates");
            for (int j = 0; j < cates.length(); j++) {
                cates.getJSONObject(j).put("img", s.url(cates.getJSONObject(j).getString("img")));
            }
            a.put(g);
        }
        return ok("", a);
    }

    private JSONObject search(StubServer.Req r, Member m) throws Exception {
        String keyword = r.p("keyword");
        String platform = r.p("platform_id");
        final String field = r.p("field");
        final boolean asc = "_asc".equals(r.p("sort"));
        String[] terms = keyword.toLowerCase(Locale.ROOT).split("\\s+");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : s.goods()) {
            if (!platform.isEmpty() && !"0".equals(platform) && !platform.equals(g.optString("platform_id"))) {
                continue;
            }
            String text = (g.optString("goods_name") + " " + g.optString("store_name") + " "
                    + categoryName(g.optString("cate_id"))).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String t : terms) {
                match &= text.contains(t);
            }
            if (match) list.add(g);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(value(a), value(b));
                return asc ? c : -c;
            }

            private long value(JSONObject g) {
                if ("price".equals(field)) return State.minPrice(g);
                if ("coupon".equals(field)) return State.cents(g.optString("coupon"));
                return g.optInt("sold_quantity");
            }
        });
        if (r.page() == 1 && !keyword.isEmpty()) {
            int[] w = s.words.get(keyword);
            if (w == null) {
                s.words.put(keyword, new int[]{s.words.size() + 1, 1});
            } else {
                w[1]++;
            }
            if (m != null) {
                m.history.remove(keyword);
                m.history.add(keyword);
            }
        }
        return ok("", items(list, r.page(), m));
    }

    private String categoryName(String cateId) {
        JSONArray groups = s.seed.optJSONArray("categories");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray cates = groups.optJSONObject(i).optJSONArray("cates");
            for (int j = 0; j < cates.length(); j++) {
                if (cates.optJSONObject(j).optString("cate_id").equals(cateId)) {
                    return cates.optJSONObject(j).optString("name");
                }
            }
        }
        return "";
    }

    private JSONObject platforms() throws Exception {
        JSONArray src = s.seed.getJSONArray("platforms");
        JSONArray a = new JSONArray();
        a.put(obj("id", "0", "name", "全部"));
        for (int i = 0; i < src.length(); i++) {
            a.put(obj("id", src.getJSONObject(i).getString("id"), "name", src.getJSONObject(i).getString("name")));
        }
        return ok("", a);
    }

    private JSONObject words(Member m, boolean clear) throws Exception {
        JSONArray mine = new JSONArray();
        if (m != null) {
            if (clear) {
                m.history.clear();
            }
            for (int i = m.history.size() - 1; i >= 0; i--) {
                mine.put(obj("id", String.valueOf(i + 1), "keyword", m.history.get(i)));
            }
        }
        List<Map.Entry<String, int[]>> all = new ArrayList<>(s.words.entrySet());
        Collections.sort(all, new Comparator<Map.Entry<String, int[]>>() {
            @Override
            public int compare(Map.Entry<String, int[]> a, Map.Entry<String, int[]> b) {
                return b.getValue()[1] != a.getValue()[1] ? b.getValue()[1] - a.getValue()[1]
                        : a.getValue()[0] - b.getValue()[0];
            }
        });
        JSONArray hot = new JSONArray();
        for (Map.Entry<String, int[]> e : State.page(all, 1, State.PAGE_SIZE)) {
            hot.put(obj("id", String.valueOf(e.getValue()[0]), "keyword", e.getKey()));
        }
        return ok("", obj("member", mine, "hot", hot));
    }

    private JSONObject detail(String goodsId, Member m) throws Exception {
        JSONObject g = s.goods(goodsId);
        if (g == null) {
            return err("4001", "商品不存在或已下架");
        }
        JSONObject item = s.goodsItem(g, m);
        JSONArray gallery = new JSONArray();
        JSONArray images = g.getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            gallery.put(s.url(images.getString(i)) + "||" + (i + 1));
        }
        JSONArray details = new JSONArray();
        JSONArray d = g.getJSONArray("details");
        for (int i = 0; i < d.length(); i++) {
            JSONObject o = d.getJSONObject(i);
            details.put(s.url(o.getString("img")) + "||(" + o.getInt("w") + "," + o.getInt("h") + ")");
        }
        String coupon = g.getString("coupon");
        return ok("", obj("goods_id", goodsId, "platform_id", g.getString("platform_id"),
                "p_goods_id", g.getString("p_goods_id"),
                "platform_icon", item.getString("platform_img"), "goods_name", g.getString("goods_name"),
                "goods_gallery_urls", gallery, "goods_detail_urls", details,
                "sold_quantity", item.getString("sold_quantity"), "goods_price", g.getString("price"),
                "min_goods_price", item.getString("min_price"), "mall_name", g.getString("store_name"),
                "coupon_info_money", coupon, "coupon_discount", String.valueOf(State.cents(coupon) / 100),
                "member_rate", item.getString("member_rate"), "member_level_icon", item.getString("member_level_icon"),
                "extend_url", s.url(s.seed.getJSONObject("pages").getString("extend_url")) + "?goods_id=" + goodsId));
    }

    private JSONObject tranLink(String goodsId) throws Exception {
        JSONObject g = s.goods(goodsId);
        if (g == null) {
            return err("4001", "商品不存在或已下架");
        }
        return ok("", obj("platform_id", g.getString("platform_id"), "web_url", s.url("item/" + goodsId),
                "app_url", s.url("jump/" + goodsId)));
    }

    /** Where the app link of a goods redirects: the shop app's own scheme, or the web page. */
    String appLink(String goodsId) {
        JSONObject g = s.goods(goodsId);
        if (g == null) {
            return s.url("item/" + goodsId);
        }
        String scheme = s.platform(g.optString("platform_id")).optString("scheme");
        return scheme.isEmpty() ? s.url("item/" + goodsId) : scheme.replace("{id}", g.optString("p_goods_id"));
    }

    private JSONObject share(String goodsId, Member m) throws Exception {
        JSONObject g = s.goods(goodsId);
        if (g == null) {
            return err("4001", "商品不存在或已下架");
        }
        return ok("", obj("id", goodsId, "goods_name", g.getString("goods_name"),
                "goods_desc", g.getString("goods_desc"),
                "goods_thumbnail_url", s.url(g.getJSONArray("images").getString(0)),
                "url", s.url("h5/goods_share") + "?goods_id=" + goodsId
                        + (m == null ? "" : "&invite_code=" + m.inviteCode)));
    }

    // ---- orders ----

    private JSONObject orderJson(Order o, Member m) throws Exception {
        JSONObject g = s.goods(o.goodsId);
        return obj("order_id", o.id, "order_sn", o.sn, "platform_id", o.platformId,
                "goods_quantity", String.valueOf(o.qty), "goods_name", g.getString("goods_name"),
                "goods_thumbnail_url", s.url(g.getJSONArray("images").getString(0)),
                "order_amount", yuan(o.amount), "order_status", s.statusLabel(o.status),
                "order_create_time", State.time(o.created),
                "order_pay_time", "22".equals(o.status) ? "" : State.time(o.paid),
                "buyer_will_income", yuan(s.shareOf(m, o)));
    }

    private List<Order> newestFirst(List<Order> list) {
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.created, a.created);
            }
        });
        return list;
    }

    private JSONObject orders(Member m, String status, int page) throws Exception {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            if (o.memberId == m.id && !o.deleted && ("88".equals(status) || status.isEmpty() || status.equals(o.status))) {
                list.add(o);
            }
        }
        JSONArray a = new JSONArray();
        for (Order o : State.page(newestFirst(list), page, State.PAGE_SIZE)) {
            a.put(orderJson(o, m));
        }
        return ok("", a);
    }

    /** type "1": the orders of this member's fans; type "2": the settled orders this member earned on. */
    private JSONObject fansOrders(Member m, String type, int page, int num) throws Exception {
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders) {
            Member buyer = s.member(o.memberId);
            boolean fanOrder = buyer != null && buyer.pid == m.id;
            if ("2".equals(type) ? "99".equals(o.status) && s.shareOf(m, o) > 0 : fanOrder) {
                list.add(o);
            }
        }
        JSONArray a = new JSONArray();
        for (Order o : State.page(newestFirst(list), page, num)) {
            JSONObject g = s.goods(o.goodsId);
            a.put(obj("order_sn", o.sn, "goods_thumbnail_url", s.url(g.getJSONArray("images").getString(0)),
                    "created_at", State.time(o.created), "commission", yuan(s.shareOf(m, o)),
                    "status", s.statusLabel(o.status), "type", "2".equals(type) ? "2" : "1"));
        }
        return ok("", a);
    }

    private JSONObject findOrder(Member m, String sn, String platform) throws Exception {
        for (Order o : s.orders) {
            if (!o.sn.equals(sn) || !platform.isEmpty() && !platform.equals(o.platformId)) {
                continue;
            }
            if (o.memberId == m.id) {
                if (!o.deleted) {
                    return err("4103", "该订单已在您的订单列表中");
                }
                o.deleted = false;
                return ok("订单找回成功", new JSONObject());
            }
            if (o.memberId != 0) {
                return err("4104", "该订单已被其他用户找回");
            }
            o.memberId = m.id;
            return ok("订单找回成功", new JSONObject());
        }
        return err("4102", "未找到该订单，请确认订单号和平台");
    }

    // ---- content ----

    private JSONObject article(String id) throws Exception {
        JSONArray articles = s.seed.getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (a.getString("id").equals(id)) {
                return ok("", obj("content", a.getString("content")));
            }
        }
        return err("4201", "文章不存在");
    }

    private JSONObject helpList() throws Exception {
        JSONArray articles = s.seed.getJSONArray("articles");
        JSONArray list = new JSONArray();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (a.optBoolean("help")) list.put(obj("a_id", a.getString("id"), "title", a.getString("title")));
        }
        return ok("", obj("content", list));
    }

    private JSONObject messages(int page) throws Exception {
        JSONArray src = s.seed.getJSONArray("messages");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < src.length(); i++) {
            list.add(src.getJSONObject(i));
        }
        long now = System.currentTimeMillis();
        JSONArray a = new JSONArray();
        for (JSONObject msg : State.page(list, page, State.PAGE_SIZE)) {
            a.put(obj("id", msg.getString("id"), "title", msg.getString("title"), "desc", msg.getString("desc"),
                    "content", msg.getString("content"), "read", "0",
                    "created_at", State.time(now - msg.getInt("days_ago") * State.DAY),
                    "url", s.url("h5/message/" + msg.getString("id"))));
        }
        return ok("", a);
    }

    // ---- payment ----

    private JSONObject pay(Member m, String levelId, boolean ali) throws Exception {
        JSONObject level = s.level(levelId);
        if (!level.getString("level_id").equals(levelId) || levelId.compareTo(m.levelId) <= 0) {
            return err("4301", "无需升级到该会员等级");
        }
        JSONObject cfg = s.seed.getJSONObject("pay");
        long now = System.currentTimeMillis();
        String orderNo = "PAY" + now + s.nextId();
        // Unlike the order string Alipay's app-payment SDK expects, this one has only three plain
        // fields: no app_id, method, charset, timestamp, biz_content or RSA signature. It is built
        // locally from the level's price and URL-encoded name, rather than signed by a merchant
        // server.
        if (ali) {
            // The order string the Alipay client is handed (the billing stand-in reads none of it).
            return ok("", "out_trade_no=" + orderNo + "&total_amount=" + level.getString("price")
                    + "&subject=" + URLEncoder.encode(level.getString("name"), "UTF-8"));
        }
        String nonce = Long.toHexString(s.random.nextLong());
        String timestamp = String.valueOf(now / 1000);
        // The prepay id is made here from the local order number ("wx" + "PAY" + millis + next
        // id). It is not the id WeChat Pay's unified-order API would return, so it names no real
        // transaction on WeChat's side.
        String prepayId = "wx" + orderNo;
        // Unlike WeChat Pay, this sign does not use MD5 or HMAC-SHA256 over the sorted key=value
        // fields with the merchant key, nor RSA. It is the 32-bit String.hashCode of appid, prepay
        // id, nonce and timestamp joined together, masked to unsigned, in upper-case hex. It
        // leaves out partnerid and package, so it is no signature WeChat would accept.
        String sign = Long.toHexString((cfg.getString("wx_appid") + prepayId + nonce + timestamp).hashCode() & 0xffffffffL)
                .toUpperCase(Locale.ROOT);
        return ok("", obj("appid", cfg.getString("wx_appid"), "partnerid", cfg.getString("wx_partnerid"),
                "prepayid", prepayId, "timestamp", timestamp, "noncestr", nonce, "package", "Sign=WXPay",
                "sign", sign));
    }
}
