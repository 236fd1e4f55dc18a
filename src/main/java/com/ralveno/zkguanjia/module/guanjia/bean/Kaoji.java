/*
 * Serializable holder for one exam registration record: registration number, name, ID number,
 * level, college and major, plus two flags. Both flags start false in every constructor, and only
 * the seven-argument constructor can set isDefaulted.
 */
package com.ralveno.zkguanjia.module.guanjia.bean;

import java.io.Serializable;

public class Kaoji implements Serializable{

    public Kaoji() {
        isDefaulted = false;
        isOpen = false;
    }

    public Kaoji(String ticket, String name, String id, String level, String college, String profession) {
        this.ticket = ticket;
        this.name = name;
        this.id = id;
        this.level = level;
        this.college = college;
        this.profession = profession;
        isDefaulted = false;
        isOpen=false;
    }


    /**
     * Delegates the six fields to the six-argument constructor, then overrides isDefaulted with
     * the passed value; isOpen stays false.
     */
    public Kaoji(String ticket, String name, String id, String level, String college, String profession,boolean isDefaultd) {
        this(ticket,name,id,level,college,profession);
        isDefaulted = isDefaultd;
        isOpen=false;
    }

    /**报名序号*/
    public String ticket;
    /**姓名*/
    public String name;
    /**身份证号*/
    public String id;


    public String level;
    /**报考院校*/
    public String college;
    /**报考专业*/
    public String profession;

    public boolean isDefaulted;//是否是默认的考籍

    /**是否开通考试资讯 */
    public boolean isOpen;
}
