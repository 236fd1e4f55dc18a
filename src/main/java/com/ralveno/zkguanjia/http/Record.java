/*
 * Serializable holder for one record's person, card, school and profession fields. Java
 * serialization also writes the non-null School and Profession objects, so those types must be
 * serializable too.
 */
package com.ralveno.zkguanjia.http;

import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.database.School;

import java.io.Serializable;

public class Record implements Serializable {
    public int id;
    public String name;
    public String card;
    public School school;
    public Profession profession;
    public boolean isDefault;
    public boolean isVerify;
    public int areaID;
    public int schoolID;
    public int professionID;
}
