/*
 * Plain serializable holder for a user's profile fields, plus the user's default record and
 * default address.
 */
package com.ralveno.zkguanjia.module.common;

import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.response.Response000027;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int id;
    public String name;
    public String email;
    public String mobile;
    public String nick;
    public int age;
    public String createDate;
    public String idCard;
    public String picture;
    public String postDate;
    public boolean isEnable;
    public int rollid;
    public String sex;
    public boolean isVerify;
    public boolean isGraduate;
    /**
     * When non-null, this field and defaultAddress must be serializable, or writing a UserInfo
     * throws NotSerializableException.
     */
    public Record defaultRecord;
    public Response000027.AddressResult defaultAddress;
}
