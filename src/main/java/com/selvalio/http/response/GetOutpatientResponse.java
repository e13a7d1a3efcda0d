/*
 * Carries a list of Outpatient entries on top of BaseResponse behind one getter and setter.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.Outpatient;

import java.io.Serializable;
import java.util.List;

/**
 * 门诊列表返回的json串
 */
public class GetOutpatientResponse extends BaseResponse implements Serializable{

    /**
     * Null until set; the setter keeps the caller's list itself.
     */
    private List<Outpatient> outpatientlist;

    public List<Outpatient> getOutpatientlist() {
        return outpatientlist;
    }

    public void setOutpatientlist(List<Outpatient> outpatientlist) {
        this.outpatientlist = outpatientlist;
    }

}
