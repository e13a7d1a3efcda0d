package com.selvalio.http.response;

import java.io.Serializable;

import com.selvalio.config.Config;

/**
 * 所有接口返回的基类：code 为 0（Config.SUCCESS_CODE）表示成功，message 为服务器给出的提示。
 *
 * 默认值是"失败"：code = -1、message = Config.ERROR_MESSAGE。各 API 在请求失败时直接
 * new 一个空的 Response 交给回调（有的还是别的子类型），调用方先判断 isOK() 再强转，
 * 所以新建的对象必须不是成功状态。Gson 解析时 JSON 里的 code、message 会覆盖这两个默认值。
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code = -1;                          // 返回码，0成功
    private String message = Config.ERROR_MESSAGE;  // 提示信息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 是否成功
     */
    public boolean isOK() {
        return code == Config.SUCCESS_CODE;
    }

}
