/*
 * Holds a search reply's page count, valid marker and SearchList rows, each set and read through
 * plain accessors with no checks.
 */
package com.selvalio.http.response;

import com.selvalio.model.SearchList;

import java.io.Serializable;
import java.util.List;

public class DoSearchResponse extends BaseResponse implements Serializable {

    /**
     * An int, so it reads 0 until set; nothing here ties it to the size of viewList.
     */
    private int totalPage;
    private String valid;
    private List<SearchList> viewList;
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public List<SearchList> getViewList() {
        return viewList;
    }

    public void setViewList(List<SearchList> viewList) {
        this.viewList = viewList;
    }
}
