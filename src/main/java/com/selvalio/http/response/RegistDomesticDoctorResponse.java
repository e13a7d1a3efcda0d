/*
 * Carries what domestic doctor registration returns: a token, the doctor id and the avatar
 * address, named like the matching fields of LoginResponse.
 */
package com.selvalio.http.response;

/**
 * 国内医生注册返回的数据
 */
public class RegistDomesticDoctorResponse extends BaseResponse {

    private String token; // 验证密钥
    /**
     * Primitive, so it reads 0 when never set.
     */
    private long id; // 医生id
    private String faceimg; // 头像地址

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }
}
