/*
 * LitePal model for one region row. Each row points to the region above it through parent, forming
 * a province, city and district tree that School rows reference by id. Serializable, so a row can
 * travel in an Intent or Bundle extra.
 */
package com.ralveno.zkguanjia.database;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 省市区表
 Read-only rows shipped in the bundled database; no sync writes them.
 */
public class Area extends DataSupport implements Serializable {

    private long id;          //id
    private String name;      //地区名称
    private String fullName;  //地区全名
    private Long parent;      //上一级地区的id，省份为空

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }
}
