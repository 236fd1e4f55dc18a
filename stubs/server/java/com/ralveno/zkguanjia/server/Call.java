package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Replacement backend (stubs/server): one service.do request (its content JSON and token header) and what
 * its handler sets besides the result (message, top-level fields); also the JSON views of users, records
 * and addresses that several msgTypes return.
 */
final class Call {
    static final Object NONE = new Object();

    /** A refusal: the envelope gets this code and message (6/7 make the app ask for a new login). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    final State state;
    final JSONObject content;
    final String type, token;
    String message = "";
    final JSONObject extra = new JSONObject();

    Call(State state, JSONObject content, String token) {
        this.state = state;
        this.content = content;
        this.type = content.getString("msgType");
        this.token = token == null ? "" : token.trim();
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    // ---- who is calling

    JSONObject session() {
        return token.isEmpty() ? null : state.find("sessions", "token", token);
    }

    /** The token's user, or null when logged out or the token is not (or no longer) valid. */
    JSONObject userOrNull() {
        JSONObject ss = session();
        return ss == null || ss.getBooleanValue("revoked") || ss.getLongValue("expires") < State.now() ? null : state.find("users", "id", ss.get("userID"));
    }

    /** The token's user; 6 for an expired token, 7 for an unknown or superseded one, 1 when there is none. */
    JSONObject user() {
        if (token.isEmpty()) throw fail("请先登录");
        JSONObject ss = session();
        if (ss == null) throw new Fail(7, "登录信息无效，请重新登录");
        if (ss.getBooleanValue("revoked")) throw new Fail(7, "您的账号已在其他设备登录，请重新登录");
        if (ss.getLongValue("expires") < State.now()) throw new Fail(6, "登录已过期，请重新登录");
        return state.find("users", "id", ss.get("userID"));
    }

    /** The row of table whose id is the request's idKey field and that belongs to user. */
    JSONObject owned(String table, String idKey, JSONObject user) {
        JSONObject o = state.find(table, "id", str(idKey));
        if (o == null || o.getIntValue("userID") != user.getIntValue("id")) throw fail("记录不存在");
        return o;
    }

    // ---- request fields

    String str(String k) {
        String v = content.getString(k);
        return v == null ? "" : v.trim();
    }

    int num(String k) {
        try {
            return content.getIntValue(k);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JSONObject page(List<JSONObject> rows, int page, int size) {
        int from = Math.max(page, 0) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) list.add(rows.get(i));
        return new JSONObject().fluentPut("list", list).fluentPut("hasNextPage", rows.size() > from + size);
    }

    // ---- views

    JSONObject school(Object id) {
        return state.find("schools", "id", id);
    }

    JSONObject profession(Object id) {
        return state.find("professions", "id", id);
    }

    String areaName(Object id) {
        JSONObject a = state.find("areas", "id", id);
        return a == null ? "" : a.getString("fullName");
    }

    JSONObject recordView(JSONObject r) {
        if (r == null) return null;
        JSONObject v = copy(r);
        v.remove("userID");
        v.remove("idCard");
        return v.fluentPut("school", school(r.get("schoolID"))).fluentPut("profession", profession(r.get("professionID")));
    }

    JSONObject addressView(JSONObject a) {
        if (a == null) return null;
        JSONObject area = state.find("areas", "id", a.get("areaID"));
        return copy(a).fluentPut("area", area != null ? area : new JSONObject().fluentPut("id", a.get("areaID")));
    }

    List<JSONObject> records(JSONObject user) {
        List<JSONObject> r = state.all("records", o -> o.getIntValue("userID") == user.getIntValue("id"));
        r.sort((a, b) -> Boolean.compare(b.getBooleanValue("isDefault"), a.getBooleanValue("isDefault")));
        return r;
    }

    JSONObject defaultRow(String table, JSONObject user) {
        for (JSONObject o : state.table(table))
            if (o.getIntValue("userID") == user.getIntValue("id") && o.getBooleanValue("isDefault")) return o;
        return null;
    }

    /** The user as 000008 and 000000 return it (Response000008.Result). */
    JSONObject userView(JSONObject u) {
        JSONObject v = copy(u);
        v.remove("password");
        v.put("isVerify", !state.all("records", r -> r.getIntValue("userID") == u.getIntValue("id") && r.getBooleanValue("isVerify")).isEmpty());
        v.put("defaultRecord", recordView(defaultRow("records", u)));
        v.put("defaultAddress", addressView(defaultRow("addresses", u)));
        return v;
    }

    /** The user's group: VIP with a paid VIP order, 认证 with a verified record, else 试学. */
    JSONObject group(JSONObject u) {
        int id = u == null ? -1 : u.getIntValue("id");
        boolean vip = !state.all("orders", o -> o.getIntValue("userID") == id && o.getIntValue("businessTypeID") >= 10
                && o.getIntValue("status") >= 2 && o.getIntValue("status") <= 8).isEmpty();
        boolean verified = !state.all("records", r -> r.getIntValue("userID") == id && r.getBooleanValue("isVerify")).isEmpty();
        return state.find("userGroups", "name", vip ? "VIP学员" : verified ? "认证学员" : "试学学员");
    }

    /** Adds a business message (type 1) for the user; it is unread until 000012 lists it. */
    static void notify(State s, int userID, String text) {
        s.table("messages").add(new JSONObject().fluentPut("id", s.newId()).fluentPut("type", 1).fluentPut("userID", userID)
                .fluentPut("title", text).fluentPut("content", text).fluentPut("digest", text).fluentPut("createDate", State.nowText())
                .fluentPut("goodCount", 0).fluentPut("pviews", 0));
    }

    /** A shallow copy (new JSONObject(map) would share the map). */
    static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }
}
