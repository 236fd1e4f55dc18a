/*
 * Maps one page of question items, each with title, content, url, goodCount and creation time,
 * plus hasNextPage for paging.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.List;

public class Response000049 extends ZkgjResponse {

    public QResult result;

    public static final class QResult {

        public List<QItem> list;
        public boolean hasNextPage;
    }

    public static final class QItem {

        public int id;
        public String content;
        public String createDate; //2017-05-16 13:04:08
        public String url;
        public int goodCount;
        public String title;

    }

}
