/*
 * Carries the details of one system message: which page to open, two record ids and a patient
 * name. All four values are Strings, so goPage is compared as text and the ids stay text even when
 * numeric.
 */
package com.selvalio.http.response;

/**
 * 系统消息详情返回的数据
 */
public class GetSysMsgResponse extends BaseResponse {

    private String goPage; // 跳转页面：1新人脉 4病历 5评价
    private String medicalHistoryId; // 病历id
    private String orderId; // 转诊单id
    private String name; // 患者姓名

    public String getGoPage() {
        return goPage;
    }

    public void setGoPage(String goPage) {
        this.goPage = goPage;
    }

    public String getMedicalHistoryId() {
        return medicalHistoryId;
    }

    public void setMedicalHistoryId(String medicalHistoryId) {
        this.medicalHistoryId = medicalHistoryId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
