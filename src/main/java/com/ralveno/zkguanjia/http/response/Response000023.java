/*
 * Maps a reply whose result is a com.ralveno.zkguanjia.http.Record. Helper types are also
 * declared: School and Profession summaries, Success and Result1 record views, Result2 pairing a
 * record with a remote profession code and name, and a nested Record.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000023 extends ZkgjResponse {

    /**
     * The name is written out in full because the bare name Record in this class means the nested
     * type below.
     */
    public com.ralveno.zkguanjia.http.Record result;

    public static final class Result2 {
        public Record record;
        public String remoteProfCode; // 学信网返回的专业code
        public String remoteProfName; // 学信网返回的专业名称
    }

    public static final class School {
        public int id;
        public String code;
        public String name;
    }

    public static final class Profession {
        public int id;
        public String code;
        public String name;
        public int type;
    }

    public static final class Success {
        public int id;
        public int professionID;
        public int studentType;
        public int areaID;
        public boolean isDefault;
        public String card;    // 身份证号
        public String correctType;
        public String createDate;    // 注册日期
        public School school;    // 学校
        public Profession profession; // 专业
        public boolean isSync;
        public boolean isVerify;
    }

    public static final class Result1 {
        public int id;
        public int professionID;
        public int areaID; // 省份
        public boolean isDefault; // 是否默认
        public String card; // 身份证号
        public String createDate; // 创建时间
        public School school; // 学校信息
        public Profession profession; // 专业信息
        public boolean isSync; // 是否同步
        public boolean isVerify; // 是否校验
    }

    /**
     * This Record holds school and profession ids, not nested School and Profession objects as
     * Success and Result1 do.
     */
    public static final class Record {
        public int id;
        public int professionID;
        public int schoolID;
        public int areaID;
        public int studentType;
        public int userID;
        public int correctProfession;
        public String correctType;
        public String card;
        public boolean isDefault;
        public boolean isVerify; // 是否验证
    }
}
