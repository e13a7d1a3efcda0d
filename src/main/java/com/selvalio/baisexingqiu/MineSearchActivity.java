/*
 * Searches three result categories, one tab and one fragment per kind, all stacked in one
 * container. Pressing the keyboard's search action, or tapping a tab while the box holds text,
 * POSTs the query with stored credentials to the endpoint for the current tab. The response
 * updates all three tab labels with counts. It is also parsed into row maps that go to the
 * fragment of the tab that issued the request. currentTab, condition, currentSearch and pathUrl
 * are shared state that must be set before initData runs.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garvenex.fragment.MineSearchDingxFragment;
import com.garvenex.fragment.MineSearchOnceFragment;
import com.garvenex.fragment.MineSearchTwceFragment;
import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineSearchActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private MineSearchOnceFragment mineSearchOnceFragment;
    private MineSearchTwceFragment mineSearchTwceFragment;
    private MineSearchDingxFragment mineSearchDingxFragment;
    private EditText searchName;
    private TextView quit;
    private Bundle bundle;
    private MineSearchCallBack mineSearchCallBack;
    /**
     * Row buffer shared by all three tabs: it is cleared before each request, filled by the
     * success callback, then handed to the requesting tab's fragment.
     */
    private ArrayList<HashMap<String, String>> onelist = new ArrayList<HashMap<String, String>>();
    private String accountname;
    private String token;
    private String doctorid;
    /**
     * Search text sent as the condition body parameter; it is set right before each initData call.
     */
    private String condition;
    /**
     * Endpoint for the next request, chosen from currentTab just before initData; each tab has its
     * own URL.
     */
    private String pathUrl = null;
    private String lastSearch1;
    private String lastSearch2;
    private String lastSearch3;
    /**
     * Selected tab, 1 to 3. It starts at 1 to match the fragment initfrag shows first, and it
     * picks both the endpoint and which fragment gets results.
     */
    private int currentTab = 1;
    /**
     * Text of the search box at the last click or search action; initData copies it so results
     * record the query that produced them.
     */
    private String currentSearch;
    private String newCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_search);
        radioButton1 = (RadioButton) findViewById(R.id.mine_search_btn1);
        radioButton2 = (RadioButton) findViewById(R.id.mine_search_btn2);
        radioButton3 = (RadioButton) findViewById(R.id.mine_search_btn3);
        quit = (TextView) findViewById(R.id.mine_search_choose);
        searchName = (EditText) findViewById(R.id.mine_search_name);
        searchName.setOnEditorActionListener(this);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        quit.setOnClickListener(this);

        // Credentials are read once here and reused for every request body built by
        // getRquestParams.
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        initfrag();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Read before the switch so every tab branch compares and sends the text as it was at the
        // moment of the click.
        currentSearch = searchName.getText().toString();
        switch (v.getId()) {
            case R.id.mine_search_choose:
                finish();
                break;
            case R.id.mine_search_btn1:
                // Ensures all three fragment fields are non-null before the transaction hides and
                // shows them.
                checkNull();
                t.hide(mineSearchTwceFragment);
                t.hide(mineSearchDingxFragment);
                t.show(mineSearchOnceFragment);
                mineSearchOnceFragment.notifyChange();
                t.commitAllowingStateLoss();

                currentTab=1;
                lastSearch1 = mineSearchOnceFragment.getLastSearch();

                // An empty box only switches tabs. With text, both branches below clear the buffer
                // and query this tab's endpoint, so switching tabs re-runs the current query
                // whether or not it matches the fragment's last search.
                if (TextUtils.isEmpty(currentSearch)) {
                    //什么都不做
                } else {
                    if (currentSearch.equals(lastSearch1)) {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://api.example:8082/service/con/getfriendslistandcntandroid";
                        initData();
                    } else {
                        //走接口
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://api.example:8082/service/con/getfriendslistandcntandroid";
                        initData();
                    }
                }
                break;
            case R.id.mine_search_btn2:
                checkNull();
                t.hide(mineSearchOnceFragment);
                t.hide(mineSearchDingxFragment);
                t.show(mineSearchTwceFragment);
                mineSearchTwceFragment.notifyChange();
                t.commitAllowingStateLoss();
                // Same flow as the first tab, using the second-degree endpoint and fragment.
                currentTab=2;
                lastSearch2 = mineSearchTwceFragment.getLastSearch();
                if (TextUtils.isEmpty(currentSearch)) {
                    //什么都不做
                } else {
                    if (currentSearch.equals(lastSearch2)) {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://api.example:8082/service/con/getsecfriendslistandcntandroid";
                        initData();
                    } else {
                        //走接口
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://api.example:8082/service/con/getsecfriendslistandcntandroid";
                        initData();
                    }
                }
                break;
            case R.id.mine_search_btn3:
                checkNull();
                t.hide(mineSearchOnceFragment);
                t.hide(mineSearchTwceFragment);
                t.show(mineSearchDingxFragment);
                mineSearchDingxFragment.notifyChange();
                t.commitAllowingStateLoss();
                // Same flow again for the third tab with its own endpoint and fragment.
                currentTab=3;
                lastSearch3 = mineSearchDingxFragment.getLastSearch();
                if (TextUtils.isEmpty(currentSearch)) {
                    //什么都不做
                } else {
                    if (currentSearch.equals(lastSearch3)) {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://api.example:8082/service/ord/getmajordoclistandcntandroid";
                        initData();
                    } else {
                        //走接口
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://api.example:8082/service/ord/getmajordoclistandcntandroid";
                        initData();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled, and returning true consumes it. Any other editor
        // action returns false so the default behaviour still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //收回键盘
            InputMethodManager imm = (InputMethodManager) searchName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from whichever view holds focus, which hides the keyboard
            // opened for the search box.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //请求数据，3种方式
            onelist.clear();
            condition = searchName.getText().toString();
            // Kept in step with condition so initData records this exact query as the fragment's
            // last search.
            currentSearch=condition;
            if (currentTab == 1) {
                pathUrl = "http://api.example:8082/service/con/getfriendslistandcntandroid";
                initData();

            } else if (currentTab == 2) {
                pathUrl = "http://api.example:8082/service/con/getsecfriendslistandcntandroid";
                initData();

            } else if (currentTab == 3) {
                pathUrl = "http://api.example:8082/service/ord/getmajordoclistandcntandroid";
                initData();
            }
            return true;
        }
        return false;
    }


    /**
     * Sends one asynchronous POST built from the current shared fields. The callbacks run later,
     * possibly after the user has switched tabs or typed again.
     */
    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = getRquestParams();
        // Tab and query are captured now, so a late response still updates labels and results for
        // the tab that asked. For example, a request sent on tab 2 fills mineSearchTwceFragment
        // even if tab 3 is showing by then.
        final int tab = currentTab;
        final String search = currentSearch;
        httpUtils.send(HttpRequest.HttpMethod.POST
                , pathUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure only shows the library's message; labels and results stay as
                        // they were.
                        showMsg(s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // An empty body is ignored without any message.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject obj1 = new JSONObject(result);
                                String code = obj1.getString("code");
                                // Any code other than "0" is ignored silently, leaving labels and
                                // results untouched.
                                if ("0".equals(code)) {
                                    //这里的code使用equals（）方法
                                    if (tab == 1) {
                                        String totalcnt = obj1.getString("totalcnt");
                                        radioButton1.setText("一度人脉(" + totalcnt + ")");
                                        String secfriendcnt = obj1.getString("secfriendcnt");
                                        radioButton2.setText("二度人脉(" + secfriendcnt + ")");
                                        String subjectcnt = obj1.getString("subjectcnt");
                                        radioButton3.setText("定向接诊(" + subjectcnt + ")");

                                    } else if (tab == 2) {
                                        String friendcnt = obj1.getString("friendcnt");
                                        radioButton1.setText("一度人脉(" + friendcnt + ")");
                                        String totalcnt = obj1.getString("totalcnt");
                                        radioButton2.setText("二度人脉(" + totalcnt + ")");
                                        String subjectcnt = obj1.getString("subjectcnt");
                                        radioButton3.setText("定向接诊(" + subjectcnt + ")");

                                    } else if (tab == 3) {
                                        String friendcnt = obj1.getString("friendcnt");
                                        radioButton1.setText("一度人脉(" + friendcnt + ")");
                                        String secfriendcnt = obj1.getString("secfriendcnt");
                                        radioButton2.setText("二度人脉(" + secfriendcnt + ")");
                                        String totalcnt = obj1.getString("totalcnt");
                                        radioButton3.setText("定向接诊(" + totalcnt + ")");
                                    }
                                    // getString throws JSONException on any missing key. A
                                    // response lacking friendslist, or a row lacking any of the
                                    // eleven fields below, therefore drops into the catch and is
                                    // never handed to a fragment.
                                    JSONArray arr = obj1.getJSONArray("friendslist");
                                    for (int i1 = 0; i1 < arr.length(); i1++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        JSONObject obj2 = arr.getJSONObject(i1);

                                        // Each JSON value is stored as a string under the same key
                                        // it had in the response.
                                        String friendid = obj2.getString("friendid");
                                        map.put("friendid", friendid);
                                        String name = obj2.getString("name");
                                        map.put("name", name);
                                        String comfriend = obj2.getString("comfriend");
                                        map.put("comfriend", comfriend);
                                        String faceimg = obj2.getString("faceimg");
                                        map.put("faceimg", faceimg);
                                        String hospital = obj2.getString("hospital");
                                        map.put("hospital", hospital);
                                        String department = obj2.getString("department");
                                        map.put("department", department);
                                        String doctorclass = obj2.getString("doctorclass");
                                        map.put("doctorclass", doctorclass);
                                        String skill = obj2.getString("skill");
                                        map.put("skill", skill);
                                        String isapprove = obj2.getString("isapprove");
                                        map.put("isapprove", isapprove);
                                        String isovertime = obj2.getString("isovertime");
                                        map.put("isovertime", isovertime);
                                        String isfriend = obj2.getString("isfriend");
                                        map.put("isfriend", isfriend);

                                        if (map != null) {
                                            onelist.add(map);
                                        }
                                    }


                                    // The filled buffer goes to the requesting tab's fragment,
                                    // along with the query recorded as that fragment's last
                                    // search.
                                    if(tab==1){
                                        mineSearchOnceFragment.data(onelist);
                                        mineSearchOnceFragment.setLastSearch(search);
                                    }else if(tab==2){
                                        mineSearchTwceFragment.data(onelist);
                                        mineSearchTwceFragment.setLastSearch(search);
                                    }else if(tab==3){
                                        mineSearchDingxFragment.data(onelist);
                                        mineSearchDingxFragment.setLastSearch(search);
                                    }


                                }
                            } catch (JSONException e) {
                                // Malformed or incomplete JSON shows a parse-failure message
                                // instead of crashing.
                                e.printStackTrace();
                                showMsg("数据解析失败");
                            }
                        }
                    }
                });
    }

    /**
     * Reuses fragments the manager restored under their tags and adds only the missing ones, each
     * tagged so a later recreation can find it. It then shows once and hides the other two,
     * matching currentTab's starting value of 1.
     */
    private void initfrag() {
        if (!isFinishing()) {
            mineSearchOnceFragment = (MineSearchOnceFragment) getSupportFragmentManager().findFragmentByTag("once");
            mineSearchTwceFragment = (MineSearchTwceFragment) getSupportFragmentManager().findFragmentByTag("twce");
            mineSearchDingxFragment = (MineSearchDingxFragment) getSupportFragmentManager().findFragmentByTag("dingx");
            if (mineSearchOnceFragment == null) {
                mineSearchOnceFragment = new MineSearchOnceFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.mine_search_container, mineSearchOnceFragment, "once").commitAllowingStateLoss();
            }
            if (mineSearchTwceFragment == null) {
                mineSearchTwceFragment = new MineSearchTwceFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.mine_search_container, mineSearchTwceFragment, "twce").commitAllowingStateLoss();
            }
            if (mineSearchDingxFragment == null) {
                mineSearchDingxFragment = new MineSearchDingxFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.mine_search_container, mineSearchDingxFragment, "dingx").commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().show(mineSearchOnceFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().hide(mineSearchTwceFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().hide(mineSearchDingxFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Recreates any fragment field still null before a tab switch; unlike in initfrag, these are
     * added without a tag.
     */
    private void checkNull() {
        if (mineSearchOnceFragment == null) {
            mineSearchOnceFragment = new MineSearchOnceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mine_search_container, mineSearchOnceFragment).commitAllowingStateLoss();
        }
        if (mineSearchTwceFragment == null) {
            mineSearchTwceFragment = new MineSearchTwceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mine_search_container, mineSearchTwceFragment).commitAllowingStateLoss();
        }
        if (mineSearchDingxFragment == null) {
            mineSearchDingxFragment = new MineSearchDingxFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mine_search_container, mineSearchDingxFragment).commitAllowingStateLoss();
        }
    }

    public void setMineSearchCallBack(MineSearchCallBack mineSearchCallBack) {
        this.mineSearchCallBack = mineSearchCallBack;
    }

    /**
     * Contract for receiving a list of result rows, one map per row, keyed as in initData.
     */
    public interface MineSearchCallBack {
        public void data(ArrayList<HashMap<String, String>> arrayList);
    }

    /**
     * Builds the POST body from the credentials loaded in onCreate and the current condition, so
     * condition must be assigned before this runs. startindex and endindex are sent as empty
     * strings.
     */
    private RequestParams getRquestParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accountname", accountname);
        params.addBodyParameter("doctorid", doctorid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("startindex", "");
        params.addBodyParameter("endindex", "");
        params.addBodyParameter("condition", condition);
        return params;
    }
}
