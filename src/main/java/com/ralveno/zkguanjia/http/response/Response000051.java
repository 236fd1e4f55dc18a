/*
 * Maps one business detail with name, unit, cost, begin and end dates, an end flag and a code.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000051 extends ZkgjResponse {

    public Bussiness result;

    public static final class Bussiness {

        public int id;
        public String name;
        public String unit;
        public float cost;
        public String beginDate;
        public String endDate;
        public boolean isEnd;
        public String code;

    }

}
