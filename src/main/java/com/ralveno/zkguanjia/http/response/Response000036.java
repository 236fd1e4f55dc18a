/*
 * Maps a grade report: per-course grade entries and the exam plan periods. Each course carries its
 * own plan periods with apply and subscribe flags, and a nullable score.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.ArrayList;

public class Response000036 {

    public Result result;

    /**
     * Result, Gradelist, Course and ExamPlanList are non-static inner classes, so building any of
     * them in code needs the enclosing instance.
     */
    public class Result {

        public ArrayList<Gradelist> gradeList;
        public ArrayList<String> examPlanList; // ["201710","201711","201712"]

        public class Gradelist {
            public Course course;
            public int courseProperty;
            public boolean isDegree;
            public Integer score; // 没考返回null，考了返回正整数
            public boolean hasOnlineStudy;

            public class Course {
                public ArrayList<ExamPlanList> examPlanList;
                public String id;
                public String code;
                public String name;
                public String author;
                public String version;
                public String publisher;
                public String publishDate; // 2017-10-15T16:00:00.000+0000
                public int type;
                public boolean isOnlineStudy;

                public class ExamPlanList {
                    public String timeBucket;
                    public boolean isCanApply;
                    public boolean isCanSubscribe;
                }
            }
        }
    }
}
