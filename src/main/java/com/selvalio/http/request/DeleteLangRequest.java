/*
 * Removes one of a doctor's listed strengths by its numeric ID, along with the account, the
 * numeric doctor ID and the token.
 */
package com.selvalio.http.request;

/**
 * 删除擅长病症
 */
public class DeleteLangRequest extends BaseRequest {

    private String accountname; // 账号
    private long doctorid;// 医生id
    private long langid; // 医生擅长id
    private String token; // 验证密钥

    /**
     * 有参构造方法
     */
    public DeleteLangRequest(String accountname, long doctorid, long langid,
                             String token) {
        // This is the only constructor, so both numeric IDs are set at creation. A long cannot be
        // null, so if a caller has no ID it must pass some number, such as 0, which is stored as
        // given.
        super();
        this.accountname = accountname;
        this.doctorid = doctorid;
        this.langid = langid;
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

    public long getLangid() {
        return langid;
    }

    public void setLangid(long langid) {
        this.langid = langid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
