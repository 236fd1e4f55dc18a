package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Replacement backend (stubs/server): products, orders with their flows, payments and addresses
 * (msgTypes 000027-000031, 000037, 000038, 000041-000045, 000050, 000051, 000055). A payment never completes
 * here: orders stay unpaid.
 */
final class OrderApi {
    /** Business types whose orders carry a delivery address (the app's PayActivity.needAddress). */
    private static final List<Integer> ADDRESS_TYPES = Arrays.asList(1, 4, 6, 7, 9, 10);
    private static final String[][] PARAMS = {{"inCard", "转入准考证号"}, {"outCard", "转出准考证号"}, {"number", "学位英语合格证书编号"},
            {"juniorSchoole", "原专科学校"}, {"juniorProfession", "原专科专业"}, {"diploma", "专科毕业证书编号"}, {"collegeCard", "高考报名号"}};

    static Object handle(Call c) {
        State s = c.state;
        switch (c.type) {
            case "000037": {
                JSONArray list = new JSONArray();
                for (JSONObject b : s.all("businesses", b -> b.getIntValue("typeID") == c.num("businessTypeID")))
                    list.add(new JSONObject().fluentPut("id", b.get("id")).fluentPut("name", b.get("name")).fluentPut("unit", b.get("unit"))
                            .fluentPut("cost", b.getDoubleValue("cost")).fluentPut("endDate", b.get("endDate")).fluentPut("isEnd", ended(b)));
                return new JSONObject().fluentPut("hasNextPage", false).fluentPut("list", list);
            }
            case "000051": {
                JSONObject b = s.find("businesses", "id", c.num("businessID"));
                if (b == null) throw Call.fail("该业务不存在");
                JSONObject v = Call.copy(b).fluentPut("isEnd", ended(b));
                v.remove("description");
                return v;
            }
            case "000038": {
                JSONObject u = c.user(), b = s.find("businesses", "id", c.num("businessID"));
                if (b == null) throw Call.fail("该业务不存在");
                if (ended(b)) throw Call.fail("该业务已截止办理");
                JSONObject school = s.find("schools", "code", c.str("school")), prof = s.find("professions", "code", c.str("profession"));
                JSONObject rec = c.defaultRow("records", u);
                JSONObject params = new JSONObject(true);
                JSONArray courses = c.content.getJSONArray("courseCode");
                if (courses != null && !courses.isEmpty()) params.put("报考课程", courses);
                for (String[] p : PARAMS) if (!c.str(p[0]).isEmpty()) params.put(p[1], new JSONArray().fluentAdd(c.str(p[0])));
                int id = s.newId();
                String now = State.nowText();
                JSONObject o = new JSONObject().fluentPut("id", id).fluentPut("orderID", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id)
                        .fluentPut("userID", u.getIntValue("id")).fluentPut("status", 1)
                        .fluentPut("money", c.content.getBooleanValue("isNewStudent") && b.containsKey("newStudentCost") ? b.getDoubleValue("newStudentCost") : b.getDoubleValue("cost"))
                        .fluentPut("businessID", b.getIntValue("id")).fluentPut("businessTypeID", b.getIntValue("typeID")).fluentPut("businessName", b.getString("name"))
                        .fluentPut("name", c.str("name")).fluentPut("idCard", c.str("idCard")).fluentPut("card", c.str("card"))
                        .fluentPut("areaID", rec == null ? 0 : rec.getIntValue("areaID")).fluentPut("areaName", rec == null ? "" : c.areaName(rec.get("areaID")))
                        .fluentPut("education", new String[]{"", "专科", "独立本科段", "本科"}[Math.max(0, Math.min(3, c.num("eduType")))])
                        .fluentPut("school", school == null ? c.str("school") : school.getString("name"))
                        .fluentPut("profession", prof == null ? c.str("profession") : prof.getString("name"))
                        .fluentPut("paymentType", 0).fluentPut("createDate", now).fluentPut("paramsMap", params).fluentPut("flows", new JSONArray());
                s.table("orders").add(o);
                flow(s, o, 1, "订单已提交", "system");
                return view(o);
            }
            case "000041":
                return c.owned("orders", "id", c.user()).getIntValue("status");
            case "000042": {
                JSONObject u = c.user();
                int status = c.num("status"), type = c.num("businessTypeID");
                String kw = c.str("keyword");
                List<JSONObject> rows = s.all("orders", o -> o.getIntValue("userID") == u.getIntValue("id") && o.getIntValue("status") != 11
                        && (status == 0 || o.getIntValue("status") == status) && (type == 0 || o.getIntValue("businessTypeID") == type)
                        && (o.getString("orderID").contains(kw) || o.getString("businessName").contains(kw)));
                rows.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
                JSONObject page = Call.page(rows, c.num("pageNum"), 10);
                JSONArray list = new JSONArray();
                for (Object o : page.getJSONArray("list")) list.add(view((JSONObject) o));
                return page.fluentPut("list", list);
            }
            case "000043": {
                JSONObject o = c.owned("orders", "id", c.user());
                if (o.getIntValue("status") == 1 && State.ms(o.getString("createDate")) + 86400000L < State.now())
                    flow(s, o, 9, "超时未付款，订单已取消", "system");
                JSONArray flows = new JSONArray(o.getJSONArray("flows"));
                java.util.Collections.reverse(flows);
                return new JSONObject().fluentPut("currentDate", State.nowText()).fluentPut("order", view(o)).fluentPut("orderFlow", flows);
            }
            case "000044": {
                JSONObject o = c.owned("orders", "id", c.user());
                if (o.getIntValue("status") < 1 || o.getIntValue("status") > 5) throw Call.fail("该订单当前不能取消");
                flow(s, o, 9, "订单已取消", "用户");
                return null;
            }
            case "000045": {
                JSONObject o = c.owned("orders", "id", c.user());
                if (!Arrays.asList(7, 9, 10).contains(o.getIntValue("status"))) throw Call.fail("该订单当前不能删除");
                o.put("status", 11);
                return null;
            }
            case "000050": {
                JSONObject u = c.user(), o = c.owned("orders", "id", u);
                int type = c.num("paymentType");
                if (o.getIntValue("status") != 1) throw Call.fail("该订单当前不能支付");
                if (type < 1 || type > 3) throw Call.fail("不支持的支付方式");
                if (ADDRESS_TYPES.contains(o.getIntValue("businessTypeID"))) {
                    if (c.str("addressID").isEmpty()) throw Call.fail("请先添加收货地址");
                    JSONObject a = c.owned("addresses", "addressID", u);
                    o.put("addressMap", new JSONObject(true).fluentPut("收货人", a.get("contact")).fluentPut("电话", a.get("mobile"))
                            .fluentPut("邮编", a.get("zipCode")).fluentPut("所在地区", a.get("province")).fluentPut("详细地址", a.get("address")));
                }
                o.put("paymentType", type);
                String no = o.getString("orderID");
                // The UnionPay transaction number is built locally from "tn" and the order number.
                // UnionPay issues tn values from its own server when the merchant requests one.
                if (type == 1) return State.encrypt(State.PAY_KEY, "tn" + no);
                if (type == 2) return State.encrypt(State.PAY_KEY, "out_trade_no=\"" + no + "\"&subject=\"" + o.getString("businessName")
                        + "\"&total_fee=\"" + o.getString("money") + "\"");
                String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(State.now() / 1000);
                JSONObject w = new JSONObject(true);
                // The sign field is the upper-case hex of Java's String.hashCode over the order
                // number, nonce and timestamp joined together. WeChat Pay instead defines the sign
                // of APP payment parameters as an MD5 or HMAC-SHA256 digest over the sorted
                // key=value pairs plus the merchant's API key, so this value does not match what
                // WeChat Pay would produce for the same fields.
                String[][] fields = {{"appid", "wxreplacement"}, {"partnerid", "1900000000"}, {"prepayid", "wx" + no}, {"package", "Sign=WXPay"},
                        {"noncestr", nonce}, {"timestamp", time}, {"sign", Integer.toHexString((no + nonce + time).hashCode()).toUpperCase()}};
                for (String[] f : fields) w.put(f[0], State.encrypt(State.PAY_KEY, f[1]));
                return w.toJSONString();
            }
            case "000055": {
                JSONObject u = c.user(), o = null;
                for (JSONObject x : s.table("orders"))
                    if (x.getIntValue("userID") == u.getIntValue("id") && x.getIntValue("businessTypeID") >= 10 && x.getIntValue("status") != 11) o = x;
                if (o == null) return null;
                JSONArray flows = new JSONArray();
                for (Object f : o.getJSONArray("flows")) flows.add(0, Call.copy((JSONObject) f).fluentPut("status", ((JSONObject) f).getString("status")));
                String done = o.getString("completeDate");
                return new JSONObject().fluentPut("vipOrder", new JSONObject().fluentPut("id", o.getString("id")).fluentPut("orderID", o.get("orderID"))
                        .fluentPut("businessName", o.get("businessName")).fluentPut("card", o.get("card")).fluentPut("createDate", State.ms(o.getString("createDate")))
                        .fluentPut("completeDate", done == null ? null : State.ms(done))).fluentPut("vipOrderFlows", flows);
            }
            case "000027": {
                JSONArray list = new JSONArray();
                JSONObject u = c.user();
                for (JSONObject a : s.all("addresses", a -> a.getIntValue("userID") == u.getIntValue("id")))
                    list.add(a.getBooleanValue("isDefault") ? 0 : list.size(), c.addressView(a));
                return list;
            }
            case "000028":
            case "000029": {
                JSONObject u = c.user();
                if (c.str("contact").isEmpty() || c.str("address").isEmpty() || c.num("areaID") <= 0) throw Call.fail("请填写完整的收货地址");
                if (!c.str("mobile").matches("1\\d{10}")) throw Call.fail("手机号码格式不正确");
                if (!c.str("zipCode").matches("[1-9]\\d{5}")) throw Call.fail("邮编格式不正确");
                JSONObject a = c.type.equals("000029") ? c.owned("addresses", "id", u) : new JSONObject().fluentPut("id", s.newId()).fluentPut("userID", u.getIntValue("id"));
                for (String k : new String[]{"contact", "mobile", "province", "address", "zipCode"}) a.put(k, c.str(k));
                a.fluentPut("areaID", c.num("areaID")).fluentPut("isDefault", c.content.getBooleanValue("isDefault") || c.defaultRow("addresses", u) == null);
                if (c.type.equals("000028")) s.table("addresses").add(a);
                if (a.getBooleanValue("isDefault")) makeDefault(c, u, a);
                return c.type.equals("000028") ? a.getIntValue("id") : null;
            }
            case "000030": {
                JSONObject u = c.user(), a = c.owned("addresses", "id", u);
                s.table("addresses").remove(a);
                List<JSONObject> rest = s.all("addresses", x -> x.getIntValue("userID") == u.getIntValue("id"));
                if (a.getBooleanValue("isDefault") && !rest.isEmpty()) rest.get(0).put("isDefault", true);
                return null;
            }
            case "000031": {
                JSONObject u = c.user();
                makeDefault(c, u, c.owned("addresses", "id", u));
                return null;
            }
            default:
                return Call.NONE;
        }
    }

    private static void makeDefault(Call c, JSONObject u, JSONObject a) {
        for (JSONObject x : c.state.all("addresses", x -> x.getIntValue("userID") == u.getIntValue("id"))) x.put("isDefault", x == a);
    }

    private static boolean ended(JSONObject b) {
        return State.ms(b.getString("endDate")) < State.now();
    }

    /** Moves the order to status, adds the flow entry and tells the user (a business message). */
    static void flow(State s, JSONObject o, int status, String text, String operator) {
        o.put("status", status);
        if (status == 7 || status == 8) o.put("completeDate", State.nowText());
        o.getJSONArray("flows").add(new JSONObject().fluentPut("status", status).fluentPut("common", text)
                .fluentPut("createDate", State.nowText()).fluentPut("operator", operator));
        Call.notify(s, o.getIntValue("userID"), "订单" + o.getString("orderID") + "（" + o.getString("businessName") + "）：" + text);
    }

    /** The order as the app reads it (Response000038/42/43), without its flows. */
    static JSONObject view(JSONObject o) {
        JSONObject v = Call.copy(o);
        v.remove("flows");
        return v;
    }
}
