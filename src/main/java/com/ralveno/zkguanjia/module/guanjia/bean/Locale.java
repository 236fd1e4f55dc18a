/*
 * Plain holder pairing a display name with an integer id.
 */
package com.ralveno.zkguanjia.module.guanjia.bean;

/**
 * Locale category;
 */
public class Locale {
    public String name;
    public int id;

}
