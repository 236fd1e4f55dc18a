package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Replacement backend (stubs/server): the HTML pages the app opens in WebViews (/app/...html), made from the state.
 * Each has a title and a description meta (read for sharing); a query that finds nothing gives a visible div.noFound.
 */
final class Pages {
    static byte[] page(State s, String host, String path, Map<String, String> q) {
        String file = path.substring(path.lastIndexOf('/') + 1), title = null, text = null;
        JSONArray fixed = s.pages.getJSONArray(file);
        JSONObject k = s.find("candidates", "card", q.get("card"));
        String month = q.getOrDefault("queryDate", "");
        if (fixed != null) {
            title = fixed.getString(0);
            text = fixed.getString(1);
        } else if (file.equals("information.html")) {
            JSONObject b = s.find("businesses", "id", q.get("businessID"));
            title = b == null ? "业务介绍" : b.getString("name");
            if (b != null) text = b.getString("description") + "<p>费用：" + b.getString("cost") + "元/" + b.getString("unit") + "</p>";
        } else if (file.equals("scoreSearchResult.html")) {
            title = "成绩查询 " + month;
            if (k != null) for (Object o : k.getJSONArray("grades")) {
                JSONObject g = (JSONObject) o, c = s.find("courses", "code", g.getString("course"));
                if (g.getString("month").equals(month)) text = (text == null ? "" : text) + "<p>" + g.getString("course") + " "
                        + (c == null ? "" : c.getString("name")) + "：" + g.getString("score") + "</p>";
            }
        } else if (file.equals("examroomSearchResult.html")) {
            title = "考场查询 " + month;
            if (k != null) for (Object o : k.getJSONArray("rooms")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("month").equals(month))
                    text = "<p>" + r.getString("place") + " " + r.getString("room") + " 座位" + r.getString("seat") + "</p><a href=\"https://www.service-host.example" // the host whose map links the app opens
                            + "/app/search/examRoomMap.html?latitude=" + r.getString("latitude") + "&longitude=" + r.getString("longitude")
                            + "&address=" + r.getString("place") + "\">查看地图</a>";
            }
        } else if (file.equals("planSearchResult.html") || file.equals("professionDetail.html")) {
            JSONObject p = s.find("professions", "id", q.get("professionID"));
            title = (p == null ? "" : p.getString("name")) + (file.startsWith("plan") ? " 考试计划 " + month : " 专业介绍");
            if (p != null) for (JSONObject pc : s.all("professionCourses", x -> x.getIntValue("professionID") == p.getIntValue("id"))) {
                JSONObject c = s.find("courses", "id", pc.get("courseID"));
                for (JSONObject plan : s.table("examPlans"))
                    if (file.startsWith("plan") && plan.getString("date").startsWith(month) && plan.getJSONArray("courses").contains(c.getString("code")))
                        text = (text == null ? "" : text) + "<p>" + RecordApi.label(plan) + " " + c.getString("code") + " " + c.getString("name") + "</p>";
                if (!file.startsWith("plan")) text = (text == null ? "<p>" + p.getString("description") + "</p>" : text) + "<p>" + c.getString("name") + "</p>";
            }
        } else if (file.equals("question.html")) {
            JSONObject x = s.find("questions", "id", q.get("newsID"));
            if (x != null) {
                title = x.getString("title");
                text = x.getString("content") + "<a href=\"like?newsID=" + x.getString("id") + "&count=" + (x.getIntValue("goodCount") + 1) + "\">赞</a>";
            }
        } else if (file.equals("detail.html")) {
            JSONObject n = s.find("news", "id", q.get("newsID"));
            if (n != null) {
                title = n.getString("title");
                text = "<p>" + n.getString("body") + "</p>";
            }
        } else if (file.equals("examRoomMap.html")) {
            title = q.getOrDefault("address", "考场位置");
            text = "<p>" + q.get("latitude") + ", " + q.get("longitude") + "</p>";
        }
        if (title == null) title = "自考管家";
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title><meta name=\"description\" content=\"" + title + "\"></head><body><h3>"
                + title + "</h3>" + (text == null ? "<div class=\"noFound\">没有找到相关信息</div>" : text) + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
