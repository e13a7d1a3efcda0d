/*
 * Bundles a friend request from the current user to another user, all as strings: the account,
 * both user IDs, an accompanying message and the token.
 */
package com.selvalio.http.request;

public class AddFriendRequest extends BaseRequest {

    private String accountname; // 账号
    private String doctorid;    // 当前用户id
    private String friendid;    // 被添加用户id
    private String notes;       // 发送消息
    private String token;       // 验证密钥

    /**
     * 无参构造方法
     */
    public AddFriendRequest() {
        // Leaves every field null, so values must be filled in through the setters.
        super();
    }

    /**
     * 有参构造方法
     */
    public AddFriendRequest(String accountname, String doctorid, String friendid, String notes,
                            String token) {
        // The arguments run accountname, doctorid, friendid, notes, token. The two IDs are both
        // strings and sit side by side, so swapping them compiles and silently reverses who adds
        // whom.
        super();
        this.accountname = accountname;
        this.doctorid = doctorid;
        this.friendid = friendid;
        this.notes = notes;
        this.token = token;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
