/*
 * Carries a list of CaseDiscussion items on top of whatever BaseResponse holds, with one getter
 * and setter pair.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.CaseDiscussion;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 评论讨论返回的数据
 */
public class GetDiscussionResponse extends BaseResponse implements Serializable {

    /**
     * Null until set; the setter stores the given list itself.
     */
    private List<CaseDiscussion> caseDiscussionList;

    public List<CaseDiscussion> getCaseDiscussionList() {
        return caseDiscussionList;
    }

    public void setCaseDiscussionList(List<CaseDiscussion> caseDiscussionList) {
        this.caseDiscussionList = caseDiscussionList;
    }
}
