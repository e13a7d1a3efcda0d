/*
 * Lists the outpatient entries from the user's resume and opens EditPlaceActivity with type 1 to
 * add or edit one. The header row starts it with create set to true; tapping a list row passes
 * that Outpatient as item. The list is filled only in onResume, which refetches the resume each
 * time the screen comes back, so changes made in the editor reappear on return.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Outpatient;
import com.selvalio.adapater.OutpatientAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * Description: 接诊时间<br>
 */
public class Szo_ReceiveTimeActivity extends BaseActivity implements View.OnClickListener {


    private XListView mXListView;
    private OutpatientAdapter mAdapter;
    /**
     * The same list object the adapter was given. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged sees the new contents.
     */
    private ArrayList<Outpatient> mlists = new ArrayList<Outpatient>();
    private RelativeLayout layout;
    private GetResumeResponse getResumeResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_rectime);

        // Null when the starting intent has no such extra; onResume overwrites it with the fetched
        // response.
        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");
        mXListView = (XListView) findViewById(R.id.list);
        mAdapter = new OutpatientAdapter(mlists, this, true);
        findViewById(R.id.iv_back).setOnClickListener(this);

        layout = (RelativeLayout) findViewById(R.id.layoutre);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Szo_ReceiveTimeActivity.this, EditPlaceActivity.class).putExtra("create", true).putExtra("type", 1));
            }
        });

        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Szo_ReceiveTimeActivity.this, EditPlaceActivity.class);
                intent.putExtra("item", (Outpatient) parent.getItemAtPosition(position));
                intent.putExtra("type", 1);
                startActivity(intent);

            }
        });


        // The list is still empty here; rows appear once the onResume fetch completes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example after EditPlaceActivity finishes,
        // so the list is reloaded from the server each time.
        MeAPI.getresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                getResumeResponse = (GetResumeResponse) response;

                // Clearing first keeps entries from doubling on repeated resumes: a list of three
                // refetched as three stays three, not six.
                mlists.clear();
                mlists.addAll(getResumeResponse.getOutpatientList());
                mAdapter.notifyDataSetChanged();

            }
        }, new GetResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication
                .getLoginResponse().getId(), MyApplication.getLoginResponse().getToken()));
    }


}
