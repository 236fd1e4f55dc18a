/*
 * Maps a page of business items with name, unit, cost, end date and end flag. Every field is a
 * boxed type, so a missing value reads as null rather than zero or false.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.ArrayList;

public class Response000037 {

    public Result result;

    public class Result {

        public Boolean hasNextPage;
        public ArrayList<Business> list;

        public class Business {

            public Integer id;
            public String name;
            public String unit;
            public Double cost;
            public String endDate;
            public Boolean isEnd; // 截止
        }
    }
}
