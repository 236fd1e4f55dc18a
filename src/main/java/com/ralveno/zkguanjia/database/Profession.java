/*
 * LitePal model for one major: its code and name, education level, subject category, description,
 * flags and timestamps. Serializable, so a row can travel in an Intent or Bundle extra.
 */
package com.ralveno.zkguanjia.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 专业表
 */
public class Profession extends DataSupport implements Serializable {

    private long id;             //id
    private String code;         //专业代码
    private String name;         //专业名称
    /**
     * An unset field reads 0, which is none of the three listed levels.
     */
    private int type;            //学历层次（1专科 2独立本科段 3本科）
    /**
     * A plain int that nothing here ties to another model; it reads 0 when unset.
     */
    private int categoryID;      //学科门类
    private String description;  //专业简介
    private boolean isHot;       //是否热门
    private boolean isStop;      //是否停考
    private boolean isDelete;    //是否已删除
    /**
     * Both dates are kept as text exactly as stored, with no parsing or format check here. Sorting
     * them as strings matches time order only if every value uses the same fixed-width format.
     */
    private String createDate;   //创建时间
    private String updateDate;   //更新时间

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
