/*
 * Plain holder pairing a display name with a string code.
 */
package com.ralveno.zkguanjia.module.guanjia.bean;

/**
 * Major category;
 */
public class Major {
    public String name;
    public String code;

}
