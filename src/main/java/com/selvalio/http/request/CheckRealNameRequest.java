/*
 * Carries a real-name check: the account, a picture value for the hand-held ID photo, the ID card
 * number and the token. Values come in through either constructor or the setters, and toString
 * renders all four.
 */
package com.selvalio.http.request;

public class CheckRealNameRequest extends BaseRequest {

    private String accountname; // 账号
    private String picture1; // 用户头像(手持证件)
    private String identitycard; // 身份证号
    private String token; // 验证密钥

    /**
     * Leaves all four fields null.
     */
    public CheckRealNameRequest() {
        super();
    }

    /**
     * The arguments come in field order: account, picture, ID card number, token. All four are
     * strings, so a swap is not caught by the compiler.
     */
    public CheckRealNameRequest(String accountname, String picture1,
                                String identitycard, String token) {
        super();
        this.accountname = accountname;
        this.picture1 = picture1;
        this.identitycard = identitycard;
        this.token = token;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getIdentitycard() {
        return identitycard;
    }

    public void setIdentitycard(String identitycard) {
        this.identitycard = identitycard;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Renders every field in full, including the ID card number and the token. Anything that
        // logs or displays this string therefore shows those values too. A null field appears as
        // "null".
        return "CheckRealNameRequest [accountname=" + accountname
                + ", picture1=" + picture1 + ", identitycard=" + identitycard
                + ", token=" + token + "]";
    }

}
