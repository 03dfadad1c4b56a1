/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: terminals by SN: states, transfers, callbacks, activation, binding.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's terminals by SN (seeded from terminals.json). Each is held by an agent (its owner) and may be
 * activated and bound at a merchant; a transfer hands unused terminals (neither activated nor bound) from an agent to
 * an agent right under it, a callback takes unused terminals back from anyone below. An account's own machines are
 * the terminals bound to it and its face-pay merchant numbers.
 */
public final class TerminalPart extends Part {
    /** State filter of the device list: 1 used, 2 unused, 3 bound not activated, 4 activated not bound. */
    private static final String[] STATES = {"", "已使用", "未使用", "已绑定未激活", "已激活未绑定"};

    private static final class Terminal {
        String sn, nid, owner, merchant, merName, merMobile, desc;
        LocalDateTime created, activated, bound;

        boolean unused() {
            return activated == null && bound == null;
        }

        int state() {
            return activated != null ? (bound != null ? 1 : 4) : (bound != null ? 3 : 2);
        }
    }

    private static final class Face {
        String uid, number, desc;
        LocalDateTime bound;
    }

    private final List<Terminal> terminals = new ArrayList<>();
    private final List<Face> faces = new ArrayList<>();
    private String product, faceProduct;

    @Override
    protected void load() throws Exception {
        JSONObject seed = Backend.seed("terminals");
        product = seed.getString("product");
        faceProduct = seed.getString("face_product");
        terminals.clear();
        JSONArray t = seed.getJSONArray("terminals");
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.getJSONObject(i);
            Terminal m = new Terminal();
            m.sn = o.getString("sn");
            m.nid = String.valueOf(1001 + i);
            m.owner = o.getString("owner");
            m.created = daysAgo(o, "days_ago");
            m.activated = daysAgo(o, "activated_days_ago");
            m.bound = daysAgo(o, "bound_days_ago");
            m.merchant = o.optString("merchant", null);
            m.merName = o.optString("mer_name", null);
            m.merMobile = o.optString("mer_mobile", null);
            m.desc = o.optString("desc", null);
            terminals.add(m);
        }
        faces.clear();
        for (JSONObject f : list(seed.getJSONArray("faces"))) {
            Face face = new Face();
            face.uid = f.getString("uid");
            face.number = f.getString("tenant_face");
            face.desc = f.optString("desc", null);
            face.bound = daysAgo(f, "days_ago");
            faces.add(face);
        }
    }

    private static LocalDateTime daysAgo(JSONObject o, String key) {
        return o.has(key) ? LocalDate.now().minusDays(o.optInt(key)).atTime(10, 0) : null;
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        routes.put("commonlfl/terminal", this::summary);
        routes.put("commonlfl/state", this::state);
        routes.put("commonlfl/machine_details", this::details);
        routes.put("commonlfl/select_transfer", r -> page(r, rows(transferable(r), false)));
        routes.put("commonlfl/section_transfer", r -> page(r, rows(transferable(r), false)));
        routes.put("commonlfl/agent_transfer", r -> Backend.reply(200, "ok",
                new JSONObject().put("list", agents(r.str("uid"), ""))));
        routes.put("v1/query_agent", r -> Backend.reply(200, "ok", agents(r.str("uid"), r.str("name"))));
        routes.put("commonlfl/upload", this::upload);
        routes.put("commonlfl/callback", this::callbackList);
        routes.put("commonlfl/callback_upload", this::callback);
        routes.put("commonlfl/transfer", r -> page(r, rows(own(r.str("uid"),
                m -> (m.activated != null) == r.str("state").equals("2")), false)));
        routes.put("commonlfl/binding", r -> page(r, rows(own(r.str("uid"),
                m -> (m.bound != null) == r.str("binding").equals("2")), false)));
        routes.put("commonlfl/is_binding", this::mine);
        routes.put("commonlfl/cancel_binding", this::unbind);
        routes.put("commonlfl/machine_binding", this::bind);
        routes.put("commonlfl/tenant_face", this::face);
    }

    // ---- whose terminals -------------------------------------------------------------------------------------

    /** The agents below uid, at any depth. */
    private List<String> below(String uid) {
        List<String> out = new ArrayList<>();
        for (JSONObject u : Backend.part(AccountPart.class).team(uid)) out.add(u.optString("id"));
        return out;
    }

    private List<Terminal> own(String uid, java.util.function.Predicate<Terminal> test) {
        List<Terminal> out = new ArrayList<>();
        for (Terminal m : terminals) if (m.owner.equals(uid) && test.test(m)) out.add(m);
        return out;
    }

    /** The caller's unused terminals, by SN, whose SN holds the sn text and lies from start to end (either may be empty). */
    private List<Terminal> transferable(Request r) {
        return own(r.str("uid"), m -> m.unused() && m.sn.contains(r.str("sn"))
                && m.sn.compareTo(r.str("start")) >= 0 && (!r.has("end") || m.sn.compareTo(r.str("end")) <= 0));
    }

    private Terminal find(String sn) {
        for (Terminal m : terminals) if (m.sn.equals(sn)) return m;
        return null;
    }

    /** The SNs of the app's list ",SN3,SN2,SN1", each once. */
    private static Set<String> sns(Request r) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : r.str("sn").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ---- answers ---------------------------------------------------------------------------------------------

    private static String time(LocalDateTime t) {
        return t == null ? "null" : TIME.format(t);
    }

    private String merName(Terminal m) {
        return m.merchant != null ? name(m.merchant) : m.merName == null ? "" : m.merName;
    }

    private String merMobile(Terminal m) {
        JSONObject u = m.merchant == null ? null : Backend.part(AccountPart.class).user(m.merchant);
        return u != null ? u.optString("mobile") : m.merMobile == null ? "" : m.merMobile;
    }

    /** The rows of the terminal lists, by SN; holder: the merchant's name is the holding agent's (callback list). */
    private List<JSONObject> rows(List<Terminal> list, boolean holder) throws Exception {
        list.sort(Comparator.comparing(m -> m.sn));
        List<JSONObject> out = new ArrayList<>();
        for (Terminal m : list) {
            String state = STATES[m.state()];
            out.add(new JSONObject().put("sn", m.sn).put("nid", m.nid).put("zId", "T" + m.nid).put("lId", "T" + m.nid)
                    .put("merName", holder ? name(m.owner) : merName(m)).put("mobile", merMobile(m))
                    .put("state", state).put("start", state));
        }
        return out;
    }

    private static Object page(Request r, List<JSONObject> rows) throws Exception {
        return Backend.reply(200, "ok", Backend.page(rows, r));
    }

    private Object summary(Request r) throws Exception {
        String uid = r.str("uid");
        List<String> below = below(uid);
        int own = 0, allocated = 0;
        for (Terminal m : terminals) {
            if (m.owner.equals(uid)) own++;
            else if (below.contains(m.owner)) allocated++;
        }
        return Backend.reply(200, "ok", new JSONObject().put("count", own + allocated).put("is_num", allocated)
                .put("nis_num", own));
    }

    /** The devices of the caller and of everyone below, by state ("" all, 1 to 4). */
    private Object state(Request r) throws Exception {
        List<String> team = below(r.str("uid"));
        team.add(r.str("uid"));
        List<Terminal> list = new ArrayList<>();
        for (Terminal m : terminals)
            if (team.contains(m.owner) && (!r.has("state") || r.str("state").equals(String.valueOf(m.state()))))
                list.add(m);
        return page(r, rows(list, false));
    }

    private Object details(Request r) throws Exception {
        for (Terminal m : terminals) {
            if (!m.nid.equals(r.str("nid"))) continue;
            return Backend.reply(200, "ok", new JSONObject().put("sn", m.sn).put("createTime", time(m.created))
                    .put("activityTime", time(m.activated)).put("bindingTime", time(m.bound))
                    .put("merName", merName(m)).put("mobile", merMobile(m)).put("agent_name", name(m.owner)));
        }
        return Backend.reply(404, "no such device", null);
    }

    /** The agents right under uid (accounts that have joined) whose name holds the text. */
    private static JSONArray agents(String uid, String text) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject u : Backend.part(AccountPart.class).children(uid))
            if (!u.optString("role").equals("4") && u.optString("name").contains(text))
                out.put(new JSONObject().put("admin_name", u.optString("name")).put("uid", u.optString("id")));
        return out;
    }

    /** Hands the SNs to the agent uid (the receiver): each must be an unused terminal of the agent right above it. */
    private Object upload(Request r) {
        JSONObject agent = Backend.part(AccountPart.class).user(r.str("uid"));
        boolean moved = agent != null && !agent.optString("role").equals("4")
                && move(r, m -> m.unused() && m.owner.equals(agent.optString("parent")));
        return moved ? Backend.reply(200, "划拨成功", null) : Backend.reply(404, "划拨失败", null);
    }

    /** The unused terminals held by anyone below the caller, with the holder's name. */
    private Object callbackList(Request r) throws Exception {
        List<String> below = below(r.str("uid"));
        List<Terminal> list = new ArrayList<>();
        for (Terminal m : terminals) if (below.contains(m.owner) && m.unused()) list.add(m);
        return page(r, rows(list, true));
    }

    /** Takes the SNs back to the caller: each must be an unused terminal held by someone below it. */
    private Object callback(Request r) {
        List<String> below = below(r.str("uid"));
        return move(r, m -> m.unused() && below.contains(m.owner))
                ? Backend.reply(200, "回拨成功", null) : Backend.reply(404, "回拨失败", null);
    }

    /** Gives the call's SNs to its uid when there are some and each is a terminal that may go; else moves none. */
    private boolean move(Request r, java.util.function.Predicate<Terminal> mayGo) {
        Set<String> sns = sns(r);
        List<Terminal> moving = new ArrayList<>();
        for (String sn : sns) {
            Terminal m = find(sn);
            if (m != null && mayGo.test(m)) moving.add(m);
        }
        if (sns.isEmpty() || moving.size() != sns.size()) return false;
        for (Terminal m : moving) {
            m.owner = r.str("uid");
            m.created = LocalDateTime.now();
        }
        return true;
    }

    /** The caller's own machines: the terminals bound to it and its face-pay numbers, newest first. */
    private Object mine(Request r) throws Exception {
        List<Object[]> list = new ArrayList<>();
        for (Terminal m : terminals)
            if (r.str("uid").equals(m.merchant)) list.add(new Object[]{m.sn, m.bound, m.desc, product});
        for (Face f : faces) if (f.uid.equals(r.str("uid"))) list.add(new Object[]{f.number, f.bound, f.desc, faceProduct});
        list.sort(Comparator.comparing((Object[] o) -> (LocalDateTime) o[1]).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (Object[] o : list)
            rows.add(new JSONObject().put("sn", o[0]).put("bindingTime", time((LocalDateTime) o[1]))
                    .put("desc", o[2] == null ? "null" : o[2]).put("pId", o[3]));
        return page(r, rows);
    }

    private Object unbind(Request r) {
        Terminal m = find(r.str("sn"));
        if (m != null && r.str("uid").equals(m.merchant)) {
            m.merchant = m.merName = m.merMobile = m.desc = null;
            m.bound = null;
            return Backend.reply(200, "解绑成功", null);
        }
        for (Face f : faces)
            if (f.uid.equals(r.str("uid")) && f.number.equals(r.str("sn"))) {
                faces.remove(f);
                return Backend.reply(200, "解绑成功", null);
            }
        return Backend.reply(404, "解绑失败", null);
    }

    /** Binds the terminal with this SN to the caller as its merchant. */
    private Object bind(Request r) {
        Terminal m = find(r.str("sn"));
        if (Backend.part(AccountPart.class).user(r.str("uid")) == null) return Backend.reply(201, "未检测到用户", null);
        if (!r.has("sn")) return Backend.reply(204, "SN号不能为空", null);
        if (m == null) return Backend.reply(205, "未找到该SN号", null);
        if (m.bound != null) return Backend.reply(203, "该机器已绑定", null);
        m.merchant = r.str("uid");
        m.merName = m.merMobile = null;
        m.desc = r.has("desc") ? r.str("desc") : null;
        m.bound = LocalDateTime.now();
        return Backend.reply(200, "绑定成功", null);
    }

    /** Binds a 10-digit face-pay merchant number to the caller, one per account. */
    private Object face(Request r) {
        String number = r.str("tenant_face");
        if (Backend.part(AccountPart.class).user(r.str("uid")) == null) return Backend.reply(201, "未检测到用户", null);
        if (number.isEmpty()) return Backend.reply(204, "商户号不能为空", null);
        if (!number.matches("[0-9]+")) return Backend.reply(202, "商户号只能输入数字", null);
        if (number.length() != 10) return Backend.reply(301, "绑定失败", null);
        for (Face f : faces) if (f.number.equals(number)) return Backend.reply(203, "该商户号已绑定", null);
        for (Face f : faces) if (f.uid.equals(r.str("uid"))) return Backend.reply(206, "你的账号已绑定刷脸商户", null);
        Face f = new Face();
        f.uid = r.str("uid");
        f.number = number;
        f.desc = r.has("desc") ? r.str("desc") : null;
        f.bound = LocalDateTime.now();
        faces.add(f);
        return Backend.reply(200, "绑定成功", null);
    }
}
