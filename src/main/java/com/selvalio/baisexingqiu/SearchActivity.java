/*
 * Searches three contact groups by keyword and collects chosen people for the caller. Three
 * fragments share one container; the radio buttons show one and hide the others, and currentTab
 * picks which endpoint a search posts to. Each search clears onelist, posts the keyword with
 * stored credentials, relabels the buttons with the reply's counts and hands the parsed rows to
 * the fragment that was active when the request went out. Picks arrive through onSelectItem into
 * picSA, keyed 1 to 3, canAdd allows more while fewer than five are held, and the choose button or
 * back press returns the lists as from1, from2 and from3.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.garvenex.fragment.SearchDingxFragment;
import com.garvenex.fragment.SearchOnceFragment;
import com.garvenex.fragment.SearchTwceFragment;
import com.garvenex.fragment.SelectItemListener;
import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SelectItemListener {
    private SearchOnceFragment searchOnceFragment;// 一度人脉
    private SearchTwceFragment searchTwceFragment;// 朋友之友圈子
    private SearchDingxFragment searchDingxFragment;// 定向接诊圈子
    private EditText searchName;// 输入框

    private String accountname;// 账号名
    private String doctorid;// 医生id
    private String token;// token
    /**
     * Endpoint for the next request; every caller sets it right before initData, which reads it
     * when sending.
     */
    private String pathUrl = null;// 访问路径
    /**
     * Keyword sent as the condition body parameter; copied from the input box just before each
     * request.
     */
    private String condition;// 搜索关键字

    private RadioButton radioButton1, radioButton2, radioButton3;// 3个按钮
    private TextView chooseTextView;
    /**
     * 最近搜索的关键字
     */
    private String lastSearch1, lastSearch2, lastSearch3;
    /**
     * Text of the input box at the last tab click or search action; initData snapshots it and tags
     * the fragment's results with it through setLastSearch.
     */
    private String currentSearch;// 当前请求的搜索

    /**
     * Parsed result rows for the latest request; cleared before each request, filled in onSuccess,
     * then given to the active fragment. Each row maps friendid, name, comfriend, faceimg,
     * hospital, department, doctorclass, skill, isapprove and isovertime to strings.
     */
    private ArrayList<HashMap<String, String>> onelist = new ArrayList<HashMap<String, String>>();
    private String newCondition;
    /**
     * Starts at 1 to match initfrag, which leaves only the first fragment visible.
     */
    private int currentTab = 1;// 当前选中的标签页（1、2、3）

    /**
     * Selected people per group: keys 1 and 2 start from the from1 and from2 extras, key 3 starts
     * empty. onSelectItem adds and removes rows here, canAdd counts all three, and the lists go
     * back to the caller on exit.
     */
    public SparseArray<ArrayList<HashMap<String, String>>> picSA = new SparseArray<ArrayList<HashMap<String, String>>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        radioButton1 = (RadioButton) findViewById(R.id.search_btn1);
        radioButton2 = (RadioButton) findViewById(R.id.search_btn2);
        radioButton3 = (RadioButton) findViewById(R.id.search_btn3);
        chooseTextView = (TextView) findViewById(R.id.search_choose);
        searchName = (EditText) findViewById(R.id.search_name);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        chooseTextView.setOnClickListener(this);
        searchName.setOnEditorActionListener(this);
        // Credentials are read from SPUtils once; getRquestParams sends them with every search.
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        // initfrag reads the same extras on its own, so the fragments start from copies of the
        // lists that go into picSA below.
        initfrag();
        Intent intent = getIntent();
        // picSA keys are filled only inside this check; a missing extra becomes an empty list, so
        // onSelectItem and removeUserId can iterate keys 1 to 3 without null checks.
        if (intent != null) {
            ArrayList<HashMap<String, String>> temp1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("from1");
            ArrayList<HashMap<String, String>> temp2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("from2");
            if (temp1 != null) {
                picSA.put(1, temp1);
            } else {
                picSA.put(1, new ArrayList<HashMap<String, String>>());
            }
            if (temp2 != null) {
                picSA.put(2, temp2);
            } else {
                picSA.put(2, new ArrayList<HashMap<String, String>>());
            }
            picSA.put(3, new ArrayList<HashMap<String, String>>());
        }
    }


    /**
     * 初始化fragment
     */
    private void initfrag() {
        // Skips setup when the activity is already finishing; the fragment fields then stay null,
        // which checkNull covers on a later tab click.
        if (!this.isFinishing()) {
            Intent intent = getIntent();
            searchOnceFragment = new SearchOnceFragment();
            ArrayList<HashMap<String, String>> temp1 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("from1");
            // ArrayList.clone is a shallow copy, so the fragment gets its own list object holding
            // the same map entries; a null extra gives an empty list.
            searchOnceFragment.setParams(temp1 != null
                    ? (ArrayList<HashMap<String, String>>) temp1.clone()
                    : new ArrayList<HashMap<String, String>>());

            searchTwceFragment = new SearchTwceFragment();
            ArrayList<HashMap<String, String>> temp2 = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("from2");
            searchTwceFragment.setParams(temp2 != null
                    ? (ArrayList<HashMap<String, String>>) temp2.clone()
                    : new ArrayList<HashMap<String, String>>());
            searchDingxFragment = new SearchDingxFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Drops any fragment already registered under these tags, such as one the manager
            // restored from saved state, so the container does not end up holding two of each.
            for (String tag : new String[]{"once", "twce", "dingx"}) {
                Fragment old = fm.findFragmentByTag(tag);
                if (old != null) {
                    ft.remove(old);
                }
            }
            // commitAllowingStateLoss lets these commits run even after state has been saved, at
            // the cost of the change not being kept if the activity is later restored.
            ft.commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.search_container, searchOnceFragment, "once").commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.search_container, searchTwceFragment, "twce").commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.search_container, searchDingxFragment, "dingx").commitAllowingStateLoss();
            // Only the first-degree fragment stays visible, matching the starting value of
            // currentTab.
            fm.beginTransaction().hide(searchTwceFragment).commitAllowingStateLoss();
            fm.beginTransaction().hide(searchDingxFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Read before the switch so each tab button can compare the box's text with that
        // fragment's last search.
        currentSearch = searchName.getText().toString();
        switch (v.getId()) {
            // 确认选择，返回结果
            case R.id.search_choose:
                // Hands back all three selection lists with RESULT_OK and closes, the same result
                // as onBackPressed.
                Intent intent = new Intent();
                intent.putExtra("from1", picSA.get(1));
                intent.putExtra("from2", picSA.get(2));
                intent.putExtra("from3", picSA.get(3));
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 一度人脉
            case R.id.search_btn1:
                // checkNull first makes sure all three fragments exist; then the other two are
                // hidden and this one shown in one transaction, and currentTab records the tab so
                // a later keyboard search posts to this group's endpoint.
                checkNull();
                fragmentTransaction.hide(searchTwceFragment);
                fragmentTransaction.hide(searchDingxFragment);
                fragmentTransaction.show(searchOnceFragment);
                searchOnceFragment.notifyChange();
                fragmentTransaction.commitAllowingStateLoss();
                currentTab = 1;
                // 重新搜索
                lastSearch1 = searchOnceFragment.getLastSearch();
                if (!TextUtils.isEmpty(currentSearch)) {

                    if (!currentSearch.equals(lastSearch1)) {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://service.example:8082/api/con/getfriendslistandcntandroid";
                        initData();
                    } else {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://service.example:8082/api/con/getfriendslistandcntandroid";
                        initData();
                    }
                }
                break;
            // 二度人脉
            case R.id.search_btn2:
                // Same tab switch as the first button, for the second group and its own endpoint.
                checkNull();
                fragmentTransaction.hide(searchOnceFragment);
                fragmentTransaction.hide(searchDingxFragment);
                fragmentTransaction.show(searchTwceFragment);
                searchTwceFragment.notifyChange();
                fragmentTransaction.commitAllowingStateLoss();
                currentTab = 2;
                // 重新搜索
                lastSearch2 = searchTwceFragment.getLastSearch();
                if (!TextUtils.isEmpty(currentSearch)) {
                    if (!currentSearch.equals(lastSearch2)) {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://service.example:8082/api/con/getsecfriendslistandcntandroid";
                        initData();
                    } else {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://service.example:8082/api/con/getsecfriendslistandcntandroid";
                        initData();
                    }
                }
                break;
            // 定向接诊
            case R.id.search_btn3:
                // Same tab switch for the third group, whose endpoint sits under a different path
                // than the first two.
                checkNull();
                fragmentTransaction.hide(searchOnceFragment);
                fragmentTransaction.hide(searchTwceFragment);
                fragmentTransaction.show(searchDingxFragment);
                searchDingxFragment.notifyChange();
                fragmentTransaction.commitAllowingStateLoss();
                currentTab = 3;
                // 重新搜索
                lastSearch3 = searchDingxFragment.getLastSearch();
                if (!TextUtils.isEmpty(currentSearch)) {
                    if (!currentSearch.equals(lastSearch3)) {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://service.example:8082/api/ord/getmajordoclistandcntandroid";
                        initData();
                    } else {
                        onelist.clear();
                        condition = currentSearch;
                        pathUrl = "http://service.example:8082/api/ord/getmajordoclistandcntandroid";
                        initData();
                    }
                }
                break;
        }
    }

    /**
     * 检查是否为null
     */
    private void checkNull() {
        // Each fragment is created and added, without a tag, only when its field is null, as when
        // initfrag skipped setup; the tab code after this call relies on all three being non-null.
        if (searchOnceFragment == null) {
            searchOnceFragment = new SearchOnceFragment();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.search_container, searchOnceFragment).commitAllowingStateLoss();
        }
        if (searchTwceFragment == null) {
            searchTwceFragment = new SearchTwceFragment();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.search_container, searchTwceFragment).commitAllowingStateLoss();
        }
        if (searchDingxFragment == null) {
            searchDingxFragment = new SearchDingxFragment();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.search_container, searchDingxFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key starts a request; returning true consumes it, while other
        // actions return false and keep default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) searchName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the window token of whichever view has focus.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Both condition and currentSearch take the typed text, so the request body and the
            // tag stored with the results match.
            condition = searchName.getText().toString();
            currentSearch = condition;
            onelist.clear();
            // The endpoint follows the tab currently showing, as set by the last radio button
            // click.
            if (currentTab == 1) {
                pathUrl = "http://service.example:8082/api/con/getfriendslistandcntandroid";
                initData();
            } else if (currentTab == 2) {
                pathUrl = "http://service.example:8082/api/con/getsecfriendslistandcntandroid";
                initData();
            } else if (currentTab == 3) {
                pathUrl = "http://service.example:8082/api/ord/getmajordoclistandcntandroid";
                initData();
            }
            return true;
        }
        return false;
    }

    /**
     * 初始化网络请求数据
     */
    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = getRquestParams();
        // tab and search are captured now, so if the user switches tabs before the reply arrives,
        // the counts and rows still go to the fragment that asked for them.
        final int tab = currentTab;
        final String search = currentSearch;
        httpUtils.send(HttpRequest.HttpMethod.POST, pathUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // A failed request only shows the library's message; onelist and the fragments
                // keep their state.
                showMsg(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // An empty body is ignored, and any code other than the string "0" leaves labels
                // and lists untouched.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj1 = new JSONObject(result);
                        String code = obj1.getString("code");
                        if ("0".equals(code)) {
                            // 设置名称
                            if (tab == 1) {
                                // totalcnt counts the tab that was searched, while the other two
                                // buttons take their counts from named fields; for tab 2, say,
                                // friendcnt labels button 1, totalcnt button 2 and subjectcnt
                                // button 3.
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
                            // Every field is read with getString, which throws JSONException when
                            // a key is missing; rows parsed before that stay in onelist, but the
                            // fragment is not updated.
                            JSONArray arr = obj1.getJSONArray("friendslist");
                            for (int i = 0; i < arr.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject obj2 = arr.getJSONObject(i);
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
                                if (map != null) {
                                    onelist.add(map);
                                }
                            }

                            // Rows go to the fragment captured in tab along with the keyword they
                            // answer, which the tab buttons later read back through getLastSearch.
                            if (tab == 1) {
                                searchOnceFragment.data(onelist);
                                searchOnceFragment.setLastSearch(search);
                            } else if (tab == 2) {
                                searchTwceFragment.data(onelist);
                                searchTwceFragment.setLastSearch(search);
                            } else if (tab == 3) {
                                searchDingxFragment.data(onelist);
                                searchDingxFragment.setLastSearch(search);
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors end in a toast; button labels set before the failure keep
                        // their new counts.
                        e.printStackTrace();
                        showMsg("数据解析失败");
                    }
                }
            }
        });
    }

    /**
     * Callback type with a data method for a result list; setSearchCallBack stores one in
     * searchCallBack.
     */
    public interface SearchCallBack {
        void data(ArrayList<HashMap<String, String>> arrayList);
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    private SearchCallBack searchCallBack;

    /**
     * 获取请求参数
     */
    private RequestParams getRquestParams() {
        // Body parameters for every search POST: the stored credentials, the keyword in condition,
        // and empty startindex and endindex values.
        RequestParams params = new RequestParams();
        params.addBodyParameter("accountname", accountname);
        params.addBodyParameter("doctorid", doctorid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("startindex", "");
        params.addBodyParameter("endindex", "");
        params.addBodyParameter("condition", condition);
        return params;
    }

    @Override
    public void onSelectItem(int form, HashMap<String, String> selectItem, boolean isSelected) {
        // temp is the list for the group the item came from; other1 and other2 are the lists
        // checked for the same friendid before adding.
        ArrayList<HashMap<String, String>> temp = picSA.get(form);
        ArrayList<HashMap<String, String>> other1 = null;
        ArrayList<HashMap<String, String>> other2 = null;
        // Groups 1 and 2 are each compared with group 3 only, while group 3 is compared with both
        // 1 and 2.
        switch (form) {
            case 1:
            case 2:
                other1 = picSA.get(3);
                break;
            case 3:
                other1 = picSA.get(1);
                other2 = picSA.get(2);
                break;
        }
        // friendid is the key for all matching in picSA and for the fragments' selected marks.
        String friendid = selectItem.get("friendid");
        if (isSelected) {
            boolean isContain = false;
            switch (form) {
                case 1:// 一度人脉
                    for (HashMap<String, String> map : other1) {
                        if (friendid.equals(map.get("friendid"))) {
                            isContain = true;
                            break;
                        }
                    }
                    // Picking someone in group 1 marks them in the first and third fragments; the
                    // second fragment is left as is.
                    searchOnceFragment.setHasSelectItem(friendid, true);
                    searchDingxFragment.setHasSelectItem(friendid, true);
                    break;
                case 2:// 二度人脉

                    for (HashMap<String, String> map : other1) {
                        if (friendid.equals(map.get("friendid"))) {
                            isContain = true;
                            break;
                        }
                    }
                    searchTwceFragment.setHasSelectItem(friendid, true);
                    searchDingxFragment.setHasSelectItem(friendid, true);
                    break;

                case 3: // 定向接诊
                    for (HashMap<String, String> map : other1) {
                        if (friendid.equals(map.get("friendid"))) {
                            isContain = true;
                            break;
                        }
                    }
                    // Skipped once a match was already found in group 1.
                    for (HashMap<String, String> map : other2) {
                        if (isContain) {
                            break;
                        }
                        if (friendid.equals(map.get("friendid"))) {
                            isContain = true;
                            break;
                        }
                    }
                    // Picking from group 3 marks the id in all three fragments.
                    searchOnceFragment.setHasSelectItem(friendid, true);
                    searchTwceFragment.setHasSelectItem(friendid, true);
                    searchDingxFragment.setHasSelectItem(friendid, true);
                    break;
            }
            // The item is stored only if its friendid is not already in the compared lists, so a
            // person picked in group 1 and then in group 3 is held once, under group 1.
            if (!isContain) {
                temp.add(selectItem);
            }
        } else {
            // Deselecting clears the mark in the same fragments a selection set it in, and removes
            // the id from the item's own list and from group 3; a group 3 item is removed from all
            // three lists.
            switch (form) {
                case 1:// 一度人脉
                    searchOnceFragment.setHasSelectItem(friendid, false);
                    searchDingxFragment.setHasSelectItem(friendid, false);
                    removeUserId(1, friendid);
                    removeUserId(3, friendid);
                    break;
                case 2:// 二度人脉
                    searchTwceFragment.setHasSelectItem(friendid, false);
                    searchDingxFragment.setHasSelectItem(friendid, false);
                    removeUserId(2, friendid);
                    removeUserId(3, friendid);
                    break;
                case 3: // 定向接诊
                    searchOnceFragment.setHasSelectItem(friendid, false);
                    searchTwceFragment.setHasSelectItem(friendid, false);
                    searchDingxFragment.setHasSelectItem(friendid, false);
                    removeUserId(1, friendid);
                    removeUserId(2, friendid);
                    removeUserId(3, friendid);
                    break;
            }
        }
    }

    /**
     * 移除id
     *
     * @param form   层级
     * @param userId id
     */
    private void removeUserId(int form, String userId) {
        // Scans the whole list and keeps the last matching index, then removes just that one
        // entry: for friendids [A, B, A] and userId A, index 2 goes and index 0 stays. No match
        // leaves the list alone.
        ArrayList<HashMap<String, String>> temp = picSA.get(form);
        boolean canRemove = false;
        int index = 0;
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            if (userId.equals(temp.get(i).get("friendid"))) {
                canRemove = true;
                index = i;
            }
        }
        if (canRemove) {
            temp.remove(index);

        }
    }

    @Override
    public boolean canAdd() {
        int totalSize = 0;
        // Sums sizes over every key in picSA, skipping null lists; with sizes 2, 2 and 0 the total
        // is 4, so one more pick is allowed, and at 5 none is.
        int picSize = picSA.size();
        for (int i = 0; i < picSize; i++) {
            List<HashMap<String, String>> temp = picSA.valueAt(i);
            if (temp != null) {
                totalSize += temp.size();
            }
        }
        if (totalSize < 5) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back returns the same three lists with RESULT_OK as the choose button, so the selection
        // is kept rather than discarded; super.onBackPressed is not called.
        Intent intent = new Intent();
        intent.putExtra("from1", picSA.get(1));
        intent.putExtra("from2", picSA.get(2));
        intent.putExtra("from3", picSA.get(3));
        setResult(RESULT_OK, intent);
        finish();
    }
}
