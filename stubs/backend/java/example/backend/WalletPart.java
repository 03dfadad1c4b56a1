/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: wallet, income, withdrawals, frozen sums, invoices, signing, transactions.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The backend's wallet, income, withdrawals, frozen sums, invoices, signing and transactions. State: the dated
 * records of wallet.json, each stamped "at" (unix seconds) days_ago before today; the balance is the income less the
 * expenses and the withdrawals that did not fail, of which the frozen deposits are not yet available.
 */
public final class WalletPart extends Part {
    static final String[] INVOICE_FIELDS = {"invoiceType", "billingName", "taxAddress", "emailAddress", "proxyId",
            "taxNo", "taxAccount", "taxOpenBank", "taxMobile", "postName", "postAddress", "postMobile"};
    static final String[] CHECKS = {"", "审核中", "通过", "未通过"};

    private JSONObject seed;
    private final List<JSONObject> wallet = new ArrayList<>(), withdrawals = new ArrayList<>(),
            freezes = new ArrayList<>(), trades = new ArrayList<>(), invoices = new ArrayList<>();
    private final Set<String> tencent = new HashSet<>();
    /** The uids that signed the contract, with the day they did. */
    public final Map<String, String> signed = new HashMap<>();

    @Override
    protected void load() throws Exception {
        seed = Backend.seed("wallet");
        dated("wallet", wallet);
        dated("withdrawals", withdrawals);
        dated("freezes", freezes);
        dated("trades", trades);
        dated("invoices", invoices);
        for (JSONObject t : trades)
            t.put("traId", "T" + day(t).format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", t.getInt("id")));
        for (JSONObject inv : invoices) {
            JSONObject company = seed.getJSONArray("companies").getJSONObject(inv.getInt("company"));
            for (String f : INVOICE_FIELDS) inv.put(f, company.getString(f));
            if (inv.has("checked_days_ago")) inv.put("check_time", stamp(inv.getInt("checked_days_ago"), "15:00:00"));
        }
        for (JSONObject w : withdrawals) w.put("fee", w.optString("fee", seed.getString("withdraw_fee")));
        tencent.clear();
        JSONArray bound = seed.getJSONArray("tencent_bound");
        for (int i = 0; i < bound.length(); i++) tencent.add(bound.getString(i));
        signed.clear();
    }

    /** The seed records of this name, numbered from 1 and stamped with their time. */
    private void dated(String name, List<JSONObject> into) throws Exception {
        into.clear();
        JSONArray a = seed.getJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = new JSONObject(a.getJSONObject(i).toString());
            r.put("id", i + 1).put("uid", r.getString("uid"));
            into.add(r.put("at", stamp(r.optInt("days_ago"), r.optString("time", "10:00:00"))));
        }
    }

    private static long stamp(int daysAgo, String time) {
        LocalDateTime t = LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(time));
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static LocalDateTime time(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    private static LocalDateTime time(JSONObject r) {
        return time(r.optLong("at"));
    }

    private static LocalDate day(JSONObject r) {
        return time(r).toLocalDate();
    }

    /** The records of the list that pass, newest first. */
    private static List<JSONObject> rows(List<JSONObject> list, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : list) if (keep.test(r)) out.add(r);
        out.sort((a, b) -> a.optLong("at") != b.optLong("at") ? Long.compare(b.optLong("at"), a.optLong("at"))
                : Integer.compare(b.optInt("id"), a.optInt("id")));
        return out;
    }

    /** A month filter (yyyy-MM, empty: every month) on the record's time. */
    private static boolean inMonth(JSONObject r, String month) {
        return month.isEmpty() || time(r).toString().startsWith(month);
    }

    private static boolean failed(JSONObject w) {
        return w.optString("state").equals("提现失败");
    }

    BigDecimal income(String uid) {
        return sum(rows(wallet, r -> r.optString("uid").equals(uid) && r.optString("is_plus").equals("yes")), "money");
    }

    BigDecimal frozen(String uid) {
        return sum(rows(freezes, r -> r.optString("uid").equals(uid)), "money");
    }

    /** What the uid may withdraw: income, less expenses, withdrawals (with their fees) that did not fail, frozen sums. */
    BigDecimal available(String uid) {
        BigDecimal spent = sum(rows(wallet, r -> r.optString("uid").equals(uid) && !r.optString("is_plus").equals("yes")), "money");
        BigDecimal out = BigDecimal.ZERO;
        for (JSONObject w : rows(withdrawals, w -> w.optString("uid").equals(uid) && !failed(w)))
            out = out.add(new BigDecimal(w.optString("money"))).add(new BigDecimal(w.optString("fee")));
        return income(uid).subtract(spent).subtract(out).subtract(frozen(uid));
    }

    /** A function whose JSON work may throw. */
    interface Fn<A, B> {
        B apply(A a) throws Exception;
    }

    /** One page of the rows, its list regrouped into an object: each row's key to group(key) holding its items. */
    private static JSONObject grouped(List<JSONObject> rows, Request r, Fn<JSONObject, String> key,
                                      Fn<String, JSONObject> group, String items, Fn<JSONObject, JSONObject> item) throws Exception {
        JSONObject page = Backend.page(rows, r);
        JSONArray list = page.getJSONArray("list");
        JSONObject groups = new JSONObject();
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            String k = key.apply(row);
            if (!groups.has(k)) groups.put(k, group.apply(k).put(items, new JSONArray()));
            groups.getJSONObject(k).getJSONArray(items).put(item.apply(row));
        }
        return page.put("list", groups);
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        routes.put("wallet/balance", r -> {
            String uid = r.str("uid");
            return Backend.reply(200, "ok", null).put("money", money(available(uid)))
                    .put("freeze", money(frozen(uid))).put("count_income", money(income(uid)));
        });
        routes.put("appaccount/tencent", r ->
                Backend.reply(200, "ok", new JSONObject().put("res", String.valueOf(tencent.contains(r.str("uid"))))));
        routes.put("commonlfl/wallet_type", r -> {
            JSONArray types = new JSONArray();
            JSONArray names = seed.getJSONArray("income_types");
            for (int i = 0; i < names.length(); i++) types.put(new JSONObject().put("wtype", names.getString(i)));
            return Backend.reply(200, "ok", types);
        });
        routes.put("wallet/wallet_list", r -> {
            String uid = r.str("uid"), month = r.str("time"), type = r.str("type");
            List<JSONObject> rows = rows(wallet, w -> w.optString("uid").equals(uid) && inMonth(w, month)
                    && (type.isEmpty() || w.optString("wtype").equals(type)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : rows) {
                boolean plus = w.optString("is_plus").equals("yes");
                out.add(new JSONObject().put("id", w.getInt("id")).put("uid", uid).put("create_time", w.getLong("at"))
                        .put("wtype", w.getString("wtype")).put("describe", w.getString("describe"))
                        .put("money", (plus ? "+" : "-") + w.getString("money")).put("remark", w.getString("remark"))
                        .put("admin_name", w.getString("admin_name")).put("is_plus", plus ? "yes" : "no"));
            }
            return Backend.reply(200, "ok", Backend.page(out, r));
        });
        routes.put("commonlfl/withdraw_d", r -> {
            String uid = r.str("uid"), month = r.str("time");
            List<JSONObject> mine = rows(withdrawals, w -> w.optString("uid").equals(uid));
            return Backend.reply(200, "ok", grouped(rows(mine, w -> inMonth(w, month)), r,
                    w -> time(w).toString().substring(0, 7),
                    k -> new JSONObject().put("money", money(sum(rows(mine, w -> !failed(w) && inMonth(w, k)), "money"))),
                    "month", w -> new JSONObject().put("id", w.getInt("id")).put("uid", uid).put("money", w.getString("money"))
                            .put("fee", w.getString("fee")).put("create_time", time(w).format(TIME))
                            .put("state", w.getString("state")).put("desc", w.getString("desc")).put("cause", w.getString("cause"))));
        });
        // the withdrawal itself (home.BalanceActivity): needs the real name and a bound payout account
        routes.put("wallet/withdraw", r -> {
            String uid = r.str("uid");
            JSONObject u = Backend.part(AccountPart.class).user(uid);
            if (u == null) return Backend.reply(500, "系统异常", null);
            if (u.optInt("real") != 2) return Backend.reply(201, "请先实名认证", null);
            if (!tencent.contains(uid)) return Backend.reply(202, "请先绑定收款账户", null);
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.str("money").trim());
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) return Backend.reply(203, "请输入正确的提现金额", null);
            BigDecimal fee = new BigDecimal(seed.getString("withdraw_fee"));
            if (amount.add(fee).compareTo(available(uid)) > 0) return Backend.reply(204, "可提现余额不足", null);
            withdrawals.add(new JSONObject().put("id", withdrawals.size() + 1).put("uid", uid)
                    .put("at", System.currentTimeMillis() / 1000).put("money", money(amount)).put("fee", money(fee))
                    .put("state", "审核中").put("desc", "提现到微信").put("cause", ""));
            return Backend.reply(200, "提现申请已提交", null);
        });
        routes.put("commonlfl/freeze", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : freezes) {
                if (!f.getString("uid").equals(r.str("uid"))) continue;
                String sn = f.getString("sn");
                out.put(new JSONObject().put("sn", sn).put("money", f.getString("money")).put("product", f.getString("product"))
                        .put("user_name", f.getString("user_name")).put("phone", f.getString("phone"))
                        .put("deal", money(sum(rows(trades, t -> t.optString("sn").equals(sn)), "traAmount")))
                        .put("consume", f.getString("consume")));
            }
            return Backend.reply(200, "ok", out);
        });
        // the contract's signature: a PNG with some ink on it, from a real-named account
        routes.put("real/sign", r -> {
            JSONObject u = Backend.part(AccountPart.class).user(r.str("uid"));
            if (u == null) return Backend.reply(500, "系统异常", null);
            if (u.optInt("real") != 2) return Backend.reply(201, "请先实名认证", null);
            if (!inked(r.files.get("sign"))) return Backend.reply(203, "请上传签名图片", null);
            signed.put(r.str("uid"), LocalDate.now().toString());
            return Backend.reply(200, "签约成功", null);
        });
        routes.put("commonlfl/strategy", r -> Backend.reply(200, "ok", null).put("url", seed.getString("strategy_url")));
        invoiceRoutes(routes);
        tradeRoutes(routes);
    }

    /** Whether the bytes are an image with at least one pixel that is not transparent. */
    static boolean inked(byte[] png) {
        try {
            BufferedImage img = png == null ? null : ImageIO.read(new ByteArrayInputStream(png));
            if (img == null) return false;
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth(); x++) if ((img.getRGB(x, y) >>> 24) != 0) return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void invoiceRoutes(Map<String, Handler> routes) {
        routes.put("invoice/count_invoice", r -> {
            Map<String, JSONObject> companies = new LinkedHashMap<>();
            for (JSONObject inv : rows(invoices, i -> i.optString("uid").equals(r.str("uid")))) {
                JSONObject c = companies.get(inv.getString("taxNo"));
                if (c == null) companies.put(inv.getString("taxNo"), c = new JSONObject().put("count", 0).put("count_money", "0")
                        .put("billingName", inv.getString("billingName")).put("taxNo", inv.getString("taxNo"))
                        .put("taxMobile", inv.getString("taxMobile")));
                c.put("count", c.getInt("count") + 1)
                        .put("count_money", money(new BigDecimal(c.getString("count_money")).add(new BigDecimal(inv.getString("taxAmount")))));
            }
            return Backend.reply(200, "ok", new JSONArray(companies.values()));
        });
        routes.put("invoice/add_invoice", r -> {
            JSONObject inv = new JSONObject().put("id", invoices.size() + 1).put("uid", r.str("uid"))
                    .put("at", System.currentTimeMillis() / 1000).put("check_res", 1);
            for (String f : INVOICE_FIELDS) inv.put(f, r.str(f).trim());
            inv.put("taxAmount", r.str("taxAmount").trim()).put("taxContent", r.str("taxContent").trim());
            for (Iterator<String> k = inv.keys(); k.hasNext(); )
                if (inv.getString(k.next()).isEmpty()) return Backend.reply(201, "请填写完整的开票信息", null);
            try {
                if (new BigDecimal(inv.getString("taxAmount")).signum() <= 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                return Backend.reply(201, "开票金额不正确", null);
            }
            invoices.add(inv);
            return Backend.reply(200, "保存成功", null);
        });
        routes.put("invoice/template_invoice", r -> {
            for (JSONObject inv : rows(invoices, i -> i.optString("taxNo").equals(r.str("taxNo")))) {
                JSONObject t = new JSONObject();
                for (String f : INVOICE_FIELDS) t.put(f, inv.getString(f));
                return Backend.reply(200, "ok", t);
            }
            return Backend.reply(201, "没有该公司的开票记录", null);
        });
        routes.put("invoice/query_invoice", r -> {
            int check = r.integer("check_res", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject inv : rows(invoices, i -> i.optString("uid").equals(r.str("uid"))
                    && i.optString("taxNo").equals(r.str("taxNo")) && inMonth(i, r.str("time"))
                    && (check == 0 || i.optInt("check_res") == check)))
                out.add(new JSONObject().put("id", inv.getInt("id")).put("uid", inv.getString("uid"))
                        .put("taxAmount", inv.getString("taxAmount")).put("ctime", inv.getLong("at"))
                        .put("check_res", CHECKS[inv.getInt("check_res")]));
            return Backend.reply(200, "ok", Backend.page(out, r));
        });
        routes.put("invoice/one_invoice", r -> {
            for (JSONObject inv : invoices) {
                if (!inv.optString("id").equals(r.str("id"))) continue;
                JSONObject d = new JSONObject(inv.toString()).put("ctime", inv.getLong("at"));
                d.put("check_time", inv.has("check_time") ? time(inv.getLong("check_time")).format(TIME) : JSONObject.NULL);
                for (String f : new String[]{"tracking_num", "remark"}) if (!inv.has(f)) d.put(f, JSONObject.NULL);
                return Backend.reply(200, "ok", d);
            }
            return Backend.reply(201, "没有该发票", null);
        });
    }

    private void tradeRoutes(Map<String, Handler> routes) {
        routes.put("commonlfl/p_type", r -> Backend.reply(200, "ok", Backend.part(StatsPart.class).products()));
        routes.put("commonlfl/trade", r -> {
            String uid = r.str("uid"), month = r.str("time"), pid = r.has("product") ? r.str("product") : "1";
            List<JSONObject> rows = rows(trades, t -> t.optString("uid").equals(uid) && t.optString("pid").equals(pid) && inMonth(t, month));
            return Backend.reply(200, "ok", grouped(rows, r, t -> day(t).toString(),
                    k -> new JSONObject().put("day_money", money(sum(rows(rows, t -> day(t).toString().equals(k)), "traAmount"))),
                    "day", WalletPart::trade));
        });
        // one transaction (home.TransactionInfoActivity)
        routes.put("commonlfl/trade_info", r -> {
            for (JSONObject t : trades) {
                if (!t.getString("traId").equals(r.str("traId"))) continue;
                return Backend.reply(200, "ok", trade(t).put("sn", t.getString("sn"))
                        .put("proName", Backend.part(StatsPart.class).productName(t.getString("pid"))));
            }
            return Backend.reply(201, "没有该交易", null);
        });
    }

    private static JSONObject trade(JSONObject t) throws Exception {
        return new JSONObject().put("traId", t.getString("traId")).put("name", t.getString("name"))
                .put("orderType", t.getString("orderType")).put("traAmount", t.getString("traAmount"))
                .put("traDate", time(t.getLong("at")).format(TIME));
    }
}
