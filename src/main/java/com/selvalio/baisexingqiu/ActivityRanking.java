/*
 * Shows a ranking list whose title and data URL both come from the launching intent. onCreate
 * builds the views and adapter, loads the stored credentials, requests the ranking through
 * CommonAPI and then wires row clicks to the profile screen. Results are appended to datas, the
 * same list the adapter was built on.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.RankView;
import com.selvalio.adapater.RankingAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.GetRankingRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetRankingResponse;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityRanking extends BaseActivity{
    private String accountname;
    private String token;
    private String doctorid;
    private TextView title;
    private ListView mlistView;

    /**
     * Shared with RankingAdapter and filled in place, so notifyDataSetChanged picks up the new
     * rows.
     */
    private List<RankView> datas;

    private RankingAdapter madapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Order matters: the adapter must exist before initValiard attaches it, and the
        // credentials must be read before initData builds the request.
        initView();
        initValiard();
        initData();
        initlistener();
    }

    private void initlistener(){
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String friendid=""+datas.get(position).getId();
                Intent intent=new Intent(ActivityRanking.this,JianliActivity.class);
                intent.putExtra("friendid", friendid);
                // When the tapped row's id equals the logged-in doctor's id, the extra "mine" is
                // added as true.
                if(friendid.equals(SPUtils.getid(ActivityRanking.this))) {
                    intent.putExtra("mine", true);
                }
                intent.putExtra("tag", "0");
                startActivity(intent);

            }
        });
    }
    private void initView(){
        title=$(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        // Mode passed to RankingAdapter: 1 when the title extra equals the one fixed ranking title
        // checked here, otherwise 0.
        int num=0;
        if("人脉排行".equals( getIntent().getStringExtra("title"))){
            num=1;
        }
        mlistView=$(R.id.mlistView);
        datas=new ArrayList<>();
        madapter=new RankingAdapter(this,num,datas);

    }
    private void initValiard(){
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);

        mlistView.setAdapter(madapter);
    }

    private void initData(){
        CommonAPI.GetRanking(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // The response is cast to GetRankingResponse. A null ranking list is ignored;
                // otherwise rows are appended, not replaced, to the list the adapter holds.
                GetRankingResponse mresponse=(GetRankingResponse)response;
                if(null!=mresponse.getRankinglist()){
                    datas.addAll(mresponse.getRankinglist());
                    madapter.notifyDataSetChanged();
                }
            }
        },getIntent().getStringExtra("url"),new GetRankingRequest(accountname,doctorid,token));
    }
}
