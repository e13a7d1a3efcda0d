/*
 * Carries a list of Endorsement items on top of BaseResponse through one getter and setter pair.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.Endorsement;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐信列表
 */
public class GetEndorsementlistResponse extends BaseResponse implements Serializable {
    /**
     * Pinned so the serialized id stays fixed when fields change, rather than being computed from
     * the class shape.
     */
    private static final long serialVersionUID = -3748585650156892730L;

    private List<Endorsement> endorsementlist;

    public List<Endorsement> getEndorsementlist() {
        return endorsementlist;
    }

    public void setEndorsementlist(List<Endorsement> endorsementlist) {
        this.endorsementlist = endorsementlist;
    }
}
