/*
 * Part of the replacement of the shop's API server: home lists, sales, custom activities, themes,
 * mall categories, search, product pages, group buys and favourites.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.ShopServer.*;

import java.util.*;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;

/**
 * Answers shop API paths from the in-memory products, sales, accounts, groups and seed data held
 * by the server passed in; a handler reports an error by throwing what fail returns, with a
 * numeric code and a message.
 */
class Catalog {
    /**
     * Every handler reads this server's state, and the group and favourite handlers also change
     * it.
     */
    private final ShopServer S;

    /**
     * The handlers are bound to their paths only here, so constructing a Catalog is what makes
     * these routes exist on s.
     */
    Catalog(ShopServer s) {
        S = s;
        s.on("resource/homeList", this::homeList);
        s.on("resource/homeDetail", this::homeDetail);
        s.on("resource/commonList", this::commonList);
        // Unknown product ids are dropped from the reply without an error.
        s.on("resource/commonDetail", r -> m("productDetailList", infos(r.l("productIdList"))));
        s.on("resource/customActivitiesDetail", this::customEvent);
        s.on("resource/customActivity", this::customActivity);
        // An unknown themeId fails with code 2 from theme.
        s.on("resource/themeMenuList", r -> m("mProductId", theme(r.s("themeId")).productIds));
        s.on("resource/themeMenuProductDetail", r -> m("mProductDetailList", infos(r.l("mProductId"))));
        // The copy is a new LinkedHashMap, so it keeps the seed's key order, and changing the
        // returned map does not change seed.config.
        s.on("resource/systemConfig", r -> new LinkedHashMap<>(S.seed.config));
        s.on("mall/home", this::mallHome);
        s.on("mall/firstCategoryDetail", this::firstCategory);
        s.on("mall/twoCategoryDetail", this::twoCategory);
        s.on("mall/threeCategoryDetail", this::threeCategory);
        s.on("search/hot", r -> m("hotWords", S.seed.hotWords));
        s.on("search/product", this::search);
        s.on("product/base", this::productBase);
        s.on("product/detail", this::productDetail);
        s.on("product/comment", this::productComment);
        s.on("group/add", this::groupAdd);
        s.on("group/info", this::groupInfo);
        s.on("group/join", this::groupJoin);
        s.on("collect/add", this::favAdd);
        s.on("collect/cancel", this::favCancel);
        s.on("collect/list", this::favList);
    }

    /**
     * A null object, a missing key and a JSON null all give "", so callers never get null from it.
     */
    private static String str(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    /**
     * Keeps the order of ids; an unknown id is skipped, and a repeated id gives a repeated entry.
     */
    private List<Map<String, Object>> infos(Collection<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) { Product p = S.products.get(id); if (p != null) out.add(S.productInfo(p)); }
        return out;
    }
    private Account accOrNull(String id) { return S.accounts.get(id); }
    /**
     * An unknown or empty account id counts as not collected, so anonymous requests always see
     * "0".
     */
    private boolean faved(String accountId, String key) { Account a = accOrNull(accountId); return a != null && a.favs.contains(key); }
    private List<Product> saleProducts(Sale s) {
        List<Product> out = new ArrayList<>();
        for (Product p : S.products.values()) if (s.id.equals(p.saleId)) out.add(p);
        return out;
    }
    /** -1 not yet, 0 running, 1 over. */
    private int phase(Sale s) { long now = S.now(); return now < s.start ? -1 : now >= s.end ? 1 : 0; }

    // ---- home ----
    private Map<String, Object> homeList(Req r) {
        // type is a string of digit flags, and each digit present adds one section: "125" returns
        // banners, running sales and themes only.
        String t = r.s("type");
        JsonObject h = S.seed.home;
        Map<String, Object> out = m();
        List<String> now = new ArrayList<>(), later = new ArrayList<>();
        // Sales that are over fall into neither list.
        for (Sale s : S.sales.values()) { int ph = phase(s); if (ph == 0) now.add(s.id); else if (ph < 0) later.add(s.id); }
        if (t.contains("1")) out.put("bannerList", S.imgs(h.get("banners")));
        if (t.contains("2")) out.put("nowList", now);
        if (t.contains("3")) out.put("laterList", later);
        if (t.contains("4")) {
            List<Map<String, Object>> hot = new ArrayList<>();
            for (JsonElement e : h.getAsJsonArray("hot")) {
                String type = str(e.getAsJsonObject(), "type"), id = str(e.getAsJsonObject(), "id");
                // A type "1" entry needs a known product and uses its first image, so that product
                // needs at least one image; a type "2" entry that names no second-level category
                // fails the whole request with code 2, and any other type is dropped.
                if ("1".equals(type) && S.products.containsKey(id)) {
                    Product p = S.products.get(id);
                    hot.add(m("id", id, "type", type, "title", p.shortName, "image", S.img(p.images.get(0)), "price", "￥" + p.price));
                } else if ("2".equals(type)) {
                    Category c = category(id, 2);
                    hot.add(m("id", id, "type", type, "title", c.name, "image", S.img("cate_" + id), "price", ""));
                }
            }
            out.put("hotList", hot);
        }
        if (t.contains("5")) {
            List<Map<String, Object>> th = new ArrayList<>();
            for (Theme x : S.seed.themes) th.add(m("themeId", x.themeId, "image", S.img(x.image), "title", x.title));
            out.put("themeList", th);
        }
        if (t.contains("6")) out.put("activityList", S.imgs(h.get("activities")));
        return out;
    }

    /**
     * Every id asked for ends up in successIdList or failIdList, so the client can tell which ids
     * gave no detail.
     */
    private Map<String, Object> homeDetail(Req r) {
        String t = r.s("type"), accountId = r.s("accountId");
        List<Object> nows = new ArrayList<>(), laters = new ArrayList<>(), banners = new ArrayList<>();
        List<String> ok = new ArrayList<>(), failed = new ArrayList<>();
        if (t.contains("1")) for (String id : r.l("bannerList")) {
            boolean found = false;
            for (JsonElement b : S.seed.home.getAsJsonArray("banners"))
                if (id.equals(str(b.getAsJsonObject(), "id"))) { banners.add(S.imgs(b)); found = true; }
            (found ? ok : failed).add(id);
        }
        // Pass 0 serves nowList and accepts only running sales; pass 1 serves laterList and
        // accepts only sales not yet started, so a sale in the wrong phase is reported as failed.
        for (int pass = 0; pass < 2; pass++) {
            if (!t.contains(pass == 0 ? "2" : "3")) continue;
            for (String id : r.l(pass == 0 ? "nowList" : "laterList")) {
                Sale s = S.sales.get(id);
                if (s == null || phase(s) != (pass == 0 ? 0 : -1)) { failed.add(id); continue; }
                ok.add(id);
                Brand b = S.brand(s.brandId);
                List<String> labels = new ArrayList<>();
                for (String l : s.labels) labels.add(S.img(l));
                // For type "1" sales the id field carries the sale's productId instead of the sale
                // id.
                Map<String, Object> info = m("image", S.img(s.image), "leftDesc", s.leftDesc, "flagImage", S.img(b.flag),
                        "rightDesc", s.rightDesc, "laberList", labels, "type", s.type, "id", "1".equals(s.type) ? s.productId : s.id,
                        "commonActivitiesName", s.name, "saleId", s.id);
                if (pass == 0) {
                    // The sale shows status "3" only when every one of its products has status
                    // "4"; a sale with no products also gives "3", since the flag starts true.
                    boolean soldOut = true;
                    for (Product p : saleProducts(s)) if (!"4".equals(S.status(p))) soldOut = false;
                    info.put("endSecond", ShopServer.secs(s.end - S.now()));
                    info.put("status", soldOut ? "3" : "1");
                    nows.add(info);
                } else {
                    info.put("startSecond", ShopServer.secs(s.start - S.now()));
                    // Favourites of a sale are kept under the key "1:" plus the sale id.
                    info.put("isCollect", faved(accountId, "1:" + s.id) ? "1" : "0");
                    info.put("saleTimeType", s.saleTimeType);
                    laters.add(info);
                }
            }
        }
        return m("bannerDetailList", banners, "nowDetailList", nows, "laterDetailList", laters, "successIdList", ok, "failIdList", failed);
    }

    /**
     * Unknown sale id fails with code 2.
     */
    private Map<String, Object> commonList(Req r) {
        Sale s = S.sales.get(r.s("commonActivitiesId"));
        if (s == null) throw fail(2, "专场不存在");
        int ph = phase(s);
        List<String> ids = new ArrayList<>();
        boolean free = false;
        for (Product p : saleProducts(s)) { ids.add(p.id); if ("1".equals(S.status(p))) free = true; }
        // Status "3" before the start and "4" after the end; while running, "1" if any product has
        // status "1", else "2".
        String status = ph < 0 ? "3" : ph > 0 ? "4" : free ? "1" : "2";
        // Counts down to the start before it and to the end while running; after the end second is
        // empty.
        String second = ph < 0 ? ShopServer.secs(s.start - S.now()) : ph == 0 ? ShopServer.secs(s.end - S.now()) : "";
        return m("productStatus", status, "bannerImage", S.img(s.image), "saleId", s.id, "name", s.name, "second", second,
                "gegeImage", S.img("gege"), "gegeSay", s.gegeSay, "isCollect", faved(r.s("accountId"), "1:" + s.id) ? "1" : "0",
                "productIdList", ids, "shareLink", S.base + "/page/" + s.id, "shareImages", List.of(S.img(s.image)),
                "shareTitle", s.name, "shareDesc", s.rightDesc);
    }

    /**
     * Returns the first object whose "id" matches; no match fails with code 2, for both custom
     * events and custom activities.
     */
    private JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (id.equals(str(o, "id"))) return o;
        throw fail(2, "活动不存在");
    }
    private Map<String, Object> customEvent(Req r) {
        JsonObject e = find(S.seed.customEvents, r.s("customActivitiesId"));
        String url = S.img(str(e, "url")), accountId = r.s("accountId");
        // Only when the event gives share points and the account exists does the reply carry a
        // callback URL naming the event and account; otherwise shareSucceedBackUrl is empty.
        boolean reward = e.get("sharePoints").getAsInt() > 0 && S.accounts.containsKey(accountId);
        return m("url", url, "title", str(e, "title"), "headType", str(e, "headType"), "shareType", str(e, "shareType"),
                "shareTitle", str(e, "shareTitle"), "shareLink", url, "shareDesc", str(e, "shareDesc"),
                "shareImage", S.img(str(e, "shareImage")), "sinaDesc", str(e, "sinaDesc"), "version", str(e, "version"),
                "shareSucceedBackUrl", reward ? S.base + "/share/" + str(e, "id") + "/" + accountId : "");
    }
    private Map<String, Object> customActivity(Req r) {
        JsonObject a = find(S.seed.customActivities, r.s("customActivitiesId"));
        return m("id", str(a, "id"), "title", str(a, "title"), "bannerList", S.imgs(a.get("banners")),
                "activityList", S.imgs(a.get("activities")), "shareTitle", str(a, "shareTitle"), "shareDesc", str(a, "shareDesc"),
                "shareImage", S.img(str(a, "shareImage")), "shareLink", S.base + "/page/" + str(a, "id"));
    }
    private Theme theme(String id) {
        for (Theme t : S.seed.themes) if (t.themeId.equals(id)) return t;
        throw fail(2, "主题不存在");
    }

    // ---- mall ----
    /** A category of the given level (1..3) by id. */
    private Category category(String id, int level) {
        for (Category a : S.seed.categories) {
            if (level == 1 && a.id.equals(id)) return a;
            for (Category b : a.children) {
                if (level == 2 && b.id.equals(id)) return b;
                for (Category c : b.children) if (level == 3 && c.id.equals(id)) return c;
            }
        }
        throw fail(2, "分类不存在");
    }
    private Map<String, Object> mallHome(Req r) {
        List<Map<String, Object>> tops = new ArrayList<>();
        for (Category c : S.seed.categories) tops.add(m("id", c.id, "name", c.name, "image", S.img(c.image)));
        List<Map<String, Object>> acts = new ArrayList<>();
        // The mall's activity list is built from the same seed banners as the home list.
        for (JsonElement b : S.seed.home.getAsJsonArray("banners")) {
            JsonObject o = b.getAsJsonObject();
            acts.add(m("id", str(o, "id"), "name", str(o, "commonActivitiesName"), "image", S.img(str(o, "image")), "type", str(o, "type")));
        }
        return m("activityList", acts, "firstCategoryList", tops);
    }
    private Map<String, Object> firstCategory(Req r) {
        // firstCategoryId is preferred, then id; when both are empty the first top category is
        // shown.
        String id = r.s("firstCategoryId").isEmpty() ? r.s("id") : r.s("firstCategoryId");
        Category top = id.isEmpty() ? S.seed.categories.get(0) : category(id, 1);
        List<Map<String, Object>> tops = new ArrayList<>(), items = new ArrayList<>();
        for (Category c : S.seed.categories) tops.add(m("id", c.id, "name", c.name));
        for (Category b : top.children) {
            List<Map<String, Object>> thirds = new ArrayList<>();
            for (Category c : b.children) thirds.add(m("name", c.name, "threeCategoryId", c.id, "isHot", c.isHot, "isRed", c.isRed));
            items.add(m("twoCategoryId", b.id, "twoCategoryName", b.name, "threeCategoryList", thirds));
        }
        // The banner is a single entry for the chosen top category, with type "0".
        List<Map<String, Object>> banners = List.of(m("id", top.id, "name", top.name, "image", S.img(top.image), "type", "0"));
        return m("bannerList", banners, "firstCategoryList", tops, "itemList", items);
    }
    private Map<String, Object> twoCategory(Req r) {
        Category b = category(r.s("twoCategoryId"), 2);
        List<Map<String, Object>> thirds = new ArrayList<>();
        for (Category c : b.children) thirds.add(m("name", c.name, "threeCategoryId", c.id));
        // isHasThree is "0" when the second-level category has no children.
        return m("isHasThree", thirds.isEmpty() ? "0" : "1", "threeCategoryList", thirds);
    }
    private Map<String, Object> threeCategory(Req r) {
        Set<String> ids = new HashSet<>();
        String third = r.s("threeCategoryId");
        // An empty or "0" threeCategoryId means every third-level category under twoCategoryId; in
        // both cases only products whose S.phase is 0 are listed.
        if (!third.isEmpty() && !"0".equals(third)) ids.add(category(third, 3).id);
        else for (Category c : category(r.s("twoCategoryId"), 2).children) ids.add(c.id);
        List<Product> found = new ArrayList<>();
        for (Product p : S.products.values()) if (ids.contains(p.categoryId) && S.phase(p) == 0) found.add(p);
        return page(found, r);
    }
    private Map<String, Object> page(List<Product> found, Req r) {
        // page and pageCount default to 1 and 20 and are raised to at least 1; with 45 products,
        // page 3 of size 20 gives indexes 40 to 44, five items, and page 4 gives an empty list
        // while totalCount stays "45".
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageCount", 20));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(S.productInfo(found.get(i)));
        return m("productDetailList", list, "totalCount", String.valueOf(found.size()));
    }
    private Map<String, Object> search(Req r) {
        // Matching is a case-insensitive substring search over name, short name, selling point,
        // brand name and the category path; products not yet on sale are included along with
        // running ones.
        String k = r.s("keyword").toLowerCase();
        if (k.isEmpty()) throw fail(2, "请输入搜索关键字");
        List<Product> found = new ArrayList<>();
        for (Product p : S.products.values()) {
            String text = (p.name + " " + p.shortName + " " + p.sellingPoint + " " + S.brand(p.brandId).name + " " + cateNames(p.categoryId)).toLowerCase();
            if (S.phase(p) <= 0 && text.contains(k)) found.add(p);
        }
        return page(found, r);
    }
    /**
     * An id not found in the tree gives "", so search still matches on the other fields.
     */
    private String cateNames(String thirdId) {
        for (Category a : S.seed.categories) for (Category b : a.children) for (Category c : b.children)
            if (c.id.equals(thirdId)) return a.name + " " + b.name + " " + c.name;
        return "";
    }

    // ---- product ----
    private Map<String, Object> productBase(Req r) {
        Product p = S.prod(r.s("productId"));
        String accountId = r.s("accountId");
        Brand b = S.brand(p.brandId);
        Seller seller = S.seller(p.sellerId);
        Sale sale = p.saleId == null ? null : S.sales.get(p.saleId);
        Map<String, Object> summary = m();
        // Each summary key is copied from the product, "" when missing; brand and placeOfOrigin
        // are then overwritten from the brand record.
        for (String k : new String[]{"brand", "specification", "placeOfOrigin", "storageMethod", "manufacturerDate", "durabilityPeriod",
                "peopleFor", "foodMethod", "useMethod", "tip", "deliveryInfo", "serviceInfo"}) summary.put(k, str(p.summary, k));
        summary.put("brand", b.name);
        summary.put("placeOfOrigin", b.place);
        boolean freeDelivery = true;
        // Delivery counts as free only when every freight rule of the seller costs 0 cents; a
        // seller with no rules also gives free delivery.
        for (JsonObject f : seller.freights) if (ShopServer.cents(str(f, "logisticsMoney")) > 0) freeDelivery = false;
        Group g = group(accountId, p);
        List<String> images = new ArrayList<>();
        for (String i : p.images) images.add(S.img(i));
        int comments = p.comments.size();
        List<Object> tips = new ArrayList<>();
        for (JsonObject t : p.tips) tips.add(S.imgs(t));
        // groupStatus is "1" with no group, "2" while it has fewer than three members and "3" once
        // full; isPopUpGroupInfo is "1" only in the "2" case, and activitiesStatus is "2" when the
        // product has a group price.
        return m("productStatus", S.status(p), "commentCount", String.valueOf(comments), "imageList", images,
                "activitiesStatus", p.groupPrice != null ? "2" : "1", "groupStatus", g == null ? "1" : g.members.size() < 3 ? "2" : "3",
                "groupCount", String.valueOf(g == null ? 0 : g.members.size()), "groupPrice", p.groupPrice == null ? "" : p.groupPrice,
                "isPopUpGroupInfo", g != null && g.members.size() < 3 ? "1" : "0", "lowPrice", p.price, "highPrice", p.marketPrice,
                "sellCount", String.valueOf(p.sellCount), "gegeWeixin", S.seed.config.get("gegeWeixin"),
                "restriction", String.valueOf(p.restriction), "summary", summary, "tipList", tips, "notes", p.notes,
                "partnerNotes", p.partnerNotes, "stockCount", String.valueOf(p.stock), "name", p.name, "flagImage", S.img(b.flag),
                "flagName", b.place, "isFreeDelivery", freeDelivery ? "1" : "0", "second", S.second(p),
                "isCollect", faved(accountId, S.favKey(p)) ? "1" : "0", "promiseImage", S.img("promise"),
                "promiseUrl", S.base + "/page/promise", "gegeSay", sale == null ? "" : sale.gegeSay, "gegeImage", S.img("gege"),
                "shareLink", S.base + "/page/" + p.id, "shareImage", images, "shareImages", images, "shareTitle", p.name,
                "shareDesc", p.sellingPoint);
    }
    private Map<String, Object> productDetail(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject d : S.prod(r.s("productId")).details) {
            // An entry with an image becomes content type "1" with its size; any other becomes
            // text, type "2", with size 0.
            if (d.has("image")) list.add(m("contentType", "1", "content", S.img(str(d, "image")), "width", str(d, "width"), "height", str(d, "height")));
            else list.add(m("contentType", "2", "content", str(d, "text"), "width", "0", "height", "0"));
        }
        return m("productDetailList", list);
    }
    private Map<String, Object> productComment(Req r) {
        Product p = S.prod(r.s("productId"));
        // displayType "2" keeps only comments with images, but the good and pictured counts cover
        // every comment.
        boolean withImages = "2".equals(r.s("displayType"));
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageCount", 20)), good = 0, pictured = 0;
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject c : p.comments) {
            List<String> imgs = new ArrayList<>();
            for (JsonElement i : c.getAsJsonArray("images")) imgs.add(S.img(i.getAsString()));
            // A score of 4 or more counts as good praise.
            if (Integer.parseInt(str(c, "score")) >= 4) good++;
            if (!imgs.isEmpty()) pictured++;
            if (withImages && imgs.isEmpty()) continue;
            all.add(m("mobile", str(c, "mobile"), "content", str(c, "content"), "time", str(c, "time"), "score", str(c, "score"),
                    "contentImage", imgs));
        }
        // Both ends are clamped to the list size: 7 kept comments with size 5 give indexes 5 to 7
        // on page 2 and an empty page 3; the result is copied into a new list below since subList
        // is a view.
        List<Map<String, Object>> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        // Integer percent over all comments: 2 good of 3 gives "66%"; with no comments the rate is
        // "100%".
        String rate = p.comments.isEmpty() ? "100%" : (good * 100 / p.comments.size()) + "%";
        // The inner totalCount counts the kept, filtered comments, while the outer one counts all
        // of them.
        return m("commentDetail", m("comments", new ArrayList<>(list), "highPpraiseRate", rate, "totalCount", String.valueOf(all.size())),
                "totalCount", String.valueOf(p.comments.size()), "imageCount", String.valueOf(pictured));
    }

    // ---- group buys: three members make a group; each member may then buy one piece at the group price ----
    private Group group(String accountId, Product p) {
        // Matches the product by identity and scans every group; an account has at most one group
        // per product, as groupAdd reuses an existing one and groupJoin refuses a second.
        for (Group g : S.groups.values()) if (g.p == p && g.members.contains(accountId)) return g;
        return null;
    }
    private Map<String, Object> groupView(Group g, String accountId) {
        List<String> images = new ArrayList<>();
        // Every member id must be a known account; an empty head image is replaced by the default
        // image.
        for (String id : g.members) { String h = S.accounts.get(id).headImage; images.add(h.isEmpty() ? S.img("head_default") : h); }
        // The first member, the one who created the group, gets role "1"; the others get "2".
        return m("code", g.code, "shareUrl", S.base + "/page/group" + g.code, "role", g.members.get(0).equals(accountId) ? "1" : "2",
                "images", images, "count", String.valueOf(g.members.size()), "isSucceed", g.members.size() >= 3 ? "1" : "0");
    }
    private Map<String, Object> groupAdd(Req r) {
        Account a = S.acc(r.s("accountId"));
        Product p = S.prod(r.s("productId"));
        // Only products with a group price allow groups; others fail with code 2.
        if (p.groupPrice == null) throw fail(2, "该商品不支持组团");
        Group g = group(a.id, p);
        // An existing group is returned as it is, even if the product is no longer on sale; a new
        // one is only made while the product's phase is 0.
        if (g == null) {
            if (S.phase(p) != 0) throw fail(4, "商品不在售卖中");
            g = new Group();
            // Codes are six digits, from 100000 to 999999, and are drawn again until unused.
            do g.code = String.valueOf(100000 + S.rnd.nextInt(900000)); while (S.groups.containsKey(g.code));
            g.p = p;
            g.members.add(a.id);
            // The creator's device is recorded so that groupJoin can refuse a second join from the
            // same device.
            g.imeis.add(r.s("imei"));
            S.groups.put(g.code, g);
        }
        return groupView(g, a.id);
    }
    private Map<String, Object> groupInfo(Req r) {
        Account a = S.acc(r.s("accountId"));
        Group g = group(a.id, S.prod(r.s("productId")));
        if (g == null) throw fail(2, "您还没有参加该商品的组团");
        return groupView(g, a.id);
    }
    private Map<String, Object> groupJoin(Req r) {
        Account a = S.acc(r.s("accountId"));
        Group g = S.groups.get(r.s("code"));
        if (g == null) throw fail(2, "口令不存在");
        // Joining a group the account is already in changes nothing and just returns the product.
        if (!g.members.contains(a.id)) {
            Group mine = group(a.id, g.p);
            // The checks run in this order, so the first one that fails decides the code: another
            // group for the same product 3, full 4, same device 5, not on sale 6.
            if (mine != null) throw new Fail(3, "您已参加该商品的其他组团", m("sameProductId", g.p.id, "sameProductType", g.p.type));
            if (g.members.size() >= 3) throw fail(4, "该团已满员");
            // An empty imei skips the device check.
            if (!r.s("imei").isEmpty() && g.imeis.contains(r.s("imei"))) throw fail(5, "同一设备不能重复参团");
            if (S.phase(g.p) != 0) throw fail(6, "商品不在售卖中");
            g.members.add(a.id);
            g.imeis.add(r.s("imei"));
        }
        return m("productId", g.p.id, "type", g.p.type);
    }

    // ---- favourites: keys "1:<saleId>", "2:<sale product id>", "3:<mall product id>" ----
    private String favKey(Req r) {
        String type = r.s("type"), id = r.s("collectId");
        if ("1".equals(type) && S.sales.containsKey(id)) return "1:" + id;
        Product p = S.products.get(id);
        if (p != null && type.equals("1".equals(p.type) ? "2" : "3")) return type + ":" + id;
        throw fail(2, "收藏对象不存在");
    }
    private Map<String, Object> favAdd(Req r) {
        Account a = S.acc(r.s("accountId"));
        // add returning false for a key already present fails with code 3; favAdd, favCancel and
        // favList all work on the same account favs.
        if (!a.favs.add(favKey(r))) throw fail(3, "已经收藏过了");
        return m();
    }
    private Map<String, Object> favCancel(Req r) {
        Account a = S.acc(r.s("accountId"));
        // Removing a key that is not present fails with code 4.
        if (!a.favs.remove(favKey(r))) throw fail(4, "没有收藏");
        return m();
    }
    private Map<String, Object> favList(Req r) {
        Account a = S.acc(r.s("accountId"));
        List<Map<String, Object>> nows = new ArrayList<>(), laters = new ArrayList<>();
        for (String key : a.favs) {
            // Drops the two-character prefix "1:", "2:" or "3:" to get the id.
            String id = key.substring(2);
            Map<String, Object> item;
            int ph;
            if (key.startsWith("1:")) {
                Sale s = S.sales.get(id);
                ph = phase(s);
                // A sale shows status "3" once over and "1" before or during; second counts to the
                // start before it and to the end after that.
                item = m("type", "2", "id", s.id, "saleId", s.id, "name", s.name, "image", S.img(s.image),
                        "second", ph < 0 ? ShopServer.secs(s.start - S.now()) : ShopServer.secs(s.end - S.now()),
                        "status", ph > 0 ? "3" : "1", "highPrice", "", "lowPrice", "", "desc", s.rightDesc);
            } else {
                Product p = S.products.get(id);
                ph = S.phase(p);
                String st = S.status(p);
                // Product status "4" shows as "3", "2" stays "2" and any other shows as "1"; sale
                // products get type "1", mall products "3".
                item = m("type", "1".equals(p.type) ? "1" : "3", "id", p.id, "saleId", p.saleId == null ? "" : p.saleId, "name", p.name,
                        "image", S.img(p.images.get(0)), "status", "4".equals(st) ? "3" : "2".equals(st) ? "2" : "1",
                        "highPrice", p.marketPrice, "lowPrice", p.price, "desc", p.sellingPoint);
                // Only sale products, of type "1", carry a countdown.
                if ("1".equals(p.type)) item.put("second", S.second(p));
            }
            (ph < 0 ? laters : nows).add(item);
        }
        return m("nows", nows, "laters", laters);
    }
}
