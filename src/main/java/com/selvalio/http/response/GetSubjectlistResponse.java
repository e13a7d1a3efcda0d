/*
 * Carries the directed-reception subject list together with one top-level valid switch. That
 * switch is separate from the valid field each Subjectlist entry has, and the two are stored
 * independently.
 */
package com.selvalio.http.response;

import com.selvalio.model.Subjectlist;

import java.util.List;

/**
 * 定向接诊列表返回的数据
 */
public class GetSubjectlistResponse extends BaseResponse {

    private String valid; // 定向接诊总开关：1开启
    private List<Subjectlist> subjectlist; // 定向接诊列表

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public List<Subjectlist> getSubjectlist() {
        return subjectlist;
    }

    public void setSubjectlist(List<Subjectlist> subjectlist) {
        this.subjectlist = subjectlist;
    }
}
