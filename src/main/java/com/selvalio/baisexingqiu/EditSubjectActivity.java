/*
 * Lets the user create a new subject record, or edit or delete an existing one, with the mode
 * chosen by the intent's "tag" extra ("0" means add). onCreate runs initView, initValiard and
 * initListner in that order: initView sets subtag, initValiard reads it to prefill the form from
 * the serialized "item" extra, and the text watchers are attached only after that. save sends an
 * add or update request through MeAPI depending on subtag, and delete asks for confirmation before
 * sending a delete request. On success each request shows a toast and closes the screen, and all
 * of them take the phone number, id and token from MyApplication's login response.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.AddSubjectRequest;
import com.selvalio.http.request.DeleteSubjectRequest;
import com.selvalio.http.request.UpdateSubjectRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.model.Subjectlist;
import com.selvalio.utils.UIHelper;

public class EditSubjectActivity extends BaseActivity implements TextWatcher{


    private RadioGroup mRG;
    private EditText subName;
    private EditText croud;
    private EditText desc;
    /**
     * Type code sent with add and update requests, "1" to "4", kept in step with the checked radio
     * button. It defaults to "1" to match the first button, which initView checks.
     */
    private String typestr="1";
    private Button saveBtn;
    /**
     * 0 selects add mode and 1 selects edit mode; initView sets it once from the intent and save
     * and initValiard branch on it.
     */
    private int subtag=0;
    /**
     * Record being edited; only setupView assigns it, so it stays null in add mode.
     */
    private Subjectlist item;
    private TextView deleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subject);
        initView();
        initValiard();
        initListner();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        mRG= ((RadioGroup) $(R.id.mRG));
        ((RadioButton) mRG.getChildAt(0)).setChecked(true);
        subName= ((EditText) $(R.id.nameET));
        croud= ((EditText) $(R.id.croud));
        desc= ((EditText) $(R.id.desc));
        saveBtn= ((Button) $(R.id.savebtn));
        deleteBtn= ((TextView) $(R.id.deleteBtn));
        // Any tag other than "0", including a missing extra, selects edit mode and shows the
        // delete button.
        if("0".equals(getIntent().getStringExtra("tag"))){
            subtag=0;
            deleteBtn.setVisibility(View.GONE);
        }else{
            subtag=1;
            deleteBtn.setVisibility(View.VISIBLE);
        }
    }


    private void initValiard() {
        if(subtag==1){
            setupView();
            // Edit mode starts with save enabled because the fields are prefilled. The watchers
            // are not yet attached, so the setText calls in setupView do not run afterTextChanged.
            saveBtn.setEnabled(true);
        }
    }

    //设置视图
    private void setupView() {
        item= (Subjectlist) getIntent().getSerializableExtra("item");
        if(item!=null){
            // The record's numeric type becomes the string code, and the radio child index is type
            // minus one, so type 3 checks the child at index 2.
            typestr=item.getType()+"";
            ((RadioButton) mRG.getChildAt((int) item.getType()-1)).setChecked(true);
            subName.setText(item.getName());
            croud.setText(item.getTargetPatient());
            desc.setText(item.getProjectDescription());
        }
    }

    //初始化监听
    private void initListner() {

        subName.addTextChangedListener(this);
        croud.addTextChangedListener(this);
        desc.addTextChangedListener(this);

        mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id outside the four type buttons leaves typestr unchanged.
                switch (checkedId){
                    case R.id.type1:
                        typestr="1";
                        break;
                    case R.id.type2:
                        typestr="2";
                        break;
                    case R.id.type3:
                        typestr="3";
                        break;
                    case R.id.type4:
                        typestr="4";
                        break;

                }
            }
        });

    }


    public void save(View v){

        // The fields are trimmed before sending, so surrounding spaces never reach the server.
        String subname=  subName.getText().toString().trim();
        String target= croud.getText().toString().trim();
        String descstr= desc.getText().toString().trim();

        if(subtag==0){
            MeAPI.addsubject(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    UIHelper.showToast(EditSubjectActivity.this,"添加成功");
                    EditSubjectActivity.this.finish();
                }
            },new AddSubjectRequest(MyApplication.getLoginResponse().getPhonenumber(),
                    MyApplication.getLoginResponse().getId(),subname,typestr,MyApplication.getLoginResponse().getToken(),target,descstr));
        } else if(subtag==1){
            // An update sends the same fields as an add, plus the edited record's id as a string.
            MeAPI.updatesubject(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    UIHelper.showToast(EditSubjectActivity.this,"更改成功");
                    EditSubjectActivity.this.finish();
                }
            },new UpdateSubjectRequest(MyApplication.getLoginResponse().getPhonenumber(),MyApplication.getLoginResponse().getId(),subname,typestr,MyApplication.getLoginResponse().getToken(),item.getId()+"",target,descstr));
        }

    }

    public void delete(View v){
        // The delete request is only sent from the dialog's positive button, and the negative
        // button just dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除此条定向接诊");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                MeAPI.deletesubject(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        UIHelper.showToast(EditSubjectActivity.this,"删除成功");
                        EditSubjectActivity.this.finish();
                    }
                },new DeleteSubjectRequest(MyApplication.getLoginResponse().getPhonenumber(),item.getId(),MyApplication.getLoginResponse().getToken()));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each field needs at least one character. Length counts spaces, so a field holding only
        // spaces still enables save, although save trims it to empty.
        boolean Sign1 = subName.getText().length() > 0;
        boolean Sign2 = croud.getText().length() > 0;
        boolean Sign3 = desc.getText().length() > 0;
        if (Sign1 & Sign2 & Sign3) {
            saveBtn.setEnabled(true);
        } else {
            saveBtn.setEnabled(false);
        }
    }
}
