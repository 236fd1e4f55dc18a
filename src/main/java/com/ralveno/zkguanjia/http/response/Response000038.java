/*
 * Maps one order with the applicant's name and id card, area, business, status, amount, creation
 * date, and school, profession, education and card details.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000038 extends ZkgjResponse {

    public OrderResult result;

    public static final class OrderResult {

        public int id;
        public int userID;

        public String name;
        public String idCard;

        public int businessID;
        public int businessTypeID;
        public int areaID;
        public String areaName;
        public String businessName;

        public String createDate;
        public String orderID;
        public int status;
        public float money;

        public String school;
        public String profession;
        public String education;
        public String card; // 学号

    }
}
