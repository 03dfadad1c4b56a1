/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: logins, tokens, registration, passwords, real name, the main screen's
 * start-up calls and the me tab.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The backend's accounts (seeded from users.json), logins, tokens, registration, passwords and real names. */
public final class AccountPart extends Part {
    /** Seconds a token lives. */
    static final long TOKEN_LIFE = 7200;
    /** Seconds before the same number may have another SMS code. */
    static final long SMS_INTERVAL = 60;

    /** Every account, by registration order; other parts read them through user() and users(). */
    private final List<JSONObject> users = new ArrayList<>();
    /** Token to {uid, expire (unix seconds)}. */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** SMS codes sent, by "register:" or "password:" and the mobile: {code, sent (ms), checked}. */
    private final Map<String, JSONObject> sms = new HashMap<>();
    /** Daily sign-ins: {uid, day (yyyy-MM-dd)}; each earns the red packet's points. */
    private final List<JSONObject> signIns = new ArrayList<>();
    private JSONObject seed;
    /** The app version the server announces as the latest (Userlist/android). */
    public String version;
    private final SecureRandom random = new SecureRandom();

    @Override
    protected void load() throws Exception {
        users.clear();
        users.addAll(list(Backend.seed("users").getJSONArray("users")));
        seed = Backend.seed("account");
        version = seed.getString("version");
        tokens.clear();
        sms.clear();
        signIns.clear();
        for (JSONObject s : list(seed.getJSONArray("sign_ins"))) {
            signIns.add(new JSONObject().put("uid", s.getString("uid"))
                    .put("day", LocalDate.now().minusDays(s.getInt("days_ago")).toString()));
        }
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

    /** The accounts under this uid, at any depth (each followed by those under it). */
    public List<JSONObject> team(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : children(uid)) {
            out.add(c);
            out.addAll(team(c.optString("id")));
        }
        return out;
    }

    /** The uid a live token belongs to, or "" (unknown or expired). */
    public String uidOfToken(String token) {
        JSONObject t = tokens.get(token);
        return t == null || t.optLong("expire") < now() ? "" : t.optString("uid");
    }

    /** Whether the account has passed real-name verification. */
    public boolean verified(String uid) {
        JSONObject u = user(uid);
        return u != null && u.optInt("real") == 2;
    }

    /** The last SMS code sent to this mobile (registration or password), as the user would read it; "" if none. */
    public String smsCode(String mobile) {
        JSONObject last = null;
        for (String purpose : new String[]{"register:", "password:"}) {
            JSONObject s = sms.get(purpose + mobile);
            if (s != null && (last == null || s.optLong("sent") > last.optLong("sent"))) last = s;
        }
        return last == null ? "" : last.optString("code");
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : users) if (u.optString("mobile").equals(mobile.trim())) return u;
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The server's password rule: at least 6 characters, with a lower-case letter and a digit. */
    private static boolean passwordOk(String p) {
        return p.length() >= 6 && p.matches(".*[a-z].*") && p.matches(".*[0-9].*");
    }

    /** Sends (keeps) a new code for purpose+mobile: null when one was sent less than SMS_INTERVAL ago. */
    private String send(String purpose, String mobile) throws Exception {
        JSONObject old = sms.get(purpose + mobile);
        if (old != null && System.currentTimeMillis() - old.getLong("sent") < SMS_INTERVAL * 1000) return null;
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(purpose + mobile, new JSONObject().put("code", code).put("sent", System.currentTimeMillis())
                .put("checked", false));
        return code;
    }

    /** The code sent for purpose+mobile if it equals code, else null. */
    private JSONObject codeFor(String purpose, String mobile, String code) {
        JSONObject s = sms.get(purpose + mobile);
        return s != null && !code.isEmpty() && s.optString("code").equals(code) ? s : null;
    }

    /** Today's red packet of this user: the seed's amounts in turn, by the day and the uid. */
    private String packet(String uid) throws Exception {
        JSONArray amounts = seed.getJSONObject("red_packet").getJSONArray("amounts");
        long turn = LocalDate.now().toEpochDay() + uid.hashCode();
        return amounts.getString((int) Math.floorMod(turn, (long) amounts.length()));
    }

    private boolean signedToday(String uid) {
        String today = LocalDate.now().toString();
        for (JSONObject s : signIns) if (s.optString("uid").equals(uid) && s.optString("day").equals(today)) return true;
        return false;
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
        // FirstActivity: a fresh token for the logged-in uid (GET ?uid=); expire in unix seconds
        routes.put("token/get_token", r -> {
            if (user(r.str("uid")) == null) return Backend.reply(201, "用户不存在", null);
            String token = UUID.randomUUID().toString().replace("-", "");
            long expire = now() + TOKEN_LIFE;
            tokens.put(token, new JSONObject().put("uid", r.str("uid")).put("expire", expire));
            return Backend.reply(200, "ok", new JSONObject().put("token", token).put("expire", String.valueOf(expire)));
        });
        routes.put("register/login", r -> {
            if (!r.has("mobile")) return Backend.reply(501, "手机号不能为空", null);
            JSONObject u = byMobile(r.str("mobile"));
            if (u == null || !u.optString("password").equals(r.str("password")))
                return Backend.reply(301, "账号不存在或密码错误", null);
            if (u.optBoolean("locked")) return Backend.reply(901, "该账户已被锁定", null);
            return Backend.reply(200, "登录成功", null).put("info", new JSONObject().put("id", u.optString("id"))
                    .put("role", u.optString("role")).put("mobile", u.optString("mobile")).put("name", u.optString("name")));
        });

        // registration: the invitation code is the referrer's mobile (or the invite code the seed gives)
        routes.put("register/invitation_code", r -> referrer(r.str("referrer")) == null
                ? Backend.reply(201, "邀请码不存在", null) : Backend.reply(200, "ok", null));
        routes.put("register/sms", r -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("1\\d{10}")) return Backend.reply(500, "错误的手机号码", null);
            if (byMobile(mobile) != null) return Backend.reply(-1, "手机号码已注册", null);
            return send("register:", mobile) == null ? Backend.reply(304, "操作太频繁", null) : Backend.reply(200, "已发送", null);
        });
        routes.put("register/code", r -> {
            JSONObject s = codeFor("register:", r.str("mobile"), r.str("code"));
            if (s == null) return Backend.reply(500, "验证码错误", null);
            s.put("checked", true);
            return Backend.reply(200, "ok", null);
        });
        routes.put("register/register", r -> {
            String mobile = r.str("mobile"), name = r.str("name"), password = r.str("password");
            if (mobile.isEmpty()) return Backend.reply(501, "手机号不能为空", null);
            if (name.isEmpty()) return Backend.reply(502, "用户名不能为空", null);
            if (byMobile(mobile) != null) return Backend.reply(301, "手机号已注册", null);
            JSONObject s = sms.get("register:" + mobile);
            if (s == null || !s.optBoolean("checked")) return Backend.reply(500, "验证码未验证", null);
            for (JSONObject u : users) if (u.optString("name").equals(name)) return Backend.reply(305, "用户名已存在", null);
            if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+")) return Backend.reply(503, "昵称只能由汉字，数字，英文字母组成", null);
            if (!passwordOk(password)) return Backend.reply(202, "密码长度至少 6 位，必须包含有小写字母、数字", null);
            JSONObject parent = referrer(r.str("referrer"));
            int id = 0;
            for (JSONObject u : users) id = Math.max(id, u.optInt("id"));
            id++;
            users.add(new JSONObject().put("id", id).put("mobile", mobile).put("password", password).put("name", name)
                    .put("role", "4").put("level", "0").put("parent", parent == null ? 0 : parent.optInt("id"))
                    .put("invite_code", "A1" + String.format("%04d", id)).put("real", 1).put("id_card", "")
                    .put("bank_card", "").put("reg_days_ago", 0));
            sms.remove("register:" + mobile);
            return Backend.reply(200, "注册成功", null);
        });

        // passwords: forgotten (SMS code) and changed (old password)
        routes.put("register/sms_password", r -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("1\\d{10}")) return Backend.reply(501, "错误的手机号码", null);
            if (byMobile(mobile) == null) return Backend.reply(201, "该手机号码未注册", null);
            return send("password:", mobile) == null ? Backend.reply(304, "操作太频繁", null) : Backend.reply(200, "已发送", null);
        });
        routes.put("register/edit_mobile_password", r -> {
            String mobile = r.str("mobile"), password = r.str("new_password");
            if (mobile.isEmpty() || r.str("code").isEmpty() || password.isEmpty()) return Backend.reply(201, "输入不能为空", null);
            if (codeFor("password:", mobile, r.str("code")) == null) return Backend.reply(501, "验证码错误", null);
            if (!passwordOk(password)) return Backend.reply(202, "密码不符合规则", null);
            JSONObject u = byMobile(mobile);
            if (u == null) return Backend.reply(204, "修改失败", null);
            u.put("password", password);
            sms.remove("password:" + mobile);
            return Backend.reply(200, "修改成功", null);
        });
        routes.put("register/edit_password", r -> {
            String old = r.str("old_password"), password = r.str("new_password");
            if (old.isEmpty() || password.isEmpty()) return Backend.reply(201, "输入不能为空", null);
            JSONObject u = user(r.str("uid"));
            if (u == null) return Backend.reply(204, "修改失败", null);
            if (!u.optString("password").equals(old)) return Backend.reply(203, "原密码错误", null);
            if (!passwordOk(password)) return Backend.reply(202, "密码不符合规则", null);
            u.put("password", password);
            return Backend.reply(200, "修改成功", null);
        });

        // the main screen's start-up and the me tab
        routes.put("userlist/android", r -> Backend.reply(200, version, null));
        routes.put("v1/sign_in", r -> signedToday(r.str("uid"))
                ? Backend.reply(200, "今日已签到", null) : Backend.reply(201, "今日未签到", null));
        routes.put("v1/red_packet", r -> {
            JSONObject redPacket = seed.getJSONObject("red_packet");
            int integral = 0;
            for (JSONObject s : signIns) if (s.optString("uid").equals(r.str("uid"))) integral += redPacket.getInt("integral");
            return Backend.reply(200, "ok", new JSONObject().put("money", packet(r.str("uid")))
                    .put("integral", String.valueOf(integral)).put("advertising", redPacket.getJSONArray("advertising")));
        });
        // the sign-in itself, once a day; its packet is the server's amount (red_packet), whatever money the app sends
        routes.put("v1/operation", r -> {
            String uid = r.str("uid");
            if (user(uid) == null) return Backend.reply(201, "用户不存在", null);
            if (signedToday(uid)) return Backend.reply(202, "今日已签到", null);
            signIns.add(new JSONObject().put("uid", uid).put("day", LocalDate.now().toString()));
            return Backend.reply(200, "签到成功", null);
        });
        routes.put("commonlfl/query_real", r -> {
            JSONObject u = user(r.str("uid"));
            if (u == null || u.optInt("real") != 2) return Backend.reply(201, "未实名认证", null);
            return Backend.reply(200, "已实名认证", new JSONObject().put("name", u.optString("real_name", u.optString("name")))
                    .put("idCard", u.optString("id_card")).put("bankCard", u.optString("bank_card"))
                    .put("mobile", u.optString("real_mobile", u.optString("mobile"))));
        });
        // NameActivity sends the bank card as "backCard"
        routes.put("commonlfl/real", r -> {
            JSONObject u = user(r.str("uid"));
            if (u == null) return Backend.reply(500, "系统异常", null);
            if (u.optInt("real") == 2) return Backend.reply(402, "已实名，无需重复提交", null);
            String name = r.str("name"), idCard = r.str("idCard"), card = r.str("backCard"), mobile = r.str("mobile");
            if (name.isEmpty() || idCard.isEmpty() || card.isEmpty() || mobile.isEmpty())
                return Backend.reply(501, "请核对信息是否完整", null);
            if (!idCard.matches("\\d{17}[\\dXx]") || !card.matches("\\d{12,19}") || !mobile.matches("1\\d{10}"))
                return Backend.reply(201, "实名认证失败", null);
            u.put("real", 2).put("real_name", name).put("id_card", idCard).put("bank_card", card).put("real_mobile", mobile);
            return Backend.reply(200, "实名认证成功", null);
        });
        routes.put("commonlfl/is_agent", r -> {
            JSONObject u = user(r.str("uid"));
            return Backend.reply(200, u == null ? "" : u.optString("role"), null);
        });
        routes.put("commonlfl/agent_image", r -> {
            JSONObject look = seed.getJSONObject("agent_image");
            return Backend.reply(200, "ok", new JSONObject(look.toString())).put("url", look.getString("url"));
        });
        routes.put("commonlfl/home_info", r -> {
            JSONObject u = user(r.str("uid"));
            if (u == null) return Backend.reply(201, "用户不存在", null);
            return Backend.reply(200, "ok", new JSONObject().put("name", u.optString("name")).put("level", u.optString("level")));
        });
        routes.put("app/service", r -> Backend.reply(200, "ok", new JSONObject().put("phone", seed.getString("service_phone"))));
    }

    /** The account whose mobile or invite code this is, or null. */
    private JSONObject referrer(String code) {
        if (code.trim().isEmpty()) return null;
        for (JSONObject u : users)
            if (u.optString("mobile").equals(code.trim()) || u.optString("invite_code").equalsIgnoreCase(code.trim())) return u;
        return null;
    }
}
