/*
 * Holds a total count and a list of MedicalSchoolListEntity rows, each row having an int id, two
 * strings and a valid value of any type.
 */
package com.selvalio.http.response;

import java.io.Serializable;
import java.util.List;

public class GetSchoolResponse extends BaseResponse{


    public void setTotalcnt(int totalcnt) {
        this.totalcnt = totalcnt;
    }

    public void setMedicalSchoolList(List<MedicalSchoolListEntity> medicalSchoolList) {
        this.medicalSchoolList = medicalSchoolList;
    }

    public int getTotalcnt() {
        return totalcnt;
    }

    public List<MedicalSchoolListEntity> getMedicalSchoolList() {
        return medicalSchoolList;
    }

    /**
     * Kept apart from the list, so it reads 0 until set and need not equal the size of
     * medicalSchoolList.
     */
    private int totalcnt;
    private List<MedicalSchoolListEntity> medicalSchoolList;

    /**
     * Static and Serializable, so rows stand alone from any outer instance; the version id is
     * fixed at 0.
     */
    public static class MedicalSchoolListEntity implements Serializable {
        private static final long serialVersionUID = 0L;
        private int id;
        private String pcode;
        private String name;
        /**
         * Typed Object, so any value can land here, and readers must check its type before
         * casting.
         */
        private Object valid;

        public void setId(int id) {
            this.id = id;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValid(Object valid) {
            this.valid = valid;
        }

        public int getId() {
            return id;
        }

        public String getPcode() {
            return pcode;
        }

        public String getName() {
            return name;
        }

        public Object getValid() {
            return valid;
        }
    }
}
