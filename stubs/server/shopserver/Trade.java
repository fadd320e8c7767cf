/*
 * Part of the replacement of the shop's API server: carts (stock is held while the cart timer runs),
 * order confirmation, coupons, orders, payment, order lists and the refund pages.
 */
package shopserver;

import com.google.gson.JsonObject;
import shopserver.ShopServer.*;

import java.util.*;

import static shopserver.ShopServer.*;

class Trade {
    private final ShopServer S;

    Trade(ShopServer s) {
        S = s;
        s.on("cart/getCartToken", this::cartToken);
        s.on("cart/list", this::cartList);
        s.on("cart/edit", this::cartEdit);
        s.on("cart/delete", this::cartDelete);
        s.on("cart/merger", this::cartMerge);
        s.on("cart/submit", this::cartSubmit);
        s.on("order/confirm", this::confirm);
        s.on("order/changeAddress", this::changeAddress);
        s.on("order/getCoupon", this::orderCoupons);
        s.on("coupon/list", this::couponList);
        s.on("coupon/exchange", this::couponExchange);
        s.on("order/add", this::addOrder);
        s.on("order/pay", this::pay);
        s.on("order/merger", this::mergeOrders);
        s.on("order/payDetail", this::payDetail);
        s.on("order/count", this::orderCount);
        s.on("order/list", this::orderList);
        s.on("order/detail", r -> { Order o = order(S.acc(r.s("accountId")), r.s("orderId")); return m("orderStatus", o.status, "orderDetail", orderView(o, true)); });
    }

    // ---- cart: type "1" + id = accountId, type "2" + id = cart token ----
    private Cart cart(String type, String id) {
        if ("1".equals(type)) S.acc(id);
        else if (!S.carts.containsKey("t:" + id)) throw fail(3, "cartToken不存在");
        return S.carts.computeIfAbsent(("1".equals(type) ? "a:" : "t:") + id, k -> { Cart c = new Cart(); c.key = k; return c; });
    }
    private String owner(Cart c) { return c.key.startsWith("a:") ? c.key.substring(2) : null; }
    private String endSecond(Cart c) { return c.lines.isEmpty() ? "0" : secs(c.deadline - S.now()); }

    /** True when the account's group for the product is complete and its one piece at group price is unused. */
    private boolean groupPriced(Product p, int count, String accountId) {
        if (p.groupPrice == null || count != 1 || accountId == null || S.accounts.get(accountId).usedGroups.contains(p.id)) return false;
        for (Group g : S.groups.values()) if (g.p == p && g.members.contains(accountId)) return g.members.size() >= 3;
        return false;
    }
    private long linePrice(Line l, String accountId) {
        return cents(groupPriced(l.p, l.count, accountId) ? l.p.groupPrice : l.p.price) * l.count;
    }
    private Map<String, Object> lineView(Line l, String accountId) {
        Product p = l.p;
        boolean ok = l.locked || S.phase(p) == 0 && p.stock >= l.count;
        return m("productId", p.id, "productType", p.type, "count", String.valueOf(l.count), "shortName", p.shortName,
                "isGroup", groupPriced(p, l.count, accountId) ? "1" : "0", "groupPrice", p.groupPrice == null ? "" : p.groupPrice,
                "salesPrice", p.price, "status", ok ? "1" : "2", "image", S.img(p.images.get(0)));
    }

    private Map<String, Object> cartToken(Req r) {
        String imei = r.s("imei"), token = S.tokenByImei.get(imei);
        if (token == null || !S.carts.containsKey("t:" + token)) {
            do token = Long.toHexString(S.rnd.nextLong() & Long.MAX_VALUE); while (S.carts.containsKey("t:" + token));
            Cart c = new Cart();
            c.key = "t:" + token;
            S.carts.put(c.key, c);
            if (!imei.isEmpty()) S.tokenByImei.put(imei, token);
        }
        return m("cartToekn", token);
    }

    private Map<String, Object> cartList(Req r) {
        Cart c = cart(r.s("type"), r.s("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> tips = new ArrayList<>();
        for (Line l : c.lines.values()) {
            Map<String, Object> v = lineView(l, owner(c));
            list.add(v);
            if ("2".equals(v.get("status"))) tips.add(l.p.shortName + " 已抢完或库存不足");
        }
        if (!c.lines.isEmpty()) tips.add(c.deadline > S.now() ? "请在倒计时结束前结算，逾期将释放库存" : "购物车已过期，结算时将重新锁定库存");
        return m("productList", list, "endSecond", endSecond(c), "tips", tips);
    }

    private Map<String, Object> cartEdit(Req r) {
        Cart c = cart(r.s("type"), r.s("id"));
        Product p = S.prod(r.s("productId"));
        int count = r.i("count", -1);
        if (count < 0) throw fail(7, "数量有误");
        Line l = c.lines.get(p.id);
        if (count == 0) {
            if (l != null) { S.unlock(l); c.lines.remove(p.id); }
        } else {
            if (S.phase(p) != 0) throw fail(6, "商品不在售卖中");
            if (count > p.restriction) throw new Fail(5, "数量有限，限购" + p.restriction + "件", m("restrictionCount", String.valueOf(p.restriction)));
            if (l == null) { l = new Line(); l.p = p; }
            int need = l.locked ? count - l.count : count;
            if (need > p.stock) throw new Fail(4, "库存不足", m("stockCount", String.valueOf(p.stock + (l.locked ? l.count : 0))));
            if (c.deadline <= S.now()) for (Line o : c.lines.values()) if (o != l) S.lock(o); // the cart comes alive again
            p.stock -= need;
            l.locked = true;
            l.count = count;
            c.lines.put(p.id, l);
            c.deadline = S.now() + CART_MS;
        }
        return m("stockCount", String.valueOf(p.stock), "endSecond", endSecond(c), "restrictionCount", String.valueOf(p.restriction));
    }

    private Map<String, Object> cartDelete(Req r) {
        Cart c = cart(r.s("type"), r.s("id"));
        List<String> ids = r.l("productIds");
        for (String id : ids) if (!c.lines.containsKey(id)) throw fail(2, "productId不存在");
        for (String id : ids) S.unlock(c.lines.remove(id));
        return m();
    }

    private Map<String, Object> cartMerge(Req r) {
        Account a = S.acc(r.s("accountId"));
        Cart guest = S.carts.get("t:" + r.s("cartToken"));
        if (guest == null) throw fail(3, "cartToken不存在");
        Cart mine = cart("1", a.id);
        for (Line g : guest.lines.values()) {
            S.unlock(g);
            Line l = mine.lines.get(g.p.id);
            if (l == null) { mine.lines.put(g.p.id, g); l = g; }
            else { S.unlock(l); l.count = Math.min(l.count + g.count, g.p.restriction); }
            if (S.lock(l) && mine.deadline <= S.now()) mine.deadline = S.now() + CART_MS;
        }
        S.carts.remove(guest.key);
        return m();
    }

    private Map<String, Object> count(Line l) {
        return m("productId", l.p.id, "name", l.p.shortName, "count", String.valueOf(l.count), "stockCount", String.valueOf(l.p.stock));
    }
    private Map<String, Object> cartSubmit(Req r) {
        Cart c = cart(r.s("type"), r.s("id"));
        List<String> ids = r.l("productIds");
        if (ids.isEmpty()) throw fail(2, "请选择商品");
        for (String id : ids) if (!c.lines.containsKey(id)) throw fail(2, "productId不存在");
        List<Object> lack = new ArrayList<>(), unlock = new ArrayList<>(), lock = new ArrayList<>();
        for (String id : ids) {
            Line l = c.lines.get(id);
            if (S.phase(l.p) != 0) unlock.add(count(l));
            else if (S.lock(l)) lock.add(count(l));
            else lack.add(count(l));
        }
        if (!lock.isEmpty() && c.deadline <= S.now()) c.deadline = S.now() + CART_MS;
        for (List<Object> gone : List.of(lack, unlock)) // sold out or no longer on sale: they leave the cart
            for (Object x : gone) S.unlock(c.lines.remove((String) ((Map<?, ?>) x).get("productId")));
        return m("lack", lack, "unlock", unlock, "lock", lock, "endSecond", endSecond(c));
    }

    // ---- confirm ----
    JsonObject address(Account a, String id) {
        for (JsonObject x : a.addresses) if (x.get("addressId").getAsString().equals(id)) return x;
        return null;
    }
    private static String prop(JsonObject o, String k) { return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString(); }
    private long freight(Seller s, String province) {
        for (JsonObject f : s.freights)
            for (var id : f.getAsJsonArray("provinceIds")) if (id.getAsString().equals(province)) return cents(prop(f, "logisticsMoney"));
        return 0;
    }
    private List<Line> lines(Confirm cf) {
        List<Line> out = new ArrayList<>();
        for (String id : cf.ids) { Line l = cf.cart.lines.get(id); if (l != null) out.add(l); }
        return out;
    }
    private List<Map<String, Object>> unsupported(Confirm cf) {
        JsonObject addr = address(cf.a, cf.addressId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (addr != null) for (Line l : lines(cf))
            if (l.p.areas != null && !l.p.areas.contains(prop(addr, "province"))) out.add(m("productId", l.p.id, "supportAreaDesc", l.p.areaDesc));
        return out;
    }
    private long goods(Confirm cf) { long t = 0; for (Line l : lines(cf)) t += linePrice(l, cf.a.id); return t; }
    private boolean firstOrder(Account a) { for (Order o : S.orders.values()) if (o.accountId.equals(a.id)) return false; return true; }

    private Map<String, Object> confirm(Req r) {
        Account a = S.acc(r.s("accountId"));
        Confirm cf = new Confirm();
        cf.a = a;
        cf.cart = "2".equals(r.s("type")) ? cart("2", r.s("cartToken")) : cart("1", a.id);
        cf.ids = r.l("productIds");
        for (String id : cf.ids) {
            Line l = cf.cart.lines.get(id);
            if (l == null) throw fail(2, "productId不存在");
            if (!l.locked) throw fail(4, "购物车已过期，请重新提交");
        }
        cf.id = S.next("CF");
        cf.addressId = a.addresses.isEmpty() ? "" : a.addresses.get(0).get("addressId").getAsString();
        S.confirms.put(cf.id, cf);
        Map<String, List<Line>> bySeller = new LinkedHashMap<>();
        boolean bonded = false;
        for (Line l : lines(cf)) {
            bySeller.computeIfAbsent(l.p.sellerId, k -> new ArrayList<>()).add(l);
            bonded |= "1".equals(l.p.bonded);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Line>> e : bySeller.entrySet()) {
            Seller s = S.seller(e.getKey());
            long total = 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Line l : e.getValue()) { total += linePrice(l, a.id); items.add(lineView(l, a.id)); }
            list.add(m("sellerName", s.name, "sendAddress", s.sendAddress, "totalPrice", money(total), "orderDetailList", items, "freights", s.freights));
        }
        AccCoupon best = null;
        long goods = goods(cf);
        for (AccCoupon c : a.coupons) if (usable(c, goods) && (best == null || cents(c.c.reducePrice) > cents(best.c.reducePrice))) best = c;
        Map<String, Object> coupon = best == null
                ? m("content", "暂无可用优惠券", "detail", m("id", "-1", "type", "2", "reducePrice", "0", "thresholdPrice", "0"))
                : m("content", hint(best.c), "detail", couponView(best, true));
        return m("confirmOrderList", list, "endSecond", endSecond(cf.cart), "addressId", cf.addressId,
                "tips", bonded ? List.of("保税商品需提供收货人身份证号码") : List.of(), "confirmId", cf.id, "isBonded", bonded ? "1" : "0",
                "availablePoint", String.valueOf(a.points), "isFirstWelfare", firstOrder(a) && !list.isEmpty() ? "1" : "0",
                "unSupportAreaProductInfos", unsupported(cf), "shoppingBackPointFactor", "1", "maxCouponInfo", coupon);
    }

    private Confirm confirmOf(Account a, String id) {
        Confirm cf = S.confirms.get(id);
        if (cf == null || cf.a != a) throw fail(8, "订单确认信息已失效，请重新结算");
        return cf;
    }
    private Map<String, Object> changeAddress(Req r) {
        Account a = S.acc(r.s("accountId"));
        Confirm cf = confirmOf(a, r.s("confirmId"));
        if (address(a, r.s("addressId")) == null) throw fail(2, "收货地址不存在");
        cf.addressId = r.s("addressId");
        return m("unSupportAreaProductInfos", unsupported(cf), "endSecond", endSecond(cf.cart));
    }

    // ---- coupons ----
    static void grant(ShopServer s, Account a, Coupon c) {
        AccCoupon ac = new AccCoupon();
        ac.id = s.next("AC");
        ac.c = c;
        ac.start = s.now();
        ac.end = ac.start + c.days * 86_400_000L;
        a.coupons.add(ac);
    }
    private boolean live(AccCoupon c) { long now = S.now(); return c.orderId.isEmpty() && c.start <= now && now < c.end; }
    private boolean usable(AccCoupon c, long goods) { return live(c) && goods > 0 && goods >= cents(c.c.thresholdPrice); }
    private static String hint(Coupon c) { return "1".equals(c.type) ? "满" + c.thresholdPrice + "减" + c.reducePrice : "立减" + c.reducePrice; }
    private Map<String, Object> couponView(AccCoupon c, boolean available) {
        return m("id", c.id, "type", c.c.type, "startTime", day(c.start), "endTime", day(c.end), "thresholdPrice", c.c.thresholdPrice,
                "reducePrice", c.c.reducePrice, "isAvailable", available ? "1" : "0", "scope", c.c.scope);
    }
    private Map<String, Object> orderCoupons(Req r) {
        Account a = S.acc(r.s("accountId"));
        long goods = 0;
        if (!r.s("confirmId").isEmpty()) goods = goods(confirmOf(a, r.s("confirmId")));
        else {
            List<String> ids = new ArrayList<>(r.l("orderIds"));
            if (!r.s("orderId").isEmpty()) ids.add(r.s("orderId"));
            for (String id : ids) goods += order(a, id).goods;
        }
        List<Object> ok = new ArrayList<>(), no = new ArrayList<>();
        for (AccCoupon c : a.coupons) if (c.orderId.isEmpty() && S.now() < c.end) {
            boolean u = usable(c, goods);
            (u ? ok : no).add(couponView(c, u));
        }
        return m("availableCouponDetails", ok, "unavailableCouponDetails", no);
    }
    /** type "1" used, "2" expired, anything else the coupons still to use. */
    private Map<String, Object> couponList(Req r) {
        Account a = S.acc(r.s("accountId"));
        String type = r.s("type");
        List<Object> out = new ArrayList<>();
        for (AccCoupon c : a.coupons) {
            String t = !c.orderId.isEmpty() ? "1" : c.end <= S.now() ? "2" : "0";
            if (t.equals("1".equals(type) || "2".equals(type) ? type : "0")) out.add(couponView(c, live(c)));
        }
        return m("couponDetails", out);
    }
    private Map<String, Object> couponExchange(Req r) {
        Account a = S.acc(r.s("accountId"));
        String code = r.s("code");
        for (Coupon c : S.seed.coupons) if (c.code != null && c.code.equalsIgnoreCase(code)) {
            for (AccCoupon x : a.coupons) if (x.c == c) throw fail(3, "您已兑换过该优惠券");
            grant(S, a, c);
            return m("couponDetail", couponView(a.coupons.get(a.coupons.size() - 1), true));
        }
        throw fail(2, "兑换码无效");
    }

    // ---- orders: status "1" unpaid, "2" paid, "3" shipped, "4" done, "5" cancelled, "6" timed out ----
    private Map<String, Object> addOrder(Req r) {
        Account a = S.acc(r.s("accountId"));
        Confirm cf = confirmOf(a, r.s("confirmId"));
        JsonObject addr = address(a, r.s("addressId"));
        if (addr == null) throw fail(2, "请选择收货地址");
        cf.addressId = r.s("addressId");
        List<Line> lines = lines(cf);
        if (lines.size() != cf.ids.size() || lines.isEmpty()) throw fail(4, "商品已不在购物车中");
        Map<String, List<Line>> bySeller = new LinkedHashMap<>();
        long goods = 0, total = 0, maxItem = 0;
        for (Line l : lines) {
            if (!S.lock(l)) throw fail(4, l.p.shortName + " 库存不足");
            if ("1".equals(l.p.bonded) && prop(addr, "cardID").isEmpty()) throw fail(9, "保税商品需填写收货人身份证号");
            bySeller.computeIfAbsent(l.p.sellerId, k -> new ArrayList<>()).add(l);
            goods += linePrice(l, a.id);
            maxItem = Math.max(maxItem, cents(l.p.price));
        }
        if (!unsupported(cf).isEmpty()) throw fail(3, (String) unsupported(cf).get(0).get("supportAreaDesc"));
        String province = prop(addr, "province");
        Map<String, long[]> sums = new LinkedHashMap<>(); // seller -> goods, freight
        for (Map.Entry<String, List<Line>> e : bySeller.entrySet()) {
            long g = 0;
            for (Line l : e.getValue()) g += linePrice(l, a.id);
            long f = freight(S.seller(e.getKey()), province);
            sums.put(e.getKey(), new long[]{g, f});
            total += g + f;
        }
        if (Math.abs(total - cents(r.s("totalPrice"))) > 1) throw fail(7, "订单金额有误，请重新确认");
        AccCoupon coupon = null;
        String couponId = r.s("couponId");
        if (!couponId.isEmpty() && !"0".equals(couponId) && !"-1".equals(couponId)) {
            for (AccCoupon c : a.coupons) if (c.id.equals(couponId) && usable(c, goods)) coupon = c;
            if (coupon == null) throw fail(5, "优惠券不可用");
        }
        int used = Math.max(0, r.i("usedPoint", 0)), welfare = Math.max(0, r.i("firstWelfarePoint", 0));
        if (welfare > 0 && (!firstOrder(a) || welfare > maxItem)) throw fail(6, "新手福利不可用");
        if (used + welfare > a.points) throw fail(6, "积分不足");
        long couponCents = coupon == null ? 0 : Math.min(cents(coupon.c.reducePrice), total);
        if (used + welfare > total - couponCents) throw fail(6, "积分抵扣超过订单金额");
        long discount = couponCents + used + welfare, real = total - discount; // 100 points = 1 yuan, so 1 point = 1 cent
        if (Math.abs(real - cents(r.s("couponPrice"))) > 1) throw fail(7, "订单金额有误，请重新确认");
        List<String> ids = new ArrayList<>();
        long left = discount, leftCoupon = couponCents;
        int n = 0;
        for (Map.Entry<String, List<Line>> e : bySeller.entrySet()) {
            long[] gf = sums.get(e.getKey());
            boolean last = ++n == bySeller.size();
            long share = last ? left : discount * (gf[0] + gf[1]) / total;
            long cShare = last ? leftCoupon : Math.min(share, couponCents * (gf[0] + gf[1]) / total);
            Order o = new Order();
            o.id = S.next(""); // numeric: the app reads order ids as numbers (OrderListItemAdapter.getItemId)
            o.number = day(S.now()).replace("-", "") + o.id;
            o.accountId = a.id;
            o.sellerId = e.getKey();
            o.address = addr.deepCopy();
            o.created = S.now();
            o.goods = gf[0];
            o.freight = gf[1];
            o.coupon = cShare;
            o.usedPoint = (int) (share - cShare);
            o.real = gf[0] + gf[1] - share;
            if (coupon != null && n == 1) { o.couponId = coupon.id; coupon.orderId = o.id; }
            for (Line l : e.getValue()) {
                Item it = new Item();
                it.p = l.p;
                it.count = l.count;
                it.group = groupPriced(l.p, l.count, a.id);
                it.price = cents(it.group ? l.p.groupPrice : l.p.price);
                o.items.add(it);
                if (it.group) a.usedGroups.add(l.p.id);
                l.locked = false; // the stock now stays with the order
                cf.cart.lines.remove(l.p.id);
            }
            left -= share;
            leftCoupon -= cShare;
            S.orders.put(o.id, o);
            ids.add(o.id);
        }
        if (used + welfare > 0) S.addPoints(a, -(used + welfare), "0", "1");
        S.confirms.remove(cf.id);
        return m("orderIds", ids);
    }

    private Order order(Account a, String id) {
        Order o = S.orders.get(id);
        if (o == null || !o.accountId.equals(a.id)) throw fail(2, "订单不存在");
        return o;
    }
    private List<Order> unpaid(Account a, List<String> ids) {
        if (ids.isEmpty()) throw fail(2, "订单不存在");
        List<Order> out = new ArrayList<>();
        for (String id : ids) {
            Order o = order(a, id);
            if (!"1".equals(o.status)) throw fail(3, "订单已支付或已关闭");
            out.add(o);
        }
        return out;
    }

    /** Payment settled: stock is sold and the points rewarded. */
    static void settle(ShopServer s, Order o) {
        o.status = "2";
        o.paidAt = s.now();
        for (Item i : o.items) i.p.sellCount += i.count;
        reward(s, s.accounts.get(o.accountId), (int) (o.real / 100));
    }
    /** The buyer gets 1 point per yuan, partners up the invite chain theirs, each marked with the buyer it came from. */
    static void reward(ShopServer s, Account a, int yuan) {
        if (yuan > 0) s.addPoints(a, yuan, "1", "1");
        Account up = a.inviterId == null ? null : s.accounts.get(a.inviterId);
        if (up != null && "1".equals(up.applyStatus) && yuan > 0) s.addPoints(up, yuan, "1", "2").put("from", a.id);
        Account top = up == null || up.inviterId == null ? null : s.accounts.get(up.inviterId);
        if (top != null && "1".equals(top.applyStatus) && yuan / 2 > 0) s.addPoints(top, yuan / 2, "1", "2").put("from", a.id);
    }
    /** Unpaid order closed: stock, points and coupon go back. */
    static void close(ShopServer s, Order o, String status) {
        o.status = status;
        Account a = s.accounts.get(o.accountId);
        for (Item i : o.items) { i.p.stock += i.count; if (i.group) a.usedGroups.remove(i.p.id); }
        if (o.usedPoint > 0) s.addPoints(a, o.usedPoint, "6".equals(status) ? "3" : "2", "1");
        for (AccCoupon c : a.coupons) if (c.orderId.equals(o.id)) c.orderId = "";
    }

    private Map<String, Object> pay(Req r) {
        Account a = S.acc(r.s("accountId"));
        List<Order> os = unpaid(a, r.l("orderIdList"));
        String channel = r.s("channel");
        if (!Set.of("1", "2", "3").contains(channel)) throw fail(4, "支付方式有误");
        long real = 0;
        for (Order o : os) real += o.real;
        if (Math.abs(real - cents(r.s("payPrice"))) > 1) throw fail(7, "支付金额有误");
        for (Order o : os) o.channel = channel;
        if (real == 0) {
            for (Order o : os) settle(S, o);
            return m("payStr", "", "payPrice", "0");
        }
        String trade = S.next("T"), payStr;
        List<String> ids = new ArrayList<>();
        for (Order o : os) { o.tradeNo = trade; ids.add(o.id); }
        S.payments.put(trade, ids);
        String nonce = Long.toHexString(S.rnd.nextLong() & Long.MAX_VALUE);
        // The payment strings are not real payment requests: the Alipay-style string has no sign
        // or sign_type field, and the WeChat Pay sign is only the hex String.hashCode of the trade
        // number plus the nonce, whereas WeChat Pay expects a signature computed with the
        // merchant's API key, so a real payment SDK would not accept either; channel "1" gets back
        // just the trade number.
        if ("1".equals(channel)) payStr = trade;
        else if ("2".equals(channel)) payStr = "partner=\"koko\"&out_trade_no=\"" + trade + "\"&subject=\"可可家订单\"&total_fee=\"" + money(real)
                + "\"&notify_url=\"" + S.base + "/api/pay/notify\"&_input_charset=\"utf-8\"";
        else payStr = S.gson.toJson(m("appid", "wxkoko", "partnerid", "koko", "prepayid", trade, "noncestr", nonce,
                "timestamp", String.valueOf(S.now() / 1000), "package", "Sign=WXPay", "packageName", "Sign=WXPay",
                "sign", Integer.toHexString((trade + nonce).hashCode())));
        return m("payStr", payStr, "payPrice", money(real));
    }

    private Map<String, Object> mergeOrders(Req r) {
        Account a = S.acc(r.s("accountId"));
        long total = 0, real = 0, coupon = 0, points = 0, end = Long.MAX_VALUE;
        for (Order o : unpaid(a, r.l("orderIds"))) {
            total += o.goods + o.freight;
            real += o.real;
            coupon += o.coupon;
            points += o.usedPoint;
            end = Math.min(end, o.created + PAY_MS);
        }
        return m("totalPrice", money(total), "realPrice", money(real), "pointDeratePrice", money(points), "couponDeratePrice", money(coupon),
                "endSecond", secs(end - S.now()), "shoppingBackPointFactor", "1");
    }

    private Map<String, Object> payDetail(Req r) {
        Account a = S.acc(r.s("accountId"));
        List<String> numbers = new ArrayList<>();
        boolean paid = true;
        long coupon = 0, end = Long.MAX_VALUE, at = 0;
        int points = 0;
        String channel = "", couponId = "0";
        if (r.l("orderIds").isEmpty()) throw fail(2, "订单不存在");
        for (String id : r.l("orderIds")) {
            Order o = order(a, id);
            numbers.add(o.number);
            paid &= Set.of("2", "3", "4").contains(o.status);
            coupon += o.coupon;
            points += o.usedPoint;
            end = Math.min(end, o.created + PAY_MS);
            at = Math.max(at, o.paidAt > 0 ? o.paidAt : o.created);
            if (!o.channel.isEmpty()) channel = o.channel;
            if (!"0".equals(o.couponId)) couponId = o.couponId;
        }
        return m("orderNumber", String.join(",", numbers), "operateTime", time(at), "payChannel", channel, "isSuccees", paid ? "1" : "0",
                "endSecond", paid ? "0" : secs(end - S.now()), "shoppingBackPointFactor", "1", "usedPoint", String.valueOf(points),
                "couponId", couponId, "couponPrice", money(coupon));
    }

    private Map<String, Object> orderCount(Req r) {
        Account a = S.acc(r.s("accountId"));
        int[] n = new int[7];
        for (Order o : S.orders.values()) if (o.accountId.equals(a.id)) { n[0]++; n[Integer.parseInt(o.status)]++; }
        int refunds = 0; // products applied for on the refund pages
        for (Order o : S.orders.values()) if (o.accountId.equals(a.id)) for (Item i : o.items) if (i.reason != null) refunds++;
        return m("allCount", "" + n[0], "notPayCount", "" + n[1], "notDeliveryCount", "" + n[2], "yesDelivery", "" + n[3],
                "successCount", "" + n[4], "cancalCount", "" + (n[5] + n[6]), "refundCount", "" + refunds);
    }

    private Map<String, Object> orderView(Order o, boolean detail) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Item i : o.items)
            items.add(m("productId", i.p.id, "productType", i.p.type, "count", String.valueOf(i.count), "shortName", i.p.shortName,
                    "isGroup", i.group ? "1" : "0", "groupPrice", i.group ? money(i.price) : "", "salesPrice", money(i.group ? cents(i.p.price) : i.price),
                    "status", "1", "image", S.img(i.p.images.get(0)), "orderId", o.id, "orderProductStatus", refundStatus(o, i)));
        Map<String, Object> v = m("orderId", o.id, "orderNumber", o.number, "commentStatus", "0", "status", o.status,
                "sellerName", S.seller(o.sellerId).name, "totalPrice", money(o.goods + o.freight), "freight", money(o.freight),
                "couponPrice", money(o.coupon), "pointPrice", money(o.usedPoint), "realPrice", money(o.real), "createTime", time(o.created),
                "endSecond", "1".equals(o.status) ? secs(o.created + PAY_MS - S.now()) : "0", "orderProductList", items);
        if (detail) v.put("address", o.address);
        return v;
    }
    private Map<String, Object> orderList(Req r) {
        Account a = S.acc(r.s("accountId"));
        String type = r.s("type");
        List<Order> found = new ArrayList<>();
        for (Order o : S.orders.values())
            if (o.accountId.equals(a.id) && (type.isEmpty() || "0".equals(type) || type.equals(o.status))) found.add(0, o);
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageCount", Math.max(1, found.size())));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(orderView(found.get(i), false));
        return m("orderList", list, "totalCount", String.valueOf(found.size()));
    }

    // ---- refund pages (RefundActivity): a paid order's product can be applied for once; it then stays "5" (申请中) ----
    private static boolean paid(Order o) { return Set.of("2", "3", "4").contains(o.status); }
    private static String refundStatus(Order o, Item i) { return !paid(o) ? "1" : i.reason == null ? "4" : "5"; }

    /** The page (getOrderInfo, getSubmitApplicationInfo, submitApplication, refundInfo, getReturnProcessInfo); null if none. */
    static String refundPage(ShopServer s, String page, Map<String, String> q) {
        Account a = s.accounts.get(q.get("accountId"));
        Order o = s.orders.get(q.get("orderId"));
        Item it = null;
        if (o != null && a != null && o.accountId.equals(a.id)) for (Item i : o.items) if (i.p.id.equals(q.get("productId"))) it = i;
        boolean open = it != null && "4".equals(refundStatus(o, it));
        String keys = "&reqSource=2&accountId=" + q.get("accountId") + "&sign=" + q.get("sign"), reason = q.getOrDefault("reason", "").trim();
        StringBuilder b = new StringBuilder();
        if (a == null) b.append("<p>请先登录</p>");
        else if (page.equals("getOrderInfo")) { // the account's paid orders and their products
            for (Order x : s.orders.values()) if (x.accountId.equals(a.id) && paid(x)) {
                b.append("<h3>订单号：").append(x.number).append("</h3>");
                for (Item i : x.items) b.append("<p>").append(i.p.shortName).append(" x").append(i.count).append(i.reason != null ? " 申请中"
                        : " <a href=\"getSubmitApplicationInfo?orderId=" + x.id + "&productId=" + i.p.id + keys + "\">申请退款</a>").append("</p>");
            }
            if (b.length() == 0) b.append("<p>暂无可退款的订单</p>");
        } else if (page.equals("getSubmitApplicationInfo") || page.equals("submitApplication") && (reason.isEmpty() || !open)) {
            if (!open) b.append("<p>该商品不能申请退款</p>");
            else b.append(page.equals("submitApplication") ? "<p>请填写退款原因</p>" : "").append("<h3>").append(it.p.shortName).append(" x")
                    .append(it.count).append(" 退款金额：￥").append(money(it.price * it.count)).append("</h3><form method=\"post\" action=\"submitApplication?orderId=")
                    .append(o.id).append("&productId=").append(it.p.id).append(keys).append("\">退款原因：<textarea name=\"reason\"></textarea>")
                    .append("<input type=\"submit\" value=\"提交申请\"></form>");
        } else if (Set.of("submitApplication", "refundInfo", "getReturnProcessInfo").contains(page)) { // the steps of the applications
            if (page.equals("submitApplication")) { it.reason = reason.replace("&", "&amp;").replace("<", "&lt;"); it.refundAt = s.now(); }
            for (Order x : s.orders.values()) if (x.accountId.equals(a.id)) for (Item i : x.items) if (i.reason != null && (page.startsWith("get") || i == it))
                b.append("<h3>订单号：").append(x.number).append(" ").append(i.p.shortName).append(" x").append(i.count).append("</h3><ol><li>")
                        .append(time(i.refundAt)).append(" 提交申请：").append(i.reason).append("</li><li>申请中，等待商家审核</li></ol>");
            if (b.length() == 0) b.append("<p>暂无退款申请</p>");
        } else return null;
        return "<html><body><h1>退款/售后</h1>" + b + "</body></html>";
    }
}
