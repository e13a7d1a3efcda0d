/*
 * Shows a list of provinces passed in the launching Intent's "GetProviceResponse" extra. Tapping a
 * province looks up either its hospitals or its medical schools, depending on the "select" int
 * extra. On a successful lookup it opens ChooseHospitalActivity or ChooseSchoolActivity for a
 * result. When that child returns code 128, its data is passed on to this activity's caller and
 * this screen closes. Back or the flis view return 256 instead. The response field is shared by
 * the adapter and the click handlers, which both index its area list by row position.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.GetHospitalResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.http.response.GetSchoolResponse;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;

public class ChooseProvinceActivity extends BaseActivity {

    private ListView pvLv;
    /**
     * Province list from the Intent. Row positions in the list view match indexes in its area
     * list, which the lookups rely on.
     */
    private GetProviceResponse response;
    private TextView textView1;
    /**
     * Values expected in the "select" extra. Any other value, including the -1 default read below,
     * makes province taps do nothing.
     */
    static final int ToSelectHospital = 0, ToSelectSchool = 1;
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province);
        textView1=$(R.id.textView1);
        pvLv = (ListView) findViewById(R.id.pv_lv);
        selectType=getIntent().getIntExtra("select",-1);
        // Only the school case changes the heading; otherwise the layout's own text stays.
        if (selectType==ToSelectSchool){
            textView1.setText("选择学校所在省");
        }
        response = (GetProviceResponse) getIntent().getSerializableExtra("GetProviceResponse");
        // Without a province list there is nothing to show, so the activity closes at once without
        // setting a result code.
        if (response != null) {
            pvLv.setAdapter(new CustomAdapter());
            pvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (selectType){
                        case ToSelectHospital:
                            attemptGetHospital(position);
                            break;
                        case ToSelectSchool:
                            attemptGetSchool(position);
                            break;
                    }


                }
            });
            findViewById(R.id.flis).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 256: selection cancelled
                    setResult(256);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Back is consumed here so the caller gets the cancel code 256 rather than the default
     * cancelled result. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(256);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    /**
     * Passes a child's 128 result and its extras, such as school name and id, straight to this
     * activity's caller and closes, so the pick skips past the province list. Any other code, such
     * as 256 from a cancelled child, keeps this list open for another pick. requestCode is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // 128: a selection was made, pass it on to the caller
            case 128:
                setResult(resultCode, data);
                finish();
                break;
        }
    }


    /**
     * Reads the tapped province's pcode and pname and sends pcode with the stored account name and
     * token as GET parameters. On an OK reply it opens ChooseHospitalActivity with the hospital
     * list, pcode and pname.
     */
    private void attemptGetHospital(int position) {
        String pcode = response.getAreaList().get(position).getPcode();
        String pname = response.getAreaList().get(position).getPname();
        String url = "http://api.server.example:8082/WhitePlanet/set/getHospitalListByProvinceCode";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        params.put("pcode", pcode);
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // This local response shadows the province field, so from here on it means the
                // hospital reply.
                GetHospitalResponse response = GsonHelper.fromJson(result,
                        GetHospitalResponse.class);
                if (response.isOK()) {
                    Intent intent = new Intent(context, ChooseHospitalActivity.class);
                    intent.putExtra("response", response);
                    intent.putExtra("pcode", pcode);
                    intent.putExtra("pname", pname);
                    // Request code 0 is shared with the school path; onActivityResult tells the
                    // two apart only by result code.
                    startActivityForResult(intent,0);
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // No reply body is parsed on failure; the toast shows whatever message a newly
                // built response object holds.
                GetHospitalResponse response = new GetHospitalResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }

        });
    }

    /**
     * Same flow as the hospital lookup, but only pcode goes on to ChooseSchoolActivity, which
     * reads that extra and "response".
     */
    private void attemptGetSchool(int position) {
        String pcode = response.getAreaList().get(position).getPcode();
        String url = "http://api.server.example:8082/WhitePlanet/set/getMedicalSchoolListByProvinceCode";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        params.put("pcode", pcode);
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                GetSchoolResponse response = GsonHelper.fromJson(result,
                        GetSchoolResponse.class);
                if (response.isOK()) {
                    Intent intent = new Intent(context, ChooseSchoolActivity.class);
                    intent.putExtra("response", response);
                    intent.putExtra("pcode", pcode);
                    startActivityForResult(intent,0);
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                GetSchoolResponse response = new GetSchoolResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }

        });
    }
    /**
     * Reads the province field on every call, so rows always reflect the list the activity holds.
     */
    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows when either the reply or its area list is null.
            return response != null&&response.getAreaList()!=null ? response.getAreaList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (response != null) {
                List<GetProviceResponse.AreaListEntity > list = response.getAreaList();
                if (list != null && !list.isEmpty()) {
                    return list.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A row view is inflated only when none is recycled. Its name TextView is cached as
            // the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.common_list_item, null);
                tv = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            GetProviceResponse.AreaListEntity item = (GetProviceResponse.AreaListEntity ) getItem(position);
            if (item != null) {
                String txt = item.getPname();
                // Null, empty or whitespace-only names show as empty text. This also clears any
                // name left on a recycled row.
                if (txt != null && txt.trim().length() > 0) {
                    tv.setText(txt);
                } else {
                    tv.setText("");
                }
            } else {
                tv.setText("");
            }
            return convertView;
        }

    }
}
