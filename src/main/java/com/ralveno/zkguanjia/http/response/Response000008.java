/*
 * Maps the user profile reply. Result carries identity, the login token, verification flags, and
 * the user's default record and default address.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.http.Record;

public class Response000008 extends ZkgjResponse {

    public Result result;

    /**
     * Result is also the type of Response000000.Result.user, so a field change here affects both
     * replies.
     */
    public static final class Result implements java.io.Serializable {

        public int id;

        public String name;

        public String token;

        public String mobile;

        public String nick;

        public String sex;

        public int age;

        public String picture;

        public String idCard;

        public boolean isVerify;

        public boolean isGraduate;

        public String email;

        public String postDate;

        public String createDate;

        public boolean isEnable;

        /**
         * This is com.ralveno.zkguanjia.http.Record, not Response000023.Record.
         */
        public Record defaultRecord;// 记录

        public Response000027.AddressResult defaultAddress;// 地址
    }
}
