/*
 * Shows the signed-in user's work-experience entries in a list and opens an editor screen to add
 * or change one. The list is filled from the resume fetched over the network each time the screen
 * resumes, using the stored login's phone number, id and token. Tapping the header layout opens
 * the editor empty, while tapping a row passes that row's entry along. The back icon just closes
 * the screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_gzjl;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Worklist;

import java.util.ArrayList;

public class Szo_WorkingExperience extends BaseActivity {
    private RelativeLayout layoutre;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Worklist> worklist = new ArrayList<>();
    private ImageView fanhui;
    private ListView mXListView;
    private Adapter_gzjl mAdapter;
    private GetResumeResponse getResumeResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_gzjl);
        // This value is replaced once the resume request in onResume finishes; the list is filled
        // only from that response.
        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");
        mXListView = (ListView) findViewById(R.id.list);
        mAdapter = new Adapter_gzjl(this, worklist);
        layoutre = (RelativeLayout) findViewById(R.id.layoutre);
        layoutre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //界面跳转
                Intent intent = new Intent(Szo_WorkingExperience.this,
                        Szo_WorkingExperience_two.class);
                // Request code 1 is also used when editing an existing row, and onActivityResult
                // treats both alike; the list refreshes through onResume when this screen comes
                // back.
                startActivityForResult(intent, 1);
            }
        });

        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Worklist worklist = (Worklist) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(Szo_WorkingExperience.this, Szo_WorkingExperience_two.class);
                intent.putExtra("worklist", worklist);
                startActivityForResult(intent, 1);
            }
        });
        mAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the editor, so saved changes appear
        // without reading the activity result.
        MeAPI.getresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                getResumeResponse = (GetResumeResponse) response;
                // Clearing first keeps repeated resumes from adding the same entries twice.
                worklist.clear();
                worklist.addAll(getResumeResponse.getWorklist());
                mAdapter.notifyDataSetChanged();
            }
        },new GetResumeRequest(MyApplication.getLoginResponse().getPhonenumber(),MyApplication.getLoginResponse().getId(),MyApplication.getLoginResponse().getToken()));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
