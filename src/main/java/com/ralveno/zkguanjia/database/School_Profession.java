/*
 * LitePal model for one row that links a school to a profession. The row records the profession's
 * type and its study form as a string. Each field has a plain getter and setter, and saving and
 * querying come from DataSupport.
 */
package com.ralveno.zkguanjia.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 学校与专业关联关系表
 */
public class School_Profession  extends DataSupport implements Serializable {

    private long schoolID;          //学校ID
    private long professionID;      //专业ID
    private int type;               //专业类型（mainType结构中的value）
    private String studyType;       //学习形式（本地还是远程）,字符串类型

    /**
     * LitePal uses this id field as the primary key, and each field is read from the column of the
     * same name.
     */
    private long id;            //id

    public long getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(long schoolID) {
        this.schoolID = schoolID;
    }

    public long getProfessionID() {
        return professionID;
    }

    public void setProfessionID(long professionID) {
        this.professionID = professionID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStudyType() {
        return studyType;
    }

    public void setStudyType(String studyType) {
        this.studyType = studyType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
