/*
 * Maps the same exam list shape as Response000056, field for field, in a separate type.
 */
package com.ralveno.zkguanjia.http.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Response000057 extends ZkgjResponse implements Serializable {
    public ArrayList<Exam> result;

    public class Exam implements Serializable {
        public String id;
        public String content;
        public String name;
        public Date notifyDate;
        public int notifyTime;
        public Date examDate;
    }
}
