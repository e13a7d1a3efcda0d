/*
 * Holds a list of hospitals, each with an id and a name, on top of the base response fields. The
 * list stays null until it is set, so callers get null rather than an empty list when nothing
 * fills it.
 */
package com.selvalio.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 医院列表返回的数据（按省份或按名称查询）
 */
public class GetHospitalResponse extends BaseResponse implements Serializable {

    public void setHospitalList(List<HospitalListEntity> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public List<HospitalListEntity> getHospitalList() {
        return hospitalList;
    }

    private List<HospitalListEntity> hospitalList;

    /**
     * Declared as a static nested class, so entries can be created without a GetHospitalResponse
     * instance.
     */
    public static class HospitalListEntity implements Serializable {
        private static final long serialVersionUID = 0L;
        private long id; // 医院id
        private String name; // 医院名称

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
