/*
 * Public-field data holder for one course: code and name, property and type values, study and
 * application flags, book details and a score that may be null.
 */
package com.ralveno.zkguanjia.module.xiaozhu.bean;

public class Course {
	public String courseCode;
	public String courseName;
	public int courseProperty;
	public int type;
	public boolean hasOnlineStudy;
	public boolean isDegree;
	public boolean isCanApply;
	public String author;
	public String publisher;
	public String publishDate;
	public Integer score;
	public String version;
}
