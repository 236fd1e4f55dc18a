package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Replacement backend (stubs/server): banners, messages, news, questions, query months, feedback, papers and
 * download quotas, reminders and official exams, catalogue sync (msgTypes 000002, 000012, 000013, 000017-000021,
 * 000032, 000034, 000035, 000048, 000049, 000053, 000054, 000056).
 */
final class ContentApi {
    private static final Comparator<JSONObject> NEWEST = (a, b) -> b.getString("createDate").compareTo(a.getString("createDate"));

    static Object handle(Call c) {
        State s = c.state;
        switch (c.type) {
            case "000002":
                return s.all("adverts", a -> c.str("type").equals(a.getString("type")));
            case "000012": {
                JSONObject u = c.userOrNull();
                int type = c.num("type"), uid = u == null ? -1 : u.getIntValue("id");
                List<JSONObject> rows = s.all("messages", m -> m.getIntValue("type") == type && (type != 1 || m.getIntValue("userID") == uid));
                rows.sort(NEWEST);
                JSONObject page = Call.page(rows, c.num("pageNum"), 10);
                if (u != null) for (Object m : page.getJSONArray("list"))
                    s.table("reads").add(new JSONObject().fluentPut("userID", uid).fluentPut("messageID", ((JSONObject) m).get("id")));
                return page;
            }
            case "000013": {
                List<JSONObject> rows = s.all("news", n -> true);
                rows.sort(NEWEST);
                return Call.page(rows, c.num("pageNum"), 10);
            }
            case "000049": {
                String kw = c.str("keyword");
                List<JSONObject> rows = s.all("questions", o -> o.getString("title").contains(kw) || o.getString("content").contains(kw));
                rows.sort(NEWEST);
                return Call.page(rows, c.num("pageNum"), 10);
            }
            case "000048": {
                TreeSet<String> months = new TreeSet<>();
                String t = c.str("dateType");
                if (t.equals("3")) for (JSONObject p : s.table("examPlans")) months.add(p.getString("date").substring(0, 7));
                else for (JSONObject k : s.table("candidates"))
                    for (Object g : k.getJSONArray(t.equals("2") ? "rooms" : "grades")) months.add(((JSONObject) g).getString("month"));
                JSONObject r = new JSONObject(true);
                for (String m : months) {
                    if (!r.containsKey(m.substring(0, 4))) r.put(m.substring(0, 4), new JSONArray());
                    r.getJSONArray(m.substring(0, 4)).add(m.substring(5));
                }
                return r;
            }
            case "000032": {
                JSONObject u = c.userOrNull();
                if (c.str("content").length() < 6) throw Call.fail("反馈内容至少6个字");
                s.table("feedback").add(new JSONObject().fluentPut("userID", u == null ? 0 : u.getIntValue("id")).fluentPut("content", c.str("content"))
                        .fluentPut("contact", c.str("contact")).fluentPut("source", c.num("source")).fluentPut("createDate", State.nowText()));
                return null;
            }
            case "000017": {
                JSONObject u = c.userOrNull();
                String kw = c.str("keyword");
                List<JSONObject> rows = s.all("papers", p -> p.getString("title").contains(kw) || p.getString("profession").contains(kw));
                rows.sort(NEWEST);
                JSONObject page = Call.page(rows, Math.max(c.num("pageNum"), 1) - 1, 10);
                JSONArray list = new JSONArray();
                for (Object p : page.getJSONArray("list")) list.add(paper(c, (JSONObject) p, u));
                return page.fluentPut("list", list).fluentPut("surplusCount", surplus(c, u))
                        .fluentPut("thesisDownloadCount", u == null ? 0 : downloads(c, u).size());
            }
            case "000034": {
                JSONObject u = c.user(), p = s.find("papers", "id", c.num("id"));
                if (p == null) throw Call.fail("论文不存在");
                if (!downloads(c, u).contains(p.getIntValue("id"))) {
                    if (surplus(c, u) <= 0) throw Call.fail("可下载次数不足");
                    s.table("downloads").add(new JSONObject().fluentPut("userID", u.getIntValue("id")).fluentPut("paperID", p.getIntValue("id"))
                            .fluentPut("createDate", State.nowText()));
                    p.put("downloadCount", p.getIntValue("downloadCount") + 1);
                }
                return new JSONObject().fluentPut("url", p.getString("url")).fluentPut("surplusCount", surplus(c, u));
            }
            case "000053": {
                JSONObject p = s.find("papers", "id", c.num("id"));
                if (p == null) throw Call.fail("论文不存在");
                return "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title") + "</title></head><body><h3>" + p.getString("title")
                        + "</h3><p>" + p.getString("profession") + " · " + p.getString("words") + "字</p><p>" + p.getString("body") + "</p></body></html>";
            }
            case "000054": {
                JSONObject u = c.user();
                JSONArray list = new JSONArray();
                for (int id : downloads(c, u)) list.add(paper(c, s.find("papers", "id", id), u));
                return list;
            }
            case "000021": {
                JSONObject u = c.user();
                long now = State.now();
                List<JSONObject> rows = s.all("reminders", r -> r.getIntValue("userID") == u.getIntValue("id"));
                rows.sort(Comparator.comparing((JSONObject r) -> State.ms(r.getString("examDate")) < now).thenComparing(r -> State.ms(r.getString("examDate"))));
                JSONArray list = new JSONArray();
                for (JSONObject r : rows) {
                    long exam = State.ms(r.getString("examDate")), notify = exam - r.getLongValue("notifyTime") * 60000L;
                    list.add(Call.copy(r).fluentPut("examDate", exam).fluentPut("notifyTime", r.getString("notifyTime"))
                            .fluentPut("notifyDate", State.fmt(notify)).fluentPut("isRemind", now >= notify));
                }
                c.extra.put("hasNextPage", false);
                return new JSONObject().fluentPut("list", list);
            }
            case "000018":
            case "000019": {
                JSONObject u = c.user();
                JSONObject r = c.type.equals("000018") ? new JSONObject().fluentPut("id", String.valueOf(s.newId())).fluentPut("userID", u.getIntValue("id"))
                        .fluentPut("examID", c.content.getString("examID")).fluentPut("createDate", State.nowText()) : c.owned("reminders", "id", u);
                long exam = State.ms(c.str("examDate"));
                if (c.str("examName").isEmpty()) throw Call.fail("请输入考试名称");
                if (exam < 0) throw Call.fail("考试时间格式不正确");
                if (exam - c.num("notifyTime") * 60000L <= State.now()) throw Call.fail("提醒时间已过，请重新选择");
                r.fluentPut("examName", c.str("examName")).fluentPut("examDate", State.fmt(exam)).fluentPut("notifyTime", c.num("notifyTime"))
                        .fluentPut("content", c.str("content"));
                if (c.type.equals("000019")) {
                    c.message = "修改成功";
                    return null;
                }
                s.table("reminders").add(r);
                c.message = "添加成功";
                return r.getString("id");
            }
            case "000020":
                s.table("reminders").remove(c.owned("reminders", "id", c.user()));
                return null;
            case "000056": {
                List<JSONObject> rows = s.all("officialExams", e -> c.str("areaID").equals(e.getString("areaID")) && State.ms(e.getString("date")) > State.now());
                rows.sort(Comparator.comparing(e -> e.getString("date")));
                JSONArray list = new JSONArray();
                for (JSONObject e : rows) {
                    long exam = State.ms(e.getString("date"));
                    list.add(new JSONObject().fluentPut("id", e.getString("id")).fluentPut("name", e.getString("name")).fluentPut("examDate", exam)
                            .fluentPut("notifyTime", e.getIntValue("notifyTime")).fluentPut("notifyDate", exam - e.getIntValue("notifyTime") * 60000L)
                            .fluentPut("content", e.getString("content")));
                }
                return list;
            }
            case "000035": {
                long since = State.ms(c.str("updateDate"));
                String mark = c.str("updateDate");
                JSONObject r = new JSONObject();
                for (String[] t : new String[][]{{"schools", "school", "schoolProfessions", "schoolProfessionList", "schoolID"},
                        {"professions", "profession", "professionCourses", "professionCourseList", "professionID"}, {"courses", "course"}}) {
                    JSONArray list = new JSONArray();
                    for (JSONObject o : s.table(t[0])) {
                        if (State.ms(o.getString("updateDate")) <= since) continue;
                        if (o.getString("updateDate").compareTo(mark) > 0) mark = o.getString("updateDate");
                        list.add(t.length == 2 ? o : Call.copy(o).fluentPut(t[3], s.all(t[2], l -> l.getIntValue(t[4]) == o.getIntValue("id"))));
                    }
                    r.put(t[1], list);
                }
                return r.fluentPut("updateDate", mark.isEmpty() ? State.nowText() : mark);
            }
            default:
                return Call.NONE;
        }
    }

    /** True when the user has a message (global, or the user's own) not yet listed to the user by 000012. */
    static boolean unread(Call c, JSONObject u) {
        for (JSONObject m : c.state.table("messages"))
            if ((m.getIntValue("type") != 1 || m.getIntValue("userID") == u.getIntValue("id"))
                    && c.state.all("reads", r -> r.getIntValue("userID") == u.getIntValue("id") && r.getIntValue("messageID") == m.getIntValue("id")).isEmpty())
                return true;
        return false;
    }

    private static JSONObject paper(Call c, JSONObject p, JSONObject u) {
        JSONObject v = Call.copy(p).fluentPut("size", p.getString("body").getBytes(StandardCharsets.UTF_8).length)
                .fluentPut("isDownload", u != null && downloads(c, u).contains(p.getIntValue("id")));
        v.remove("body");
        return v;
    }

    private static List<Integer> downloads(Call c, JSONObject u) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (JSONObject d : c.state.table("downloads")) if (d.getIntValue("userID") == u.getIntValue("id")) ids.add(d.getIntValue("paperID"));
        return ids;
    }

    /** Downloads left: the user group's thesisCount less the papers downloaded; 0 when logged out. */
    private static int surplus(Call c, JSONObject u) {
        return u == null ? 0 : Math.max(0, c.group(u).getIntValue("thesisCount") - downloads(c, u).size());
    }
}
