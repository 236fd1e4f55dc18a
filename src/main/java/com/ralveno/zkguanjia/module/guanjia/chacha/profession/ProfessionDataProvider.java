/*
 * Loads Profession records through LitePal on a TaskPool background task and passes them to
 * CallBack.onFreshEnd from postForeground. The no-argument load picks its query from state set
 * beforehand. A positive school id wins and selects that school's majors through the
 * school_profession table; otherwise an empty keyword loads every major and a non-empty one
 * matches name or code by substring. load() sorts hot majors first, while load(String) runs a
 * caller-built where clause unsorted.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.profession;

import android.text.TextUtils;

import com.ralveno.zkguanjia.base.AsyncRunnable;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.database.Profession;

import java.util.List;

import org.litepal.util.BaseUtility;

public class ProfessionDataProvider {


    private String keyword;

    /**
     * 0, the default, means no school filter.
     */
    private long schoolID;

    public ProfessionDataProvider(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSchoolId(long schoolID) {
        this.schoolID = schoolID;
    }

    /**
     * The task reads keyword and schoolID when it runs, so set them before calling this.
     */
    public void load() {


        AsyncRunnable<List<Profession>> task = new AsyncRunnable<List<Profession>>() {



            @Override
            public void postForeground(List<Profession> result) {
                if (callBack != null) {
                    callBack.onFreshEnd(result);
                }
            }

            @Override
            public List<Profession> run() {

                // Example: schoolID 12 ignores any keyword; schoolID 0 with keyword "08" matches
                // names or codes containing "08".
                return (
                        schoolID > 0
                ) ?
                        Profession.where("id in (select professionID from school_profession where schoolID = " + schoolID + ")")
                                .order("isHot desc")
                                .find(Profession.class)
                        : (
                        TextUtils.isEmpty(keyword) ?
                                Profession.order("isHot desc").find(Profession.class) :
                                Profession
                                        .where(
                                                "name like ? OR  code like ?",
                                                "%" + keyword + "%", "%" + keyword + "%"
                                        )
                                        .order("isHot desc").find(Profession.class)
                );
            }
        };
        TaskPool.myPool().post(task);

    }

    /**
     * wheres is used as the whole where clause, with no bound arguments.
     */
    public void load(String wheres) {


        AsyncRunnable<List<Profession>> task = new AsyncRunnable<List<Profession>>() {



            @Override
            public void postForeground(List<Profession> result) {
                if (callBack != null) {
                    callBack.onFreshEnd(result);
                }
            }

            @Override
            public List<Profession> run() {

                return Profession
                        .where(
                                wheres
                        )
                                .find(Profession.class);
            }
        };
        TaskPool.myPool().post(task);

    }



    /**
     * 批量操作，利用or合并SQL
     */
    protected String getWhereOfIdsWithOr(long... ids) {
        // For ids 1 and 2 this builds "id = 1 or id = 2" and passes it through
        // BaseUtility.changeCase; no ids give an empty string.
        StringBuilder buffer = new StringBuilder();
        boolean needOr = false;
        for (long id : ids) {
            if (needOr) {
                buffer.append(" or ");
            }
            needOr = true;
            buffer.append("id = ");
            buffer.append(id);
        }
        return BaseUtility.changeCase(buffer.toString());
    }

    /**
     * May be null; both postForeground callbacks check it before calling.
     */
    private CallBack callBack;

    public interface CallBack {

        void onFreshEnd(List<Profession> result);
    }

}
