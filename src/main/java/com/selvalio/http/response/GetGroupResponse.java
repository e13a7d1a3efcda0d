/*
 * Carries a list of GroupView items on top of BaseResponse behind one getter and setter.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.GroupView;

import java.util.List;

public class GetGroupResponse extends BaseResponse {

    private List<GroupView> grouplist ;

    public List<GroupView> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<GroupView> grouplist) {
        this.grouplist = grouplist;
    }
}
