/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: points, statistics, tasks, rankings and the chart screens' figures.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The backend's points, statistics, tasks, rankings and the chart screens' figures. State: the dated records of
 * stats.json (earnings, stamps, activations, deals, points), each dated days_ago before today; every figure is a sum
 * over them, chosen by uid (or the uid's team: the accounts under it), product and period. "This week" is the last
 * seven days, today included.
 */
public final class StatsPart extends Part {
    private JSONObject seed;
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();

    @Override
    protected void load() throws Exception {
        seed = Backend.seed("stats");
        records.clear();
        for (String kind : new String[]{"earnings", "stamps", "activations", "deals", "points"}) {
            records.put(kind, list(seed.getJSONArray(kind)));
        }
    }

    // ---- records, people and periods ------------------------------------------------------------------------------

    static LocalDate day(JSONObject r) {
        return LocalDate.now().minusDays(r.optInt("days_ago"));
    }

    static BigDecimal amount(JSONObject r) {
        return r.has("money") ? new BigDecimal(r.optString("money")) : BigDecimal.valueOf(r.optInt("num", 1));
    }

    /** The records of this kind of these uids (and of this product, unless pid is null). */
    List<JSONObject> of(String kind, Set<String> uids, String pid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records.get(kind))
            if (uids.contains(r.optString("uid")) && (pid == null || r.optString("pid").equals(pid))) out.add(r);
        return out;
    }

    static AccountPart accounts() {
        return Backend.part(AccountPart.class);
    }

    static Set<String> ids(String uid, boolean withTeam) {
        Set<String> s = new LinkedHashSet<>();
        s.add(uid);
        if (withTeam) for (JSONObject u : accounts().team(uid)) s.add(u.optString("id"));
        return s;
    }

    static BigDecimal sum(List<JSONObject> rows, Predicate<LocalDate> when) {
        BigDecimal s = BigDecimal.ZERO;
        for (JSONObject r : rows) if (when.test(day(r))) s = s.add(amount(r));
        return s;
    }

    static Predicate<LocalDate> month(int back) {
        YearMonth m = YearMonth.now().minusMonths(back);
        return d -> YearMonth.from(d).equals(m);
    }

    static Predicate<LocalDate> lastDays(int n) {
        LocalDate from = LocalDate.now().minusDays(n - 1);
        return d -> !d.isBefore(from) && !d.isAfter(LocalDate.now());
    }

    /** Money or a count as the app's screens read it: "0" for nothing, else two decimals. */
    static String fmt(BigDecimal v) {
        return v.signum() == 0 ? "0" : money(v);
    }

    static LocalDate date(Request r) {
        try {
            return LocalDate.parse(r.str("date"));
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    /**
     * The chart screens' periods (time: none = the last 7 days, "date" = the 7 days up to date, "week" = the 49 days
     * up to date, which the app sums by 7, "month" = the last 6 months): each day's (or month's) label and sum.
     */
    static Map<String, BigDecimal> series(List<JSONObject> rows, Function<JSONObject, LocalDate> when, Request r, boolean count) {
        Map<String, BigDecimal> out = new LinkedHashMap<>();
        String time = r.str("time");
        LocalDate end = date(r);
        if (time.equals("month")) {
            for (int i = 5; i >= 0; i--) out.put(YearMonth.from(end).minusMonths(i).toString(), BigDecimal.ZERO);
        } else {
            int n = time.equals("week") ? 49 : 7;
            for (int i = n - 1; i >= 0; i--) out.put(end.minusDays(i).toString(), BigDecimal.ZERO);
        }
        for (JSONObject row : rows) {
            String d = when.apply(row).toString();
            String k = time.equals("month") ? d.substring(0, 7) : d;
            if (out.containsKey(k)) out.put(k, out.get(k).add(count ? BigDecimal.ONE : amount(row)));
        }
        return out;
    }

    static JSONArray list(String uid, Map<String, BigDecimal> series, String timeKey, String valueKey) throws Exception {
        JSONArray a = new JSONArray();
        for (Map.Entry<String, BigDecimal> e : series.entrySet()) {
            JSONObject o = new JSONObject().put(timeKey, e.getKey()).put(valueKey, e.getValue().toPlainString());
            if (uid != null) o.put("uid", uid);
            a.put(o);
        }
        return a;
    }

    /** The products, {pid, proName}: the data tab's, and those of the wallet's trades (WalletPart). */
    JSONArray products() throws Exception {
        return seed.getJSONArray("products");
    }

    /** The name of the product with this pid, "" when there is none. */
    String productName(String pid) throws Exception {
        for (JSONObject p : list(products())) if (p.optString("pid").equals(pid)) return p.optString("proName");
        return "";
    }

    // ---- routes -------------------------------------------------------------------------------------------------

    @Override
    protected void routes(Map<String, Handler> routes) {
        // the data tab and its detail screens (okhttp, uid in the query or the JSON body)
        routes.put("appmystatistics/left_head", r -> Backend.reply(200, "ok", products()));
        routes.put("appmystatistics/sty_cash_earnings", r -> summary(of("earnings", ids(r.str("uid"), false), r.str("pid"))));
        routes.put("appmystatistics/shang_tai_stamps", r -> summary(of("stamps", ids(r.str("uid"), false), r.str("pid"))));
        routes.put("appmystatistics/team_statistics", r -> summary(of("activations", ids(r.str("uid"), true), r.str("pid"))));
        routes.put("appmystatistics/deal_data", r -> summary(of("deals", ids(r.str("uid"), true), r.str("pid"))));
        routes.put("appmystatistics/sty_cash_earnings_details", r -> records(r, "earnings"));
        routes.put("appmystatistics/shang_tai_stamps_details", r -> records(r, "stamps"));
        routes.put("appmystatistics/team_details", this::teamDetails);
        routes.put("appmystatistics/personage_deal_data", r -> deals(r, false));
        routes.put("appmystatistics/team_deal_data", r -> deals(r, true));
        // my statistics, weekly tasks and the task centre (xUtils forms)
        routes.put("commonlfl/earnings", r -> periods(of("earnings", ids(r.str("uid"), false), null), null));
        routes.put("commonlfl/statistics", r -> periods(null, accounts().team(r.str("uid"))));
        routes.put("commonlfl/user_week_task", r -> Backend.reply(200, "ok", weekTask(r.str("uid"))));
        routes.put("appspread/user_week_task", this::taskCentre);
        // points
        routes.put("commonlfl/point", this::points);
        routes.put("commonlfl/on_day_detail", this::dayPoints);
        routes.put("commonlfl/integral_type", this::pointTypes);
        // the chart screens of statics (xUtils forms)
        routes.put("api/v1/cash_earnings", this::cashEarnings);
        routes.put("api/v1/integral_benefits", this::integralBenefits);
        routes.put("api/v1/team_size", this::teamSize);
        routes.put("api/v1/trading_volume", this::tradingVolume);
        // ranking boards
        routes.put("ranking_list/activate_ranking", r -> ranking(r, "activations"));
        routes.put("ranking_list/recommend_ranking", r -> ranking(r, "recommend"));
        routes.put("ranking_list/deal_ranking", r -> ranking(r, "deals"));
    }

    /** total, this month, last month and the last seven days of these records. */
    JSONObject summary(List<JSONObject> rows) throws Exception {
        JSONArray week = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(i);
            BigDecimal s = sum(rows, d::equals);
            week.put(new JSONObject().put("time", d.toString()).put("money", s.toPlainString()).put("num", s.toPlainString()));
        }
        return Backend.reply(200, "ok", new JSONObject().put("total", fmt(sum(rows, d -> true)))
                .put("month", fmt(sum(rows, month(0)))).put("last_month", fmt(sum(rows, month(1)))).put("week_data", week));
    }

    /** The uid's earnings or stamps of one product, newest first, a page of them. */
    JSONObject records(Request r, String kind) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> mine = of(kind, ids(r.str("uid"), false), r.str("pid"));
        for (int i = 0; i < mine.size(); i++) {
            JSONObject x = mine.get(i);
            rows.add(new JSONObject().put("detId", kind + records.get(kind).indexOf(x)).put("money", amount(x).toPlainString())
                    .put("time", day(x).toString()).put("type", x.optString("type")).put("admin_name", name(x.optString("from"))));
        }
        return Backend.reply(200, "ok", Backend.page(rows, r));
    }

    /** Activations of one product by each account of the uid's team, this month and last month. */
    JSONObject teamDetails(Request r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : accounts().team(r.str("uid"))) {
            List<JSONObject> acts = of("activations", ids(u.optString("id"), false), r.str("pid"));
            rows.add(new JSONObject().put("name", u.optString("name")).put("mobile", u.optString("mobile"))
                    .put("month", sum(acts, month(0)).toPlainString()).put("last_month", sum(acts, month(1)).toPlainString()));
        }
        return Backend.reply(200, "ok", Backend.page(rows, r));
    }

    /** Deals of one product: the uid's own (one row), or one row per account of the uid's team. */
    JSONObject deals(Request r, boolean ofTeam) throws Exception {
        List<JSONObject> people = new ArrayList<>();
        if (ofTeam) people.addAll(accounts().team(r.str("uid")));
        else if (accounts().user(r.str("uid")) != null) people.add(accounts().user(r.str("uid")));
        String product = productName(r.str("pid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : people) {
            List<JSONObject> d = of("deals", ids(u.optString("id"), false), r.str("pid"));
            rows.add(new JSONObject().put("name", u.optString("name")).put("proName", product)
                    .put("total", sum(d, x -> true).toPlainString()).put("month", sum(d, month(0)).toPlainString())
                    .put("last_month", sum(d, month(1)).toPlainString()));
        }
        return Backend.reply(200, "ok", Backend.page(rows, r).put("remark", "统计至" + LocalDate.now()));
    }

    /** {list: today, yesterday, month, year, total} of earnings, or of the accounts registered in the team. */
    JSONObject periods(List<JSONObject> rows, List<JSONObject> members) throws Exception {
        List<Predicate<LocalDate>> when = List.of(d -> d.equals(LocalDate.now()), d -> d.equals(LocalDate.now().minusDays(1)),
                month(0), d -> d.getYear() == LocalDate.now().getYear(), d -> true);
        String[] keys = {"today", "yesterday", "month", "year", "total"};
        JSONObject list = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            if (rows != null) {
                list.put(keys[i], money(sum(rows, when.get(i))));
            } else {
                int n = 0;
                for (JSONObject u : members) if (when.get(i).test(registered(u))) n++;
                list.put(keys[i], String.valueOf(n));
            }
        }
        return Backend.reply(200, "ok", null).put("list", list);
    }

    /** This week's tasks: accounts the uid recommended (registered right under it) and terminals it activated. */
    JSONObject weekTask(String uid) throws Exception {
        int agents = 0;
        for (JSONObject u : accounts().children(uid)) if (lastDays(7).test(registered(u))) agents++;
        int tools = sum(of("activations", ids(uid, false), null), lastDays(7)).intValue();
        return new JSONObject().put("agent_num", agents).put("tools_num", tools);
    }

    JSONObject taskCentre(Request r) throws Exception {
        if (accounts().user(r.str("uid")) == null) return Backend.reply(401, "请先登录", null);
        return Backend.reply(200, "ok", new JSONObject().put("list", weekTask(r.str("uid")))
                .put("rule", seed.getJSONArray("task_rules")).put("img", seed.getJSONObject("task_images")));
    }

    /** The uid's points: earned in all (total), the balance (usable), and each day's net, newest day first. */
    JSONObject points(Request r) throws Exception {
        List<JSONObject> mine = of("points", ids(r.str("uid"), false), null);
        Map<String, BigDecimal> byDay = new LinkedHashMap<>();
        BigDecimal earned = BigDecimal.ZERO, net = BigDecimal.ZERO;
        for (JSONObject x : mine) {
            byDay.merge(day(x).toString(), amount(x), BigDecimal::add);
            net = net.add(amount(x));
            if (amount(x).signum() > 0) earned = earned.add(amount(x));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : byDay.entrySet())
            rows.add(new JSONObject().put("uid", r.str("uid")).put("day", e.getKey()).put("money", e.getValue().toPlainString()));
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("day")).reversed());
        return Backend.reply(200, "ok", Backend.page(rows, r).put("total", earned.toPlainString())
                .put("usable", net.toPlainString()));
    }

    /**
     * One day's (time yyyy-MM-dd) or one month's (yyyy-MM) points of the uid, of one type: "" or 全部 for all,
     * 支出 for what was spent, else a wtype; with the income and the expense of that selection.
     */
    JSONObject dayPoints(Request r) throws Exception {
        String time = r.str("time"), type = r.str("type");
        List<JSONObject> rows = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO, expend = BigDecimal.ZERO;
        for (JSONObject x : of("points", ids(r.str("uid"), false), null)) {
            boolean spent = amount(x).signum() < 0;
            if (time.isEmpty() || !day(x).toString().startsWith(time)) continue;
            if (!type.isEmpty() && !type.equals("全部") && !(type.equals("支出") ? spent : x.optString("wtype").equals(type))) continue;
            if (spent) expend = expend.add(amount(x).negate());
            else income = income.add(amount(x));
            rows.add(new JSONObject().put("uid", x.optString("uid")).put("create_time", day(x) + " " + x.optString("at"))
                    .put("wtype", x.optString("wtype")).put("remark", x.optString("remark")).put("money", x.optString("money"))
                    .put("check_person", name(x.optString("from"))));
        }
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("create_time")).reversed());
        return Backend.reply(200, "ok", Backend.page(rows, r).put("income", income.toPlainString())
                .put("expend", expend.toPlainString()).put("time", time.length() == 7 ? time + "-01" : time));
    }

    /** Every kind of points entry there is. */
    JSONObject pointTypes(Request r) throws Exception {
        Set<String> types = new LinkedHashSet<>();
        for (JSONObject x : records.get("points")) types.add(x.optString("wtype"));
        JSONArray a = new JSONArray();
        for (String t : types) a.put(new JSONObject().put("wtype", t));
        return Backend.reply(200, "ok", a);
    }

    /** Sums of the positive records by type (key: its types), the loss (what was taken off) and the rest. */
    static JSONObject shares(List<JSONObject> rows, String[][] keys) throws Exception {
        JSONObject data = new JSONObject();
        BigDecimal all = BigDecimal.ZERO, loss = BigDecimal.ZERO;
        for (String[] k : keys) data.put(k[0], "0");
        for (JSONObject x : rows) {
            BigDecimal a = amount(x);
            if (a.signum() < 0) {
                loss = loss.add(a.negate());
                continue;
            }
            all = all.add(a);
            String key = "else";
            for (String[] k : keys) for (int i = 1; i < k.length; i++) if (k[i].equals(x.optString("type", x.optString("wtype")))) key = k[0];
            data.put(key, new BigDecimal(data.getString(key)).add(a).toPlainString());
        }
        return data.put("all_earnings", all.toPlainString()).put("loss", loss.toPlainString())
                .put("practical", all.subtract(loss).toPlainString());
    }

    JSONObject cashEarnings(Request r) throws Exception {
        return shareChart(r, "earnings", new String[][]{{"cash", "押金收益"}, {"activate", "激活返现"}, {"recommend", "推荐奖励"},
                {"red", "商态券收益"}, {"else"}}, "count_money");
    }

    JSONObject integralBenefits(Request r) throws Exception {
        return shareChart(r, "points", new String[][]{{"upgrade", "升级收益"}, {"consume", "消费收益"}, {"agent", "服务商收益"},
                {"register", "注册奖励"}, {"promotion", "推广奖励"}, {"else"}}, "count_int");
    }

    /** The uid's records of this kind as shares (see shares), and what it earned in the period, under valueKey. */
    JSONObject shareChart(Request r, String kind, String[][] keys, String valueKey) throws Exception {
        String uid = r.str("uid");
        List<JSONObject> rows = of(kind, ids(uid, false), null);
        List<JSONObject> earned = new ArrayList<>();
        for (JSONObject x : rows) if (amount(x).signum() > 0) earned.add(x);
        return Backend.reply(200, "ok", shares(rows, keys).put("list", list(uid, series(earned, StatsPart::day, r, false), "time", valueKey)));
    }

    /** The uid's team by kind (ordinary users; agents by level 1 diamond, 2 star, 3 king, else plain) and its growth. */
    JSONObject teamSize(Request r) throws Exception {
        List<JSONObject> members = accounts().team(r.str("uid"));
        int[] n = new int[5];
        for (JSONObject u : members) {
            int level = u.optInt("level");
            n[u.optString("role").equals("4") ? 0 : level >= 1 && level <= 3 ? level : 4]++;
        }
        Map<String, BigDecimal> trend = series(members, StatsPart::registered, r, true);
        return Backend.reply(200, "ok", new JSONObject().put("tenant_num", n[0]).put("diamond_agent", n[1])
                .put("star_agent", n[2]).put("king_agent", n[3]).put("agent_num", n[4])
                .put("trend_user_all", list(null, trend, "date", "num")));
    }

    /** The deals of the uid and its team: by product (first load only) and by period. */
    JSONObject tradingVolume(Request r) throws Exception {
        List<JSONObject> rows = of("deals", ids(r.str("uid"), true), null);
        JSONObject data = new JSONObject().put("list", list(null, series(rows, StatsPart::day, r, false), "time", "money"));
        if (r.str("time").isEmpty()) {
            JSONArray byProduct = new JSONArray();
            JSONArray products = seed.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                BigDecimal s = BigDecimal.ZERO;
                for (JSONObject x : rows) if (x.optString("pid").equals(p.optString("pid"))) s = s.add(amount(x));
                byProduct.put(new JSONObject().put("name", p.optString("proName")).put("money", s.toPlainString()).put("pid", p.optString("pid")));
            }
            data.put("analyse_anpos", byProduct);
        }
        return Backend.reply(200, "ok", data);
    }

    /**
     * A board of every account for the period of time (day: today; week: the last 7 days; month: this month), by
     * activations, recommendations (accounts registered right under it) or deal amount; the asker's own place too.
     */
    JSONObject ranking(Request r, String board) throws Exception {
        String time = r.str("time");
        LocalDate from = time.equals("day") ? LocalDate.now()
                : time.equals("week") ? LocalDate.now().minusDays(6) : LocalDate.now().withDayOfMonth(1);
        Predicate<LocalDate> when = d -> !d.isBefore(from) && !d.isAfter(LocalDate.now());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : accounts().users()) {
            String uid = u.optString("id");
            BigDecimal score = BigDecimal.ZERO;
            if (board.equals("recommend")) {
                for (JSONObject c : accounts().children(uid)) if (when.test(registered(c))) score = score.add(BigDecimal.ONE);
            } else {
                score = sum(of(board, ids(uid, false), null), when);
            }
            rows.add(new JSONObject().put("uid", uid).put("user_name", u.optString("name")).put("mobile", u.optString("mobile"))
                    .put("money", score.toPlainString()).put("img", uid + ".png"));
        }
        rows.sort(Comparator.comparing((JSONObject o) -> new BigDecimal(o.optString("money"))).reversed());
        JSONObject self = new JSONObject().put("money", "0").put("sort", "未上榜").put("user_name", "").put("mobile", "").put("img", "");
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("sort", String.valueOf(i + 1));
            if (rows.get(i).optString("uid").equals(r.str("uid"))) self = new JSONObject(rows.get(i).toString());
        }
        return Backend.reply(200, "ok", new JSONObject().put("img_url", "http://images.example/avatar/")
                .put("time", from + " 至 " + LocalDate.now()).put("self", self).put("list", new JSONArray(rows)));
    }
}
