/*
 * Lets the user search for doctors within a group passed in the launching Intent under "item", by
 * keyword plus optional province, hospital, department and position filters. onCreate builds the
 * views, the four filter popups and the list adapter, then loads the unfiltered first page. Each
 * popup selection adds a removable chip to mFlow and stores both a display string and a code;
 * getSearchstr joins the keyword with the display strings into the query that doSearch sends.
 * Results accumulate in tempdates across pages and are copied into memberdatas, the list the
 * adapter shows. sendHandler turns JSON replies, handed to it through the adapter, into toasts.
 */
package com.selvalio.baisexingqiu;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.GroupView;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.adapater.SearchAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.SearchGroupDocRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.DoSearchResponse;
import com.selvalio.http.response.GetHospitalResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.model.Codelist;
import com.selvalio.model.Departmentlist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.SearchList;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;
import com.selvalio.utils.ViewHolder;
import com.selvalio.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own TextWatcher, so clearing the search box reloads the unfiltered
 * list.
 */
public class FastTransgerGroupSearchActivity extends BaseActivity implements
        TextWatcher {
    private SearchAdapter adapter;
    private TextView searchbtn;
    private PullToRefreshListView mListView;
    private EditText searchEt;
    private Dialog processDialog;
    private FlowLayout mFlow;
    private LayoutInflater layoutInflater;

    /**
     * The list the adapter displays; every load clears it and refills it from tempdates or from a
     * fresh response.
     */
    private List<SearchList> memberdatas = new ArrayList<SearchList>();
    /**
     * Holds all pages fetched so far for the current query; doSearch clears it only when mpage is
     * 1 and appends later pages.
     */
    private List<SearchList> tempdates = new ArrayList<SearchList>();
    /**
     * One-based page number sent with each request; it is compared with the response's total page
     * count to enable or disable pull-to-load-more.
     */
    private int mpage = 1;
    /**
     * Whichever popup was opened last; hidepop dismisses this one.
     */
    PopupWindow popupWindow;

    private View areapopView;
    private ListView arealistView;
    private CommonAdapter<GetProviceResponse.AreaListEntity> areadapter;

    private View hospopView;
    private ListView hoslistView;
    private CommonAdapter<GetHospitalResponse.HospitalListEntity> hosdapter;

    private View deppopView;
    private ListView deplistViewleft;
    private ListView deplistViewright;
    private CommonAdapter<Departmentlist> depdapter;
    private CommonAdapter<Codelist> codedapter;

    private View pospopView;
    private ListView poslistView;
    private CommonAdapter<Doctorclasslist> posdapter;

    /**
     * Type tags for the four filter chips, used as keys in tempmap and templist so each type has
     * at most one chip.
     */
    private String AREA = "area";
    private String HOSPITAL = "hospital";
    private String DEPARTMENT = "department";
    private String POSITION = "position";

    /**
     * Display text of each chosen filter, stored with a leading space (or empty) so getSearchstr
     * can concatenate them directly.
     */
    private String area = "";
    private String hospital = "";
    private String department = "";
    private String positionstr = "";
    /**
     * Province code from the area popup; showHosPop refuses to open until it is set, and deleting
     * the area chip resets it to null.
     */
    private String pCode;
    private String hosId;
    private String depcode;
    private String codeid;
    private String poskey;

    /**
     * Reads msg.obj as a JSON string with "code" and "message"; code "0" shows the sent toast, any
     * other code shows the server message.
     */
    private Handler sendHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty reply skips the whole block, so neither a toast nor closeLoadingDialog runs
            // in that case.
            String result = msg.obj.toString();
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if ("0".equals(code)) {
                        Util.closeLoadingDialog();
                        Toast.makeText(FastTransgerGroupSearchActivity.this,
                                "好友申请已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Util.closeLoadingDialog();
                        Toast.makeText(FastTransgerGroupSearchActivity.this,
                                message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed or incomplete JSON reply ends here, which still closes the
                    // loading dialog and shows a failure toast.
                    e.printStackTrace();
                    Util.closeLoadingDialog();
                    Toast.makeText(FastTransgerGroupSearchActivity.this,
                            "好友申请发送失败", Toast.LENGTH_SHORT).show();
                }

            }
        }

        ;
    };

    /**
     * The call order matters: initView finds the widgets the later steps use, initPopView creates
     * the adapters initListner attaches to, and initValiard sets the list adapter before
     * initdata's response can call notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_group);
        initView();
        initPopView();
        initValiard();
        initdata();
        initListner();
    }

    /**
     * $ is a BaseActivity helper that looks up a view by id.
     */
    private void initView() {
        mFlow = $(R.id.mFlow);
        layoutInflater = LayoutInflater.from(this);
        searchbtn = $(R.id.searchbtn);
        mListView = (PullToRefreshListView) findViewById(R.id.msg_lv);
        searchEt = $(R.id.searchEt);
    }

    /**
     * Builds the four popup views and their adapters. The area and hospital lists start empty and
     * fill from the network, while department and position data come from the stored login
     * response.
     */
    private void initPopView() {
        InitAreaDate();
        areapopView = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
        arealistView = (ListView) areapopView.findViewById(R.id.arealv);

        // Each adapter wraps the shared list field, so a refresh only has to refill that list and
        // call notifyDataSetChanged.
        areadapter = new CommonAdapter<GetProviceResponse.AreaListEntity>(this, areadatas, R.layout.common_list_item) {

            @Override
            public void convert(ViewHolder helper, GetProviceResponse.AreaListEntity item) {
                helper.getView(R.id.name, TextView.class).setText(item.getPname());
            }
        };
        arealistView.setAdapter(areadapter);

        // Reuses the pop_area layout, so the hospital list is found under the same arealv id as
        // the area list.
        hospopView = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
        hoslistView = (ListView) hospopView.findViewById(R.id.arealv);


        hosdapter = new CommonAdapter<GetHospitalResponse.HospitalListEntity>(this, hosdatas, R.layout.common_list_item) {
            @Override
            public void convert(ViewHolder helper, GetHospitalResponse.HospitalListEntity item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
            }
        };
        hoslistView.setAdapter(hosdapter);

        InitDepDate();
        deppopView = LayoutInflater.from(this).inflate(
                R.layout.pop_department, null);
        deplistViewleft = (ListView) deppopView.findViewById(R.id.depleft);
        deplistViewright = (ListView) deppopView.findViewById(R.id.depright);
        // Highlights the department at depindex with a white background and gives all other rows
        // the common background, marking which department's codes the right list shows.
        depdapter = new CommonAdapter<Departmentlist>(this, departmentlist, R.layout.common_list_item) {
            @Override
            public void convert(ViewHolder helper, Departmentlist item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
                if (depindex == helper.getPosition())
                    helper.getView(R.id.name, TextView.class).setBackgroundColor(
                            context.getResources().getColor(R.color.white));
                else
                    helper.getView(R.id.name, TextView.class).setBackgroundDrawable(
                            context.getResources().getDrawable(R.drawable.commen_bg));

            }
        };
        codedapter = new CommonAdapter<Codelist>(this, codelist, R.layout.common_list_item) {
            @Override
            public void convert(ViewHolder helper, Codelist item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
            }
        };
        deplistViewleft.setAdapter(depdapter);
        deplistViewright.setAdapter(codedapter);
        /**
         * 添加职位信息
         */
        InitPosDate();
        pospopView = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
        poslistView = (ListView) pospopView.findViewById(R.id.arealv);

        // InitPosDate has just replaced posdatas with the login response's list, so this adapter
        // wraps that list.
        posdapter = new CommonAdapter<Doctorclasslist>(this, posdatas, R.layout.common_list_item) {
            @Override
            public void convert(ViewHolder helper, Doctorclasslist item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
            }
        };
        poslistView.setAdapter(posdapter);
    }

    /**
     * Loads page 1 with an empty search string, replacing whatever is shown; it runs on start,
     * when the search box is cleared and when the last chip is removed.
     */
    private void initdata() {
        mpage = 1;
        CommonAPI.SearchGroupDoc(new HTTPHandler() {

            @Override
            public void onFinish(BaseResponse response) {
                // The response list is assigned, not copied, so tempdates now is that list; a
                // missing list is shown as the server message and replaced with an empty one.
                tempdates = ((DoSearchResponse) response).getViewList();
                if (tempdates == null) {
                    showMsg(response.getMessage());
                    tempdates = new ArrayList<SearchList>();
                }
                // Turns pull-up loading off once the last page is reached, e.g. mpage 1 with
                // totalPage 1 gives DISABLED, and totalPage 3 gives PULL_FROM_END.
                if (mpage >= ((DoSearchResponse) response).getTotalPage())
                    mListView.setMode(Mode.DISABLED);
                else
                    mListView.setMode(Mode.PULL_FROM_END);
                memberdatas.clear();
                memberdatas.addAll(tempdates);
                adapter.notifyDataSetChanged();
            }
        }, new SearchGroupDocRequest(
                ((GroupView) getIntent().getSerializableExtra("item"))
                        .getId(), SPUtils.getaccountname(this), SPUtils
                .getid(FastTransgerGroupSearchActivity.this), SPUtils
                .gettoken(this), "", "" + mpage));
    }

    /**
     * SearchAdapter gets sendHandler so its rows can report replies back to this activity.
     */
    private void initValiard() {
        adapter = new SearchAdapter(this, 1, memberdatas, sendHandler);
        mListView.setAdapter(adapter);
    }

    /**
     * Wires the search box, search button, result list, pull-to-load and each popup list.
     */
    private void initListner() {
        searchEt.addTextChangedListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The empty check comes first, so any editor action on a blank query shows the
                // prompt and is consumed by returning true.
                if ("".equals(getSearchstr().trim())) {
                    showMsg("请输入查询条件");
                } else if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // A new search restarts at page 1 and re-enables pull-up loading before the
                    // page count from the response decides again.
                    mpage = 1;
                    mListView.setMode(Mode.PULL_FROM_END);
                    doSearch();
                } else {
                    return false;
                }
                return true;
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(getSearchstr().trim())) {
                    showMsg("请输入查询条件");
                } else {
                    mpage = 1;
                    mListView.setMode(Mode.PULL_FROM_END);
                    doSearch();
                }
            }
        });
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracts one because position 0 of the pull-to-refresh list is a header row, so
                // the first result is at position 1.
                String friendid = memberdatas.get(position - 1).getId();
                Intent intent = new Intent(FastTransgerGroupSearchActivity.this,
                        JianliActivity.class);
                intent.putExtra("friendid", friendid);
                intent.putExtra("tag", "0");
                // A relationship of "一度" marks the person as a friend for the profile screen.
                if ("一度"
                        .equals(memberdatas.get(position - 1).getRelationship())) {
                    intent.putExtra("isfriend", true);
                }
                startActivity(intent);
            }
        });
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    // Pull-down is left empty because the list mode only ever allows pulling from
                    // the end.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Skips loading more while the list is in a manual refresh, so a second
                        // page request is not fired on top of one in progress.
                        if (mListView.getState() != State.MANUAL_REFRESHING) {
                            doLoadmore();
                        }

                    }
                });

        arealistView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The chip shows the province name, pCode keeps its code for the hospital request,
                // and area adds the name to the query.
                addItem(areadapter.getItem(position).getPname(),
                        AREA);
                pCode = areadapter.getItem(position).getPcode();
                area = " "
                        + areadapter.getItem(position).getPname();
                hidepop(view);
            }
        });
        hoslistView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                addItem(hosdapter.getItem(position).getName(),
                        HOSPITAL);
                // Keeps the hospital id as a string and adds the hospital name to the query text.
                hosId = "" + hosdapter
                        .getItem(position).getId();
                hospital = " " +
                        hosdapter
                                .getItem(position).getName();
                hidepop(view);
            }
        });

        // Picking a department on the left only switches the code list on the right; no chip is
        // added until a code is picked there.
        deplistViewleft.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                depindex = position;
                depcode = departmentlist.get(position)
                        .getKey();
                // The right list is cleared and refilled in place because codedapter wraps this
                // same list object.
                codelist.clear();
                codelist.addAll(departmentlist
                        .get(position).getCodelist());
                // The department adapter is refreshed too so the highlight moves to the new
                // depindex.
                depdapter.notifyDataSetChanged();
                codedapter.notifyDataSetChanged();
            }
        });
        deplistViewright.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A department code chip uses the DEPARTMENT tag, so picking another code replaces
                // the text of the existing chip.
                addItem(codedapter.getItem(position)
                                .getName(), DEPARTMENT
                );
                codeid = codedapter
                        .getItem(position).getKey();
                department = " " + codedapter
                        .getItem(position).getName();
                hidepop(view);
            }
        });
        poslistView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                addItem(posdapter.getItem(position).getName(),
                        POSITION);
                // The position key is stored for the position filter while its name goes into the
                // query text.
                poskey = posdapter.getItem(position).getKey();
                positionstr = " "
                        + posdapter.getItem(position).getName();
                hidepop(view);
            }
        });
    }

    /**
     * Requests the next page; on an empty response doSearch steps mpage back so the same page is
     * asked for again on the next pull.
     */
    private void doLoadmore() {
        mpage++;
        doSearch();
    }

    /**
     * Sends the composed query for mpage. Pages are appended to tempdates, and memberdatas is
     * rebuilt from tempdates on each response.
     */
    private void doSearch() {
        // The loading dialog is created once and reused for later searches.
        if (processDialog == null) {
            processDialog = UIHelper.createLoadingDialog(
                    context, "正在搜索");
        }
        processDialog.show();
        // Page 1 means a new query, so earlier pages are dropped before this response is appended.
        if (mpage == 1) {
            tempdates.clear();
        }
        CommonAPI.SearchGroupDoc(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // Ends the pull-up animation whether or not results came back.
                mListView.onRefreshComplete();
                processDialog.dismiss();
                DoSearchResponse mresponse = (DoSearchResponse) response;
                memberdatas.clear();
                // With no list in the response the current results stay on screen and the page
                // number goes back, e.g. a failed page 3 leaves mpage at 2.
                if (mresponse.getViewList() == null) {
                    showMsg(mresponse.getMessage());
                    memberdatas.addAll(tempdates);
                    if (mpage > 1) {
                        mpage--;
                    }
                } else {
                    tempdates.addAll(mresponse.getViewList());
                    memberdatas.addAll(tempdates);
                }
                // Uses the possibly decremented mpage, so after a failed page 3 of 5 loading stays
                // enabled.
                if (mpage >= mresponse.getTotalPage())
                    mListView.setMode(Mode.DISABLED);
                else
                    mListView.setMode(Mode.PULL_FROM_END);
                adapter.notifyDataSetChanged();
                // Disables the button after a search finishes; typing, adding a chip or deleting
                // one enables it again.
                searchbtn.setEnabled(false);
            }
        }, new SearchGroupDocRequest(
                ((GroupView) getIntent().getSerializableExtra("item"))
                        .getId(), SPUtils.getaccountname(this), SPUtils
                .getid(FastTransgerGroupSearchActivity.this), SPUtils
                .gettoken(this), getSearchstr(), "" + mpage));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Reacts on each edit: an empty box reloads the unfiltered first page and disables the button,
     * and any text enables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
            initdata();
            searchbtn.setEnabled(false);
        } else {
            searchbtn.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Every show creates a new full-size focusable PopupWindow; a background drawable is set so
     * that touching outside dismisses it.
     */
    public void showAreaPop(View v) {
        popupWindow = new PopupWindow(areapopView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    /**
     * Hospitals are listed by province, so the popup opens only once pCode is set and reloads the
     * hospital list on every open.
     */
    public void showHosPop(View v) {
        if (pCode != null && !"".equals(pCode)) {
            popupWindow = new PopupWindow(hospopView,
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(v);
            attemptGetHospital();
        } else {
            showMsg("请先选择省份信息");
        }

    }

    public void showPosPop(View v) {
        popupWindow = new PopupWindow(pospopView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    public void showDepPop(View v) {
        popupWindow = new PopupWindow(deppopView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    /**
     * Called from the popup list listeners after a pick; it closes the popup stored in
     * popupWindow.
     */
    public void hidepop(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Adds or updates the chip for one filter type. templist keeps chip types in mFlow order and
     * tempmap maps each type to its child index, so a second pick of the same type only changes
     * that chip's text.
     */
    private void addItem(String name, final String type) {
        final View view = layoutInflater.inflate(R.layout.add_item, null);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        TextView item = (TextView) view.findViewById(R.id.item);
        item.setText(name);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting a chip clears that type's query text, so the next search leaves the
                // filter out.
                mFlow.removeView(view);
                searchbtn.setEnabled(true);
                if (type.equals(AREA)) {
                    pCode = null;
                    area = "";
                } else if (type.equals(HOSPITAL)) {
                    hospital = "";
                } else if (type.equals(POSITION)) {
                    positionstr = "";
                } else if (type.equals(DEPARTMENT)) {
                    department = "";
                }
                // The index map is rebuilt after removal so it matches the remaining children,
                // e.g. chips area, hospital, position at 0, 1, 2 become area 0 and position 1 once
                // hospital is removed.
                tempmap.clear();
                for (int i = 0; i < templist.size(); i++) {
                    if (type.equals(templist.get(i))) {
                        templist.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < templist.size(); i++) {
                    tempmap.put(templist.get(i), i);
                }
                // With no chips left the list returns to the unfiltered first page.
                if (mFlow.getChildCount() == 0) {
                    initdata();
                }

            }
        });
        // New types are appended at index templist.size() - 1, which is their child index in
        // mFlow.
        if (!tempmap.containsKey(type)) {
            templist.add(type);
            tempmap.put(type, templist.size() - 1);
            mFlow.addView(view);
        } else {
            ((TextView) mFlow.getChildAt(tempmap.get(type)).findViewById(
                    R.id.item)).setText(name);
        }
        searchbtn.setEnabled(true);
    }

    /**
     * Province list used by the area popup, filled by InitAreaDate.
     */
    private List<GetProviceResponse.AreaListEntity> areadatas = new ArrayList<GetProviceResponse.AreaListEntity>();

    /**
     * Fetches the province list with the stored account name and token, then refills areadatas in
     * place and refreshes the adapter if it exists yet.
     */
    private void InitAreaDate() {
        String url = "http://api.example:8082/WhitePlanet/set/getDictAreaList";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Parses the result text that the HttpResponseHandler superclass holds after its
                // own onSuccess runs.
                GetProviceResponse response = GsonHelper.fromJson(result,
                        GetProviceResponse.class);
                if (response.isOK()) {
                    areadatas.clear();
                    areadatas.addAll((response)
                            .getAreaList());
                    // The null check matters because InitAreaDate runs before areadapter is
                    // created in initPopView.
                    if (areadapter != null) {
                        areadapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On failure the toast shows the message of a newly built, empty response object.
                GetProviceResponse response = new GetProviceResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }
        });
    }

    /**
     * Hospital list for the hospital popup, refilled by attemptGetHospital for the current pCode.
     */
    private List<GetHospitalResponse.HospitalListEntity> hosdatas = new ArrayList<GetHospitalResponse.HospitalListEntity>();

    /**
     * Requests the hospitals of the province in pCode; the list stays as it was until the reply
     * arrives.
     */
    private void attemptGetHospital() {
        String url = "http://api.example:8082/WhitePlanet/set/getHospitalListByProvinceCode";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        params.put("pcode", pCode);
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                GetHospitalResponse response = GsonHelper.fromJson(result,
                        GetHospitalResponse.class);
                if (response.isOK()) {
                    hosdatas.clear();
                    hosdatas.addAll(response.getHospitalList());
                    if (hosdapter != null) {
                        hosdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                GetHospitalResponse response = new GetHospitalResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }
        });
    }

    /**
     * Index of the selected department, read by depdapter to highlight that row; it starts at 0 to
     * match the codes InitDepDate loads.
     */
    private int depindex = 0;
    private List<Departmentlist> departmentlist = new ArrayList<Departmentlist>();
    private List<Codelist> codelist = new ArrayList<Codelist>();

    /**
     * Copies departments from the login response held by MyApplication and preloads the codes of
     * the first one; it expects at least one department, since it reads index 0.
     */
    private void InitDepDate() {
        departmentlist.addAll(MyApplication.getLoginResponse()
                .getDepartmentlist());
        if (depdapter != null) {
            depdapter.notifyDataSetChanged();
        }
        codelist.addAll(departmentlist.get(0).getCodelist());
        if (codedapter != null) {
            codedapter.notifyDataSetChanged();
        }
    }

    /**
     * Position list for the position popup; InitPosDate swaps in the login response's list.
     */
    private List<Doctorclasslist> posdatas = new ArrayList<Doctorclasslist>();

    /**
     * 初始化职位信息
     */
    private void InitPosDate() {
        posdatas = MyApplication.getLoginResponse().getDoctorclasslist();
        if (posdapter != null) {
            posdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filter type to chip index in mFlow; kept in step with templist by addItem and the chip
     * delete handler.
     */
    private Map<String, Integer> tempmap = new HashMap<String, Integer>();
    private List<String> templist = new ArrayList<String>();

    /**
     * Joins the trimmed keyword with the filter texts, each already starting with a space, e.g.
     * "heart" plus " Beijing" gives "heart Beijing". With an empty keyword and only a province
     * chosen the result is " Beijing", which the listeners trim before their empty check.
     */
    private String getSearchstr() {
        return searchEt.getText().toString().trim() + area + hospital
                + department + positionstr;
    }
}
