/*
 * Carries a list of RankView entries on top of BaseResponse behind one getter and setter.
 */
package com.selvalio.http.response;

import com.selvalio.Bean.RankView;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 获取推荐排行返回的数据
 */
public class GetRankingResponse extends BaseResponse implements Serializable {

    /**
     * Null until set; the setter keeps the given list itself.
     */
    private List<RankView> rankinglist;

    public List<RankView> getRankinglist() {
        return rankinglist;
    }

    public void setRankinglist(List<RankView> rankinglist) {
        this.rankinglist = rankinglist;
    }
}
