/*
 * Carries a status string named valid for a doctor, together with the account, a numeric doctor ID
 * and the token.
 */
package com.selvalio.http.request;

public class ChangeAllSubjectStatusRequest extends BaseRequest {

    private String accountname; // 账号
    private long doctorid; // 医生id
    /**
     * Stored as a free string with no check on its value, and there is no default. It stays null
     * after the no-argument constructor until setValid is called.
     */
    private String valid;
    private String token; // 验证密钥

    /**
     * Leaves doctorid at 0 and the three strings null.
     */
    public ChangeAllSubjectStatusRequest() {
        super();
    }

    public ChangeAllSubjectStatusRequest(String accountname, long doctorid,
                                         String valid, String token) {
        super();
        this.accountname = accountname;
        this.doctorid = doctorid;
        this.valid = valid;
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

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
