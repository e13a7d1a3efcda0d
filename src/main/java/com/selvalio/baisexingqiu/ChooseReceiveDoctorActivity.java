/*
 * Lets the user search for doctors by free text plus optional area, hospital, department and
 * position filters, tick results, and pass the ticked set on. Filter popups fill from cached login
 * data or from HTTP calls, and each pick adds a removable chip to a flow layout. The picked name
 * is also appended to the query string that doSearch sends page by page. Selection lives in two
 * maps: an id-to-flag map here and an id-to-SearchList map on the adapter, rebuilt whenever
 * another screen returns a selection. save either hands the selection back to the caller or
 * forwards it to the next screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.GroupView;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.adapater.SearchReceiveAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.DoSearchRequest;
import com.selvalio.http.request.GetGroupListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.DoSearchResponse;
import com.selvalio.http.response.GetGroupResponse;
import com.selvalio.http.response.GetHospitalResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.model.Codelist;
import com.selvalio.model.Departmentlist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.SearchList;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.ViewHolder;
import com.selvalio.widgets.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements TextWatcher on its own search field so that clearing the text hides and empties the
 * result list and disables the search button.
 */
public class ChooseReceiveDoctorActivity extends BaseActivity implements TextWatcher {
    private LayoutInflater layoutInflater;
    private String accountname;
    private String token;
    private String doctorid;
    private FlowLayout mFlow;
    private TextView searchbtn;
    private EditText searchEt;
    private PullToRefreshListView mListView;
    private TextView upbtn;

    /**
     * Holds whichever filter popup was created most recently; hidepop dismisses only this one.
     */
    PopupWindow popupWindow;
    private LinearLayout noresult;
    private SearchReceiveAdapter adapter;
    private BitmapUtils bitmapUtils;
    /**
     * One-based result page; searches reset it to 1 and doLoadmore increments it before asking for
     * the next page.
     */
    private int mpage = 1;
    /**
     * Accumulates results across pages; it is cleared only when a search starts again at page 1 or
     * the text field is emptied.
     */
    private List<SearchList> resultdatas = new ArrayList<>();
    /**
     * Selection handed in by the caller under the "docs" extra, read once in initValiard to seed
     * both selection maps.
     */
    private HashMap<String, SearchList> mdata;
    /**
     * Maps doctor id to a selected flag and is shared with the adapter through its constructor.
     * doSearch drops entries whose flag is false when a new search starts, so only true entries
     * survive a change of query.
     */
    public HashMap<String, Boolean> selectedMap = new HashMap<>();

    private View areapopView;
    private ListView arealistView;
    private CommonAdapter<GetProviceResponse.AreaListEntity> areadapter;
    private String pCode;
    private String hosId;
    private CommonAdapter<GetHospitalResponse.HospitalListEntity> hosdapter;
    private ListView hoslistView;
    private View hospopView;
    /**
     * Tag strings that addItem stores in templist and tempmap and matches in the chip delete
     * handler to know which filter to clear.
     */
    private String AREA = "area";
    private String HOSPITAL = "hospital";
    private String DEPARTMENT = "department";
    private String POSITION = "position";
    /**
     * Query fragments appended by getSearchstr. Each one is empty or a space followed by the
     * picked name, so concatenation needs no extra separators.
     */
    private String area = "";
    private String hospital = "";
    private String department = "";
    private String positionstr = "";

    private List<GetProviceResponse.AreaListEntity> areadatas = new ArrayList<>();
    private List<GetHospitalResponse.HospitalListEntity> hosdatas = new ArrayList<>();
    private List<Departmentlist> departmentlist = new ArrayList<>();
    private List<Codelist> codelist = new ArrayList<>();
    private CommonAdapter<Departmentlist> depdapter;
    private CommonAdapter<Codelist> codedapter;
    private View deppopView;
    private ListView deplistViewleft;
    private ListView deplistViewright;
    /**
     * Index of the highlighted department row; the left department adapter paints this row white
     * and every other row with the shared background.
     */
    private int depindex = 0;
    private String depcode;
    private String codeid;
    private View pospopView;
    private ListView poslistView;
    private CommonAdapter<Doctorclasslist> posdapter;
    private List<Doctorclasslist> posdatas = new ArrayList<>();
    private String poskey;

    /**
     * tempmap maps a filter tag to its chip's child index in mFlow, and templist keeps the tags in
     * chip order. The two must stay aligned with mFlow's children for in-place updates to hit the
     * right chip.
     */
    private Map<String, Integer> tempmap = new HashMap<>();
    private List<String> templist = new ArrayList<>();
    private ListView grouplv;
    private CommonAdapter<GroupView> groupadapter;
    private List<GroupView> groupdates = new ArrayList<>();
    private TextView grouptitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters: views first, then popups whose list views initListner wires,
        // then bitmapUtils before initValiard hands it to the adapters, and groupadapter must
        // exist before initgroupView's response arrives. The saved account fields are only read
        // later, when a search runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooserceivedoc);
        initView();
        initPopView();
        initBitMapUtils();
        initValiard();
        initListner();
        initgroupView();
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);

    }


    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    private void initView() {
        grouplv = $(R.id.grouplv);
        grouptitle = $(R.id.grouptitle);
        //搜索条件流式布局
        mFlow = (FlowLayout) $(R.id.mFlow);
        layoutInflater = LayoutInflater.from(this);
        searchbtn = $(R.id.searchbtn);
        searchEt = $(R.id.searchEt);
        upbtn = $(R.id.upbtn);
        noresult = $(R.id.noresult);
        mListView = $(R.id.msg_lv);
        // Results stay hidden until the first search response arrives, and are hidden again when
        // the text is cleared or the last chip is removed.
        mListView.setVisibility(View.INVISIBLE);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skips loading more while a manual refresh is in progress, so a page is not
                // requested twice.
                if (mListView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
                    doLoadmore();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because this pull-to-refresh list counts a header row in its
                // positions, so row 1 is resultdatas index 0.
                String friendid = resultdatas.get(position - 1).getId();
                Intent intent = new Intent(ChooseReceiveDoctorActivity.this, JianliActivity.class);
                intent.putExtra("friendid", friendid);
                intent.putExtra("tag", "0");
                startActivity(intent);
            }
        });
    }

    private void initPopView() {
        // Starts the asynchronous area request before the area adapter exists. The response
        // handler checks for a null adapter, and the adapter wraps the same list, so data arriving
        // later still shows after notify.
        InitAreaDate();
        areapopView = LayoutInflater.from(this)
                .inflate(R.layout.pop_area, null);
        arealistView = (ListView) areapopView.findViewById(R.id.arealv);
        // Area, hospital and position popups all inflate the same pop_area layout; each gets its
        // own inflated copy and adapter.
        areadapter = new CommonAdapter<GetProviceResponse.AreaListEntity>(this, areadatas, R.layout.common_list_item) {

            @Override
            public void convert(ViewHolder helper, GetProviceResponse.AreaListEntity item) {
                helper.getView(R.id.name, TextView.class).setText(item.getPname());
            }
        };
        arealistView.setAdapter(areadapter);

        hospopView = LayoutInflater.from(this)
                .inflate(R.layout.pop_area, null);
        hoslistView = (ListView) hospopView.findViewById(R.id.arealv);
        hosdapter = new CommonAdapter<GetHospitalResponse.HospitalListEntity>(this, hosdatas, R.layout.common_list_item) {

            @Override
            public void convert(ViewHolder helper, GetHospitalResponse.HospitalListEntity item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
            }
        };
        hoslistView.setAdapter(hosdapter);

        // Department data comes synchronously from the cached login response, so the lists are
        // already filled when the two adapters below are built.
        InitDepDate();
        deppopView = LayoutInflater.from(this)
                .inflate(R.layout.pop_department, null);
        deplistViewleft = (ListView) deppopView.findViewById(R.id.depleft);
        deplistViewright = (ListView) deppopView.findViewById(R.id.depright);

        depdapter = new CommonAdapter<Departmentlist>(this, departmentlist, R.layout.common_list_item) {

            @Override
            public void convert(ViewHolder helper, Departmentlist item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
                // getPosition identifies the row being bound; comparing it with depindex
                // highlights the department whose codes fill the right-hand list.
                if (depindex == helper.getPosition()) {
                    helper.getView(R.id.name, TextView.class).setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    helper.getView(R.id.name, TextView.class).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commen_bg));
                }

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

        // InitPosDate swaps posdatas for the login response's list before this adapter is created,
        // so the adapter wraps that list.
        InitPosDate();
        pospopView = LayoutInflater.from(this)
                .inflate(R.layout.pop_area, null);
        poslistView = (ListView) pospopView.findViewById(R.id.arealv);
        posdapter = new CommonAdapter<Doctorclasslist>(this, posdatas,
                R.layout.common_list_item) {

            @Override
            public void convert(ViewHolder helper, Doctorclasslist item) {
                helper.getView(R.id.name, TextView.class).setText(item.getName());
            }
        };
        poslistView.setAdapter(posdapter);


    }

    private void initValiard() {
        adapter = new SearchReceiveAdapter(bitmapUtils, resultdatas, this, selectedMap, upbtn);
        mListView.setAdapter(adapter);
        // A "docs" extra marks the edit flow, where the caller passes an existing selection. save
        // uses the same check to decide between returning a result and moving forward.
        if(getIntent().getSerializableExtra("docs")!=null){
            mdata= (HashMap<String, SearchList>) getIntent().getSerializableExtra("docs");
            for (SearchList item:mdata.values()){
                selectedMap.put(item.getId(),true);
            }
            // The incoming map already has the adapter's id-to-SearchList shape, so it is copied
            // directly, while the flag map is rebuilt from the ids.
            adapter.selectedMap.putAll(mdata);
            adapter.notifyDataSetChanged();
            // The button label counts selectedMap entries, which here equal the number of doctors
            // passed in.
            upbtn.setText("完成(已添加" + selectedMap.size() + "人)");
        }

        // Group images are loaded through bitmapUtils from the server path stored on each
        // GroupView; the label shows the group name with its doctor count.
        groupadapter = new CommonAdapter<GroupView>(this, groupdates, R.layout.item_group) {
            @Override
            public void convert(ViewHolder helper, GroupView item) {
                bitmapUtils.display(helper.getView(R.id.group_img, XCRoundImageViewByXfermode.class),
                        "http://www.server.example:8082/" + item.getImg());
                helper.getView(R.id.groupName, TextView.class).setText(item.getName() + " (" + item.getDoccount() + "人) ");
                helper.getView(R.id.groupDesc, TextView.class).setText(item.getDescription());
            }
        };
        grouplv.setAdapter(groupadapter);
    }


    private void initgroupView() {
        MeAPI.getGrouplist(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                List<GroupView> tempdates = ((GetGroupResponse) response).getGrouplist();
                // A non-empty group list replaces the shown groups; an empty one hides the group
                // section title and leaves the list empty.
                if (tempdates.size() > 0) {
                    groupdates.clear();
                    groupdates.addAll(tempdates);
                    groupadapter.notifyDataSetChanged();
                } else {
                    grouptitle.setVisibility(View.GONE);
                }

            }
        }, new GetGroupListRequest(SPUtils.getaccountname(this), SPUtils.getid(this), SPUtils.gettoken(this)));
    }

    private void initListner() {
        searchEt.addTextChangedListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Uses the full query string, so picked filter chips alone are enough to search
                // even with an empty text field.
                if ("".equals(getSearchstr().trim())) {
                    showMsg("请输入查询条件");
                    handled = true;
                } else {
                    // Only the IME search action or an Enter key starts a search. Other editor
                    // actions on non-empty input return false and fall through to default
                    // handling.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        mpage = 1;
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        doSearch();
                        handled = true;
                    }

                }
                return handled;
            }
        });

        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(getSearchstr().trim())) {
                    showMsg("请输入查询条件");
                } else {
                    mpage = 1;
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    doSearch();
                }
            }
        });

        arealistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addItem(areadapter.getItem(position).getPname(), AREA);
                // pCode is the province code attemptGetHospital sends; showHosPop refuses to open
                // until it is set.
                pCode = areadapter.getItem(position).getPcode();
                // Stored with a leading space for getSearchstr; picking another area replaces it,
                // and addItem updates the existing chip instead of adding one.
                area = " " + areadapter.getItem(position).getPname();
                hidepop(view);
            }
        });

        hoslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addItem(hosdapter.getItem(position).getName(), HOSPITAL);
                // Concatenation with "" turns the hospital id into a String whatever its declared
                // type.
                hosId = hosdapter.getItem(position).getId() + "";
                hospital = " " + hosdapter.getItem(position).getName();
                hidepop(view);
            }
        });

        deplistViewleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a department only switches the right-hand code list and the highlight;
                // no chip is added until a code on the right is picked.
                depindex = position;
                depcode = (departmentlist.get(position).getKey());
                codelist.clear();
                // The right list is refilled in place because codedapter holds a reference to
                // codelist.
                codelist.addAll(departmentlist.get(position).getCodelist());
                depdapter.notifyDataSetChanged();
                codedapter.notifyDataSetChanged();
            }
        });

        // Although depcode is set on the left, the chip and query use only the chosen code's name;
        // codeid keeps its key.
        deplistViewright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addItem(codedapter.getItem(position).getName(), DEPARTMENT);
                codeid = (codedapter.getItem(position).getKey());
                department = " " + codedapter.getItem(position).getName();
                hidepop(view);
            }
        });

        poslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addItem(posdapter.getItem(position).getName(), POSITION);
                poskey = posdapter.getItem(position).getKey();
                positionstr = " " + posdapter.getItem(position).getName();
                hidepop(view);
            }
        });
        grouplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the group screen with the group and the adapter's current selection.
                // Request code 0 routes its result to onActivityResult, which rebuilds both
                // selection maps.
                startActivityForResult(new Intent(ChooseReceiveDoctorActivity.this, ChooseGroupReceiveDoctorActivity.class)
                        .putExtra("item", (Serializable) groupdates.get(position))
                        .putExtra("docs", adapter.selectedMap), 0);
            }
        });
    }

    private void doLoadmore() {
        // Page numbers advance before the request, so the response handler's comparison with the
        // total page count uses the page just fetched.
        mpage++;
        doSearch();
    }

    private void doSearch() {
        showLoading("正在搜索");
        // At page 1, unticked entries of the old results are dropped from selectedMap and the old
        // results cleared. Ticked doctors stay selected across searches even when they no longer
        // appear.
        if (mpage == 1) {//切换搜索条件清空原数据 并且保存选择状态
            for (SearchList item : resultdatas) {
                if (selectedMap.get(item.getId()) != null) {
                    if (!selectedMap.get(item.getId()))
                        selectedMap.remove(item.getId());
                }
            }
            // Clearing happens before the request is sent, so a failed response leaves an empty
            // list.
            resultdatas.clear();
        }
        CommonAPI.Search(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                dismissLoading();
                mListView.onRefreshComplete();
                DoSearchResponse mresponse = (DoSearchResponse) response;
                // A null view list is reported through the response message; nothing is added and
                // the list is still refreshed below.
                if (mresponse.getViewList() != null) {
                    resultdatas.addAll(mresponse.getViewList());
                } else {
                    showMsg(mresponse.getMessage());
                }

                // Example: with 3 total pages, the response for mpage 3 disables pull-up, while
                // responses for pages 1 and 2 leave PULL_FROM_END on.
                if (mpage >= mresponse.getTotalPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                adapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);
            }
        }, new DoSearchRequest(accountname, doctorid, token, getSearchstr(), mpage + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is shared by the group screen and ChooseDoctorActivity; either one
        // returns its selection under "docs".
        switch (requestCode) {//选完医生后返回到此界面更新选择状态
            case 0:
                if (data != null) {
                    // The returned map replaces the adapter's map reference, and the flag map is
                    // cleared and rebuilt from its values, so both describe the same set of ids.
                    adapter.selectedMap = (HashMap<String, SearchList>) data.getSerializableExtra("docs");
                    upbtn.setText("完成(已添加" + adapter.selectedMap.size() + "人)");
                    selectedMap.clear();
                    for (SearchList item : adapter.selectedMap.values()) {
                        selectedMap.put(item.getId(), true);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound from the layout; an empty adapter selection blocks both the return and the forward
     * path.
     */
    public void save(View v) {
        if (adapter.selectedMap.size() == 0) {
            showMsg("请至少选择一位接诊医生");
        } else {
            if(getIntent().getSerializableExtra("docs") != null){
                // Edit flow: hands the current id-to-SearchList selection back to the caller and
                // closes this screen.
                setResult(RESULT_OK, new Intent().putExtra("docs", adapter.selectedMap));//保存选择状态，准备返回到上一级界面
                this.finish();
            }else {
                // New-order flow: passes the order extras received by this screen through
                // unchanged, along with the selection, using request code 0 so a returned
                // selection updates this screen.
                startActivityForResult(new Intent(this, ChooseDoctorActivity.class)
                        .putExtra("orderid", getIntent().getStringExtra("orderid"))
                        .putExtra("name", getIntent().getStringExtra("name"))
                        .putExtra("ORDERID", getIntent().getStringExtra("ORDERID"))
                        .putExtra("relationship", getIntent().getStringExtra("relationship"))
                        .putExtra("docs", adapter.selectedMap), 0);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a completely empty field resets the results; whitespace-only text still counts as
        // input here, but the search checks trim the query first.
        if (s.toString().equals("")) {
            mListView.setVisibility(View.INVISIBLE);
            resultdatas.clear();
            adapter.notifyDataSetChanged();
            // addItem and the chip delete handler enable the button again, so picking a filter
            // makes searching possible without text.
            searchbtn.setEnabled(false);
        } else {
            searchbtn.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void showAreaPop(View view) {//显示省市级别选择
        // Each call builds a new full-screen, focusable popup over the shared area view and stores
        // it in popupWindow for hidepop.
        popupWindow = new PopupWindow(areapopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty drawable is set as background so that, with outside-touchable on, a tap outside
        // can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
    }

    public void showHosPop(View view) {//显示医院级别选择
        // The hospital list depends on the chosen province, so without pCode the popup is not
        // shown and a message appears instead.
        if (pCode == null || "".equals(pCode)) {
            showMsg("请先选择省份信息");
        } else {
            popupWindow = new PopupWindow(hospopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(view);
            // Requests hospitals after showing the popup; the list fills in when the response
            // arrives, and the previous province's hospitals show until then.
            attemptGetHospital();
        }

    }

    public void showPosPop(View view) {//显示职位选择
        popupWindow = new PopupWindow(pospopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
    }


    public void showDepPop(View view) {//显示科室级别选择
        popupWindow = new PopupWindow(deppopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
    }

    /**
     * Precondition: one of the show methods has already run, since popupWindow is otherwise unset.
     */
    public void hidepop(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Adds or updates the chip for a filter type. Each type owns at most one chip, and repeated
     * picks rewrite that chip's text.
     */
    private void addItem(String str, final String type) {//增加选择条件
        final View view = layoutInflater.inflate(R.layout.add_item, null);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        TextView item = (TextView) view.findViewById(R.id.item);
        item.setText(str);

        delete.setOnClickListener(new View.OnClickListener() {//删除条件
            @Override
            public void onClick(View v) {
                // Removing the view shifts later chips down one index in mFlow, which is why
                // tempmap is rebuilt below.
                mFlow.removeView(view);
                searchbtn.setEnabled(true);
                // Clearing the fragment removes the filter from getSearchstr. Clearing pCode also
                // blocks the hospital popup until an area is picked again.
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
                // Rebuild example: chips area, hospital and position at indexes 0, 1 and 2.
                // Deleting hospital leaves templist as area then position, and the loop maps them
                // to 0 and 1, matching mFlow.
                tempmap.clear();//计数器，记录当前选择条件在数列表中的位置
                for (int i = 0; i < templist.size(); i++) {
                    if (type.equals(templist.get(i))) {
                        templist.remove(i);
                        break;
                    }
                }
                // Each remaining tag is mapped to its new list position.
                for (int i = 0; i < templist.size(); i++) {
                    tempmap.put(templist.get(i), i);
                }
                // With no chips left the results are hidden, though resultdatas keeps its rows
                // until the next page-1 search or a text clear.
                if (mFlow.getChildCount() == 0) {
                    mListView.setVisibility(View.INVISIBLE);

                }
            }
        });

        // A new type is appended at the end, so its index equals templist's last position and the
        // chip's index in mFlow, as long as mFlow holds only these chips.
        if (!tempmap.containsKey(type)) {
            templist.add(type);
            tempmap.put(type, templist.size() - 1);
            mFlow.addView(view);//添加条件
        } else {//更新当前选择条件的所要查询数据
            // Looks up this type's chip by its stored index and replaces only its label; the
            // delete listener made above is dropped with its unused view.
            TextView tempitem = (TextView) mFlow.getChildAt(tempmap.get(type)).findViewById(R.id.item);
            tempitem.setText(str);
        }

        // Enabled even when the text field is empty, because a filter fragment now makes the query
        // non-blank.
        searchbtn.setEnabled(true);
    }

    private void InitAreaDate() {
        final String url = "http://www.server.example:8082/app/set/getDictAreaList";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        // Sends the saved account name and token as GET parameters; the superclass callback fills
        // the result string that Gson parses.
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                GetProviceResponse response = GsonHelper.fromJson(result, GetProviceResponse.class);
                if (response.isOK() == true) {
                    areadatas.clear();
                    areadatas.addAll(response.getAreaList());
                    // The null check covers a response that arrives before initPopView has built
                    // the area adapter.
                    if (areadapter != null)
                        areadapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                // Shows the message of a newly built response, not anything from the failed call.
                GetProviceResponse response = new GetProviceResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }
        });
    }

    private void attemptGetHospital() {
        final String url = "http://www.server.example:8082/app/set/getHospitalListByProvinceCode";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        // pCode at call time scopes the request; showHosPop ensures it is non-empty.
        params.put("pcode", pCode);
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                GetHospitalResponse response = GsonHelper.fromJson(result, GetHospitalResponse.class);
                if (response.isOK() == true) {
                    hosdatas.clear();
                    hosdatas.addAll(response.getHospitalList());
                    if (hosdapter != null)
                        hosdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                GetHospitalResponse response = new GetHospitalResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }
        });
    }

    private void InitDepDate() {
        // Reads the department list from the application's stored login response, which must be
        // present when this screen opens.
        departmentlist.addAll(MyApplication.getLoginResponse()
                .getDepartmentlist());
        if (depdapter != null) {
            depdapter.notifyDataSetChanged();
        }
        // Precondition: at least one department, since the first department's codes fill the right
        // list to match depindex 0.
        codelist.addAll(departmentlist.get(0).getCodelist());
        if (codedapter != null) {
            codedapter.notifyDataSetChanged();
        }
    }

    private void InitPosDate() {
        // Replaces the list reference instead of copying into it, so the position adapter built
        // afterwards wraps the login response's list.
        posdatas = MyApplication.getLoginResponse().getDoctorclasslist();
        if (posdapter != null)
            posdapter.notifyDataSetChanged();
    }

    private String getSearchstr() {
        // Example: text "heart" with area " A" and position " B" picked gives "heart A B". Text is
        // trimmed but each picked fragment keeps its leading space.
        return searchEt.getText().toString().trim() + area + hospital + department + positionstr;
    }

}
