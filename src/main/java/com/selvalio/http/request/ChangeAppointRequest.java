/*
 * Holds the account, a remind ID, the doctor ID and the token for one request, all as strings.
 */
package com.selvalio.http.request;

/**
 * Unlike most request classes here, this one does not extend BaseRequest, so it cannot be passed
 * where a BaseRequest is expected.
 */
public class ChangeAppointRequest {
    private String accountname;
    private String remindid;
    private String doctorid;
    private String token;

    public ChangeAppointRequest(String accountname, String remindid, String doctorid, String token) {
        // This calls Object's constructor, since the class has no other parent.
        super();
        this.accountname = accountname;
        this.remindid = remindid;
        this.doctorid = doctorid;
        this.token = token;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public void setRemindid(String remindid) {
        this.remindid = remindid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getRemindid() {
        return remindid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getToken() {
        return token;
    }

}
