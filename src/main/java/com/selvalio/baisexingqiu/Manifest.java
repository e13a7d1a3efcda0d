/*
 * Holds the app's custom permission name as one string constant for code to reference.
 */
package com.selvalio.baisexingqiu;

/** 引用权限的帮助类 */
public final class Manifest { 
  public static final class permission {
    public static final String baisexingqiu = "getui.permission.GetuiService.com.ucloud.baisexingqiu";
  }
}
