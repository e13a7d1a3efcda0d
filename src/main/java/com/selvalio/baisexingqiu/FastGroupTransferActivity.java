/*
 * Lists the members of the group passed in as the serialized "item" extra, and lets the user
 * search them by keyword with pull-up paging. initdata fetches page 1 with an empty keyword, both
 * on create and whenever the search box is cleared. doSearch fetches the keyword results for page
 * mpage, appends them to tempdates, and copies tempdates into memberdatas, the list the adapter
 * displays. Each new search switches pulling back to PULL_FROM_END, and pulling is disabled once
 * mpage reaches the server's total page count. Tapping a row opens JianliActivity for that member,
 * and sendHandler, which is handed to the adapter, turns JSON replies into toasts.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.GroupView;
import com.selvalio.adapater.SearchAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.SearchGroupDocRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.DoSearchResponse;
import com.selvalio.model.SearchList;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;
import com.selvalio.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag：FastGroupTransferActivity
 * 群成员查询页面
 */

public class FastGroupTransferActivity extends BaseActivity implements TextWatcher{

    //分页参数
    private int mpage = 1;

    //视图
    private PullToRefreshListView mListView;
    //数据
    private List<SearchList> memberdatas = new ArrayList<SearchList>();
    /**
     * Holds the pages of the current result set as they accumulate; memberdatas is rebuilt from it
     * after every response so the adapter's list reference never changes.
     */
    private List<SearchList> tempdates = new ArrayList<SearchList>();
    private SearchAdapter adapter;
    private ClearEditText searchEt;
    private TextView searchbtn;
    private Dialog processDialog;

    /**
     * msg.obj is converted with toString, so it must be non-null. It should hold JSON with "code"
     * and "message" fields.
     */
    private Handler sendHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            if(!TextUtils.isEmpty(result)){
                try {
                    JSONObject object=new JSONObject(result);
                    String code=object.getString("code");
                    String message=object.getString("message");
                    // Code "0" shows a fixed confirmation, and any other code shows the server's
                    // message. Both branches close the loading dialog first.
                    if ("0".equals(code)) {
                        Util.closeLoadingDialog();
                        Toast.makeText(FastGroupTransferActivity.this, "好友申请已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Util.closeLoadingDialog();
                        Toast.makeText(FastGroupTransferActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmember);
        initView();
        initValiard();
        initdata();
        initListner();
    }

    private void initView() {
        mListView= ((PullToRefreshListView) $(R.id.groupmemberLv));
        searchbtn= ((TextView) $(R.id.searchbtn));
        searchEt= ((ClearEditText) $(R.id.searchEt));
    }

    private void initValiard() {
        // The adapter keeps a reference to memberdatas, which is why that list is cleared and
        // refilled in place rather than replaced.
        adapter=new SearchAdapter(this,1,memberdatas,sendHandler);
        mListView.setAdapter(adapter);
    }

    //初始化数据
    private void initdata() {
        // The page is reset so the total-page check below compares against page 1.
        mpage=1;
        // The request takes the group id from the intent and the account name, id and token from
        // SPUtils, and sends an empty keyword and the page number as a string.
        CommonAPI.SearchGroupDoc(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // The response list replaces tempdates. A null list shows the server message and
                // is swapped for an empty list, so doSearch's later clear and addAll work on a
                // real list.
                tempdates = ((DoSearchResponse) response).getViewList();
                if(tempdates==null){
                    showMsg(response.getMessage());
                    tempdates = new ArrayList<SearchList>();
                }
                // When the result fits in one page, pulling is disabled so no further pages are
                // requested.
                if (mpage >= ((DoSearchResponse) response).getTotalPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                memberdatas.clear();
                memberdatas.addAll(tempdates);
                adapter.notifyDataSetChanged();
            }
        },new SearchGroupDocRequest(((GroupView) getIntent().getSerializableExtra("item")).getId() ,SPUtils.getaccountname(this), SPUtils.getid(this),  SPUtils.gettoken(this) , "", mpage + ""));
    }

    //初始化监听
    private void initListner() {
        searchEt.addTextChangedListener(this);
        //搜索
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // An empty keyword shows a prompt and returns true, consuming the action so the
                // keyboard stays as it is.
                if ("".equals(searchEt.getText().toString().trim())) {
                    showMsg("请输入查询条件");
                    result = true;
                } else {
                    // Either the IME search action or an Enter key event starts a search. Other
                    // actions with text return false and are left to the editor.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        mpage = 1;
                        // Pulling is re-enabled because an earlier search may have disabled it
                        // after reaching the last page.
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        doSearch();
                        result = true;
                    }
                }
                return result;
            }
        });

        //搜索
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(searchEt.getText().toString().trim())) {
                    showMsg("请输入查询条件");
                } else {
                    mpage = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    doSearch();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one against memberdatas, so the row at position 1 maps
                // to the first member.
                String friendid=memberdatas.get(position-1).getId();
                Intent intent=new Intent(FastGroupTransferActivity.this, JianliActivity.class);
                intent.putExtra("friendid",friendid);
                intent.putExtra("tag","0");
                // When the relationship equals the first-degree label, isfriend is passed as true.
                // Otherwise the extra is absent.
                if("一度".equals(memberdatas.get(position - 1).getRelationship())){
                    intent.putExtra("isfriend",true);
                }
                startActivity(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A load is skipped while a manual refresh is running, which keeps one pull from
                // sending two requests.
                if (mListView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
                    doLoadmore();
                }
            }
        });
    }

    //上拉加载更多
    private void doLoadmore() {
        // After page 1 is shown, a pull-up requests page 2 with the same keyword, and its results
        // are appended to the list.
        mpage += 1;
        doSearch();
    }

    /**
     * 数据查询
     */
    private void doSearch() {
        // The empty-keyword guard applies only to page 1, so load-more calls still go through.
        if (mpage == 1 && "".equals(searchEt.getText().toString().trim())) {
            showMsg("请输入查询条件");
        } else {
            // The loading dialog is created once on first use and reused for later searches.
            if (processDialog == null) {
                processDialog = UIHelper.createLoadingDialog(context, "加载中");
            }
            processDialog.show();
            // A new search on page 1 drops the accumulated results, while higher pages append to
            // them.
            if (mpage == 1) {
                tempdates.clear();
            }
             CommonAPI.SearchGroupDoc(new HTTPHandler() {
                 @Override
                 public void onFinish(BaseResponse response) {
                     // This ends the pull indicator and hides the loading dialog whether or not
                     // the response carried a list.
                     mListView.onRefreshComplete();
                     processDialog.dismiss();
                     DoSearchResponse mresponse = ((DoSearchResponse) response);
                     if(mresponse.getViewList()==null){
                         showMsg(mresponse.getMessage());
                     }
                     if(mpage >= mresponse.getTotalPage()){
                         mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                     }
                     if(mresponse.getViewList()!=null){
                         tempdates.addAll(mresponse.getViewList());
                     }
                     memberdatas.clear();
                     memberdatas.addAll(tempdates);
                     adapter.notifyDataSetChanged();
                     // The search button stays disabled after results arrive until onTextChanged
                     // re-enables it on the next non-empty edit.
                     searchbtn.setEnabled(false);
                 }
             },new SearchGroupDocRequest( ((GroupView) getIntent().getSerializableExtra("item")).getId(), SPUtils.getaccountname(this), SPUtils.getid(this),  SPUtils.gettoken(this), searchEt.getText().toString().trim(), mpage + ""));

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box reloads the unfiltered first page through initdata, and the button
        // stays disabled while there is no keyword.
        if (s.toString().trim().equals("")) {
            this.initdata();
            searchbtn.setEnabled(false);
        } else {
            searchbtn.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
