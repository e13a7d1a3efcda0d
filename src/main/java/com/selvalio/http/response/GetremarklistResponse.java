/*
 * Carries one list of evaluation rows. The getter returns the stored list itself, which is null
 * until set.
 */
package com.selvalio.http.response;

import com.selvalio.model.Remarklist;

import java.util.List;

/**
 * 评价列表返回的数据
 */
public class GetremarklistResponse extends BaseResponse {

    private List<Remarklist> remarklist; // 评价列表

    public List<Remarklist> getRemarklist() {
        return remarklist;
    }

    public void setRemarklist(List<Remarklist> remarklist) {
        this.remarklist = remarklist;
    }
}
