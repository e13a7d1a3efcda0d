/*
 * Holds the new language or dialect id, which reads 0 until set.
 */
package com.selvalio.http.response;

/**
 * 添加语言/方言返回的数据
 */
public class AddLangResponse extends BaseResponse {

    private long id; // 新增语言/方言的id

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
