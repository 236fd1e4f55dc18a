/*
 * LitePal model for one row that links a profession to a course. The row carries the flags,
 * property code and display order used when the course is shown under that profession. Extending
 * DataSupport gives the class LitePal's save and query methods, and Serializable allows Java
 * serialization. Every field has a plain getter and setter.
 */
package com.ralveno.zkguanjia.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 专业与课程关系表
 */
public class Profession_Course extends DataSupport implements Serializable {

    /**
     * LitePal maps each field to the column with the same name, so renaming a field changes which
     * column it reads from the bundled database.
     */
    private long professionID;     //专业ID
    private long courseID;         //课程ID
    private boolean isDegree;      //是否统考
    private int property;          //属性（公共课或专业课）
    private int showIndex;         //排序
    private boolean isOld;         //是否是旧课程
    /**
     * LitePal treats a field named id as the table's primary key.
     */
    private long id;               //id
    private int containType;
    private long replacedID;


    public long getProfessionID() {
        return professionID;
    }

    public void setProfessionID(long professionID) {
        this.professionID = professionID;
    }

    public long getCourseID() {
        return courseID;
    }

    public void setCourseID(long courseID) {
        this.courseID = courseID;
    }

    public boolean isDegree() {
        return isDegree;
    }

    public void setDegree(boolean degree) {
        isDegree = degree;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getContainType() {
        return containType;
    }

    public void setContainType(int containType) {
        this.containType = containType;
    }

    public long getReplacedID() {
        return replacedID;
    }

    public void setReplacedID(long replacedID) {
        this.replacedID = replacedID;
    }
}
