/*
 * Runs a doctor search from typed text plus optional province, hospital, department and position
 * filters, and shows paged results. Each filter is picked from a popup list and shown as a
 * removable chip in a flow layout. getSearchstr appends the chosen filter names to the typed text
 * to form the single query string sent by doSearch. Pulling up loads the next page. Typed terms
 * are kept as a comma-joined string in shared preferences. A list of recommended groups is loaded
 * at startup. onCreate must build the views and popups before the listeners are attached to them.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.GroupView;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.adapater.SearchAdapter;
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
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;
import com.selvalio.utils.ViewHolder;
import com.selvalio.widgets.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state shared by all listeners: the current page, the chosen filter names and codes, and
 * the bookkeeping that ties each filter type to its chip.
 */
public class HomeSearchActivity extends BaseActivity implements TextWatcher {
	private EditText searchEt;
	private TextView searchbtn;
	private PullToRefreshListView mgsListView;
	private SearchAdapter adapter;
	/**
	 * Backing list of the SearchAdapter, so list positions index it directly; it is cleared for
	 * page 1 and appended to for later pages.
	 */
	private List<SearchList> resultdatas = new ArrayList<SearchList>();
	private Dialog processDialog;
	/**
	 * 1-based page number sent with each request; every new search resets it to 1 and each pull-up
	 * adds 1.
	 */
	private int mpage = 1;
	private FlowLayout mFlow;
	private LayoutInflater layoutInflater;
	private View areapopView;
	private View hospopView;
	private View deppopView, pospopView;
	private ListView poslistView;
	private ListView arealistView;
	private ListView hoslistView, searchhistoryLv, grouplv;
	private ListView deplistViewleft, deplistViewright;
	PopupWindow popupWindow;
	/**
	 * Given to SearchAdapter so its rows can post the friend-request reply here as a JSON string
	 * in msg.obj; code "0" shows the sent toast, and any other code shows the server's message.
	 */
	private Handler sendHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString();
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					String message = object.getString("message");
					if ("0".equals(code)) {
						Util.closeLoadingDialog();
						Toast.makeText(HomeSearchActivity.this, "好友申请已发送",
								Toast.LENGTH_SHORT).show();
					} else {
						Util.closeLoadingDialog();
						Toast.makeText(HomeSearchActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private CommonAdapter<GetProviceResponse.AreaListEntity> areadapter;
	private List<GetProviceResponse.AreaListEntity> areadatas = new ArrayList<GetProviceResponse.AreaListEntity>();

	private CommonAdapter<GetHospitalResponse.HospitalListEntity> hosdapter;
	private List<GetHospitalResponse.HospitalListEntity> hosdatas = new ArrayList<GetHospitalResponse.HospitalListEntity>();
	/**
	 * Row of the left department list that is drawn highlighted; it starts at 0 to match the
	 * sub-list InitDepDate preloads from the first department.
	 */
	private int depindex = 0;
	ArrayAdapter<String> adapt;
	private CommonAdapter<Departmentlist> depdapter;
	private CommonAdapter<Codelist> codedapter;
	private List<Departmentlist> departmentlist = new ArrayList<Departmentlist>();
	private List<Codelist> codelist = new ArrayList<Codelist>();
	private LinearLayout homeimg;
	private CommonAdapter<Doctorclasslist> posdapter;
	private List<Doctorclasslist> posdatas = new ArrayList<Doctorclasslist>();
	/**
	 * Province code of the chosen area; showHosPop refuses to open while it is null or empty, and
	 * attemptGetHospital sends it as the pcode parameter.
	 */
	private String pCode;
	private String hosId;
	private String depcode;
	private String codeid;
	private String poskey;
	/**
	 * Maps each filter type to the index of its chip in mFlow; templist keeps the types in chip
	 * order so the map can be rebuilt after a chip is removed.
	 */
	private Map<String, Integer> tempmap = new HashMap<String, Integer>();
	private List<String> templist = new ArrayList<String>();
	private List<String> historydatas = new ArrayList<String>();
	/**
	 * These four tags are passed to addItem as the chip type and used as keys of tempmap, so each
	 * filter can have at most one chip.
	 */
	private String AREA = "area";
	private String HOSPITAL = "hospital";
	private String DEPARTMENT = "department";
	private String POSITION = "position";
	/**
	 * 地址
	 */
	private String area = "";
	/**
	 * 医院
	 */
	private String hospital = "";
	/**
	 * 科室
	 */
	private String department = "";
	/**
	 * 职位
	 */
	private String positionstr = "";
	/**
	 * 推荐群
	 */
	private CommonAdapter<GroupView> groupadapter;
	/**
	 * 推荐群列表
	 */
	private List<GroupView> groupdates = new ArrayList<GroupView>();
	private TextView grouptitle;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);
		// initView must run first because every later step uses the views it looks up; initPopView
		// must run before initListner, which attaches click listeners to the popup list views it
		// creates.
		initView();
		initPopView();
		initValiard();
		initListner();
		initgroupView();
		// The keyword submitted on HomeActivity's search box is searched at once.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
			searchEt.setText(getIntent().getStringExtra("keyword"));
			// performClick goes through the button's listener, so the passed keyword is saved to
			// history and searched from page 1 just like a tap; this only works because
			// initListner has already run.
			searchbtn.performClick();
		}
	}

	private void initView() {
		bitmapUtils = new BitmapUtils(this);
		mFlow = (FlowLayout) $(R.id.mFlow);
		grouplv = (ListView) $(R.id.grouplv);
		grouptitle = (TextView) $(R.id.grouptitle);
		layoutInflater = LayoutInflater.from(this);
		searchbtn = (TextView) $(R.id.searchbtn);
		mgsListView = (PullToRefreshListView) findViewById(R.id.msg_lv);
		searchhistoryLv = (ListView) $(R.id.searchhistoryLv);
		homeimg = (LinearLayout) $(R.id.homeimg);
		searchEt = (EditText) $(R.id.searchEt);
		// Results stay hidden until the first search reply, whose callback makes them visible.
		mgsListView.setVisibility(View.GONE);
	}

	private void initPopView() {
		/** 地址pop **/
		InitAreaDate();
		areapopView = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
		arealistView = (ListView) areapopView.findViewById(R.id.arealv);
		areadapter = new CommonAdapter<GetProviceResponse.AreaListEntity>(this, areadatas,
				R.layout.common_list_item) {
			@Override
			public void convert(ViewHolder helper, GetProviceResponse.AreaListEntity item) {
				helper.getView(R.id.name, TextView.class).setText(item.getPname());
			}
		};
		arealistView.setAdapter(areadapter);
		/** 医院pop **/
		hospopView = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
		hoslistView = (ListView) hospopView.findViewById(R.id.arealv);
		hosdapter = new CommonAdapter<GetHospitalResponse.HospitalListEntity>(this, hosdatas,
				R.layout.common_list_item) {
			@Override
			public void convert(ViewHolder helper, GetHospitalResponse.HospitalListEntity item) {
				helper.getView(R.id.name, TextView.class).setText(item.getName());

			}
		};
		hoslistView.setAdapter(hosdapter);

		/** 科室pop **/
		InitDepDate();
		deppopView = LayoutInflater.from(this).inflate(R.layout.pop_department,
				null);
		deplistViewleft = (ListView) deppopView.findViewById(R.id.depleft);
		deplistViewright = (ListView) deppopView.findViewById(R.id.depright);
		depdapter = new CommonAdapter<Departmentlist>(this, departmentlist,
				R.layout.common_list_item) {
			@Override
			public void convert(ViewHolder helper, Departmentlist item) {
				helper.getView(R.id.name, TextView.class).setText(item.getName());
				// Only the row at depindex gets a white background; every other row gets the
				// default drawable, so a recycled row never keeps an old highlight.
				if (depindex == helper.getPosition()) {
					helper.getView(R.id.name, TextView.class).setBackgroundColor(
							HomeSearchActivity.this.context.getResources().getColor(R.color.white));
				} else {
					helper.getView(R.id.name, TextView.class).setBackgroundDrawable(
							HomeSearchActivity.this.context.getResources().getDrawable(R.drawable.commen_bg));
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
		/** 职位pop **/
		InitPosDate();
		pospopView = LayoutInflater.from(this).inflate(R.layout.pop_area, null);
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
		// The handler lets the adapter's rows report friend-request results back to this screen.
		adapter = new SearchAdapter(HomeSearchActivity.this, 1, resultdatas,
				sendHandler);
		mgsListView.setAdapter(adapter);
		initSearchHistory();
		/**推荐群**/
		groupadapter=new CommonAdapter<GroupView>(this, groupdates, R.layout.item_group) {
			@Override
			public void convert(ViewHolder helper, GroupView item) {
				bitmapUtils.display(helper.getView(R.id.group_img, XCRoundImageViewByXfermode.class), "http://api.search-host.example:8082/"+item.getImg());
				// With a name "A" and doccount 12, the row reads "A (12人) ".
				helper.getView(R.id.groupName, TextView.class).setText(item.getName()+" ("+item.getDoccount()+"人) ");
				helper.getView(R.id.groupDesc, TextView.class).setText(item.getDescription());
			}
		};
		grouplv.setAdapter(groupadapter);
	}

	private void initgroupView(){
		// Fetches the recommended groups with the stored account name, id and token; a non-empty
		// reply replaces groupdates, and an empty one hides the section title.
		MeAPI.getGrouplist(new HTTPHandler() {
			@Override
			public void onFinish(BaseResponse response) {
				List<GroupView> tempdates=((GetGroupResponse)response).getGrouplist();
				if (tempdates.size()>0){
					groupdates.clear();
					groupdates.addAll(tempdates);
					groupadapter.notifyDataSetChanged();
				}else{
					grouptitle.setVisibility(View.GONE);
				}
			}
		},new GetGroupListRequest(SPUtils.getaccountname(HomeSearchActivity.this),
				SPUtils.getid(HomeSearchActivity.this),SPUtils.gettoken(HomeSearchActivity.this)));
	}
	/**
	 * 初始化搜索历史
	 */
	public void initSearchHistory() {
		// A new adapter is built on each call, over the same historydatas list.
		adapt = new ArrayAdapter<String>(this,
				R.layout.item_searchhistory, R.id.historyitem, historydatas);
		searchhistoryLv.setAdapter(adapt);
		// History is one comma-joined string such as "b,a,"; split drops trailing empty strings,
		// giving ["b","a"]. A stored empty string splits to [""], which the check below treats as
		// no history.
		String[] tmpHistory = ((String) SPUtils.get(this,
				"searchhistory", "")).split(",");
		ArrayList<String> history = new ArrayList<String>(
				Arrays.asList(tmpHistory));
		historydatas.clear();
		if (history.size() == 1 && history.get(0).equals("")) {
			adapt.notifyDataSetChanged();
		} else {
			for (int i = 0; i < history.size(); i++) {
				historydatas.add(history.get(i));
			}
		}
	}

	/**
	 * 保存搜索的内容
	 */
	private void savaSearchHistory() {
		// Only the typed text is saved; filter names are not part of the history entry.
		String searchstr = searchEt.getText().toString().trim();
		if (!searchstr.equals("")) {
			ArrayList<String> history;
			String[] tmpHistory = ((String) SPUtils.get(this,
					"searchhistory", "")).split(",");
			history = new ArrayList<String>(Arrays.asList(tmpHistory));
			// No history yet splits to [""]: drop that empty entry so it is not saved as a term.
			history.remove("");
			// An existing copy of the term is removed before the term is put first; for example,
			// stored "a,b," plus the term "b" gives [b,a], saved as "b,a,".
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					if (searchstr.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, searchstr);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				SPUtils.put(this, "searchhistory", sb.toString());
			} else {
				// Reached when nothing was stored before, so the term becomes the only entry.
				SPUtils.put(this, "searchhistory", searchstr + ",");
			}
			// Reloads the list so it shows the new order at once.
			initSearchHistory();
		}
	}

	private void initListner() {
		searchEt.addTextChangedListener(this);
		searchEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The check uses getSearchstr, which includes filter names, so a search
						// with only filters and no typed text is allowed.
						if ("".equals(getSearchstr().trim())) {
							showMsg("请输入查询条件");
							return true;
						}
						// Only the IME search action or the Enter key starts a search; other
						// actions return false so the default editor handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							savaSearchHistory();
							mpage = 1;
							// Pull-up is enabled again because a previous search may have disabled
							// it on reaching its last page.
							mgsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							doSearch();
							return true;
						}
						return false;
					}
				});
		searchhistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// setText also fires onTextChanged, which enables the search button; this path
				// searches without saving history, so the history order is unchanged.
				searchEt.setText(historydatas.get(position));
				mpage = 1;
				mgsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				doSearch();
			}
		});
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(getSearchstr().trim())) {
					showMsg("请输入查询条件");
				} else {
					savaSearchHistory();
					mpage = 1;
					mgsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					doSearch();
				}
			}
		});
		mgsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The refreshable list counts its header as position 0, so position 1 is the first
				// result.
				String friendid = resultdatas.get(position - 1).getId();
				Intent intent = new Intent(HomeSearchActivity.this,
						JianliActivity.class);
				intent.putExtra("friendid", friendid);
				intent.putExtra("tag", "0");
				// A "一度" (first-degree) relationship marks the person as a friend for the profile
				// screen.
				if ("一度".equals(resultdatas.get(position - 1).getRelationship()))
					intent.putExtra("isfriend", true);
				startActivity(intent);
			}
		});
		mgsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Skips loading more while a manual refresh is already in progress.
						if (mgsListView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
							doLoadmore();
						}
					}
				});
		arealistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				addItem(areadapter.getItem(position).getPname(), AREA);
				pCode = areadapter.getItem(position).getPcode();
				// The leading space separates the name from the text before it in getSearchstr;
				// for example, typed "heart" and area "X" give "heart X".
				area = " " + areadapter.getItem(position).getPname();
				hidepop(view);

			}
		});
		hoslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				addItem(hosdapter.getItem(position).getName(), HOSPITAL);
				hosId = hosdapter.getItem(position).getId() + "";
				hospital = " " + hosdapter.getItem(position).getName();
				hidepop(view);
			}
		});
		deplistViewleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping a department only switches the sub-list on the right and the highlighted
				// row; no chip is added until a sub-item is chosen.
				depindex = position;
				depcode = departmentlist.get(position).getKey();
				codelist.clear();
				codelist.addAll(departmentlist.get(position).getCodelist());
				depdapter.notifyDataSetChanged();
				codedapter.notifyDataSetChanged();
			}
		});
		deplistViewright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				addItem(codedapter.getItem(position).getName(), DEPARTMENT);
				codeid = codedapter.getItem(position).getKey();
				department = " " +codedapter.getItem(position).getName();
				hidepop(view);
			}
		});
		poslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				addItem(posdapter.getItem(position).getName(), POSITION);
				poskey = posdapter.getItem(position).getKey();
				positionstr = " " +posdapter.getItem(position).getName();
				hidepop(view);
			}
		});
		grouplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(HomeSearchActivity.this, FastTransgerGroupSearchActivity.class)
				.putExtra("item", (Serializable) groupdates.get(position)));
			}
		});
	}

	private void doLoadmore() {
		// The page is raised before the request, so doSearch asks for the next page and appends
		// its results.
		mpage += 1;
		doSearch();
	}

	private void doSearch() {
		// The loading dialog is created once and reused for every later search.
		if (processDialog == null) {
			processDialog = UIHelper.createLoadingDialog(context, "正在搜索");
		}
		processDialog.show();
		// For page 1 the old results are cleared before the request, so a new search replaces them
		// and later pages append.
		if (mpage == 1) {
			resultdatas.clear();
		}
		CommonAPI.Search(
				new HTTPHandler() {
					@Override
					public void onFinish(BaseResponse response) {
						mgsListView.onRefreshComplete();
						processDialog.dismiss();
						DoSearchResponse mresponse = (DoSearchResponse) response;
						if (mresponse.getViewList() == null) {
							showMsg(mresponse.getMessage());
						}
						// Disables pull-up once the current page reaches the reported total; for
						// example, with a total of 3 pages it stops after page 3. A total of 0
						// also stops it after page 1.
						if (mpage >= mresponse.getTotalPage()) {
							mgsListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
						if (mresponse.getViewList() != null) {
							resultdatas.addAll(mresponse.getViewList());
						}
						adapter.notifyDataSetChanged();
						// The button stays disabled until the text or a chip changes, and both of
						// these enable it again.
						searchbtn.setEnabled(false);
						homeimg.setVisibility(View.GONE);
						mgsListView.setVisibility(View.VISIBLE);
					}
				},
				new DoSearchRequest(SPUtils.getaccountname(HomeSearchActivity.this),
						SPUtils.getid(HomeSearchActivity.this), SPUtils.gettoken(HomeSearchActivity.this), getSearchstr(), mpage
						+ ""));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the text hides the results, empties them and shows the home image; the chosen
		// filters stay.
		if (s.toString().equals("")) {
			homeimg.setVisibility(View.VISIBLE);
			mgsListView.setVisibility(View.GONE);
			resultdatas.clear();
			adapter.notifyDataSetChanged();
			searchbtn.setEnabled(false);
		} else {
			searchbtn.setEnabled(true);
			homeimg.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void clearHistory(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定清空搜索历史？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty stored string is read by initSearchHistory as no history.
						SPUtils.put(HomeSearchActivity.this,
								"searchhistory", "");
						initSearchHistory();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * pop 操作
	 */
	public void showAreaPop(View v) {
		// The -1 sizes are MATCH_PARENT. The background drawable is set because older Android
		// versions close a popup on an outside touch only when it has one.
		popupWindow = new PopupWindow(areapopView, -1, -1, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
	}

	public void showHosPop(View v) {
		// The hospital list is queried by province, so a province must be chosen first.
		if (null == pCode || "".equals(pCode)) {
			showMsg("请先选择省份信息");
			return;
		}
		popupWindow = new PopupWindow(hospopView, -1, -1, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
		// The popup opens at once, and its list is refilled when the hospital reply arrives.
		attemptGetHospital();
	}

	public void showPosPop(View v) {
		popupWindow = new PopupWindow(pospopView, -1, -1, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
	}

	public void showDepPop(View v) {
		popupWindow = new PopupWindow(deppopView, -1, -1, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
	}

	/**
	 * Closes whichever popup was opened last, since each show method replaces popupWindow; the
	 * view argument is not used.
	 */
	public void hidepop(View v) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 添加item
	 */
	private void addItem(String str, final String type) {
		// A chip is inflated on every call, but it is added only for a type that has no chip yet;
		// otherwise only the existing chip's text changes and this chip is dropped.
		final View view = layoutInflater.inflate(R.layout.add_item, null);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		TextView item = (TextView) view.findViewById(R.id.item);
		item.setText(str);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFlow.removeView(view);
				searchbtn.setEnabled(true);
				// Removing the area chip also clears pCode, so the hospital popup again asks for a
				// province first.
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
				// Indices shift after a removal, so the map is rebuilt from templist. For example,
				// chips [area, hospital, position] with hospital removed give area→0 and
				// position→1, matching mFlow's children after removeView.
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
				// With no chips left, the screen goes back to the home image.
				if (mFlow.getChildCount() == 0) {
					mgsListView.setVisibility(View.GONE);
					homeimg.setVisibility(View.VISIBLE);
				}
			}
		});
		// A new chip is appended last, so templist.size()-1 equals its child index in mFlow.
		if (!tempmap.containsKey(type)) {
			templist.add(type);
			tempmap.put(type, templist.size() - 1);
			mFlow.addView(view);
		} else {
			TextView text = (TextView) mFlow.getChildAt(tempmap
					.get(type))
					.findViewById(R.id.item);
			text.setText(str);
		}
		searchbtn.setEnabled(true);
	}

	/**
	 * 获取省份信息
	 */
	private void InitAreaDate() {
		final String url = "http://api.search-host.example:8082/app/set/getDictAreaList";
		RequestParams params = new RequestParams();
		// Province list request, authenticated with the stored account name and token.
		params.put("accountname", SPUtils.getaccountname(context));
		params.put("token", SPUtils.gettoken(context));
		HTTPHelper.get(url, params, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				GetProviceResponse response = GsonHelper.fromJson(result,
						GetProviceResponse.class);
				// A successful reply replaces the whole province list; otherwise the server
				// message is shown.
				if (response.isOK()) {
					areadatas.clear();
					areadatas.addAll(response.getAreaList());
					if (null != areadapter) {
						areadapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showTextToast(HomeSearchActivity.this.context, response.getMessage());
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  java.lang.Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				GetProviceResponse response = new GetProviceResponse();
				ToastUtils.showTextToast(HomeSearchActivity.this.context, response.getMessage());
			}
		});
	}

	/**
	 * 获取医院信息
	 */
	private void attemptGetHospital() {
		final String url = "http://api.search-host.example:8082/app/set/getHospitalListByProvinceCode";
		RequestParams params = new RequestParams();
		params.put("accountname", SPUtils.getaccountname(context));
		params.put("token", SPUtils.gettoken(context));
		// Hospitals are requested for the chosen province only.
		params.put("pcode", pCode);
		HTTPHelper.get(url, params, new HttpResponseHandler(url) {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				GetHospitalResponse response = GsonHelper.fromJson(result,
						GetHospitalResponse.class);
				if (response.isOK()) {
					hosdatas.clear();
					hosdatas.addAll(response.getHospitalList());
					if (null != hosdapter) {
						hosdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showTextToast(HomeSearchActivity.this.context, response.getMessage());
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  java.lang.Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				GetHospitalResponse response = new GetHospitalResponse();
				ToastUtils.showTextToast(HomeSearchActivity.this.context, response.getMessage());
			}
		});
	}

	/**
	 * 初始化科室信息
	 */
	private void InitDepDate() {
		// Departments come from the login response held by MyApplication; at least one must exist,
		// because the first one's sub-list is loaded right away to match depindex 0.
		departmentlist.addAll(MyApplication.getLoginResponse()
				.getDepartmentlist());
		if (null != depdapter) {
			depdapter.notifyDataSetChanged();
		}
		codelist.addAll(departmentlist.get(0).getCodelist());
		if (null != codedapter) {
			codedapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化职位信息
	 */
	private void InitPosDate() {
		// Replaces the list reference rather than copying into it, which is why posdapter must be
		// built after this call.
		posdatas = MyApplication.getLoginResponse().getDoctorclasslist();
		if (null != posdapter) {
			posdapter.notifyDataSetChanged();
		}
	}

	private String getSearchstr() {
		// Unselected filters are empty strings and contribute nothing; typed "heart" with
		// department "Y" and position "Z" gives "heart Y Z".
		return searchEt.getText().toString().trim() + area + hospital + department + positionstr ;
	}


}
