package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Replacement backend (stubs/server): exam records (考籍), verified against the seeded candidate registry,
 * their grades and the courses open in the coming exam plans (msgTypes 000022-000025, 000036, 000039, 000040).
 */
final class RecordApi {
    static Object handle(Call c) {
        State s = c.state;
        switch (c.type) {
            case "000022": {
                JSONArray list = new JSONArray();
                for (JSONObject r : c.records(c.user())) list.add(c.recordView(r));
                return list;
            }
            case "000023": {
                JSONObject u = c.user(), r;
                String name = c.str("name"), idCard = c.str("idCard"), card = c.str("card");
                if (name.isEmpty() || idCard.length() < 18 || card.length() < 12) throw Call.fail("请填写正确的姓名、身份证号和准考证号");
                JSONObject k = s.find("candidates", "card", card);
                boolean known = k != null && k.getString("idCard").equalsIgnoreCase(idCard);
                if (c.content.get("recordID") != null) {
                    r = c.owned("records", "recordID", u);
                    r.fluentPut("name", name).fluentPut("card", card).fluentPut("idCard", idCard).fluentPut("isVerify", known);
                    c.message = "修改成功";
                } else {
                    if (!c.state.all("records", o -> o.getIntValue("userID") == u.getIntValue("id") && card.equals(o.getString("card"))).isEmpty())
                        throw Call.fail("该准考证号已添加");
                    if (!known) throw Call.fail("考试院服务器异常，您的成绩档案稍候生成");
                    r = add(c, u, k.getIntValue("areaID"), k.getIntValue("schoolID"), k.getIntValue("professionID"), true);
                    c.message = "添加成功";
                }
                u.fluentPut("name", name).fluentPut("idCard", idCard);
                return c.recordView(r);
            }
            case "000024": {
                JSONObject u = c.user();
                JSONObject school = s.find("schools", "id", c.str("schoolID")), prof = s.find("professions", "code", c.str("professionCode"));
                if (c.str("name").isEmpty() || c.str("idCard").length() < 18 || c.str("card").isEmpty()) throw Call.fail("请填写正确的姓名、身份证号和准考证号");
                if (school == null || prof == null) throw Call.fail("请选择学校和专业");
                JSONObject r = add(c, u, c.num("areaID"), school.getIntValue("id"), prof.getIntValue("id"), false);
                if (u.getString("name").isEmpty()) u.put("name", c.str("name"));
                if (u.getString("idCard").isEmpty()) u.put("idCard", c.str("idCard"));
                c.message = "添加成功";
                return c.recordView(r);
            }
            case "000025": {
                JSONObject u = c.user(), r = c.owned("records", "recordID", u);
                for (JSONObject o : c.records(u)) o.put("isDefault", o == r);
                return null;
            }
            case "000036": {
                JSONObject r = c.owned("records", "recordID", c.user());
                List<JSONObject> plans = plans(s);
                TreeMap<String, Boolean> months = new TreeMap<>();
                for (JSONObject p : plans) months.put(p.getString("date").substring(0, 7).replace("-", ""), true);
                JSONArray grades = new JSONArray();
                for (JSONObject pc : courses(s, r)) {
                    JSONObject course = s.find("courses", "id", pc.get("courseID"));
                    Integer score = score(s, r, course.getString("code"));
                    boolean passed = score != null && (score >= 60 || score < 0);
                    JSONArray coursePlans = new JSONArray();
                    for (JSONObject p : plans)
                        if (p.getJSONArray("courses").contains(course.getString("code")))
                            coursePlans.add(new JSONObject().fluentPut("timeBucket", label(p)).fluentPut("isCanSubscribe", !passed)
                                    .fluentPut("isCanApply", !passed && State.ms(p.getString("date")) > State.now() + 7 * 86400000L));
                    grades.add(new JSONObject().fluentPut("course", Call.copy(course).fluentPut("id", course.getString("id"))
                                    .fluentPut("isOnlineStudy", course.getBooleanValue("onlineStudy")).fluentPut("examPlanList", coursePlans))
                            .fluentPut("courseProperty", pc.getIntValue("property")).fluentPut("isDegree", pc.getBooleanValue("degree"))
                            .fluentPut("hasOnlineStudy", course.getBooleanValue("onlineStudy") && !passed).fluentPut("score", score));
                }
                return new JSONObject().fluentPut("examPlanList", months.keySet()).fluentPut("gradeList", grades);
            }
            case "000039":
            case "000040": {
                JSONObject r = c.owned("records", "recordID", c.user());
                TreeMap<String, JSONArray> open = new TreeMap<>();
                for (JSONObject p : plans(s))
                    for (JSONObject pc : courses(s, r)) {
                        JSONObject course = s.find("courses", "id", pc.get("courseID"));
                        Integer score = score(s, r, course.getString("code"));
                        if (p.getJSONArray("courses").contains(course.getString("code")) && (score == null || score >= 0 && score < 60)
                                && (c.type.equals("000040") || course.getBooleanValue("onlineStudy")))
                            open.computeIfAbsent(label(p), l -> new JSONArray()).add(course);
                    }
                return open.isEmpty() ? null : open;
            }
            default:
                return Call.NONE;
        }
    }

    private static JSONObject add(Call c, JSONObject u, int areaID, int schoolID, int professionID, boolean verified) {
        JSONObject r = new JSONObject().fluentPut("id", c.state.newId()).fluentPut("userID", u.getIntValue("id")).fluentPut("name", c.str("name"))
                .fluentPut("card", c.str("card")).fluentPut("idCard", c.str("idCard")).fluentPut("isDefault", c.records(u).isEmpty())
                .fluentPut("isVerify", verified).fluentPut("areaID", areaID).fluentPut("schoolID", schoolID).fluentPut("professionID", professionID);
        c.state.table("records").add(r);
        return r;
    }

    /** Exam plans still to come, earliest first. */
    static List<JSONObject> plans(State s) {
        List<JSONObject> p = s.all("examPlans", o -> State.ms(o.getString("date")) > State.now());
        p.sort(Comparator.comparing(o -> o.getString("date")));
        return p;
    }

    static String label(JSONObject plan) {
        return plan.getString("date").substring(0, 10) + " " + plan.getString("bucket");
    }

    /** The profession's courses of the record (not deleted), in showIndex order. */
    private static List<JSONObject> courses(State s, JSONObject r) {
        List<JSONObject> l = s.all("professionCourses", pc -> pc.getIntValue("professionID") == r.getIntValue("professionID")
                && s.find("courses", "id", pc.get("courseID")) != null && !s.find("courses", "id", pc.get("courseID")).getBooleanValue("delete"));
        l.sort(Comparator.comparingInt(pc -> pc.getIntValue("showIndex")));
        return l;
    }

    /** The record's best score in the course from the registry (pass, 免考 -1 and 顶替 -2 above fails), or null if never taken. */
    static Integer score(State s, JSONObject r, String code) {
        JSONObject k = s.find("candidates", "card", r.getString("card"));
        Integer best = null;
        if (k != null) for (Object o : k.getJSONArray("grades")) {
            JSONObject g = (JSONObject) o;
            int v = g.getIntValue("score");
            if (code.equals(g.getString("course")) && (best == null || rank(v) > rank(best))) best = v;
        }
        return best;
    }

    private static int rank(int score) {
        return score >= 60 || score < 0 ? 1000 + score : score;
    }
}
