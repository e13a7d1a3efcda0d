/*
 * Form for a referral request. The user enters a contact name and phone number, and submitting
 * posts them with the stored account name, token and stored id (sent as doctorid). On success it
 * opens FinishZhuanzhenActivity. Validation, the loading dialog and the network call all start
 * from commitdata; onClick only dispatches the back and submit taps.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WritezhuanzhenActivity extends BaseActivity implements View.OnClickListener{

    private ImageView fanhui;
    private EditText phonename,phonenumber;
    private TextView commit;
    /**
     * Read once from stored preferences in onCreate and reused for the request.
     */
    private String accountname,token,doctorid;
    /**
     * Snapshot of the two fields, taken by initdata just before the request. getRquestParams reads
     * these values rather than the live views.
     */
    private String etphonename,etphonenumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writezhuanzhen);
        fanhui =(ImageView)findViewById(R.id.write_fanhui);
        phonename =(EditText)findViewById(R.id.write_phonename);
        phonenumber =(EditText)findViewById(R.id.write_phonenumber);
        commit =(TextView)findViewById(R.id.write_commit);
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        fanhui.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.write_fanhui:finish();
                break;
            case R.id.write_commit:commitdata();
                break;
        }
    }

    private void initdata(){
        etphonename = phonename.getText().toString();
        etphonenumber = phonenumber.getText().toString();
    }
    /**
     * The empty checks run name first, then number. Whitespace-only input passes because the text
     * is not trimmed. Only when both fields are filled is the loading dialog shown, and each
     * result path below closes it.
     */
    private void commitdata(){
      if(TextUtils.isEmpty(phonename.getText().toString())){
          showMsg("联系人不能为空");
      }else if(TextUtils.isEmpty(phonenumber.getText().toString())){
          showMsg("手机号码不能为空");
      }else{
          initdata();
          Util.showLoadingDialog(WritezhuanzhenActivity.this, "正在提交...", false);
          HttpUtils httpUtils = new HttpUtils();
          // initdata must run before this, or the name and phone parameters would be null.
          RequestParams params = getRquestParams();
          httpUtils.send(HttpRequest.HttpMethod.POST,"http://www.service.example:8082/app/ord/createtransfertreatmentandroid",params,new RequestCallBack<String>() {
              @Override
              public void onFailure(HttpException e, String s) {
                  Util.closeLoadingDialog();
                  // Shows the failure string the library passes along with the exception.
                  showMsg(s);
              }

              @Override
              public void onSuccess(ResponseInfo<String> responseInfo) {
                  String result = responseInfo.result;
                  if(!TextUtils.isEmpty(result)){
                      try {
                          JSONObject obj = new JSONObject(result);
                          // getString throws JSONException when code is missing, which lands in
                          // the catch and shows a generic failure.
                          String code = obj.getString("code");
                          // Code "0" is the only success; any other value shows the server's
                          // message field. On success the reply's name field is forwarded to the
                          // next screen.
                          if("0".equals(code)){
                             Util.closeLoadingDialog();
                              showMsg("提交成功");
                              Intent intent = new Intent(context, FinishZhuanzhenActivity.class);
                              intent.putExtra("name", obj.getString("name"));
                              startActivity(intent);
                              finish();
                          }else{
                              Util.closeLoadingDialog();
                              showMsg(obj.getString("message"));
                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                          Util.closeLoadingDialog();
                          showMsg("提交失败");
                      }
                  }else{
                      Util.closeLoadingDialog();
                      showMsg("提交失败");
                  }

              }
          });

      }
    }
   /**
    * Builds the POST body fields from the stored credentials and the snapshot taken by initdata.
    */
   private RequestParams getRquestParams(){
       RequestParams params = new RequestParams();
       params.addBodyParameter("accountname",accountname);
       params.addBodyParameter("doctorid",doctorid);
       params.addBodyParameter("token",token);
       params.addBodyParameter("name", etphonename);
       params.addBodyParameter("phonenumber",etphonenumber);
       return params;
   }
}
