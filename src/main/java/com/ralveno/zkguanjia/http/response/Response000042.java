/*
 * Maps one page of order summaries with id, order number, status, amount, names and creation date,
 * plus hasNextPage for paging.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.List;

public class Response000042 extends ZkgjResponse {

    public Orders result;

    public static final class Orders {

        public List<Order> list;
        public boolean hasNextPage;
    }

    public static final class Order {

        public int id;
        public String orderID;

        public int status;
        public float money;

        public String name;
        public String businessName;

        public String createDate;

    }

}
