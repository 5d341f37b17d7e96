// Stand-in for the app's backend server (ApiConstants.BASE_URL), part 1: accounts, members and money (api/* and
// member/*): SMS codes, sign-in, profile, tasks and coins, invite codes, withdrawals, bank cards, recharge cards,
// income, ranking, fans and favourites.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.State.BankCard;
import backend.State.Flow;
import backend.State.Member;
import backend.State.Order;
import backend.State.Withdrawal;

import static backend.State.err;
import static backend.State.obj;
import static backend.State.ok;
import static backend.State.yuan;

class Accounts {

    private static final List<String> SMS_TYPES = Arrays.asList("register", "forgot", "bindPhone", "addCard");
    private static final List<String> LOGGED_TASKS = Arrays.asList("open_box", "share_app", "share_one_times",
            "read_help", "every_search", "share_income");

    private final State s;

    Accounts(State state) {
        this.s = state;
    }

    /** The reply for a path of this part, or null when the path is not one of it. */
    JSONObject handle(String path, StubServer.Req r) throws Exception {
        switch (path) {
            case "api/sendSms":
                return sendSms(r);
            case "api/valiSms":
                return checkSms(r.p("phone"), r.p("type"), r.p("code"), false)
                        ? ok("验证成功", new JSONObject()) : err("3104", "验证码错误或已失效");
            case "member/login":
                return login(r);
            case "member/WechatLogin":
                return wechatLogin(r);
            case "member/bindPhone":
                return bindPhone(r);
            case "member/setPassword":
                return setPassword(r);
            default:
                break;
        }
        if (!path.startsWith("member/")) {
            return null;
        }
        Member m = r.member;
        if (m == null) {
            return State.needLogin();
        }
        switch (path) {
            case "member/getRegistrationId":
                m.registrationId = r.p("registration_id");
                return ok("ok", new JSONObject());
            case "member/quit":
                if (m.password.isEmpty()) {
                    return err("3301", "请先设置登录密码，再退出登录");
                }
                s.tokens.remove(r.token);
                return ok("退出成功", new JSONObject());
            case "member/valiPassWd":
                return m.password.equals(r.p("old_pwd")) ? ok("验证成功", new JSONObject())
                        : err("2002", "原密码错误");
            case "member/getMemberInfo":
                return memberInfo(m);
            case "member/centerList":
                return ok("", s.seed.getJSONObject("center_menu"));
            case "member/canOpenBox":
                return State.today().equals(m.taskDays.get("open_box"))
                        ? err("3401", "今天的宝箱已经开过了") : ok("可以开宝箱了", new JSONObject());
            case "member/openTimingBox":
                return openTimingBox(m);
            case "member/addShareLog":
                return addShareLog(m, r.p("task_type"));
            case "member/bindInvite":
                return bindInvite(m, r.p("invite_code"));
            case "member/getMemGoldInfo":
                return goldInfo(m);
            case "member/getWithdrawInfo":
                return withdrawInfo(m);
            case "member/getMemberAliwx":
                return aliwx(m);
            case "member/goldMoneyList":
                return goldMoneyList(m);
            case "member/withdraw":
                return withdraw(m, r);
            case "member/getWithRec":
                return withdrawals(m, r.p("type"), r.page());
            case "member/bindAli":
                if (r.p("account").isEmpty() || r.p("name").isEmpty()) {
                    return err("3702", "请填写支付宝账号和真实姓名");
                }
                m.aliBound = true;
                return ok("绑定成功", new JSONObject());
            case "member/getBanks":
                return banks();
            case "member/getBankCards":
                return ok("", obj("bankcard_count", String.valueOf(s.seed.getInt("max_bankcards")),
                        "bankcards", cards(m)));
            case "member/addBankcard":
                return addBankcard(m, r);
            case "member/untyingBankcard":
                for (BankCard c : m.cards) {
                    if (c.id.equals(r.p("bankcard_id"))) {
                        m.cards.remove(c);
                        return ok("删除成功", new JSONObject());
                    }
                }
                return err("3802", "银行卡不存在");
            case "member/activeUnderCard":
                return activeCard(m, r.p("card_no"), r.p("code"));
            case "member/income":
                return income(m);
            case "member/drawable":
                return flows(m, r.p("type"), r.page(), r.num("num", 20));
            case "member/sort":
                return rank(m, r);
            case "member/getFans":
                return fans(m, r.page());
            case "member/getColl":
                return favourites(m, r.page());
            default:
                return null;
        }
    }

    // ---- SMS and sign-in ----

    private JSONObject sendSms(StubServer.Req r) throws Exception {
        String phone = r.p("phone");
        String type = r.p("type");
        if (!phone.matches("1\\d{10}")) {
            return err("3101", "请输入正确的手机号");
        }
        if (!SMS_TYPES.contains(type)) {
            return err("3102", "短信类型错误");
        }
        if ("forgot".equals(type) && s.byPhone(phone) == null) {
            return err("3103", "该手机号还未注册");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone + "|" + type, code);
        s.smsSent.put(phone + "|" + type, code);
        System.out.println("SMS to " + phone + " [" + type + "]: " + code);
        return ok("验证码已发送", new JSONObject());
    }

    /** Whether code is the last one sent to phone for this type; consume makes it unusable afterwards. */
    private boolean checkSms(String phone, String type, String code, boolean consume) {
        String key = phone + "|" + type;
        if (!code.equals(s.smsCodes.get(key))) {
            return false;
        }
        if (consume) {
            s.smsCodes.remove(key);
        }
        return true;
    }

    private JSONObject login(StubServer.Req r) throws Exception {
        String phone = r.p("phone");
        Member m = s.byPhone(phone);
        if (r.params.containsKey("password")) {
            if (m == null) {
                return err("2001", "该手机号还未注册");
            }
            if (m.password.isEmpty()) {
                return err("2100", "该账号还未设置登录密码，是否使用短信验证码登录？");
            }
            if (!m.password.equals(r.p("password"))) {
                return err("2002", "密码错误");
            }
        } else {
            if (!checkSms(phone, "register", r.p("code"), true)) {
                return err("3104", "验证码错误或已失效");
            }
            if (m == null) {
                m = s.newMember(phone, null, null);
            }
        }
        return ok("登录成功", obj("token", s.newToken(m)));
    }

    private JSONObject wechatLogin(StubServer.Req r) throws Exception {
        String unionid = r.p("unionid");
        if (unionid.isEmpty()) {
            return err("3201", "微信授权失败");
        }
        Member m = s.byUnionid(unionid);
        if (m != null) {
            return ok("登录成功", obj("status", "0", "token", s.newToken(m), "phone", m.phone));
        }
        s.wechatPending.put(unionid, obj("name", r.p("name"), "avatar", r.p("avatar")));
        return ok("请绑定手机号", obj("status", "1"));
    }

    private JSONObject bindPhone(StubServer.Req r) throws Exception {
        String phone = r.p("phone");
        String unionid = r.p("unionid");
        if (unionid.isEmpty()) {
            return err("3201", "微信授权失败");
        }
        if (!checkSms(phone, "bindPhone", r.p("code"), true)) {
            return err("3104", "验证码错误或已失效");
        }
        JSONObject wx = s.wechatPending.get(unionid);
        Member m = s.byPhone(phone);
        if (m != null && !m.unionid.isEmpty() && !m.unionid.equals(unionid)) {
            return err("3202", "该手机号已绑定其他微信");
        }
        if (m == null) {
            m = s.newMember(phone, wx == null ? null : wx.optString("name"), wx == null ? null : wx.optString("avatar"));
        }
        m.unionid = unionid;
        s.wechatPending.remove(unionid);
        return ok("绑定成功", obj("token", s.newToken(m)));
    }

    private JSONObject setPassword(StubServer.Req r) throws Exception {
        Member m = r.p("phone").isEmpty() ? r.member : s.byPhone(r.p("phone"));
        if (m == null) {
            return err("2001", "该手机号还未注册");
        }
        if (r.p("password").isEmpty()) {
            return err("2003", "请输入密码");
        }
        m.password = r.p("password");
        return ok("设置成功", obj("is_password", "1"));
    }

    // ---- profile, box, tasks, invite ----

    private JSONObject memberInfo(Member m) throws Exception {
        String fansUrl = s.url(s.seed.getJSONObject("pages").getString("fans_url")) + "?invite_code=" + m.inviteCode;
        String shareUrl = s.url(s.seed.getJSONObject("pages").getString("share_url")) + "?invite_code=" + m.inviteCode;
        int fanOrders = 0;
        for (Member f : s.fans(m)) {
            for (Order o : s.orders) {
                if (o.memberId == f.id) fanOrders++;
            }
        }
        int countDown = boxCountDown(m);
        JSONObject data = obj("name", m.name, "phone", m.phone, "avatar", s.url(m.avatar),
                "password", m.password.isEmpty() ? "0" : "1", "sex", m.sex, "money", yuan(m.money),
                "income", yuan(m.income), "will_income", yuan(s.willIncome(m)), "gold", String.valueOf(m.gold),
                "card_money", yuan(m.cardMoney), "invite_code", m.inviteCode,
                "count_fans", String.valueOf(s.fans(m).size()), "count_orders", String.valueOf(fanOrders),
                "level_id", m.levelId, "can_open", countDown == 0 ? "1" : "0",
                "count_down", String.valueOf(countDown));
        JSONObject reply = ok("", data);
        reply.put("fans_url", fansUrl);
        reply.put("share_url", shareUrl);
        return reply;
    }

    private long slotMillis() throws Exception {
        return s.seed.getJSONObject("timing_box").getInt("slot_hours") * 3600L * 1000;
    }

    /** Local time now, in ms; the timed box's slots start at local midnight. */
    private static long localNow() {
        long now = System.currentTimeMillis();
        return now + java.util.TimeZone.getDefault().getOffset(now);
    }

    /** Seconds until the timed box can be opened again; 0 when it can be opened now. */
    private int boxCountDown(Member m) throws Exception {
        long local = localNow();
        long slot = local / slotMillis();
        return m.boxSlot != slot ? 0 : (int) (((slot + 1) * slotMillis() - local) / 1000);
    }

    private JSONObject openTimingBox(Member m) throws Exception {
        if (boxCountDown(m) > 0) {
            return err("3402", "宝箱还没到开启时间");
        }
        int gold = s.seed.getJSONObject("timing_box").getInt("gold");
        m.boxSlot = localNow() / slotMillis();
        s.addGold(m, gold, "定时宝箱");
        return ok("恭喜获得" + gold + "金币", obj("amount", String.valueOf(gold)));
    }

    private JSONObject addShareLog(Member m, String type) throws Exception {
        int gold = s.taskGold(type);
        if (gold < 0 || !LOGGED_TASKS.contains(type)) {
            return err("3501", "未知的任务类型");
        }
        if (State.today().equals(m.taskDays.get(type))) {
            return err("3502", "今天已经完成过该任务了");
        }
        m.taskDays.put(type, State.today());
        s.addGold(m, gold, "任务奖励");
        JSONObject reply = ok("任务完成，获得" + gold + "金币", new JSONObject());
        reply.put("gold_amount", String.valueOf(gold));
        return reply;
    }

    private JSONObject bindInvite(Member m, String code) throws Exception {
        Member inviter = s.byInviteCode(code);
        if (m.pid != 0) {
            return err("3603", "您已经填写过邀请码了");
        }
        if (inviter == null) {
            return err("3601", "邀请码不存在");
        }
        if (inviter == m || inviter.pid == m.id) {
            return err("3602", "不能填写自己或自己粉丝的邀请码");
        }
        m.pid = inviter.id;
        m.taskDays.put("invite_code", State.today());
        int gold = s.taskGold("invite_code");
        s.addGold(m, gold, "填写邀请码");
        return ok("绑定成功，获得" + gold + "金币", new JSONObject());
    }

    /** Whether the task of this type counts as done: once ever for novice and invite tasks, else today. */
    private boolean taskDone(Member m, String group, String type) {
        switch (type) {
            case "invite_code":
                return m.pid != 0;
            case "bind_wx":
                return !m.unionid.isEmpty();
            case "first_shoping":
            case "first_received_goods":
                for (Order o : s.orders) {
                    if (o.memberId == m.id && ("99".equals(o.status)
                            || "first_shoping".equals(type) && !"22".equals(o.status))) {
                        return true;
                    }
                }
                return false;
            case "message_push":
                return !m.registrationId.isEmpty();
            case "invite_friend":
                return !s.fans(m).isEmpty();
            default:
                if ("novice".equals(group)) {
                    return m.taskDays.containsKey(type);
                }
                return State.today().equals(m.taskDays.get(type));
        }
    }

    private JSONObject goldInfo(Member m) throws Exception {
        JSONArray groups = s.seed.getJSONArray("tasks");
        JSONArray tasks = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            JSONArray subs = g.getJSONArray("sub_task");
            JSONArray items = new JSONArray();
            for (int j = 0; j < subs.length(); j++) {
                JSONObject t = subs.getJSONObject(j);
                items.put(obj("id", t.getString("id"), "activity_type_id", g.getString("id"),
                        "name", t.getString("name"), "title", t.getString("title"),
                        "param", "+" + t.getInt("gold") + "金币", "start_time", "", "end_time", "",
                        "url", s.url(t.optString("url")), "remarks", t.optString("remarks"),
                        "sort", String.valueOf(j + 1), "status", "1", "created_at", "", "updated_at", "",
                        "deleted_at", "", "is_finish", taskDone(m, g.getString("name"), t.getString("name")) ? "1" : "0"));
            }
            tasks.put(obj("id", g.getString("id"), "name", g.getString("name"), "title", g.getString("title"),
                    "icon", s.url(g.optString("icon")), "remarks", g.optString("remarks"),
                    "sort", String.valueOf(i + 1), "status", "1", "created_at", "", "updated_at", "",
                    "deleted_at", "", "sub_task", items));
        }
        int todayGold = 0;
        for (Flow f : m.flows) {
            if ("gold".equals(f.kind) && State.day(f.time).equals(State.today())) {
                todayGold += Integer.parseInt(f.amount.replaceAll("[^0-9]", ""));
            }
        }
        JSONObject share = s.seed.getJSONObject("share_income");
        JSONObject shareIncome = obj("can_share", taskDone(m, "everyday", "share_income") ? "0" : "1",
                "title", share.getString("title"), "desc", share.getString("desc"),
                "link", s.url(s.seed.getJSONObject("pages").getString("share_income_link")) + "?invite_code=" + m.inviteCode,
                "imgUrl", s.url("img/share_income.png"));
        return ok("", obj("task", tasks, "today_gold", String.valueOf(todayGold),
                "member_all_gold", String.valueOf(m.gold),
                "gold_rate_explain", s.seed.getJSONObject("money").getString("gold_rate_explain"),
                "task_remark", obj("share_income", shareIncome)));
    }

    // ---- money ----

    private JSONObject withdrawInfo(Member m) throws Exception {
        int commissionCount = 0;
        for (Flow f : m.flows) {
            if ("money".equals(f.kind)) commissionCount++;
        }
        return ok("", obj("avatar", s.url(m.avatar), "nickname", m.name, "invite_code", m.inviteCode,
                "level", s.level(m.levelId).getString("name"), "can_money", yuan(m.money),
                "gold_amount", String.valueOf(m.gold), "all_income", yuan(m.income),
                "will_income", yuan(s.willIncome(m)), "card_money", yuan(m.cardMoney),
                "invite_page_url", s.url(s.seed.getJSONObject("pages").getString("invite_page_url"))
                        + "?invite_code=" + m.inviteCode,
                "commission_log_count", String.valueOf(commissionCount),
                "withdraw_log_count", String.valueOf(m.withdrawals.size())));
    }

    private JSONArray cards(Member m) throws Exception {
        JSONArray a = new JSONArray();
        for (BankCard c : m.cards) {
            JSONObject bank = bank(c.bankId);
            a.put(obj("id", c.id, "real_name", c.realName, "bank_id", c.bankId, "account", c.account,
                    "mobile", c.mobile, "open_bank", c.openBank, "is_default", c.isDefault, "status", "1",
                    "created_at", State.time(c.created), "updated_at", State.time(c.created), "deleted_at", "",
                    "bank_name", bank.optString("title"), "bank_logo", s.url(bank.optString("logo"))));
        }
        return a;
    }

    private JSONObject bank(String id) throws Exception {
        JSONArray banks = s.seed.getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("id").equals(id)) return banks.getJSONObject(i);
        }
        return null;
    }

    private JSONObject banks() throws Exception {
        JSONArray banks = s.seed.getJSONArray("banks");
        JSONArray a = new JSONArray();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject b = banks.getJSONObject(i);
            a.put(obj("id", b.getString("id"), "name", b.getString("name"), "title", b.getString("title"),
                    "logo", s.url(b.getString("logo"))));
        }
        return ok("", a);
    }

    private JSONObject aliwx(Member m) throws Exception {
        JSONObject money = s.seed.getJSONObject("money");
        JSONObject data = obj("bankcard", cards(m),
                "bankcard_count", String.valueOf(s.seed.getInt("max_bankcards")),
                "can_gold", String.valueOf(m.gold), "min_with_gold", String.valueOf(money.getInt("gold_per_yuan")),
                "gold_rate", String.valueOf(money.getInt("gold_per_yuan")), "can_money", yuan(m.money),
                "ali_status", "1", "bankcard_status", "1");
        if (m.aliBound) {
            data.put("ali", obj("id", "ali" + m.id));
        }
        if (!m.unionid.isEmpty()) {
            data.put("wx", obj("id", "wx" + m.id));
        }
        return ok("", data);
    }

    private JSONObject goldMoneyList(Member m) throws Exception {
        JSONObject money = s.seed.getJSONObject("money");
        JSONArray options = money.getJSONArray("gold_options");
        JSONArray a = new JSONArray();
        for (int i = 0; i < options.length(); i++) {
            int yuan = options.getInt(i);
            boolean affordable = yuan * money.getInt("gold_per_yuan") <= m.gold;
            a.put(obj("money", String.valueOf(yuan), "status", affordable ? "0" : "1"));
        }
        return ok("", a);
    }

    private JSONObject withdraw(Member m, StubServer.Req r) throws Exception {
        String accountType = r.p("account_type");
        String accountId = r.p("account_id");
        String to = null;
        if ("bankcard".equals(accountType)) {
            for (BankCard c : m.cards) {
                if (c.id.equals(accountId)) to = bank(c.bankId).getString("title");
            }
        } else if ("ali".equals(accountType) && m.aliBound && ("ali" + m.id).equals(accountId)) {
            to = "支付宝";
        } else if ("wx".equals(accountType) && !m.unionid.isEmpty() && ("wx" + m.id).equals(accountId)) {
            to = "微信";
        }
        if (to == null) {
            return err("3701", "请选择提现账户");
        }
        JSONObject money = s.seed.getJSONObject("money");
        long cents;
        String type;
        if ("2".equals(r.p("money_type"))) {
            int gold;
            try {
                gold = Integer.parseInt(r.p("money"));
            } catch (NumberFormatException e) {
                return err("3703", "请输入正确的提现数量");
            }
            if (gold <= 0) {
                return err("3703", "请输入正确的提现数量");
            }
            if (gold > m.gold) {
                return err("3704", "金币余额不足");
            }
            m.gold -= gold;
            cents = gold * 100L / money.getInt("gold_per_yuan");
            type = "gold";
        } else {
            try {
                cents = State.cents(r.p("money"));
            } catch (NumberFormatException | ArithmeticException e) {
                return err("3703", "请输入正确的提现金额");
            }
            if (cents < State.cents(money.getString("min_withdraw"))) {
                return err("3705", "最低提现" + money.getString("min_withdraw") + "元");
            }
            if (cents > m.money) {
                return err("3704", "可提现余额不足");
            }
            m.money -= cents;
            type = "commi";
        }
        s.addWithdrawal(m, cents, type, "2", "提现到" + to, System.currentTimeMillis());
        return ok("提交成功", new JSONObject());
    }

    private JSONObject withdrawals(Member m, String type, int page) throws Exception {
        String status = "in_audit".equals(type) ? "2" : "pass_audit".equals(type) ? "1"
                : "refuse_audit".equals(type) ? "0" : null;
        List<Withdrawal> list = new ArrayList<>();
        for (Withdrawal w : m.withdrawals) {
            if (status == null || status.equals(w.status)) list.add(0, w);
        }
        JSONArray a = new JSONArray();
        for (Withdrawal w : State.page(list, page, State.PAGE_SIZE)) {
            a.put(obj("order_no", w.orderNo, "money", yuan(w.cents), "remarks", w.remarks,
                    "created_at", State.time(w.created), "updated_at", State.time(w.created),
                    "status", w.status, "type", w.type));
        }
        return ok("", a);
    }

    private JSONObject addBankcard(Member m, StubServer.Req r) throws Exception {
        JSONObject bank = bank(r.p("bank_id"));
        if (bank == null) {
            return err("3803", "请选择银行");
        }
        if (!r.p("account").matches("\\d{12,19}")) {
            return err("3804", "请输入正确的银行卡号");
        }
        if (r.p("real_name").isEmpty()) {
            return err("3805", "请输入持卡人姓名");
        }
        if (!checkSms(r.p("mobile"), "addCard", r.p("code"), true)) {
            return err("3104", "验证码错误或已失效");
        }
        if (m.cards.size() >= s.seed.getInt("max_bankcards")) {
            return err("3801", "最多只能绑定" + s.seed.getInt("max_bankcards") + "张银行卡");
        }
        for (BankCard c : m.cards) {
            if (c.account.equals(r.p("account"))) {
                return err("3806", "该银行卡已绑定");
            }
        }
        s.addCard(m, r.p("bank_id"), r.p("account"), r.p("real_name"), r.p("mobile"), r.p("open_bank"),
                "1".equals(r.p("is_default")), System.currentTimeMillis());
        return ok("添加成功", new JSONObject());
    }

    private JSONObject activeCard(Member m, String cardNo, String password) throws Exception {
        JSONArray cards = s.seed.getJSONArray("recharge_cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            if (c.getString("card_no").equalsIgnoreCase(cardNo) && c.getString("password").equals(password)) {
                if (!s.usedCards.add(c.getString("card_no"))) {
                    return err("3902", "该卡已被使用");
                }
                long cents = State.cents(c.getString("amount"));
                m.cardMoney += cents;
                s.addFlow(m, "money", "卡密充值", "+" + yuan(cents), "已到账", System.currentTimeMillis());
                return ok("充值成功，到账" + yuan(cents) + "元", new JSONObject());
            }
        }
        return err("3901", "卡号或密码错误");
    }

    private JSONObject income(Member m) throws Exception {
        long now = System.currentTimeMillis();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.MONTH, -1);
        String thisMonth = State.month(now);
        String lastMonth = State.month(cal.getTimeInMillis());
        String today = State.today();
        String yesterday = State.day(now - State.DAY);
        long incomeMonth = 0, incomeLast = 0, outMonth = 0, outLast = 0, commiDay = 0, commiLastDay = 0;
        int amountDay = 0, amountLastDay = 0;
        for (Order o : s.orders) {
            long share = s.shareOf(m, o);
            if ((share == 0 && o.memberId != m.id) || "22".equals(o.status) || "44".equals(o.status)) {
                continue;
            }
            String month = State.month(o.paid);
            if ("99".equals(o.status)) {
                if (month.equals(thisMonth)) incomeMonth += share;
                if (month.equals(lastMonth)) incomeLast += share;
            }
            if (month.equals(thisMonth)) outMonth += share;
            if (month.equals(lastMonth)) outLast += share;
            String day = State.day(o.paid);
            if (day.equals(today)) {
                amountDay++;
                commiDay += share;
            }
            if (day.equals(yesterday)) {
                amountLastDay++;
                commiLastDay += share;
            }
        }
        JSONObject param = obj("income_month", yuan(incomeMonth), "income_last_month", yuan(incomeLast),
                "outcome_month", yuan(outMonth), "outcome_last_month", yuan(outLast),
                "amount_day", String.valueOf(amountDay), "commi_day", yuan(commiDay),
                "amount_last_day", String.valueOf(amountLastDay), "commi_last_day", yuan(commiLastDay),
                "money", yuan(m.money));
        JSONObject text = obj("income_month", "本月内确认收货并完成结算的订单佣金",
                "income_last_month", "上月内确认收货并完成结算的订单佣金",
                "outcome_month", "本月内付款的全部订单的预估佣金",
                "outcome_last_month", "上月内付款的全部订单的预估佣金",
                "amount_day", "今天付款的订单数量", "commi_day", "今天付款的订单的预估佣金",
                "amount_last_day", "昨天付款的订单数量", "commi_last_day", "昨天付款的订单的预估佣金");
        return ok("", obj("param", param, "text", text));
    }

    private JSONObject flows(Member m, String type, int page, int num) throws Exception {
        String kind = "1".equals(type) ? "money" : "2".equals(type) ? "gold" : "3".equals(type) ? "withdraw" : null;
        List<Flow> list = new ArrayList<>();
        for (Flow f : m.flows) {
            if (kind == null || kind.equals(f.kind)) list.add(f);
        }
        Collections.sort(list, new Comparator<Flow>() {
            @Override
            public int compare(Flow a, Flow b) {
                return Long.compare(b.time, a.time);
            }
        });
        JSONArray a = new JSONArray();
        for (Flow f : State.page(list, page, num)) {
            a.put(obj("amount", f.amount, "status", f.status, "created_at", State.time(f.time),
                    "img", s.url(f.img), "type", f.type));
        }
        return ok("", a);
    }

    private JSONObject rankRow(Member m, int ranking) throws Exception {
        return obj("name", m.name, "commision", yuan(m.income), "level_id", m.levelId,
                "fans", String.valueOf(s.fans(m).size()), "commi_month", yuan(s.monthCommission(m)),
                "ranking", String.valueOf(ranking), "avatar", s.url(m.avatar));
    }

    private JSONObject rank(Member me, StubServer.Req r) throws Exception {
        final String field = r.p("field");
        final boolean asc = "SORT_ASC".equals(r.p("order"));
        String levelId = r.p("level_id");
        List<Member> list = new ArrayList<>();
        for (Member m : s.members) {
            if (levelId.isEmpty() || "0".equals(levelId) || levelId.equals(m.levelId)) list.add(m);
        }
        Comparator<Member> byField = new Comparator<Member>() {
            @Override
            public int compare(Member a, Member b) {
                int c = Long.compare(value(a), value(b));
                return c != 0 ? (asc ? c : -c) : Integer.compare(a.id, b.id);
            }

            private long value(Member m) {
                if ("fans".equals(field)) return s.fans(m).size();
                if ("commi_month".equals(field)) return s.monthCommission(m);
                return m.income;
            }
        };
        Collections.sort(list, byField);
        List<Member> all = new ArrayList<>(s.members);
        Collections.sort(all, byField);
        JSONArray total = new JSONArray();
        int page = r.page();
        int num = r.num("num", 20);
        List<Member> rows = State.page(list, page, num);
        for (int i = 0; i < rows.size(); i++) {
            total.put(rankRow(rows.get(i), (page - 1) * num + i + 1));
        }
        int mine = list.contains(me) ? list.indexOf(me) + 1 : all.indexOf(me) + 1;
        return ok("", obj("total", total, "mine", rankRow(me, mine)));
    }

    private JSONObject fans(Member m, int page) throws Exception {
        List<Member> list = s.fans(m);
        Collections.reverse(list);
        JSONArray a = new JSONArray();
        for (Member f : State.page(list, page, State.PAGE_SIZE)) {
            a.put(obj("id", String.valueOf(f.id), "name", f.name, "phone", f.phone, "avatar", s.url(f.avatar)));
        }
        return ok("", a);
    }

    private JSONObject favourites(Member m, int page) throws Exception {
        List<String> ids = new ArrayList<>(m.favourites);
        Collections.reverse(ids);
        JSONArray a = new JSONArray();
        for (String id : State.page(ids, page, State.PAGE_SIZE)) {
            JSONObject g = s.goods(id);
            if (g == null) continue;
            a.put(obj("id", id, "goods_id", id, "platform_id", g.getString("platform_id"),
                    "p_goods_id", g.getString("p_goods_id"), "goods_name", g.getString("goods_name"),
                    "goods_thumbnail_url", s.url(g.getJSONArray("images").getString(0)),
                    "sold_quantity", String.valueOf(g.getInt("sold_quantity")),
                    "min_normal_price", g.getString("price"), "min_group_price", yuan(State.minPrice(g))));
        }
        return ok("", a);
    }
}
