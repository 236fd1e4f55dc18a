/*
 * Message with msgType 000040 whose only field is an int recordID.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000040 extends Request {

	/**考籍id*/
	public int recordID;
	
	public Request000040(){
		msgType= "000040";
	}
	
	
}
