/*
 * Holds the custom JSON content of a push message in seven String fields with plain getters and
 * setters. Every value, type and ids included, is text, so checks compare strings and an absent
 * value leaves null.
 */
package com.selvalio.message;

/**
 * 推送消息的自定义内容（custom content 的 JSON）
 */
public class CustomMessage {
    private String c; // 消息内容
    private String e; // 消息类型：1首页消息 2系统消息 3接诊消息
    private String f; // 头像文件名
    private String h; // 时间
    private String i; // 系统消息id
    private String m; // 分组标题
    /**
     * Kept beside the pushed fields so one object carries both the content and the id under which
     * it is saved locally.
     */
    private String msgid; // 本地保存的推送消息id

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
