/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: payment codes and scan-to-pay.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend's payment codes and scan-to-pay (seeded from pay.json). A code's text names who shows it
 * (show_scan_id, a uid): a payment code also its pay type (pay_type_id), a merchant's receiving code
 * "show=business" and its amount (money, 0 for none). Paying moves the amount from the payer's balance of
 * that pay type to the payee's balance of pay type 1.
 */
public final class PayPart extends Part {
    private final List<JSONObject> payTypes = new ArrayList<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();

    @Override
    protected void load() throws Exception {
        JSONObject seed = Backend.seed("pay");
        payTypes.clear();
        accounts.clear();
        payTypes.addAll(list(seed.getJSONArray("pay_types")));
        for (JSONObject a : list(seed.getJSONArray("accounts"))) accounts.put(a.getString("uid"), a);
    }

    private JSONObject account(String uid) throws Exception {
        JSONObject a = accounts.get(uid);
        if (a == null) {
            a = new JSONObject().put("uid", uid).put("business", false).put("default", 1)
                    .put("accepts", new JSONArray()).put("balance", new JSONObject());
            accounts.put(uid, a);
        }
        return a;
    }

    private JSONObject payType(String id) {
        for (JSONObject t : payTypes) if (t.optString("id").equals(id.trim())) return t;
        return null;
    }

    private static boolean accepts(JSONObject account, String typeId) {
        JSONArray a = account.optJSONArray("accepts");
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(typeId)) return true;
        return false;
    }

    /** This uid's balance of that pay type. */
    public double balance(String uid, String typeId) throws Exception {
        return account(uid).getJSONObject("balance").optDouble(typeId, 0);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The value of key= in a code's text, "" when it has none. */
    private static String param(String text, String key) {
        Matcher m = Pattern.compile("[?&]" + key + "=([^&]*)").matcher(text);
        return m.find() ? m.group(1) : "";
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        // my pay types (PaymentCodeActivity, at start-up too), or with payee_id those the merchant accepts;
        // default "2" marks the user's default pay type (else the first)
        routes.put("milicanapi/getpaytype", r -> {
            List<JSONObject> types = new ArrayList<>();
            if (r.has("payee_id")) {
                JSONObject payee = account(r.str("payee_id"));
                if (!payee.optBoolean("business")) return Backend.reply(201, "该用户不是商家", null);
                for (JSONObject t : payTypes) if (accepts(payee, t.optString("id"))) types.add(t);
            } else {
                types.addAll(payTypes);
            }
            String def = account(r.str("uid")).optString("default");
            boolean found = false;
            for (JSONObject t : types) found |= t.optString("id").equals(def);
            JSONArray data = new JSONArray();
            for (JSONObject t : types) {
                boolean isDefault = found ? t.optString("id").equals(def) : data.length() == 0;
                data.put(new JSONObject().put("id", t.optString("id")).put("pay_type", t.optString("pay_type"))
                        .put("default", isDefault ? "2" : "1").put("image", t.optString("image")));
            }
            return Backend.reply(200, "ok", data);
        });
        // is_pay 1: my payment code for a pay type; is_pay 2: a merchant's receiving code, with an amount or not
        routes.put("milicanapi/getqrcode", r -> {
            String uid = r.str("uid");
            if (Backend.part(AccountPart.class).user(uid) == null) return Backend.reply(201, "用户不存在", null);
            JSONObject account = account(uid);
            if (r.integer("is_pay", 1) == 1) {
                JSONObject type = payType(r.str("pay_type_id"));
                if (type == null) return Backend.reply(201, "支付方式不存在", null);
                return Backend.reply(200, "ok", new JSONObject()
                        .put("content", "http://paycode.example/pay?show_scan_id=" + uid + "&pay_type_id=" + type.optString("id"))
                        .put("text", "向商家出示付款码，" + type.optString("pay_type") + "可用 " + money(balance(uid, type.optString("id"))))
                        .put("is_business", account.optBoolean("business") ? "1" : "0"));
            }
            if (!account.optBoolean("business")) return Backend.reply(201, "仅支持商家使用", null);
            String amount = "0";
            if (r.has("money")) {
                double m = r.number("money", -1);
                if (!(m > 0 && m <= 50000)) return Backend.reply(201, "金额不正确", null);
                amount = money(m);
            }
            return Backend.reply(200, "ok", new JSONObject()
                    .put("content", "http://paycode.example/pay?show=business&show_scan_id=" + uid + "&money=" + amount)
                    .put("text", name(uid) + "的收款码"));
        });
        // a scanned code paid: a receiving code by the caller (the token's user) to its merchant, with the pay
        // type picked; a payment code by its owner to the caller, with the code's pay type
        routes.put("milicanapi/pay", r -> {
            String caller = Backend.part(AccountPart.class).uidOfToken(r.header("token"));
            if (caller.isEmpty()) return Backend.reply(201, "登录已过期", null);
            String code = r.str("url_content");
            String shower = param(code, "show_scan_id");
            if (Backend.part(AccountPart.class).user(shower) == null) return Backend.reply(201, "二维码无效", null);
            boolean business = code.contains("show=business");
            String payer = business ? caller : shower, payee = business ? shower : caller;
            String typeId = business ? r.str("pay_type_id") : param(code, "pay_type_id");
            double preset = business ? Double.parseDouble("0" + param(code, "money")) : 0;
            double amount = preset > 0 ? preset : r.number("money", 0);
            JSONObject type = payType(typeId);
            if (business && !account(payee).optBoolean("business")) return Backend.reply(201, "二维码无效", null);
            if (type == null || business && !accepts(account(payee), typeId)) return Backend.reply(201, "不支持该支付方式", null);
            if (payer.equals(payee)) return Backend.reply(201, "不能向自己付款", null);
            if (!(amount > 0)) return Backend.reply(201, "金额不正确", null);
            amount = Math.round(amount * 100) / 100.0;
            if (balance(payer, typeId) < amount) return Backend.reply(201, type.optString("pay_type") + "不足", null);
            account(payer).getJSONObject("balance").put(typeId, balance(payer, typeId) - amount);
            account(payee).getJSONObject("balance").put("1", balance(payee, "1") + amount);
            String text = business ? "付款给" + name(payee) + "，" + type.optString("pay_type") + "支付"
                    : "收到" + name(payer) + "的付款，" + type.optString("pay_type") + "支付";
            return Backend.reply(200, "支付成功", new JSONObject().put("text", text).put("money", money(amount)));
        });
    }
}
