/*
 * LitePal model for one course row, holding its code, name and two flags. Serializable, so a row
 * can travel in an Intent or Bundle extra.
 */
package com.ralveno.zkguanjia.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 课程表
 */
public class Course extends DataSupport implements Serializable {

    private long id;                //id
    private String code;            //课程代码
    private String name;            //课程名称
    /**
     * Both flags are primitives, so a row that never sets them reads false.
     */
    private boolean isOnlineStudy;  //是否可在线学习
    private boolean isDelete;       //是否已删除

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnlineStudy() {
        return isOnlineStudy;
    }

    /**
     * The setters drop the field's is prefix while the getters keep it, so isOnlineStudy() reads
     * the same field that setOnlineStudy writes.
     */
    public void setOnlineStudy(boolean onlineStudy) {
        isOnlineStudy = onlineStudy;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
