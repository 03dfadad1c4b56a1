/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: logins, tokens, registration, passwords, real name, the main screen's
 * start-up calls and the me tab.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The backend's accounts (seeded from users.json), logins, tokens, registration, passwords and real names. */
public final class AccountPart extends Part {
    /** Every account, by registration order; other parts read them through user() and users(). */
    private final List<JSONObject> users = new ArrayList<>();

    @Override
    protected void load() throws Exception {
        users.clear();
        JSONArray seed = Backend.seed("users").getJSONArray("users");
        for (int i = 0; i < seed.length(); i++) users.add(seed.getJSONObject(i));
    }

    /** All accounts. */
    public List<JSONObject> users() {
        return users;
    }

    /** The account with this uid (as the app sends it, text), or null. */
    public JSONObject user(String uid) {
        for (JSONObject u : users) if (u.optString("id").equals(uid.trim())) return u;
        return null;
    }

    /** The accounts whose parent is this uid: the agents right under it. */
    public List<JSONObject> children(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users) if (u.optString("parent").equals(uid.trim())) out.add(u);
        return out;
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
