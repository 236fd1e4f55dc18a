/*
 * LitePal model for one school: its code, name, description, logo file name, hot flag, sort order,
 * province and timestamps. provinceID links a school to an Area row by id. Serializable, so a row
 * can travel in an Intent or Bundle extra.
 */
package com.ralveno.zkguanjia.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 院校表
 */
public class School extends DataSupport implements Serializable {

    private long id;             //id
    private String code;         //院校代码
    private String name;         //院校名称
    private String description;  //院校简介
    /**
     * Only a file name is kept; the location the image is loaded from is not part of this model.
     */
    private String logo;         //校徽图片文件名
    private boolean isHot;       //是否热门
    /**
     * Stored as-is for sorting; an unset row reads 0.
     */
    private int orders;          //排序
    /**
     * A primitive long, unlike Area.parent, so an unset province reads 0 rather than null.
     */
    private long provinceID;     //所在省份（Area的id）
    private boolean isDelete;    //是否已删除
    /**
     * Dates are plain strings, neither parsed nor checked here.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public long getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(long provinceID) {
        this.provinceID = provinceID;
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
