/*
 * Asks to add a friend from a scanned QR code string rather than a friend ID. The request also
 * carries the account, a numeric doctor ID and the token.
 */
package com.selvalio.http.request;

/**
 * 通过扫二维码添加好友
 */
public class AddScanFriendRequest extends BaseRequest {

    private String accountname;
    private long doctorid;
    private String qrcode;
    private String token;

    /**
     * 有参构造方法
     */
    public AddScanFriendRequest(String accountname, long doctorid, String qrcode,
                                String token) {
        // This is the only constructor, so every instance starts with all four values. Here
        // doctorid is a long, unlike the string doctorid in AddFriendRequest, so callers holding a
        // string ID must convert it first.
        super();
        this.accountname = accountname;
        this.doctorid = doctorid;
        this.qrcode = qrcode;
        this.token = token;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public long getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(long doctorid) {
        this.doctorid = doctorid;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
