package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Replacement backend (stubs/server): start-up refresh, versions, SMS codes, registration, login, password,
 * mobile, e-mail and avatar changes, OSS credentials (msgTypes 000000-000010, 000026, 000046, 000047, 000057).
 */
final class AccountApi {
    static final long SESSION_MS = 30L * 86400000L;
    private static final Random RANDOM = new Random();

    static Object handle(Call c) {
        State s = c.state;
        switch (c.type) {
            case "000000": {
                JSONObject u = c.userOrNull();
                List<JSONObject> adverts = s.all("adverts", a -> "1".equals(a.getString("type")));
                JSONObject r = new JSONObject().fluentPut("advert", adverts).fluentPut("h5VersionList", s.table("h5Versions"))
                        .fluentPut("isShowRedPoint", u != null && ContentApi.unread(c, u));
                return r.fluentPut("version", version(s, c.num("code"))).fluentPut("user", u == null ? null : c.userView(u))
                        .fluentPut("userGroupList", s.table("userGroups"));
            }
            case "000001":
                return version(s, c.num("code"));
            case "000003": {
                String mobile = mobile(c);
                int type = c.num("smsType");
                boolean known = s.find("users", "mobile", mobile) != null;
                if (type == 2 && !known) throw Call.fail("该手机号尚未注册");
                if (type != 2 && known) throw Call.fail("该手机号已被注册");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                s.table("sms").add(new JSONObject().fluentPut("mobile", mobile).fluentPut("smsType", type).fluentPut("code", code)
                        .fluentPut("expires", State.now() + 600000L));
                // No SMS is sent. The code reaches no one but this line on standard output.
                System.out.println("[replacement server] SMS to " + mobile + " (type " + type + "): 验证码 " + code);
                return null;
            }
            case "000004": {
                String mobile = c.str("mobile");
                int type = c.num("smsType");
                JSONObject sent = null;
                for (JSONObject o : s.table("sms"))
                    if (o.getString("mobile").equals(mobile) && o.getIntValue("smsType") == type) sent = o;
                if (sent == null || sent.getBooleanValue("used") || sent.getLongValue("expires") < State.now() || !sent.getString("code").equals(c.str("captcha")))
                    throw Call.fail("验证码错误或已过期");
                sent.put("used", true);
                s.table("verified").add(new JSONObject().fluentPut("mobile", mobile).fluentPut("smsType", type).fluentPut("expires", State.now() + 1800000L));
                return null;
            }
            case "000005":
                email(c, null);
                return null;
            case "000006":
                nick(c);
                return null;
            case "000007": {
                String mobile = mobile(c);
                if (s.find("users", "mobile", mobile) != null) throw Call.fail("该手机号已被注册");
                String email = email(c, null), nick = nick(c);
                String password = password(c);
                verified(c, mobile, 1);
                JSONObject u = new JSONObject().fluentPut("id", s.newId()).fluentPut("mobile", mobile).fluentPut("password", password)
                        .fluentPut("nick", nick).fluentPut("email", email).fluentPut("name", "").fluentPut("idCard", "").fluentPut("picture", "")
                        .fluentPut("sex", "").fluentPut("age", 0).fluentPut("isGraduate", false).fluentPut("isEnable", true)
                        .fluentPut("createDate", State.nowText()).fluentPut("postDate", "");
                s.table("users").add(u);
                return null;
            }
            case "000008": {
                JSONObject u = s.find("users", "mobile", c.str("mobile"));
                if (u == null || !u.getString("password").equals(State.decrypt(State.OPERATOR_KEY, c.str("password"))))
                    throw Call.fail("用户名或密码错误");
                if (!u.getBooleanValue("isEnable")) throw Call.fail("该账号已被停用");
                JSONObject ss = login(s, u);
                ss.fluentPut("uuid", c.str("uuid")).fluentPut("pushID", c.str("pushID")).fluentPut("osType", c.num("osType"))
                        .fluentPut("osVersion", c.str("osVersion")).fluentPut("appVersion", c.str("appVersion"));
                return c.userView(u).fluentPut("token", ss.getString("token"));
            }
            case "000009": {
                JSONObject u = c.userOrNull();
                String password = password(c);
                if (u == null) {
                    u = s.find("users", "mobile", c.str("mobile"));
                    if (u == null) throw Call.fail("该手机号尚未注册");
                    verified(c, u.getString("mobile"), 2);
                }
                u.put("password", password);
                for (JSONObject ss : s.table("sessions"))
                    if (ss.getIntValue("userID") == u.getIntValue("id") && !ss.getString("token").equals(c.token)) ss.put("revoked", true);
                return null;
            }
            case "000010":
                if (!c.user().getString("password").equals(State.decrypt(State.OPERATOR_KEY, c.str("password")))) throw Call.fail("原密码错误");
                return null;
            case "000026": {
                JSONObject u = c.user();
                if (!u.getString("password").equals(State.decrypt(State.OPERATOR_KEY, c.str("password")))) throw Call.fail("密码错误");
                String mobile = mobile(c);
                if (s.find("users", "mobile", mobile) != null) throw Call.fail("该手机号已被注册");
                verified(c, mobile, 3);
                u.put("mobile", mobile);
                return null;
            }
            case "000046": {
                JSONObject u = c.user();
                if (c.str("picture").isEmpty()) throw Call.fail("头像地址为空");
                u.put("picture", c.str("picture"));
                return null;
            }
            case "000047": {
                JSONObject u = c.user();
                u.put("email", email(c, u));
                return null;
            }
            case "000057": {
                JSONObject u = c.user();
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                JSONObject sts = s.db.getJSONObject("sts");
                return new JSONObject().fluentPut("credentials", new JSONObject().fluentPut("accessKeyId", sts.getString("accessKeyId"))
                        .fluentPut("accessKeySecret", sts.getString("accessKeySecret"))
                        .fluentPut("securityToken", "sts-" + u.getIntValue("id") + "-" + UUID.randomUUID())
                        .fluentPut("expiration", utc.format(new Date(State.now() + 3600000L))));
            }
            default:
                return Call.NONE;
        }
    }

    /** A new session for the user; the user's earlier sessions are superseded (code 7 from then on). */
    static JSONObject login(State s, JSONObject u) {
        for (JSONObject ss : s.table("sessions")) if (ss.getIntValue("userID") == u.getIntValue("id")) ss.put("revoked", true);
        JSONObject ss = new JSONObject().fluentPut("token", UUID.randomUUID().toString().replace("-", "")).fluentPut("userID", u.getIntValue("id"))
                .fluentPut("issued", State.now()).fluentPut("expires", State.now() + SESSION_MS);
        s.table("sessions").add(ss);
        return ss;
    }

    /** The newest Android version above code, or null. */
    private static JSONObject version(State s, int code) {
        JSONObject best = null;
        for (JSONObject v : s.table("versions"))
            if (v.getIntValue("code") > code && (best == null || v.getIntValue("code") > best.getIntValue("code"))) best = v;
        return best;
    }

    private static String mobile(Call c) {
        String m = c.str("mobile");
        if (!m.matches("1\\d{10}")) throw Call.fail("手机号码格式不正确");
        return m;
    }

    private static String password(Call c) {
        String p = State.decrypt(State.OPERATOR_KEY, c.str("password"));
        if (p.length() < 6 || p.length() > 16) throw Call.fail("密码须为6-16位");
        return p;
    }

    private static String nick(Call c) {
        String n = c.str("nick");
        if (n.length() < 2 || n.length() > 16) throw Call.fail("昵称须为2-16个字符");
        if (c.state.find("users", "nick", n) != null) throw Call.fail("该昵称已被使用");
        return n;
    }

    private static String email(Call c, JSONObject self) {
        String e = c.str("email");
        if (!e.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw Call.fail("邮箱格式不正确");
        JSONObject other = c.state.find("users", "email", e);
        if (other != null && other != self) throw Call.fail("该邮箱已被注册");
        return e;
    }

    /** Consumes the SMS verification of (mobile, smsType) that 000004 recorded. */
    private static void verified(Call c, String mobile, int type) {
        for (JSONObject v : c.state.table("verified"))
            if (v.getString("mobile").equals(mobile) && v.getIntValue("smsType") == type && !v.getBooleanValue("used") && v.getLongValue("expires") >= State.now()) {
                v.put("used", true);
                return;
            }
        throw Call.fail("请先完成短信验证");
    }
}
