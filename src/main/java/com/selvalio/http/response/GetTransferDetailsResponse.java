/*
 * Carries a transfer or reception message's type and a single params string holding several values
 * joined by commas.
 */
package com.selvalio.http.response;

/**
 * 转诊/接诊消息详情返回的数据
 */
public class GetTransferDetailsResponse extends BaseResponse {

    private String type; // 消息类型
    /**
     * Splitting on "," gives the parts; e.g. "12,34" gives "12" and "34".
     */
    private String params; // 参数，逗号隔开，含义由type决定

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
