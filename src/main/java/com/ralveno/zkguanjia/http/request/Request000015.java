/*
 * Message with msgType 000015 carrying a list of message ID strings.
 */
package com.ralveno.zkguanjia.http.request;

import java.util.List;

public class Request000015 extends Request {

	/** 消息ID列表 */
	public List<String> messageIDs;
	
	public Request000015(){
		msgType = "000015";
	}
	
}
