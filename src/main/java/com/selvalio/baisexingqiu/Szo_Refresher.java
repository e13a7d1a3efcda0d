/*
 * Lists the further-study entries of the user's resume and opens Szo_Refresher_zeng to add or edit
 * one. The header row starts it with no extra, while a list row passes the tapped Studylist under
 * "studylist". Entries are loaded only in onResume, which refetches the resume whenever the screen
 * returns, so edits made there show up on return.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_jxjl;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Studylist;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * Description:  进修经历.<br>
 */
public class Szo_Refresher extends BaseActivity {
    private ImageView fanhui;
    private RelativeLayout layout;
    private XListView mXListView;
    private Adapter_jxjl mAdapter;
    private GetResumeResponse getResumeResponse;
    /**
     * Backing list given to Adapter_jxjl. It is refilled in place, so the adapter always reads
     * this same object.
     */
    private ArrayList<Studylist> studylist = new ArrayList<Studylist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_jxjl);


        // Null without a matching intent extra; onResume replaces it.
        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");
        mXListView = (XListView) findViewById(R.id.list);
        mAdapter = new Adapter_jxjl(this, studylist);
        layout = (RelativeLayout) findViewById(R.id.layoutre);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No extra is attached here, unlike the row tap below, so the started screen gets
                // no entry to edit.
                Intent intent = new Intent(Szo_Refresher.this,
                        Szo_Refresher_zeng.class);
                startActivity(intent);
            }
        });
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Szo_Refresher.this.finish();

            }
        });
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long arg3) {

                // This local studylist shadows the field of the same name and holds only the
                // tapped entry.
                Studylist studylist = (Studylist) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(Szo_Refresher.this,
                        Szo_Refresher_zeng.class);
                intent.putExtra("studylist", studylist);
                startActivity(intent);
            }
        });
        // Nothing is in the list yet; the first onResume fills it.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and after Szo_Refresher_zeng returns, so added or edited entries are
        // reloaded from the server.
        MeAPI.getresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                getResumeResponse = (GetResumeResponse) response;

                // Cleared before addAll so that repeated resumes replace the entries instead of
                // appending duplicates.
                studylist.clear();
                studylist.addAll(getResumeResponse.getStudylist());
                mAdapter.notifyDataSetChanged();

            }
        }, new GetResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication
                .getLoginResponse().getId(), MyApplication.getLoginResponse().getToken()));
    }
}
