/*
 * Maps a page of exam reminders, each with content, exam name, notify date and time, a remind flag
 * and the exam date. hasNextPage sits on the outer object rather than inside Result.
 */
package com.ralveno.zkguanjia.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Response000021 extends ZkgjResponse implements Serializable {

    public boolean hasNextPage;
    public Result result;

    public class Result implements Serializable {
        public ArrayList<List> list;

        /**
         * Inside Result the name List means this nested type, not java.util.List.
         */
        public class List implements Serializable {
            public String id;
            public String content;
            public String examID;
            public String examName;
            public String notifyDate;
            public String notifyTime;
            public boolean isRemind;
            public Date examDate;
            public String createDate;
        }
    }
}
