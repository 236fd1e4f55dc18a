/*
 * Order message with msgType 000038 carrying the course codes, business id, the applicant's
 * identity, school and profession details, the education type and a new-student flag.
 */
package com.ralveno.zkguanjia.http.request;

import java.util.ArrayList;
import java.util.List;

/*
 * 下单
 */
public class Request000038 extends Request
{
	/**
	 * Starts as an empty list rather than null, so callers can add codes directly.
	 */
	public List<String> courseCode = new ArrayList<String>();
	public int businessID;
	public String name;
	public String card;
	public String number;
	public String profession;
	public String diploma;
	public String school;
	public String outCard;
	public String inCard;
	public String collegeCard;
	public String juniorSchoole;	//原专科学校
	public String juniorProfession;	//原专科专业
	
	public String idCard;
	public int eduType;
	public boolean isNewStudent;//是否获得优惠资格标志,true：获取，false：不获取
	public Request000038()
	{
		msgType = "000038";
	}
}
