/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. A part of it: one area of the app's calls, with its own state.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One area of the backend: its state, seeded from its data file, and the routes that read and change it. */
public abstract class Part {
    /** A time as the app's screens show it. */
    protected static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Builds this part's state from its seed data; called at start and at every reset. */
    protected abstract void load() throws Exception;

    /** Adds this part's routes: lower-case keys, matched against the end of the call's route (see Backend.find). */
    protected abstract void routes(Map<String, Handler> routes);

    // ---- helpers the parts share ------------------------------------------------------------------------------

    /** The objects of a JSON array (a seed list), in order. */
    protected static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The name of the account with this uid, "" when there is none. */
    protected static String name(String uid) {
        JSONObject u = uid == null ? null : Backend.part(AccountPart.class).user(uid);
        return u == null ? "" : u.optString("name");
    }

    /** The day a seed account or member registered: reg_days_ago before today. */
    protected static LocalDate registered(JSONObject o) {
        return LocalDate.now().minusDays(o.optInt("reg_days_ago"));
    }

    /** Money as the app shows it: two decimals. */
    protected static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The sum of the rows' amounts under key (a row without one counts 0). */
    protected static BigDecimal sum(List<JSONObject> rows, String key) {
        BigDecimal s = BigDecimal.ZERO;
        for (JSONObject r : rows) s = s.add(new BigDecimal(r.optString(key, "0")));
        return s;
    }
}
