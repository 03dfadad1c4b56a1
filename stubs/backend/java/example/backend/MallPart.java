/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: goods, carts, addresses, orders and paying for them.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's goods (with their specs and stock), carts, delivery addresses, orders and paying for them, and the
 * card shop's goods (seeded from mall.json). An order is made when it is first paid for (payOrder) and takes its
 * goods out of stock; it stays unpaid (is_pay 1) until Alipay's notification says it is paid (is_pay 2); the
 * merchant sends it (3, seeded only) and the buyer confirms receipt (5).
 */
public final class MallPart extends Part {
    private static final int PAGE_SIZE = 5;
    private static final String IMAGES = "http://images.example";

    private JSONObject seed;
    private final List<JSONObject> goods = new ArrayList<>();
    /** Every spec by its id, with its goods' id as p_id. */
    private final Map<String, JSONObject> skus = new LinkedHashMap<>();
    private final List<JSONObject> carts = new ArrayList<>();
    private final List<JSONObject> addresses = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextId;

    @Override
    protected void load() throws Exception {
        seed = Backend.seed("mall");
        goods.clear();
        skus.clear();
        carts.clear();
        addresses.clear();
        orders.clear();
        nextId = 2000;
        long now = System.currentTimeMillis();
        for (JSONObject g : list(seed.getJSONArray("goods"))) {
            goods.add(g);
            for (JSONObject s : list(g.getJSONArray("sku"))) skus.put(s.getString("id"), s.put("p_id", g.getString("id")));
        }
        for (JSONObject c : list(seed.getJSONArray("carts"))) carts.add(c.put("created", now - c.getLong("days_ago") * 86_400_000L));
        addresses.addAll(list(seed.getJSONArray("addresses")));
        for (JSONObject o : list(seed.getJSONArray("orders"))) {
            long made = now - o.getLong("days_ago") * 86_400_000L;
            int state = o.getInt("is_pay");
            o.put("created", made).put("order", number(o.getString("id"), made)).put("address", snapshot(address(o.getString("uid"), o.getString("address_id"))));
            if (state >= 2) o.put("pay_time", made + 3_600_000L);
            if (state >= 3) o.put("send_time", made + 86_400_000L);
            if (state >= 5) o.put("take_time", made + 3 * 86_400_000L);
            orders.add(o);
        }
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        // goods: the categories and the goods of one (the first when no tid), a goods item, its specs, its share poster
        routes.put("goodsapi/index", r -> {
            String tid = r.has("tid") ? r.str("tid") : seed.getJSONArray("classify").getJSONObject(0).getString("tid");
            JSONArray list = new JSONArray();
            for (JSONObject g : goods) {
                if (!g.getString("tid").equals(tid)) continue;
                list.put(new JSONObject().put("id", g.get("id")).put("title", g.get("title")).put("synopsis", g.get("synopsis"))
                        .put("image", image(g, 1)).put("price", g.get("price")).put("discount", g.get("discount")));
            }
            JSONObject data = new JSONObject().put("list", list);
            if (!r.has("tid")) data.put("classify", seed.getJSONArray("classify"));
            return Backend.reply(200, "ok", data);
        });
        routes.put("goodsapi/goods_particulars", r -> details(goodsById(r.str("id"))));
        routes.put("goodsapi/bag", r -> {
            for (JSONObject g : goods) if (g.optBoolean("bag")) return details(g);
            return details(null);
        });
        routes.put("goodsapi/filtrate_specification", r -> {
            JSONObject g = goodsById(r.str("id"));
            if (g == null) return Backend.reply(404, "商品不存在", null);
            JSONArray data = new JSONArray();
            for (JSONObject s : list(g.getJSONArray("sku"))) {
                data.put(new JSONObject().put("id", s.get("id")).put("title", s.get("title")).put("price", s.get("price"))
                        .put("p_id", s.get("p_id")).put("sku_img", IMAGES + s.getString("img")).put("discount", s.get("discount")));
            }
            return Backend.reply(200, "ok", data);
        });
        routes.put("goodsapi/share", r -> {
            JSONObject g = goodsById(r.str("id"));
            if (g == null) return Backend.reply(404, "商品不存在", null);
            return Backend.reply(200, "ok", new JSONObject().put("id", g.get("id")).put("title", g.get("title"))
                    .put("synopsis", g.get("synopsis")).put("img", image(g, 1)).put("image", image(g, 2))
                    .put("price", price(g).toPlainString()).put("share_title", "好物推荐")
                    .put("url", "http://store-web.example/goods/" + g.get("id")));
        });

        // carts
        routes.put("cartsapi/save", r -> {
            JSONObject s = skus.get(r.str("sku_id"));
            if (s == null) return Backend.reply(404, "商品不存在", null);
            int number = r.integer("number", 0);
            if (number < 1) return Backend.reply(400, "请输入正确的商品数量", null);
            JSONObject row = cartRow(r.str("uid"), r.str("sku_id"));
            int total = number + (row == null ? 0 : row.getInt("number"));
            if (total > s.getInt("stock")) return Backend.reply(400, "库存不足", null);
            if (row == null) {
                carts.add(new JSONObject().put("id", String.valueOf(++nextId)).put("uid", r.str("uid"))
                        .put("sku_id", r.str("sku_id")).put("number", total).put("created", System.currentTimeMillis()));
            } else {
                row.put("number", total);
            }
            return Backend.reply(200, "商品已加入购物车", null);
        });
        routes.put("cartsapi/getcartcount", r -> {
            int num = 0;
            for (JSONObject c : carts) if (c.getString("uid").equals(r.str("uid"))) num += c.getInt("number");
            return Backend.reply(200, "ok", new JSONObject().put("num", num));
        });
        routes.put("cartsapi/getcartslist", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : carts) {
                if (!c.getString("uid").equals(r.str("uid"))) continue;
                JSONObject s = skus.get(c.getString("sku_id"));
                long made = c.getLong("created") / 1000;
                data.put(new JSONObject().put("id", c.get("id")).put("uid", c.get("uid")).put("sku_id", c.get("sku_id"))
                        .put("number", String.valueOf(c.get("number"))).put("create_time", String.valueOf(made))
                        .put("expired", String.valueOf(made + 30 * 86_400L)).put("title", goodsById(s.getString("p_id")).get("title"))
                        .put("desc", s.get("title")).put("price", money(price(s))).put("stock", String.valueOf(s.get("stock")))
                        .put("p_id", s.get("p_id")).put("discount", s.get("discount")).put("on_sale", "0")
                        .put("sku_img", s.get("img")).put("status", s.getInt("stock") > 0 ? "0" : "1"));
            }
            return Backend.reply(200, "ok", data);
        });
        routes.put("cartsapi/changeskunum", r -> {
            JSONObject row = cartRow(r.str("uid"), r.str("sku_id"));
            if (row == null) return Backend.reply(404, "购物车中没有该商品", null);
            int num = r.integer("num", 0);
            if (num < 1) return Backend.reply(400, "数量不能小于1", null);
            if (num > skus.get(r.str("sku_id")).getInt("stock")) return Backend.reply(400, "库存不足", null);
            row.put("number", num);
            return Backend.reply(200, "修改成功", null);
        });
        routes.put("cartsapi/delcartbyuid", r -> {
            List<String> ids = List.of(r.str("ids").split(","));
            boolean removed = carts.removeIf(c -> c.optString("uid").equals(r.str("uid")) && ids.contains(c.optString("id")));
            return removed ? Backend.reply(200, "删除成功", null) : Backend.reply(404, "没有要删除的商品", null);
        });

        // delivery addresses
        routes.put("addressapi/getalladdr", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject a : addresses) if (a.getString("uid").equals(r.str("uid"))) data.put(a);
            return Backend.reply(200, "ok", data);
        });
        routes.put("addressapi/deladdr", r -> {
            JSONObject a = address(r.str("uid"), r.str("id"));
            if (a == null) return Backend.reply(404, "地址不存在", null);
            addresses.remove(a);
            if (a.getString("default").equals("2")) {
                for (JSONObject other : addresses) {
                    if (other.getString("uid").equals(r.str("uid"))) {
                        other.put("default", "2");
                        break;
                    }
                }
            }
            return Backend.reply(200, "删除成功", null);
        });
        routes.put("addressapi/setdefault", r -> {
            JSONObject a = address(r.str("uid"), r.str("id"));
            if (a == null) return Backend.reply(404, "地址不存在", null);
            makeDefault(a);
            return Backend.reply(200, "设置成功", null);
        });
        routes.put("addressapi/addaddr", r -> saveAddress(r, new JSONObject().put("id", String.valueOf(++nextId)).put("uid", r.str("uid"))));
        routes.put("addressapi/editaddr", r -> {
            JSONObject a = address(r.str("uid"), r.str("id"));
            return a == null ? Backend.reply(404, "地址不存在", null) : saveAddress(r, a);
        });

        // orders: confirming (a new one from goods, or one not yet paid), paying, the lists, details, remind, receipt
        routes.put("orderapi/confirm_order", r -> {
            if (r.has("order_id")) {
                JSONObject o = order(r.str("uid"), r.str("order_id"));
                if (o == null) return Backend.reply(404, "订单不存在", null);
                if (!o.getString("is_pay").equals("1")) return Backend.reply(400, "订单已支付", null);
                JSONObject addr = o.getJSONObject("address");
                return Backend.reply(200, "ok", confirmation(o.getJSONArray("items"), o.getString("delivery_id"))
                        .put("money", money(goodsTotal(o.getJSONArray("items"))))
                        .put("address", address(r.str("uid"), addr.getString("id")) == null ? new JSONObject().put("id", "") : addr));
            }
            JSONArray items = new JSONArray();
            String error = items(r.array("product"), items);
            if (error != null) return Backend.reply(400, error, null);
            JSONObject def = null;
            for (JSONObject a : addresses) if (a.getString("uid").equals(r.str("uid")) && a.getString("default").equals("2")) def = a;
            JSONArray product = new JSONArray();
            for (JSONObject i : list(items)) {
                product.put(new JSONObject().put("p_id", skus.get(i.getString("sku_id")).get("p_id")).put("sku_id", i.get("sku_id"))
                        .put("number", String.valueOf(i.get("number"))).put("price", i.get("price")));
            }
            return Backend.reply(200, "ok", confirmation(items, "").put("amount", money(goodsTotal(items)))
                    .put("address", def == null ? new JSONObject().put("id", "") : def).put("source", r.str("source"))
                    .put("product", product).put("button", "去支付"));
        });
        routes.put("orderapi/payorder", r -> {
            String uid = Backend.part(AccountPart.class).uidOfToken(r.header("token"));
            if (uid.isEmpty()) return Backend.reply(401, "登录已过期，请重新登录", null);
            JSONObject pay = byId(seed.getJSONArray("pay_type"), r.str("pay_type_id"));
            if (pay == null) return Backend.reply(400, "请选择支付方式", null);
            JSONObject addr = address(uid, r.str("address_id"));
            if (addr == null) return Backend.reply(400, "请选择收货地址", null);
            JSONObject delivery = byId(seed.getJSONArray("mail_type"), r.str("delivery_id"));
            if (delivery == null) return Backend.reply(400, "请选择配送方式", null);
            if (!pay.getString("pay").equals("ali")) return Backend.reply(400, "暂不支持该支付方式", null);
            JSONObject o;
            if (r.has("order_id")) {
                o = order(uid, r.str("order_id"));
                if (o == null) return Backend.reply(404, "订单不存在", null);
                if (!o.getString("is_pay").equals("1")) return Backend.reply(400, "订单已支付", null);
            } else {
                JSONArray items = new JSONArray();
                String error = items(r.array("product"), items);
                if (error != null) return Backend.reply(400, error, null);
                long now = System.currentTimeMillis();
                String id = String.valueOf(++nextId);
                o = new JSONObject().put("id", id).put("uid", uid).put("is_pay", "1").put("created", now)
                        .put("order", number(id, now)).put("items", items);
                orders.add(o);
                for (JSONObject i : list(items)) {
                    JSONObject s = skus.get(i.getString("sku_id"));
                    s.put("stock", s.getInt("stock") - i.getInt("number"));
                    if (r.str("source").equals("cart")) carts.remove(cartRow(uid, i.getString("sku_id")));
                }
            }
            o.put("address", snapshot(addr)).put("delivery_id", delivery.getString("id")).put("pay_type_id", pay.getString("id"))
                    .put("postage", delivery.getString("is_pay").equals("1") ? "0" : seed.getString("mail_fee"));
            String total = money(total(o));
            String biz = new JSONObject().put("out_trade_no", o.getString("order")).put("total_amount", total)
                    .put("subject", "商城订单").toString();
            // Alipay's real app-pay order string also carries timestamp, version, sign_type and a
            // sign made with the merchant's private key; this one has none of them, and its app_id
            // is a fixed text.
            String url = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8"
                    + "&notify_url=" + URLEncoder.encode("https://mall-api.example/mall/v1/OrderApi/alipay_notify", StandardCharsets.UTF_8)
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8);
            return Backend.reply(200, "ok", new JSONObject().put("order_id", o.getString("id")).put("type", "ali").put("url", url));
        });
        // Alipay's server telling this server an order is paid (out_trade_no: the order number); Alipay wants "success"
        routes.put("orderapi/alipay_notify", r -> {
            // Alipay's real notifications carry sign and sign_type, which the receiving server
            // checks against Alipay's public key before trusting them. This route reads no
            // signature and matches only the order number, the unpaid state, trade_status and the
            // total.
            for (JSONObject o : orders) {
                if (o.getString("order").equals(r.str("out_trade_no")) && o.getString("is_pay").equals("1")
                        && r.str("trade_status").equals("TRADE_SUCCESS") && r.str("total_amount").equals(money(total(o)))) {
                    o.put("is_pay", "2").put("pay_time", System.currentTimeMillis());
                    return "success";
                }
            }
            return "fail";
        });
        routes.put("orderapi/getmyordernav", r -> Backend.reply(200, "ok", seed.getJSONArray("nav")));
        routes.put("orderapi/getorderlist", r -> {
            List<JSONObject> mine = new ArrayList<>();
            String state = r.str("is_pay");
            for (JSONObject o : orders) {
                if (o.getString("uid").equals(r.str("uid")) && (state.isEmpty() || state.equals("0") || state.equals(o.getString("is_pay")))) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
            if (mine.isEmpty()) return Backend.reply(200, "暂无订单", new JSONObject());
            JSONObject page = Backend.page(mine, r.integer("page", 1), PAGE_SIZE);
            JSONArray list = new JSONArray();
            for (JSONObject o : list(page.getJSONArray("list"))) {
                list.put(new JSONObject().put("id", o.get("id")).put("order", o.get("order")).put("is_pay", o.get("is_pay"))
                        .put("money", money(total(o))).put("status", label(o, 0)).put("button", label(o, 1))
                        .put("sku", skuLines(o.getJSONArray("items"), "sku_img")));
            }
            return Backend.reply(200, "ok", new JSONObject().put("page", page.get("page_index")).put("count", page.get("page_count"))
                    .put("page_size", PAGE_SIZE).put("list", list));
        });
        routes.put("orderapi/getorderdetail", r -> {
            JSONObject o = order(r.str("uid"), r.str("order_id"));
            if (o == null) return Backend.reply(404, "订单不存在", null);
            JSONObject a = o.getJSONObject("address");
            String[] warn = {"", "请尽快完成支付", o.optBoolean("reminded") ? "已提醒商家尽快发货" : "商家正在备货",
                    "商品已发出，请注意查收", "", "订单已完成"};
            return Backend.reply(200, "ok", new JSONObject().put("id", o.get("id")).put("order", o.get("order"))
                    .put("is_pay", o.get("is_pay")).put("money", money(total(o))).put("create_time", time(o, "created"))
                    .put("pay_time", time(o, "pay_time")).put("send_time", time(o, "send_time")).put("take_time", time(o, "take_time"))
                    .put("finish_time", time(o, "take_time")).put("courier_number", o.optString("courier_number"))
                    .put("order_image", "/uploads/order/" + o.get("is_pay") + ".png").put("status", label(o, 0))
                    .put("button", label(o, 1)).put("warn", warn[o.getInt("is_pay")])
                    .put("sku", skuLines(o.getJSONArray("items"), "sku_img"))
                    .put("address", new JSONObject().put("name", a.get("name")).put("mobile", a.get("mobile"))
                            .put("addr", a.getString("province") + " " + a.getString("city") + " " + a.getString("area") + " " + a.getString("address"))));
        });
        routes.put("orderapi/remindshipments", r -> {
            JSONObject o = order(r.str("uid"), r.str("order_id"));
            if (o == null || !o.getString("is_pay").equals("2")) return Backend.reply(400, "该订单无需提醒发货", null);
            o.put("reminded", true);
            return Backend.reply(200, "商家已收到提醒，将尽快寄出", null);
        });
        routes.put("orderapi/confirmreceipt", r -> {
            JSONObject o = order(r.str("uid"), r.str("order_id"));
            if (o == null || !o.getString("is_pay").equals("3")) return Backend.reply(400, "该订单不能确认收货", null);
            o.put("is_pay", "5").put("take_time", System.currentTimeMillis());
            return Backend.reply(200, "确认收货成功", null);
        });

        // the card shop (me.HxCardActivity): its groups of goods
        routes.put("hxcardapi/index", r -> Backend.reply(200, "ok", seed.getJSONArray("hxcard")));
    }

    private static JSONObject byId(JSONArray a, String id) throws Exception {
        for (JSONObject o : list(a)) if (o.getString("id").equals(id)) return o;
        return null;
    }

    private static String number(String id, long made) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(made)) + id;
    }

    private static String time(JSONObject o, String key) {
        return o.has(key) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.optLong(key))) : "";
    }

    private static String image(JSONObject g, int n) throws Exception {
        return IMAGES + "/uploads/goods/" + g.getString("id") + "_" + n + ".png";
    }

    /** What a spec (or goods item) costs: its discount price when it has one. */
    private static BigDecimal price(JSONObject s) throws Exception {
        BigDecimal discount = new BigDecimal(s.getString("discount"));
        return discount.signum() > 0 ? discount : new BigDecimal(s.getString("price"));
    }

    private JSONObject goodsById(String id) {
        for (JSONObject g : goods) if (g.optString("id").equals(id)) return g;
        return null;
    }

    private Object details(JSONObject g) throws Exception {
        if (g == null) return Backend.reply(404, "商品不存在", null);
        int stock = 0;
        for (JSONObject s : list(g.getJSONArray("sku"))) stock += s.getInt("stock");
        return Backend.reply(200, "ok", new JSONObject().put("id", g.get("id")).put("title", g.get("title"))
                .put("describe", g.get("describe")).put("price", g.get("price")).put("discount", g.get("discount"))
                .put("stock", stock).put("image", new JSONArray().put(image(g, 1)).put(image(g, 2)))
                .put("desc_img", new JSONArray().put(image(g, 3))));
    }

    private JSONObject cartRow(String uid, String skuId) {
        for (JSONObject c : carts) if (c.optString("uid").equals(uid) && c.optString("sku_id").equals(skuId)) return c;
        return null;
    }

    private JSONObject address(String uid, String id) {
        for (JSONObject a : addresses) if (a.optString("uid").equals(uid) && a.optString("id").equals(id)) return a;
        return null;
    }

    private static JSONObject snapshot(JSONObject a) throws Exception {
        return new JSONObject(a.toString());
    }

    private void makeDefault(JSONObject a) throws Exception {
        for (JSONObject other : addresses) if (other.getString("uid").equals(a.getString("uid"))) other.put("default", "1");
        a.put("default", "2");
    }

    private Object saveAddress(Request r, JSONObject a) throws Exception {
        for (String key : new String[]{"name", "mobile", "province", "city", "area", "address"}) {
            if (!r.has(key)) return Backend.reply(400, "请填写完整的收货信息", null);
        }
        if (!r.str("mobile").matches("1\\d{10}")) return Backend.reply(400, "请输入正确的手机号", null);
        for (String key : new String[]{"name", "mobile", "province", "city", "area", "address"}) a.put(key, r.str(key).trim());
        boolean first = addresses.stream().noneMatch(o -> o.optString("uid").equals(a.optString("uid")));
        if (!a.has("default")) a.put("default", "1");
        if (!addresses.contains(a)) addresses.add(a);
        if (r.str("default").equals("2") || first) makeDefault(a);
        return Backend.reply(200, "保存成功", null);
    }

    private JSONObject order(String uid, String id) {
        for (JSONObject o : orders) if (o.optString("uid").equals(uid) && o.optString("id").equals(id)) return o;
        return null;
    }

    /**
     * Checks the goods lines the app sends ({sku_id, number}) against the specs and their stock and fills items with
     * {sku_id, number, price}; answers what is wrong, or null.
     */
    private String items(JSONArray product, JSONArray items) throws Exception {
        if (product.length() == 0) return "请选择商品";
        for (int i = 0; i < product.length(); i++) {
            JSONObject p = product.getJSONObject(i);
            JSONObject s = skus.get(p.optString("sku_id"));
            if (s == null) return "商品不存在";
            int number;
            try {
                number = Integer.parseInt(p.optString("number").trim());
            } catch (NumberFormatException e) {
                return "请输入正确的商品数量";
            }
            if (number < 1) return "请输入正确的商品数量";
            if (number > s.getInt("stock")) return "库存不足";
            items.put(new JSONObject().put("sku_id", s.getString("id")).put("number", number).put("price", money(price(s))));
        }
        return null;
    }

    private static BigDecimal goodsTotal(JSONArray items) throws Exception {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject i : list(items)) sum = sum.add(new BigDecimal(i.getString("price")).multiply(BigDecimal.valueOf(i.getInt("number"))));
        return sum;
    }

    private static BigDecimal total(JSONObject o) throws Exception {
        return goodsTotal(o.getJSONArray("items")).add(new BigDecimal(o.optString("postage", "0")));
    }

    /** The parts both kinds of confirm_order answer: delivery types (deliveryId's marked default), postage, pay types, goods. */
    private JSONObject confirmation(JSONArray items, String deliveryId) throws Exception {
        JSONArray mail = new JSONArray();
        for (JSONObject m : list(seed.getJSONArray("mail_type"))) {
            JSONObject copy = snapshot(m);
            if (!deliveryId.isEmpty()) copy.put("default", m.getString("id").equals(deliveryId) ? "2" : "1");
            mail.put(copy);
        }
        return new JSONObject().put("mail_fee", seed.getString("mail_fee")).put("mail_type", mail)
                .put("pay_type", seed.getJSONArray("pay_type")).put("sku", skuLines(items, "img"));
    }

    /** Goods lines as the screens read them, the spec's picture under imgKey (confirm_order: img; the orders: sku_img). */
    private JSONArray skuLines(JSONArray items, String imgKey) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject i : list(items)) {
            JSONObject s = skus.get(i.getString("sku_id"));
            out.put(new JSONObject().put("id", s.get("id")).put("number", String.valueOf(i.get("number"))).put("sku_id", s.get("id"))
                    .put(imgKey, s.get("img")).put("title", goodsById(s.getString("p_id")).getString("title") + " " + s.getString("title"))
                    .put("price", i.get("price")));
        }
        return out;
    }

    /** The order's status label (what 0) or the label of its button (what 1; "" for none). */
    private static String label(JSONObject o, int what) throws Exception {
        switch (o.getString("is_pay")) {
            case "1": return what == 0 ? "待付款" : "去支付";
            case "2": return what == 0 ? "待发货" : "提醒发货";
            case "3": return what == 0 ? "待收货" : "确认收货";
            default: return what == 0 ? "已完成" : "";
        }
    }
}
