/*
 * Holds the app's custom permission name as a string constant.
 */
package com.ralveno.zkguanjia;

public final class Manifest {
  public static final class permission {
    public static final String zkguanjia = "getui.permission.GetuiService.com.ralveno.zkguanjia";
  }
}
