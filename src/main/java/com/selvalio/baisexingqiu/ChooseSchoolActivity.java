/*
 * Lists medical schools for one province, taken from the "response" and "pcode" Intent extras.
 * Typing in the ipt field replaces the shown list with server search results, and clearing it
 * restores the original list. Tapping a school, or creating a new one through an InputDialog,
 * returns its name, id and the province code with result code 128. Back or the flis view return
 * 256. Closes at once when no list was passed. The adapter and click handler both read the
 * response field, which searches swap out.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.CreateSchoolRequest;
import com.selvalio.http.request.SearchSchoolRequest;
import com.selvalio.http.response.AddSchoolResponse;
import com.selvalio.http.response.GetSchoolResponse;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.widgets.InputDialog;

import java.util.List;

import org.apache.http.Header;

public class ChooseSchoolActivity extends BaseActivity {
    private ListView hosLv;
    /**
     * response is the list currently shown, and searches replace it. tempresponse keeps the list
     * from the Intent so that clearing the search can restore it.
     */
    private GetSchoolResponse response,tempresponse;
    private CustomAdapter adapter;
    private EditText iptEt;
    private InputDialog inputDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        hosLv = (ListView) findViewById(R.id.hos_lv);
        iptEt = (EditText) findViewById(R.id.ipt);
        response = (GetSchoolResponse) getIntent().getSerializableExtra("response");
        if (response != null) {
            tempresponse=response;
            adapter = new CustomAdapter();
            hosLv.setAdapter(adapter);

            hosLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes the list currently shown, so after a search it picks from
                    // the filtered results.
                    String name = response.getMedicalSchoolList().get(position).getName();
                    long schoolId=response.getMedicalSchoolList().get(position).getId();
                    Intent intent = new Intent();
                    intent.putExtra("schoolname", name);
                    intent.putExtra("schoolid",schoolId);
                    // The pcode from this activity's Intent is returned as the string extra
                    // provinceId.
                    intent.putExtra("provinceId",getIntent().getStringExtra("pcode"));
                    // 128: a school was selected
                    setResult(128, intent);
                    finish();
                }
            });
            findViewById(R.id.hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog();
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
            // Each edit sends its own search request. Empty or whitespace-only text restores the
            // original list without a request.
            iptEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = s.toString();
                    if (name == null || name.trim().isEmpty()) {
                        response=tempresponse;
                        adapter.notifyDataSetChanged();
                    } else {
                        attemptSearch(name);
                    }
                }
            });
        } else {
            finish();
        }
    }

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
     * Builds the dialog and attaches its button handlers only on first use. Later calls reuse it
     * and clear any leftover input before showing it.
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = InputDialog.create(context);
            inputDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptAddSchool();
                }
            });
            inputDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    inputDialog.inputEt.setText("");
                    dismissInputDialog();
                }
            });
        }
        if (!inputDialog.isShowing()) {
            inputDialog.inputEt.setText("");
            inputDialog.show();
        }
    }

    private void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * TextUtils.isEmpty does not trim, so a name of only spaces passes this check and is sent. On
     * an empty name the dialog stays open for correction.
     */
    private void attemptAddSchool() {
        final String name = inputDialog.inputEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showTextToast(context, "请输入名称");
        } else {
            // The dialog closes before the request, so after a failed reply the user must reopen
            // it and type the name again.
            dismissInputDialog();
            String url = "http://api.server.example:8082/WhitePlanet/set/createMedicalSchool";
            CreateSchoolRequest cshosrequest = new CreateSchoolRequest( SPUtils.getaccountname(context) ,  SPUtils.gettoken(context),
                    getIntent().getStringExtra("pcode"), name);
            HTTPHelper.post(url, GsonHelper.toJson(cshosrequest), new HttpResponseHandler(url) {

                @Override
                public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    AddSchoolResponse response = GsonHelper.fromJson(result, AddSchoolResponse.class);
                    if (response.isOK()) {
                        Intent intent = new Intent();
                        intent.putExtra("schoolname", name);
                        // The new school's id comes from the server reply, while the name is the
                        // text the user typed.
                        intent.putExtra("schoolid",response.getId());
                        intent.putExtra("provinceId",getIntent().getStringExtra("pcode"));
                        setResult(128, intent);
                        finish();
                    } else {
                        ToastUtils.showTextToast(context, response.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // No reply body is parsed on failure; the toast shows whatever message a newly
                    // built response object holds.
                    AddSchoolResponse response = new AddSchoolResponse();
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            });
        }
    }

    /**
     * Sends the search text with the province code and credentials as a JSON POST body. An OK
     * reply replaces the shown list.
     */
    private void attemptSearch(final String name) {
        String url = "http://api.server.example:8082/WhitePlanet/set/getMedicalSchoolListByName";
        SearchSchoolRequest requestbody = new SearchSchoolRequest(SPUtils.getaccountname(context),SPUtils.gettoken(context),
                getIntent().getStringExtra("pcode"),name);
        HTTPHelper.post(url, GsonHelper.toJson(requestbody), new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Replies for outdated text are dropped. For example, typing "ab" then "abc" sends
                // two requests. If the "ab" reply arrives after the field reads "abc", it is
                // ignored, so the list always matches the field.
                if (!name.equals(iptEt.getText().toString())) {
                    return;
                }
                GetSchoolResponse response = GsonHelper.fromJson(result, GetSchoolResponse.class);
                if (response.isOK()) {
                    // Qualified because the local reply shadows the field of the same name.
                    ChooseSchoolActivity.this.response=response;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                GetSchoolResponse response = new GetSchoolResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }
        });

    }

    /**
     * Reads the response field on every call, so calling notifyDataSetChanged after swapping that
     * field shows the new list.
     */
    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows when either the reply or its school list is null.
            return response != null && response.getMedicalSchoolList() != null ? response.getMedicalSchoolList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (response != null) {
                List<GetSchoolResponse.MedicalSchoolListEntity> list = response.getMedicalSchoolList();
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
            // the view's tag for reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.common_list_item, null);
                tv = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            GetSchoolResponse.MedicalSchoolListEntity item = (GetSchoolResponse.MedicalSchoolListEntity) getItem(position);
            if (item != null) {
                String txt = item.getName();
                // Null, empty or whitespace-only names show as empty text, clearing any name left
                // on a recycled row.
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
