/*
 * Lists the user's social-position entries and opens Szo_SocialPosition_two to add or edit one.
 * The list is loaded from the resume service on every onResume, replacing its contents, so
 * returning from the editor shows the server's current data. Tapping the header area opens the
 * editor with no extra, while tapping a row passes that row's Sociologylist.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_shzw;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Sociologylist;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class Szo_SocialPosition extends BaseActivity implements View.OnClickListener {

    private XListView mXListView;
    private Adapter_shzw mAdapter;

    private GetResumeResponse getResumeResponse;
    /**
     * The adapter is built on this same list instance, so updates must change its contents in
     * place and then notify the adapter; assigning a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<Sociologylist> sociologylists = new ArrayList<Sociologylist>();

    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_shzw);

        // The passed-in resume does not fill the list; onResume replaces this field with a fresh
        // response.
        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");

        mXListView = (XListView) findViewById(R.id.list);
        mAdapter = new Adapter_shzw(this, sociologylists);

        findViewById(R.id.iv_back).setOnClickListener(this);
        layout = (RelativeLayout) findViewById(R.id.layoutre);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Szo_SocialPosition.this, Szo_SocialPosition_two.class);
                startActivity(intent);
            }
        });

        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Sociologylist sociologylist = (Sociologylist) arg0.getItemAtPosition(arg2);
                Intent intent = new Intent();
                intent.setClass(Szo_SocialPosition.this, Szo_SocialPosition_two.class);
                intent.putExtra("sociologylist", sociologylist);
                startActivity(intent);
            }
        });
        // The list is still empty here. Rows first appear when the request started in onResume
        // finishes.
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
        MeAPI.getresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // The cast is needed because getresume reports through the generic handler.
                // Clearing and then adding keeps the adapter's list object.
                getResumeResponse = (GetResumeResponse) response;
                sociologylists.clear();
                sociologylists.addAll(getResumeResponse.getSociologylist());
                mAdapter.notifyDataSetChanged();
            }
        }, new GetResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication
                .getLoginResponse().getId(), MyApplication.getLoginResponse().getToken()));
    }
}
