/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: merchants and agents under the user.
 */
package example.backend;

import org.json.JSONObject;

import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend's merchants and agents under the user. State: the merchants of members.json, each under the account or
 * the merchant that brought it (its parent), and the agents: the seed accounts under the user (AccountPart.children)
 * and the extra agents of members.json. A user's level-1 merchants are those right under it, level 2 those under its
 * level-1 merchants, level 3 those under level 2. Registration dates are reg_days_ago before today.
 */
public final class MemberPart extends Part {
    private final List<JSONObject> merchants = new ArrayList<>();
    private final List<JSONObject> agents = new ArrayList<>();

    @Override
    protected void load() throws Exception {
        JSONObject seed = Backend.seed("members");
        merchants.clear();
        agents.clear();
        merchants.addAll(list(seed.getJSONArray("merchants")));
        agents.addAll(list(seed.getJSONArray("agents")));
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        routes.put("userlist/user_list", r -> list(r, level(r.str("uid"), 1), true));
        routes.put("userlist/tanent_two", r -> list(r, level(r.str("uid"), 2), false));
        routes.put("userlist/tanent_three", r -> list(r, level(r.str("uid"), 3), false));
        routes.put("userlist/tanent_list", r -> list(r, team(r.str("uid")), false));
        routes.put("userlist/agent_list", this::agentList);
        routes.put("userlist/user_deal", this::deal);
    }

    /** The merchants right under this uid. */
    private List<JSONObject> under(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : merchants) if (m.optString("parent").equals(uid)) out.add(m);
        return out;
    }

    /** The merchants at this depth under uid (1: right under it). */
    private List<JSONObject> level(String uid, int depth) {
        List<JSONObject> out = under(uid);
        for (int d = 1; d < depth; d++) {
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject m : out) next.addAll(under(m.optString("id")));
            out = next;
        }
        return out;
    }

    /** Every merchant under uid, at any depth. */
    private List<JSONObject> team(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : under(uid)) {
            out.add(m);
            out.addAll(team(m.optString("id")));
        }
        return out;
    }

    /** The agents right under uid: its seed accounts that have joined (role 4 has not) and the extra agents. */
    private List<JSONObject> agentsUnder(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : Backend.part(AccountPart.class).children(uid))
            if (!u.optString("role").equals("4")) out.add(u);
        for (JSONObject a : agents) if (a.optString("parent").equals(uid)) out.add(a);
        return out;
    }

    /** Unix seconds, as text, of the registration day (at 10 o'clock). */
    private static String regTime(JSONObject o) {
        return String.valueOf(registered(o).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    /** The rows that pass the call's name and month (yyyy-MM) filters, newest first. */
    private static List<JSONObject> filter(Request r, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        YearMonth month = null;
        if (r.has("time")) month = YearMonth.parse(r.str("time"));
        for (JSONObject o : rows) {
            if (r.has("name") && !o.optString("name").contains(r.str("name"))) continue;
            if (month != null && !YearMonth.from(registered(o)).equals(month)) continue;
            out.add(o);
        }
        out.sort(Comparator.comparing(MemberPart::registered).reversed());
        return out;
    }

    private Object list(Request r, List<JSONObject> rows, boolean levelOne) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : filter(r, rows)) {
            JSONObject row = new JSONObject().put("admin_name", m.optString("name")).put("uid", m.optString("id"))
                    .put("tenant_chain", chain(m)).put("user_tel", m.optString("mobile")).put("reg_time", regTime(m));
            if (levelOne) row.put("count_t", team(m.optString("id")).size()).put("role", m.optString("role"))
                    .put("group_id_array", m.optString("group")).put("is_real", m.optBoolean("is_real"));
            out.add(row);
        }
        return Backend.reply(200, "ok", Backend.page(out, r));
    }

    /** The uids from the account at the top down to the merchant: "1,101,105". */
    private String chain(JSONObject m) {
        String path = m.optString("id");
        for (JSONObject p = m; p != null; p = merchant(p.optString("parent"))) path = p.optString("parent") + "," + path;
        return path;
    }

    private JSONObject merchant(String id) {
        for (JSONObject m : merchants) if (m.optString("id").equals(id)) return m;
        return null;
    }

    private Object agentList(Request r) throws Exception {
        String uid = r.str("uid");
        List<JSONObject> mine = agentsUnder(uid);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : filter(r, mine))
            out.add(new JSONObject().put("admin_name", a.optString("name")).put("uid", a.optString("id"))
                    .put("userpath", uid + "," + a.optString("id")).put("user_tel", a.optString("mobile"))
                    .put("reg_time", regTime(a)));
        JSONObject page = Backend.page(out, r);
        return Backend.reply(200, "ok", page.put("stair_count", mine.size()));
    }

    /** A member's details: agents right under it, merchants under it at any depth, and their amounts summed. */
    private Object deal(Request r) throws Exception {
        String uid = r.str("uid");
        List<JSONObject> counted = team(uid);
        if (merchant(uid) != null) counted.add(merchant(uid));
        JSONObject data = new JSONObject().put("agent", agentsUnder(uid).size()).put("tenant", team(uid).size())
                .put("activate", sum(counted, "activate").toPlainString())
                .put("consumption", sum(counted, "consumption").toPlainString());
        return Backend.reply(200, "ok", data);
    }
}
