/*
 * Maps an order detail reply: the current date sent by the server, the full order, and its list of
 * flow steps, each with status, operator, note and time.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.List;
import java.util.Map;

public class Response000043 extends ZkgjResponse {

    public OrderDetail result;

    public static final class OrderDetail {

        public String currentDate;

        public MyOrder order;
        public List<OrderFlow> orderFlow;

    }

    public static final class OrderFlow {
        public String common;
        public String createDate;
        public int status;
        public String operator;
    }

    public static final class MyOrder {

        public String name;
        public String areaName;
        public String school;
        public String profession;
        public String education;
        public String card;
        public int status;
        public int businessTypeID;
        public int businessID;
        public String businessName;
        public String idCard;
        public int userID;
        public String createDate;
        public int id;
        public float money;
        public int paymentType;
        public String completeDate;
        /**
         * addressMap and paramsMap are free-form maps whose keys come from the reply rather than
         * from fixed fields.
         */
        public Map<String, String> addressMap;

        public String orderID;
        public Map<String, List<String>> paramsMap;

    }

}
