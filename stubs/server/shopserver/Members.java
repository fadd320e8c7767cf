/*
 * Part of the replacement of the shop's API server: accounts and verification codes, user info,
 * addresses and regions, points (sign-in, detail, withdrawal, exchange through a bound outside
 * account), withdrawal accounts, partners, suggestions and push unbinding.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.ShopServer.*;

import java.time.LocalDate;
import java.util.*;

import static shopserver.ShopServer.*;

class Members {
    private final ShopServer S;

    Members(ShopServer s) {
        S = s;
        s.on("account/getVerification", this::verification);
        s.on("account/register", this::register);
        s.on("account/login", this::login);
        s.on("account/findPwd", this::findPwd);
        s.on("account/getInfo", r -> info(S.acc(r.s("accountId"))));
        s.on("account/modifyInfo", this::modifyInfo);
        s.on("account/modifyBank", this::modifyBank);
        s.on("account/modifyZhifubao", this::modifyZhifubao);
        s.on("account/cardList", r -> { Account a = S.acc(r.s("accountId")); return cards(a); });
        s.on("account/unbindPushId", this::unbindPush);
        s.on("account/proposal", this::proposal);
        s.on("account/signInList", this::signInList);
        s.on("account/signInTotay", this::signIn);
        s.on("account/getPoint", r -> { Account a = S.acc(r.s("accountId"));
            return m("availablePoint", String.valueOf(a.points), "isHasPointDetail", a.pointLog.isEmpty() ? "0" : "1"); });
        s.on("account/getPointDetail", this::pointDetail);
        s.on("account/getBindingXiXiAccountInfo", r -> binding(S.acc(r.s("accountId"))));
        s.on("account/bindingXiXiAccount", this::bind);
        s.on("partner/pointWithdrawalsInfo", r -> { Account a = S.acc(r.s("accountId"));
            return m("withdrawalsPoint", String.valueOf(withdrawable(a)), "isHasCard", a.bank != null || a.alipay != null ? "1" : "0"); });
        s.on("partner/pointWithdrawals", this::withdraw);
        s.on("partner/getPartnerInfo", this::partnerInfo);
        s.on("partner/apply", this::apply);
        s.on("partner/selfRecommendedInfo", r -> m("infos", invited(S.acc(r.s("accountId")), false, false)));
        s.on("partner/subRecommendedInfo", r -> m("infos", invited(S.acc(r.s("accountId")), true, false)));
        s.on("partner/growPartnerInfo", r -> m("infos", invited(S.acc(r.s("accountId")), false, true)));
        s.on("address/list", r -> m("addressList", S.acc(r.s("accountId")).addresses));
        s.on("address/add", r -> m("addressId", saveAddress(r, false)));
        s.on("address/modify", r -> m("addressId", saveAddress(r, true)));
        s.on("address/delete", this::deleteAddress);
        s.on("address/getNationwideInfo", r -> m("provinceList", S.seed.provinces, "cityList", S.seed.cities, "districtList", S.seed.districts));
    }

    // ---- verification codes: type "1" register, "2" find password, "3" bind an outside account ----
    private Map<String, Object> verification(Req r) {
        String mobile = r.s("mobileNumber"), type = r.s("type");
        if (!mobile.matches("1\\d{10}")) throw fail(1, "请输入正确格式的手机号码");
        if (!Set.of("1", "2", "3").contains(type)) throw fail(4, "验证码类型有误");
        if ("1".equals(type) && byMobile(mobile) != null) throw fail(2, "该手机号已注册");
        if ("2".equals(type) && byMobile(mobile) == null) throw fail(3, "该手机号未注册");
        Code c = CODES.get(mobile);
        if (c == null || !type.equals(c.type) || c.at + CODE_MS <= S.now()) { // a voice call repeats the code still valid
            c = new Code();
            c.code = String.format("%06d", S.rnd.nextInt(1_000_000));
            c.type = type;
            c.at = S.now();
            CODES.put(mobile, c);
        }
        return m();
    }
    private boolean checkCode(String mobile, String type, String code) {
        Code c = CODES.get(mobile);
        if (c == null || !c.type.equals(type) || !c.code.equals(code) || c.at + CODE_MS <= S.now()) return false;
        CODES.remove(mobile);
        return true;
    }
    private Account byMobile(String mobile) {
        for (Account a : S.accounts.values()) if ("1".equals(a.loginType) && mobile.equals(a.mobile)) return a;
        return null;
    }

    private Map<String, Object> register(Req r) {
        String mobile = r.s("mobileNumber").isEmpty() ? r.s("name") : r.s("mobileNumber");
        if (!mobile.matches("1\\d{10}")) throw fail(1, "请输入正确格式的手机号码");
        if (byMobile(mobile) != null) throw fail(2, "该手机号已注册");
        if (r.s("password").isEmpty()) throw fail(4, "请输入密码");
        if (!checkCode(mobile, "1", r.s("verificationCode"))) throw fail(3, "验证码错误或已过期");
        String invite = r.s("inviteCode");
        Account inviter = null;
        if (!invite.isEmpty()) {
            for (Account x : S.accounts.values()) if (invite.equalsIgnoreCase("K" + x.id)) inviter = x;
            if (inviter == null) throw fail(5, "邀请码不存在");
        }
        Account a = newAccount("1", mobile, mobile);
        a.password = r.s("password");
        if (inviter != null) a.inviterId = inviter.id;
        if ("1".equals(S.seed.config.get("isRegisterCoupon"))) for (Coupon c : S.seed.coupons) if (c.register) Trade.grant(S, a, c);
        return m("accountId", a.id);
    }
    private Account newAccount(String type, String mobile, String nickname) {
        Account a = new Account();
        a.id = String.valueOf(10000 + S.accounts.size() + 1);
        a.loginType = type;
        a.mobile = mobile;
        a.nickname = nickname;
        a.created = S.now();
        S.accounts.put(a.id, a);
        return a;
    }

    /** type "1": mobile and password (already digested by the app); other types: a third-party sign-in by its user name. */
    private Map<String, Object> login(Req r) {
        String name = r.s("name"), type = r.s("type").isEmpty() ? "1" : r.s("type");
        if (name.isEmpty()) throw fail(1, "账号不存在");
        Account a;
        if ("1".equals(type)) {
            a = byMobile(name);
            if (a == null) throw fail(1, "账号不存在");
            if (!a.password.equals(r.s("password"))) throw fail(2, "密码错误");
        } else {
            a = null;
            for (Account x : S.accounts.values()) if (type.equals(x.loginType) && name.equals(x.mobile)) a = x;
            if (a == null) a = newAccount(type, name, r.s("nickname").isEmpty() ? name : r.s("nickname"));
        }
        return m("accountId", a.id);
    }
    private Map<String, Object> findPwd(Req r) {
        String mobile = r.s("mobileNumber");
        Account a = byMobile(mobile);
        if (a == null) throw fail(1, "该手机号未注册");
        if (r.s("password").isEmpty()) throw fail(4, "请输入密码");
        if (!checkCode(mobile, "2", r.s("verificationCode"))) throw fail(3, "验证码错误或已过期");
        a.password = r.s("password");
        return m();
    }

    private boolean signedToday(Account a) { return a.signDays.contains(LocalDate.now().toString()); }
    private Map<String, Object> info(Account a) {
        int coupons = 0;
        for (AccCoupon c : a.coupons) if (c.orderId.isEmpty() && c.start <= S.now() && S.now() < c.end) coupons++;
        return m("headImage", a.headImage, "availablePoint", String.valueOf(a.points), "isPartner", "1".equals(a.applyStatus) ? "1" : "0",
                "availableCouponCount", String.valueOf(coupons), "isTodaySignIn", signedToday(a) ? "1" : "0", "mobile", a.mobile,
                "nickname", a.nickname);
    }
    private Map<String, Object> modifyInfo(Req r) {
        Account a = S.acc(r.s("accountId"));
        byte[] img;
        try { img = Base64.getMimeDecoder().decode(r.s("headImage")); } catch (IllegalArgumentException e) { img = new byte[0]; }
        if (img.length == 0) throw fail(2, "头像图片有误");
        String name = "head_" + a.id + "_" + S.next("");
        S.uploads.put(name + ".png", img);
        a.headImage = S.img(name);
        return info(a);
    }

    // ---- withdrawal accounts ----
    private Map<String, Object> cards(Account a) {
        Map<String, Object> out = m();
        if (a.bank != null) out.put("bankInfo", a.bank);
        if (a.alipay != null) out.put("zhifubaoInfo", a.alipay);
        return out;
    }
    private static String str(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString().trim(); }
    private Map<String, Object> modifyBank(Req r) {
        Account a = S.acc(r.s("accountId"));
        JsonObject b = r.o("bankInfo");
        if (b == null || str(b, "name").isEmpty() || !str(b, "tailNumber").matches("\\d{4,}") || !str(b, "bankType").matches("[1-9]\\d*"))
            throw fail(2, "银行卡信息有误");
        JsonObject card = new JsonObject();
        card.addProperty("id", a.bank != null ? str(a.bank, "id") : S.next("B"));
        for (String k : new String[]{"bankType", "tailNumber", "name"}) card.addProperty(k, str(b, k));
        a.bank = card;
        return cards(a);
    }
    private Map<String, Object> modifyZhifubao(Req r) {
        Account a = S.acc(r.s("accountId"));
        JsonObject z = r.o("zhifubaoInfo");
        if (z == null || str(z, "name").isEmpty() || str(z, "accountName").isEmpty()) throw fail(2, "支付宝信息有误");
        JsonObject acct = new JsonObject();
        acct.addProperty("id", a.alipay != null ? str(a.alipay, "id") : S.next("Z"));
        acct.addProperty("accountName", str(z, "accountName"));
        acct.addProperty("name", str(z, "name"));
        a.alipay = acct;
        return cards(a);
    }

    private Map<String, Object> unbindPush(Req r) {
        Account a = S.acc(r.s("accountId"));
        if ("1".equals(r.s("type"))) a.pushId = r.s("pushId"); // the notice switch turned on binds the client id again
        else if (a.pushId.equals(r.s("pushId")) || r.s("pushId").isEmpty()) a.pushId = "";
        return m();
    }
    private Map<String, Object> proposal(Req r) {
        Account a = S.acc(r.s("accountId"));
        if (r.s("content").isEmpty()) throw fail(2, "请输入反馈内容");
        a.proposals.add(Map.of("type", r.s("type"), "content", r.s("content"), "contact", r.s("contact"), "time", time(S.now())));
        return m();
    }

    // ---- sign-in: points once a day, a bonus on every 7th day in a row ----
    private int run(Account a, LocalDate upTo) {
        int n = 0;
        for (LocalDate d = upTo; a.signDays.contains(d.toString()); d = d.minusDays(1)) n++;
        return n;
    }
    private int reward(int dayInRun) { return (dayInRun % 7 == 0 ? S.seed.signIn.weekBonus : S.seed.signIn.points); }
    private Map<String, Object> signInList(Req r) {
        Account a = S.acc(r.s("accountId"));
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        int before = run(a, today.minusDays(1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (LocalDate d = first; d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            boolean signed = a.signDays.contains(d.toString());
            int inRun = d.isBefore(today) ? 0 : before + (int) (d.toEpochDay() - today.toEpochDay()) + 1;
            int q = d.isBefore(today) ? S.seed.signIn.points : reward(Math.max(1, inRun));
            items.add(m("quantity", String.valueOf(q), "style", q > S.seed.signIn.points ? "2" : "1",
                    "type", signed ? "1" : d.isBefore(today) ? "2" : "0"));
        }
        return m("month", String.valueOf(today.getMonthValue()), "items", items, "isTodaySignIn", signedToday(a) ? "1" : "0",
                "todaySignInIndex", String.valueOf(today.getDayOfMonth() - 1));
    }
    private Map<String, Object> signIn(Req r) {
        Account a = S.acc(r.s("accountId"));
        String today = LocalDate.now().toString(), imei = r.s("imei");
        if (signedToday(a)) throw fail(2, "今天已经签过到了");
        for (Account x : S.accounts.values()) if (!imei.isEmpty() && x.signImei.contains(today + imei)) throw fail(3, "该设备今天已签到");
        a.signDays.add(today);
        if (!imei.isEmpty()) a.signImei.add(today + imei);
        int q = reward(run(a, LocalDate.now()));
        S.addPoints(a, q, "1", "1");
        return m("quantity", String.valueOf(q), "availablePoint", String.valueOf(a.points), "isTodaySignIn", "1");
    }

    /** scoreType "2": partner points; anything else: all the account's points (the count that PointActivity shows). */
    private Map<String, Object> pointDetail(Req r) {
        Account a = S.acc(r.s("accountId"));
        boolean partner = "2".equals(r.s("type"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : a.pointLog) if (!partner || "2".equals(e.get("kind"))) out.add(e);
        return m("pointDetails", out);
    }

    /** Share callback of a custom event: its points, once per account. */
    static void shared(ShopServer s, String eventId, String accountId) {
        Account a = s.accounts.get(accountId);
        for (JsonObject e : s.seed.customEvents)
            if (a != null && eventId.equals(e.get("id").getAsString()) && e.get("sharePoints").getAsInt() > 0 && a.shared.add(eventId))
                s.addPoints(a, e.get("sharePoints").getAsInt(), "1", "1");
    }

    // ---- outside (XiXi / Taobao) account: binding moves its points into this account once ----
    private Map<String, Object> binding(Account a) {
        boolean bound = a.boundBuyerId != null;
        return m("isBinding", bound ? "1" : "0", "bindingDateTime", bound ? time(a.bindTime) : "", "historyMoney", money(a.withdrawn),
                "exchangePoint", String.valueOf(a.bindPoints), "exchangeMoney", money(a.bindPoints));
    }
    private Map<String, Object> bind(Req r) {
        Account a = S.acc(r.s("accountId"));
        if (a.boundBuyerId != null) throw fail(7, "已绑定外部会员");
        String mobile = r.s("mobileNumber");
        Outside o = null;
        for (Outside x : S.seed.outsideAccounts) if (x.shopBuyerId.equals(r.s("shopBuyerId")) && x.mobile.equals(mobile)) o = x;
        if (o == null) throw fail(6, "该淘宝会员名或手机号未通过会员验证");
        if (!checkCode(mobile, "3", r.s("verificationCode"))) throw fail(5, "短信验证码错误");
        if (o.boundBy != null) throw fail(8, "该会员已被其他账号绑定");
        o.boundBy = a.id;
        a.boundBuyerId = o.shopBuyerId;
        a.bindTime = S.now();
        a.bindPoints = o.points;
        S.addPoints(a, o.points, "1", "1");
        return binding(a);
    }

    // ---- partner ----
    private boolean partner(Account a) { return "1".equals(a.applyStatus); }
    /** Partners withdraw what their invitations earned (points of kind "2") and still hold. */
    private int withdrawable(Account a) {
        if (!partner(a)) return 0;
        int earned = 0;
        for (Map<String, Object> e : a.pointLog)
            if ("2".equals(e.get("kind"))) earned += ("0".equals(e.get("type")) ? -1 : 1) * Integer.parseInt((String) e.get("operatePoint"));
        return Math.max(0, Math.min(earned, a.points));
    }
    private Map<String, Object> withdraw(Req r) {
        Account a = S.acc(r.s("accountId"));
        int n = withdrawable(a);
        if (!partner(a)) throw fail(3, "仅合伙人可以提现");
        String card = r.s("cardId");
        if (card.isEmpty() || !(card.equals(str(a.bank, "id")) || card.equals(str(a.alipay, "id")))) throw fail(2, "请选择提现账户");
        if (n < 5000) throw fail(4, "金额低于50元时不可提现");
        S.addPoints(a, -n, "0", "2");
        a.withdrawn += n; // 100 points = 1 yuan, i.e. 1 point = 1 cent
        return m();
    }
    private List<Account> invitees(Account a) {
        List<Account> out = new ArrayList<>();
        for (Account x : S.accounts.values()) if (a.id.equals(x.inviterId)) out.add(x);
        return out;
    }
    private int earnedFrom(Account a) { // points that a partner earned from invitations
        int n = 0;
        for (Map<String, Object> e : a.pointLog) if ("2".equals(e.get("kind")) && "1".equals(e.get("type"))) n += Integer.parseInt((String) e.get("operatePoint"));
        return n;
    }
    private Map<String, Object> partnerInfo(Req r) {
        Account a = S.acc(r.s("accountId"));
        List<Account> self = invitees(a);
        int sub = 0, partners = 0;
        for (Account x : self) { sub += invitees(x).size(); if (partner(x)) partners++; }
        long again = "-2".equals(a.applyStatus) ? Math.max(0, a.refusedAt + 7 * 86_400_000L - S.now()) : 0;
        return m("inviteCode", "K" + a.id, "isPartner", partner(a) ? "1" : "0", "applyStatus", a.applyStatus,
                "againApplySecond", secs(again), "selfRecommendedCount", String.valueOf(self.size()),
                "subRecommendedCount", String.valueOf(sub), "totalRecommendedPoint", String.valueOf(earnedFrom(a)),
                "isSupportDetail", partner(a) ? "1" : "0", "subPartnerCount", String.valueOf(partners),
                "historyPoint", String.valueOf(a.withdrawn));
    }
    /** Failures answer transport status 0 with errorCode "1" (no such account) or "2" (the form or the state refuses it). */
    private Map<String, Object> apply(Req r) {
        Fail f = null;
        Account a = S.accounts.get(r.s("accountId"));
        if (a == null) f = fail(1, "账号ID不存在");
        else if ("0".equals(a.applyStatus) || partner(a)) f = fail(2, "申请已提交");
        else if ("-2".equals(a.applyStatus) && a.refusedAt + 7 * 86_400_000L > S.now()) f = fail(2, "暂不能重新申请");
        else for (String k : new String[]{"name", "age", "mobileNumber", "weixinName", "weixinFriendsCount", "jobType", "monthlyIncomeType", "recommendedReason"})
            if (r.s(k).isEmpty()) f = fail(2, "申请信息不完整");
        if (f == null && !(r.s("age").matches("\\d{1,3}") && r.s("mobileNumber").matches("1\\d{10}") && r.s("weixinFriendsCount").matches("\\d+")))
            f = fail(2, "申请信息有误");
        if (f != null) { f.top = true; throw f; }
        a.application = r.j.deepCopy();
        a.applyStatus = "0";
        return m();
    }
    private static String mask(String mobile) { return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile; }
    /** Accounts this one invited (sub: invited by those; partners: those who became partners) with the points each earned for it. */
    private List<Map<String, Object>> invited(Account a, boolean sub, boolean partners) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Account x : invitees(a)) {
            for (Account y : sub ? invitees(x) : List.of(x)) {
                if (partners && !partner(y)) continue;
                int earned = 0;
                for (Map<String, Object> e : a.pointLog) if (y.id.equals(e.get("from"))) earned += Integer.parseInt((String) e.get("operatePoint"));
                Map<String, Object> v = m("mobile", mask(y.mobile), "time", day(y.created), "totalFather", String.valueOf(earned),
                        "image", y.headImage.isEmpty() ? S.img("head_default") : y.headImage);
                if (sub) v.put("subMobile", mask(x.mobile));
                out.add(v);
            }
        }
        return out;
    }

    // ---- addresses and regions ----
    private String saveAddress(Req r, boolean modify) {
        Account a = S.acc(r.s("accountId"));
        JsonObject in = r.o("address");
        if (in == null) throw fail(2, "收货地址信息有误");
        String p = str(in, "province"), c = str(in, "city"), d = str(in, "district");
        boolean ok = !str(in, "name").isEmpty() && str(in, "mobile").matches("1\\d{10}") && !str(in, "detail").isEmpty();
        ok &= S.seed.provinces.stream().anyMatch(x -> x.id.equals(p)) && S.seed.cities.stream().anyMatch(x -> x.id.equals(c) && p.equals(x.provinceId))
                && S.seed.districts.stream().anyMatch(x -> x.id.equals(d) && c.equals(x.cityId));
        if (!str(in, "cardID").isEmpty()) ok &= str(in, "cardID").matches("\\d{17}[\\dXx]");
        if (!ok) throw fail(2, "收货地址信息有误");
        JsonObject addr = new JsonObject();
        String id = modify ? str(in, "addressId") : S.next("A");
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "detail", "cardID"}) addr.addProperty(k, str(in, k));
        addr.addProperty("addressId", id);
        for (int i = 0; i < a.addresses.size(); i++)
            if (str(a.addresses.get(i), "addressId").equals(id)) { a.addresses.set(i, addr); return id; }
        if (modify) throw fail(3, "收货地址不存在");
        a.addresses.add(addr);
        return id;
    }
    private Map<String, Object> deleteAddress(Req r) {
        Account a = S.acc(r.s("accountId"));
        if (!a.addresses.removeIf(x -> str(x, "addressId").equals(r.s("addressId")))) throw fail(3, "收货地址不存在");
        return m();
    }
}
