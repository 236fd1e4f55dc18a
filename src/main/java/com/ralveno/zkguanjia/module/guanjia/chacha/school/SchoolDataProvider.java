/*
 * Loads School records on the TaskPool background and hands them to a CallBack on the foreground.
 * The no-argument load filters by the stored keyword. The other load takes a raw where clause and
 * ignores the keyword. Both sort by orders, then isHot, descending.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.school;

import android.text.TextUtils;

import com.ralveno.zkguanjia.base.AsyncRunnable;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.database.School;

import java.util.List;

public class SchoolDataProvider {

    /**
     * Persists across loads until replaced, so a later load() reuses the last keyword.
     */
    private String keyword;

    public interface CallBack {
        void onDataFreshEnd(List<School> schools);
    }

    private CallBack callBack;

    public SchoolDataProvider(CallBack callBack) {
        this.callBack = callBack;

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * An empty or null keyword returns all schools. Otherwise names must contain the keyword, e.g.
     * "O'Neil" becomes name like '%O''Neil%'.
     */
    public void load() {
        TaskPool.myPool().post(new AsyncRunnable<List<School>>() {
            @Override
            public void postForeground(List<School> result) {
                if (callBack != null) {
                    callBack.onDataFreshEnd(result);
                }
            }

            @Override
            public List<School> run() {
                // single quotes are doubled so the keyword stays inside the SQL string literal
                return TextUtils.isEmpty(keyword) ? School.order("orders desc,isHot desc").find(School.class) : School.where("name like '%" + keyword.replace("'", "''") + "%'").order("orders desc,isHot desc").find(School.class);
            }
        });
    }

    /**
     * The caller's string is used as the where clause exactly as given. The stored keyword plays
     * no part here.
     */
    public void load(final String wheres) {
        TaskPool.myPool().post(new AsyncRunnable<List<School>>() {
            @Override
            public void postForeground(List<School> result) {
                if (callBack != null) {
                    callBack.onDataFreshEnd(result);
                }
            }

            @Override
            public List<School> run() {
                return School.where(wheres).order("orders desc,isHot desc").find(School.class);
            }
        });
    }


}
