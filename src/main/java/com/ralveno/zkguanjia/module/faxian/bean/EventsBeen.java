/*
 * Serializable holder for one countdown reminder, filled field by field and passed between screens
 * as an Intent extra under the key "EventsBeen".
 */
package com.ralveno.zkguanjia.module.faxian.bean;

import java.io.Serializable;
import java.util.Date;

public class EventsBeen implements Serializable{
    public String id;
    public String net_id;
    public String   title;//对象标题
    public String   description;//对象的描述
    public boolean  isSystem ;//是否是系统日历
    public Date     beginTime;//事件提醒的开始时间
    public int        time ;//提醒在事件开始前多长时间
    public boolean  isRemind;//是否已经提醒
}
