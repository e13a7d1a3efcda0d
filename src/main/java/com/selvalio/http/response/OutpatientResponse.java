/*
 * Carries a single Outpatient, rather than a list, on top of BaseResponse behind one getter and
 * setter.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.Outpatient;

import java.io.Serializable;

/**
 * desc   : 门诊返回的json串
 */
public class OutpatientResponse extends BaseResponse implements Serializable {

    private Outpatient outpatient;

    public Outpatient getOutpatient() {
        return outpatient;
    }

    public void setOutpatient(Outpatient outpatient) {
        this.outpatient = outpatient;
    }

}
