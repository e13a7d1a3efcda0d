/*
 * Shows and posts comments on the case discussion identified by the "orderid" argument. initData
 * loads the list through DiscussionAPI into datas, which DiscussionAdapter shares. sendData posts
 * the typed text and then reloads the list. Reply state lives in parentid and tempresstr: the
 * adapter's click callbacks set them to target a comment, and touching or tapping the list clears
 * them so the next post is top-level. getRequest reads that state when it builds the request.
 */
package com.garvenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Bean.CaseDiscussion;
import com.selvalio.adapater.DiscussionAdapter;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.DiscussionAPI;
import com.selvalio.http.request.AddDiscussionRequest;
import com.selvalio.http.request.GetDiscussionRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetDiscussionResponse;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.MyEditView;

/**
 * 讨论Fragment
 */
public class DiscussionFragment extends Fragment implements View.OnClickListener,DiscussionAdapter.OnDiscussionClickListener {
    private MyEditView write;
    private ListView listView;
    /**
     * Id of the comment being replied to; null means a new top-level comment.
     */
    private String parentid;
    private String notes;
    /**
     * Text prepended to the typed notes when sending; it is empty for top-level posts.
     */
    private String tempresstr = "";
    private DiscussionAdapter mAdapter;
    private String accountname;
    private String orderid;
    private String token;
    private String doctorid;
    private BitmapUtils bitmapUtils;
    private TextView send;
    private ImageView imageView;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    List<CaseDiscussion> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_casediscussion, container, false);
        listView = (ListView) view.findViewById(R.id.discussionLV);
        imageView=(ImageView)view.findViewById(R.id.noDiscussion);
        write = (MyEditView)view.findViewById(R.id.mET);
        send=(TextView)view.findViewById(R.id.send);
        accountname = SPUtils.getaccountname(getActivity());
        // The fragment must be created with arguments containing "orderid"; with no arguments this
        // line throws NullPointerException.
        orderid = getArguments().getString("orderid");
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());
        send.setOnClickListener(this);

        initValiard();
        initData();
        return view;
    }

    private void initValiard(){
        datas = new ArrayList<>();
        mAdapter = new DiscussionAdapter(getActivity(),0,datas,write);
        mAdapter.setDiscussionClickListener(this);
        listView.setAdapter(mAdapter);
        // Any touch on the list resets the reply state; returning false lets scrolling and item
        // clicks proceed.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                write.setText("");
                write.setHint("我来说两句");
                tempresstr="";
                parentid=null;
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                write.setText("");
                write.setHint("我来说两句");
                tempresstr="";
                parentid=null;
            }
        });
    }

    private void initData() {

        DiscussionAPI.getDiscussion(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                GetDiscussionResponse mresponse = (GetDiscussionResponse) response;
                // An empty result only shows the empty-state image and leaves datas untouched.
                if (mresponse.getCaseDiscussionList().size()==0){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.GONE);
                    datas.clear();
                    datas.addAll(mresponse.getCaseDiscussionList());
                    mAdapter.notifyDataSetChanged();
                }
            }

        }, new GetDiscussionRequest(accountname, token, doctorid, orderid));

    }
    private void sendData(View v) {
        notes=write.getText().toString();
        // Empty text is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(notes)){
            Toast.makeText(getActivity(),"内容不能为空",Toast.LENGTH_SHORT).show();
        }else {
            DiscussionAPI.sendDiscussion(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    // On success the input and reply state are reset and the list is reloaded; a
                    // failed response shows nothing here.
                    if (response.isOK()) {
                    write.setText("");
                    write.setHint("我来说两句");
                    tempresstr = "";
                    parentid=null;
                    Toast.makeText(getActivity(),"发表成功",Toast.LENGTH_SHORT).show();
                    initData();
                    }
                }
            }, getRequest());
        }
    }
    /**
     * Uses the constructor with parentid only when replying. For example, after
     * OnSubDiscussionClick with substr "A", tempresstr is "回复A：", so typing "ok" sends "回复A：ok"
     * under that parent. A top-level post sends just "ok".
     */
    private AddDiscussionRequest getRequest(){
        AddDiscussionRequest mrequest;
        if (parentid!=null){
            mrequest=new AddDiscussionRequest(accountname, token, doctorid, orderid, tempresstr+notes, parentid, "0");
        }else {
            mrequest=new AddDiscussionRequest(accountname, token, doctorid, orderid, tempresstr+notes, "0");
        }
        return  mrequest;
    }

    @Override
    public void onClick(View v) {
        sendData(v);
    }

    @Override
    public void OnDiscussionClick(int position) {
        write.setText("");
        parentid=""+mAdapter.getItem(position).getId();
        // For a top-level comment the hint shows "回复" plus the doctor and nick names. tempresstr
        // is then cut to "：", so the sent text is "：" plus the typed notes, e.g. "：ok".
        tempresstr="回复"+CommonUtil.getNotNullStr(mAdapter.getItem(position).getDoctorName())+
                CommonUtil.getNotNullStr(mAdapter.getItem(position).getNickName())+"：";
        write.setHint(tempresstr);
        tempresstr="：";
        write.requestFocus();
        showSoftInput();
    }

    @Override
    public void OnSubDiscussionClick(int parentposition, String substr) {
        write.setText("");
        parentid=""+mAdapter.getItem(parentposition).getId();
        // For a sub-comment the full "回复…：" prefix stays in tempresstr and is sent along with the
        // notes.
        tempresstr="回复"+substr+"：";
        write.setHint(tempresstr);
        write.requestFocus();
        showSoftInput();
    }

    /**
     * Toggles the soft keyboard only when the window's soft-input state is unspecified; any
     * explicit state is left to the window settings.
     */
    public void showSoftInput(){
        if ((getActivity().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
            InputMethodManager inputMethodManager = (InputMethodManager) write.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
