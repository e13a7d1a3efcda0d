/*
 * Carries the list of major names the server returns. Each entry holds only a name string, and the
 * list itself is null until it is set.
 */
package com.selvalio.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 专业列表返回的数据
 */
public class GetMajorResponse extends BaseResponse {

    public void setMajorList(List<MajorListEntity> majorList) {
        this.majorList = majorList;
    }

    public List<MajorListEntity> getMajorList() {
        return majorList;
    }

    private List<MajorListEntity> majorList;

    /**
     * Static, so entries exist without an enclosing response instance.
     */
    public static class MajorListEntity implements Serializable {
        private static final long serialVersionUID = 0L;
        private String name; // 专业名称

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
