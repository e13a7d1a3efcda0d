/*
 * Holds a list of AreaListEntity rows, each with an int id and two strings, on top of
 * BaseResponse; the nested type carries the row data.
 */
package com.selvalio.http.response;

import java.io.Serializable;
import java.util.List;

public class GetProviceResponse extends BaseResponse{
    public void setAreaList(List<AreaListEntity> areaList) {
        this.areaList = areaList;
    }
    public List<AreaListEntity> getAreaList() {
        return areaList;
    }
    private List<AreaListEntity> areaList;
    /**
     * Static, so rows hold no link to an outer instance and can be built on their own;
     * Serializable with an id fixed at 0.
     */
    public static class AreaListEntity implements Serializable {
        private static final long serialVersionUID = 0L;
        private int id;
        private String pcode;
        private String pname;
        public void setId(int id) {
            this.id = id;
        }
        public void setPcode(String pcode) {
            this.pcode = pcode;
        }
        public void setPname(String pname) {
            this.pname = pname;
        }
        public int getId() {
            return id;
        }
        public String getPcode() {
            return pcode;
        }
        public String getPname() {
            return pname;
        }
    }

}
