/*
 * Lists the doctor's subjects under a master checkbox that switches all of them on or off on the
 * server. The checkbox, the list's visibility and the empty-list image are set from getsubjectlist
 * each time the screen resumes, so changes made in EditSubjectActivity show on return. Toggling
 * the checkbox sends changeallsubjectstatus at once and shows or hides the list before the reply
 * arrives; a failed reply reverts both. Tapping a row opens EditSubjectActivity with that subject
 * and tag 1, while the add button opens it with tag 0.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_dxjz;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.ChangeAllSubjectStatusRequest;
import com.selvalio.http.request.GetSubjectlistRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetSubjectlistResponse;
import com.selvalio.model.Subjectlist;
import com.selvalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

import me.maxwin.view.XListView;

public class DingXiangJieZhenActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private Adapter_dxjz adapter_dxjz;// 适配器
    private XListView mXListView;
    /**
     * This is the same list instance the adapter was built with; getData refills it in place
     * rather than replacing it.
     */
    private ArrayList<Subjectlist> subjectlists = new ArrayList<Subjectlist>();
    private ImageView bg;

    private CheckBox cboxnan;
    private RadioGroup radioGroup;
    private PopupWindow addXuexiaoWindow;
    private EditText et_input;
    private RelativeLayout rl_root;
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sz_dxjz);

        bg = (ImageView) $(R.id.bg);
        mXListView = (XListView) findViewById(R.id.list);

        adapter_dxjz = new Adapter_dxjz(context, subjectlists);
        mXListView.setAdapter(adapter_dxjz);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        cboxnan = (CheckBox) findViewById(R.id.cboxnan);
        cboxnan.setOnCheckedChangeListener(this);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                // Subtracts one from the clicked position to index subjectlists, so position 1
                // opens the first subject, which is passed as Serializable.
                startActivity(new Intent(DingXiangJieZhenActivity.this,
                        EditSubjectActivity.class).putExtra("tag", "1")
                        .putExtra("item",
                                (Serializable) subjectlists.get(arg2 - 1)));
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                startActivity(new Intent(this, EditSubjectActivity.class)
                        .putExtra("tag", "0"));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1)
    {
        switch (arg0.getId())
        {
            case R.id.cboxnan:
                // Checked maps to status 1, unchecked to 0.
                String status = arg1 ? "1" : "0";
                final boolean checked = arg1;
                // The list is shown or hidden before the server replies.
                if (arg1)
                {
                    mXListView.setVisibility(View.VISIBLE);
                } else
                {
                    mXListView.setVisibility(View.GONE);
                }

                // Credentials come from the login response held by MyApplication.
                ChangeAllSubjectStatusRequest request = new ChangeAllSubjectStatusRequest(
                        MyApplication.getLoginResponse().getPhonenumber(),
                        MyApplication.getLoginResponse().getId(), status,
                        MyApplication.getLoginResponse().getToken());
                MeAPI.changeallsubjectstatus(new HTTPHandler()
                {
                    @Override
                    public void onFinish(BaseResponse response)
                    {
                        if (!response.isOK())
                        {
                            ToastUtils.showTextToast(context, response.getMessage());
                            // The listener is detached while reverting, so setChecked does not
                            // re-enter this method and send a second request; it is reattached
                            // right after.
                            cboxnan.setOnCheckedChangeListener(null);
                            cboxnan.setChecked(!checked);
                            cboxnan.setOnCheckedChangeListener(DingXiangJieZhenActivity.this);
                            // Restores the visibility that matches the reverted state: after a
                            // failed check the list is hidden again.
                            mXListView.setVisibility(checked ? View.GONE : View.VISIBLE);
                        }
                    }
                }, request);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading in onResume picks up subjects added or edited in EditSubjectActivity.
        getData();
    }

    private void getData()
    {
        MeAPI.getsubjectlist(new HTTPHandler()
        {

            @Override
            public void onFinish(BaseResponse response)
            {
                if (response.isOK())
                {
                    GetSubjectlistResponse getSubjectlistResponse = (GetSubjectlistResponse) response;
                    // A valid value of 1 checks the box and shows the list; any other value
                    // unchecks it and hides the list.
                    if ("1".equals(getSubjectlistResponse.getValid()))
                    {
                        cboxnan.setChecked(true);
                        mXListView.setVisibility(View.VISIBLE);

                    } else
                    {
                        cboxnan.setChecked(false);
                        mXListView.setVisibility(View.GONE);
                    }
                    subjectlists.clear();
                    subjectlists.addAll(getSubjectlistResponse.getSubjectlist());
                    adapter_dxjz.notifyDataSetChanged();
                    // bg is shown only when the server returns no subjects.
                    if (subjectlists.size() == 0)
                    {
                        bg.setVisibility(View.VISIBLE);
                    } else
                    {
                        bg.setVisibility(View.GONE);
                    }
                } else
                {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }
        }, new GetSubjectlistRequest(MyApplication.getLoginResponse()
                .getPhonenumber(), MyApplication.getLoginResponse().getId(),
                MyApplication.getLoginResponse().getToken()));
    }

}
