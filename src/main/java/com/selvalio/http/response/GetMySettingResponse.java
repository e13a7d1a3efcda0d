/*
 * Holds one doctorid number and three setting strings on top of BaseResponse, each behind a plain
 * getter and setter.
 */
package com.selvalio.http.response;

public class GetMySettingResponse extends BaseResponse {

    private static final long serialVersionUID = 1073157937539259307L;

    /**
     * A primitive long, so it reads 0 rather than null when never set; the three strings below
     * stay null instead, and nothing here limits their values.
     */
    private long doctorid;
    private String cantransfer;
    private String canshare;
    private String canfree;

    public long getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(long doctorid) {
        this.doctorid = doctorid;
    }

    public String getCantransfer() {
        return cantransfer;
    }

    public void setCantransfer(String cantransfer) {
        this.cantransfer = cantransfer;
    }

    public String getCanshare() {
        return canshare;
    }

    public void setCanshare(String canshare) {
        this.canshare = canshare;
    }

    public String getCanfree() {
        return canfree;
    }

    public void setCanfree(String canfree) {
        this.canfree = canfree;
    }
}
