/*
 * Shows the ratings one doctor received, either from patients or from peers. The header comes from
 * the GetResumeResponse in the Intent, and the list comes from a request that sends that resume's
 * doctor id and the same "type". The adapter is chosen once by type. It reads the shared
 * remarklist, which loadData refills in place before notifying the adapter. The empty-state view
 * is shown only after a successful load returns no items.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_brpingj_yl;
import com.selvalio.adapater.Adapter_pingj_yl;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.RenMaiAPI;
import com.selvalio.http.request.GetremarklistRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.GetremarklistResponse;
import com.selvalio.model.Remarklist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ratings of a doctor (评价): "type" "0" = by patients (病人评价), "1" = by peers (同行评价).
 * <p>
 * Started by JianliActivity (the resume's rating rows) and by TransferActivity /
 * ActivityDataReceive (message 003, with my own resume) with the extras "getResumeResponse"
 * (the rated doctor's GetResumeResponse) and "type". Header from the resume, list from
 * con/getremarklist (RenMaiAPI.getremarklist).
 */
public class PingJiaActivity extends BaseActivity implements View.OnClickListener {

    private GetResumeResponse getResumeResponse;
    private String type;
    /**
     * Final and handed to the adapter at creation, so loadData must clear and refill this same
     * list rather than assign a new one, or the adapter would keep showing the old list.
     */
    private final List<Remarklist> remarklist = new ArrayList<Remarklist>();
    private BaseAdapter adapter;
    private TextView noresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        // Read before any view is set up, because both the header and the request's doctor id come
        // from this object.
        getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("getResumeResponse");
        type = getIntent().getStringExtra("type");

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = $(R.id.title);
        noresult = $(R.id.noresult);
        ListView list = $(R.id.list);
        // "0".equals is null-safe, so a missing or unknown type falls through to the peer title
        // and adapter.
        if ("0".equals(type)) {
            title.setText("病人评价");
            adapter = new Adapter_brpingj_yl(this, remarklist);
        } else {
            title.setText("同行评价");
            adapter = new Adapter_pingj_yl(this, remarklist);
        }
        list.setAdapter(adapter);

        XCRoundImageViewByXfermode iv_avatar = $(R.id.iv_avatar);
        iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        // The resume's face image is a path that gets appended to the server base address.
        MyApplication.getBitmapUtils(null).display(iv_avatar, "http://server.example:8082/" + getResumeResponse.getFaceimg());
        ((TextView) $(R.id.tv_name)).setText(getResumeResponse.getName() + " " + getResumeResponse.getDoctorclassname());
        ((TextView) $(R.id.tv_keshi)).setText(getResumeResponse.getDepartmentname());
        ((TextView) $(R.id.tv_yiyuan)).setText(getResumeResponse.getHospitalname());

        // Called last, because the callback notifies the adapter and toggles noresult, and both
        // are only assigned above.
        loadData();
    }

    private void loadData() {
        RenMaiAPI.getremarklist(new HTTPHandler() {

            @Override
            public void onFinish(BaseResponse response) {
                if (response.isOK()) {
                    // Cleared first so a repeated load replaces items instead of appending; a null
                    // list from the server leaves it empty, and noresult is then shown.
                    remarklist.clear();
                    List<Remarklist> list = ((GetremarklistResponse) response).getRemarklist();
                    if (list != null) {
                        remarklist.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    noresult.setVisibility(remarklist.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On failure the list and noresult keep their previous state; only a toast
                    // reports the message.
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }
        }, new GetremarklistRequest(SPUtils.getaccountname(this), getResumeResponse.getDoctorid(), type,
                MyApplication.getLoginResponse().getToken()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
