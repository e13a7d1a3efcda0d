/*
 * Holds four count values and a list of FriendBean entries on top of BaseResponse, each behind a
 * plain getter and setter.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.FriendBean;

import java.util.List;

public class GetFriendsByAddressBookResponse extends BaseResponse{

    /**
     * The counts are kept as Strings, so callers must parse them themselves, and nothing here
     * checks that they are numeric or that they agree with the size of friendslist.
     */
    private String totalcnt;
    private String friendcnt;
    private String secfriendcnt;
    private String subjectcnt;
    /**
     * Null until set.
     */
    private List<FriendBean> friendslist;

    public String getTotalcnt() {
        return totalcnt;
    }

    public void setTotalcnt(String totalcnt) {
        this.totalcnt = totalcnt;
    }

    public String getFriendcnt() {
        return friendcnt;
    }

    public void setFriendcnt(String friendcnt) {
        this.friendcnt = friendcnt;
    }

    public String getSecfriendcnt() {
        return secfriendcnt;
    }

    public void setSecfriendcnt(String secfriendcnt) {
        this.secfriendcnt = secfriendcnt;
    }

    public String getSubjectcnt() {
        return subjectcnt;
    }

    public void setSubjectcnt(String subjectcnt) {
        this.subjectcnt = subjectcnt;
    }

    public List<FriendBean> getFriendslist() {
        return friendslist;
    }

    public void setFriendslist(List<FriendBean> friendslist) {
        this.friendslist = friendslist;
    }
}
