/*
 * Holds the id of a newly created school, which reads 0 until set.
 */
package com.selvalio.http.response;

/**
 * 新建医学院校返回的数据
 */
public class AddSchoolResponse extends BaseResponse {

    private long id; // 新建学校的id

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
