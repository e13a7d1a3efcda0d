/*
 * An Android screen for choosing receiving doctors from a group's member list, with free-text
 * search narrowed by optional area, hospital, department and position filters. onCreate builds the
 * views and the four filter popups, seeds the selection from an incoming "docs" extra, and loads
 * page 1 of the group. Area and hospital lists come over HTTP, and department and position lists
 * come from the cached login response. doSearch pages with mpage and gathers every loaded page in
 * tempdates before copying them into memberdatas, the list the adapter shows. save either returns
 * the selection to the caller or passes it on to ChooseDoctorActivity, and onActivityResult takes
 * the updated selection back.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.selvalio.entity.MyApplication;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.GroupView;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.adapater.SearchReceiveAdapter;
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
import com.selvalio.utils.ViewHolder;
import com.selvalio.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implementing TextWatcher lets the search box drive reloads itself: emptying it reloads the
 * group's first page and disables the search button.
 */
public class ChooseGroupReceiveDoctorActivity extends BaseActivity implements TextWatcher {
	
	private EditText searchEt;
	private TextView searchbtn;
	
	private SearchReceiveAdapter adapter;
	private BitmapUtils bitmapUtils;
	
	private PullToRefreshListView mListView;
	private TextView upbtn;
	
	private String accountname;
	private String token;
	private String doctorid;
	
	/**
	 * 1-based page number sent with every request; load-more increments it and a failed load-more
	 * rolls it back.
	 */
	private int mpage=1;
	
	/**
	 * Selection received through the "docs" extra; its values seed both selectedMap and the
	 * adapter's own selection map.
	 */
	private HashMap<String, SearchList> mdata;

	//医生List
	private List<SearchList> memberdatas=new ArrayList<SearchList>();
	//临时存储数据
	private List<SearchList> tempdates=new ArrayList<SearchList>();
	//选中的Map集合
	public HashMap<String, Boolean> selectedMap=new HashMap<String, Boolean>();
	
	/**
	 * Type tags handed to addItem so each filter chip knows which filter it clears when deleted.
	 */
	private String AREA="area";
	private String HOSPITAL="hospital";
	private String DEPARTMENT="department";
	private String POSITION="position";
	
	/**
	 * Display names of the chosen filters, each stored with a leading space so getSearchstr can
	 * append them after the typed text; an empty string means the filter is not set.
	 */
	private String area="";
	private String hospital="";
	private String department="";
	private String positionstr="";
	
	//流布局
	private FlowLayout	mFlow;
	private LayoutInflater	layoutInflater;
	
	 PopupWindow popupWindow;
	 //地区popwindow
	 private View areapopView;
	 private ListView arealistView;
	 private CommonAdapter<GetProviceResponse.AreaListEntity> areadapter;
	 private List<GetProviceResponse.AreaListEntity> areadatas=new ArrayList<GetProviceResponse.AreaListEntity>();
	 /**
	  * Province code of the chosen area; it is sent as "pcode" when loading hospitals, and while
	  * it is null or empty the hospital popup will not open.
	  */
	 private String pCode;
	 
	//医院Popwindow
	 private View hospopView;
	 private ListView hoslistView;
	 private CommonAdapter<GetHospitalResponse.HospitalListEntity> hosdapter;
	 private List<GetHospitalResponse.HospitalListEntity> hosdatas=new ArrayList<GetHospitalResponse.HospitalListEntity>();
	 private String hosId;
	 
	//科室Popwindow
	 private View deppopView;
	 private ListView deplistViewleft;
	 private ListView deplistViewright;
	 private CommonAdapter<Departmentlist> depdapter;
	 private CommonAdapter<Codelist> codedapter;
	 /**
	  * Row of the left department list that is highlighted; it starts at 0 to match the first
	  * department's codes, which InitDepDate preloads.
	  */
	 private int depindex=0;
	 private List<Departmentlist> departmentlist=new ArrayList<Departmentlist>();
	 private List<Codelist> codelist=new ArrayList<Codelist>();
	 private String codeid;
	 private String depcode;
	 
	//职位Popwindow
	private View pospopView;
	private ListView poslistView;
	private CommonAdapter<Doctorclasslist> posdapter;
	private List<Doctorclasslist> posdatas=new ArrayList<Doctorclasslist>();
	private String poskey;
	
	/**
	 * Maps a filter type to the index of its chip in mFlow, so choosing the same filter type again
	 * updates that chip instead of adding a second one.
	 */
	private Map<String, Integer> tempmap=new HashMap<String, Integer>();
	
	/**
	 * Filter types in the order their chips were added, mirroring the child order of mFlow;
	 * tempmap is rebuilt from it after a delete.
	 */
	private List<String> templist=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosegrouprceivedoc);
		// The order matters: initPopView creates the list views that initListner attaches to, and
		// initBitMapUtils must run before initValiard because the adapter takes bitmapUtils.
		initView();
		initPopView();
		initBitMapUtils();
		initValiard();
		initdata();
		initListner();
		// initdata and doSearch read SPUtils directly, so they do not depend on these fields being
		// set after them.
		accountname=SPUtils.getaccountname(this);
		token=SPUtils.gettoken(this);
		doctorid=SPUtils.getid(this);
	}

	//初始化BitMapUtils
	private void initBitMapUtils() {
		bitmapUtils=new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	private void initView() {
		mFlow=(FlowLayout) $(R.id.mFlow);
		layoutInflater=LayoutInflater.from(this);
		searchbtn=(TextView) $(R.id.searchbtn);
		searchEt=(EditText) $(R.id.searchEt);
		upbtn=(TextView) $(R.id.upbtn);
		//上拉刷新，Listview
		mListView=(PullToRefreshListView) $(R.id.msg_lv);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up during a manual refresh does nothing; otherwise it asks for the next
				// page.
				if (mListView.getState()==State.MANUAL_REFRESHING) {
					
				}else {
					doLoadmore();
				}
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The pull-to-refresh list counts its header as position 0, so row position 1 maps
				// to memberdatas index 0.
				String friendid=memberdatas.get(position-1).getId();
				Intent intent=new Intent(ChooseGroupReceiveDoctorActivity.this, JianliActivity.class);
				intent.putExtra("friendid", friendid);
				intent.putExtra("tag", "0");
				startActivity(intent);
			}
			
		});
	}
	/***
	 * 初始化popwindow
	 */
	private void initPopView() {
		
		//初始化省份popwindow
		InitAreaDate();
		// The pop_area layout is inflated separately for the area, hospital and position popups,
		// so each popup has its own ListView.
		areapopView=LayoutInflater.from(this).inflate(R.layout.pop_area, null);
		arealistView=(ListView) areapopView.findViewById(R.id.arealv);
		// Each popup adapter wraps its backing list (areadatas, hosdatas and so on), so refilling
		// that list and notifying is enough to update the popup.
		areadapter=new CommonAdapter<GetProviceResponse.AreaListEntity>(this,areadatas,R.layout.common_list_item) {

			@Override
			public void convert(ViewHolder helper, GetProviceResponse.AreaListEntity item) {
				helper.getView(R.id.name, TextView.class).setText(item.getPname());
			}
		};
		arealistView.setAdapter(areadapter);
		
		//初始化医院popwindow
		hospopView=LayoutInflater.from(this).inflate(R.layout.pop_area, null);
		hoslistView=(ListView) hospopView.findViewById(R.id.arealv);
		hosdapter=new CommonAdapter<GetHospitalResponse.HospitalListEntity>(this,hosdatas,R.layout.common_list_item) {

			@Override
			public void convert(ViewHolder helper, GetHospitalResponse.HospitalListEntity item) {
				helper.getView(R.id.name, TextView.class).setText(item.getName());
			}
		};
		hoslistView.setAdapter(hosdapter);
		
		//初始化科目popwindow
		InitDepDate();
		deppopView=LayoutInflater.from(this).inflate(R.layout.pop_department, null);
		deplistViewleft=(ListView) deppopView.findViewById(R.id.depleft);
		deplistViewright=(ListView) deppopView.findViewById(R.id.depright);
		depdapter=new CommonAdapter<Departmentlist>(this, departmentlist, R.layout.common_list_item) {

			@Override
			public void convert(ViewHolder helper,Departmentlist item) {
				helper.getView(R.id.name, TextView.class).setText(item.getName());
				// Only the selected department row is painted white; every other row gets the
				// common background, so moving depindex and notifying moves the highlight.
				if (depindex==helper.getPosition()) {
					helper.getView(R.id.name, TextView.class).setBackgroundColor(ChooseGroupReceiveDoctorActivity.this.context.getResources().getColor(R.color.white));
				}else {
					helper.getView(R.id.name, TextView.class).setBackgroundDrawable(ChooseGroupReceiveDoctorActivity.this.context.getResources().getDrawable(R.drawable.commen_bg));
				}
			}
		};
		codedapter=new CommonAdapter<Codelist>(this, codelist, R.layout.common_list_item) {

			@Override
			public void convert(ViewHolder helper,Codelist item) {
				helper.getView(R.id.name, TextView.class).setText(item.getName());
			}
		};
		deplistViewleft.setAdapter(depdapter);
		deplistViewright.setAdapter(codedapter);
		
		//初始化职位popwindow
		InitPosDate();
		pospopView=LayoutInflater.from(this).inflate(R.layout.pop_area, null);
		poslistView=(ListView) pospopView.findViewById(R.id.arealv);
		// InitPosDate replaces the posdatas reference instead of filling it, so it must run before
		// this adapter is built, or the adapter would keep the old empty list.
		posdapter=new CommonAdapter<Doctorclasslist>(this, posdatas, R.layout.common_list_item) {

			@Override
			public void convert(ViewHolder helper,Doctorclasslist item) {
				helper.getView(R.id.name, TextView.class).setText(item.getName());
			}
		};
		poslistView.setAdapter(posdapter);
		
	}

	private void initValiard() {
		// The adapter gets memberdatas, selectedMap and upbtn, so it shares the same objects that
		// this activity changes.
		adapter=new SearchReceiveAdapter(bitmapUtils, memberdatas, this, selectedMap, upbtn);
		mListView.setAdapter(adapter);
		// When a "docs" map is supplied, its ids are marked true, the adapter gets the full
		// entries and the button shows the count; for example, 3 entries give 完成(已添加3人). save
		// checks the same extra to decide whether to return to the caller.
		if (getIntent().getSerializableExtra("docs")!=null) {
			mdata=(HashMap<String, SearchList>) getIntent().getSerializableExtra("docs");
			//保存选中的id值，用于之后的判断
			for (SearchList item : mdata.values()) {
				selectedMap.put(item.getId(), true);
			}
			//将数据存入适配器的选中的Map集合
			adapter.selectedMap.putAll(mdata);
			adapter.notifyDataSetChanged();
			upbtn.setText("完成(已添加"+selectedMap.size()+"人)");
		}
	}

	//初始化数据
	private void initdata() {
		// Always reloads from page 1 with an empty keyword, ignoring any filter chips.
		mpage=1;
		CommonAPI.SearchGroupDoc(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				// tempdates is replaced by page 1 here, so a later load-more appends to it; a null
				// list shows the server message and falls back to an empty list.
				tempdates=((DoSearchResponse)response).getViewList();
				if (tempdates==null) {
					showMsg(response.getMessage());
					tempdates=new ArrayList<SearchList>();
				}
				// For example, with one total page and mpage 1, pull-up is disabled; with three
				// pages, pulling from the end stays on.
				if (mpage>=((DoSearchResponse)response).getTotalPage()) {
					//当前页已是最后一页，说明没有数据了，禁用上拉加载更多刷新
					mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}else {
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
                // Contents are replaced in place because the adapter holds this exact list object.
                memberdatas.clear();
				memberdatas.addAll(tempdates);
				//刷新医生列表
				adapter.notifyDataSetChanged();
			}
		}, new SearchGroupDocRequest(((GroupView)getIntent().getSerializableExtra("item")).getId(), SPUtils.getaccountname(this), SPUtils.getid(this), SPUtils.gettoken(this), "", mpage+""));
	}

	//初始化监听
	private void initListner() {
		//监听删除
		searchEt.addTextChangedListener(this);
		//键盘搜索
		searchEt.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An empty query consumes the action and shows a prompt; any other action that is
				// neither search nor Enter returns false, so the system handles it.
				boolean handled=false;
				if ("".equals(getSearchstr().trim())) {
					handled=true;
					showMsg("请输入查询条件");
				}else {
					// event is null for IME actions, so the Enter key code is checked only when a
					// key event exists.
					if (actionId==EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
						handled=true;
						// A new search resets to page 1 and re-enables pull-up before sending the
						// request.
						mpage=1;
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						doSearch();
					}
				}
				return handled;
			}
		});
		
		//搜索按钮
		searchbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("".equals(getSearchstr().trim())) {
					showMsg("请输入查询条件");
				}else {
					// Same reset as the keyboard search: page 1, pull-up on, then the request.
					mpage=1;
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					doSearch();
				}
				
			}
		});
		
		//省份popwindow监听
		arealistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//流布局动态添加TextView
				addItem(areadapter.getItem(position).getPname(),AREA);
				// Stored so the hospital popup can load the hospitals of this province.
				pCode=areadapter.getItem(position).getPcode();
				area=" "+areadapter.getItem(position).getPname();
				// Closes whichever popup was opened last; the view argument is not used.
				hidepop(view);
	        }
			
		});
		
		//医院popwindow监听
		hoslistView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				addItem(hosdapter.getItem(position).getName(), HOSPITAL);
				hosId=hosdapter.getItem(position).getId()+"";
				hospital=" "+hosdapter.getItem(position).getName();
				hidepop(view);
			}
		});
		
		//科室左边popwindow监听
		deplistViewleft.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A left click only moves the highlight and loads that department's codes into the
				// right list; no chip is added until a right-side code is chosen.
				depindex=position;
				depcode=departmentlist.get(position).getKey();
				codelist.clear();
				codelist.addAll(departmentlist.get(position).getCodelist());
				depdapter.notifyDataSetChanged();
				codedapter.notifyDataSetChanged();
			}
			
		});
		
		//科室右边popwindow监听
		deplistViewright.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chip and the department name both use the chosen code's name, not the
				// department's.
				addItem(codedapter.getItem(position).getName(), DEPARTMENT);
				codeid=codedapter.getItem(position).getKey();
				department=" "+codedapter.getItem(position).getName();
				hidepop(view);
			}
		});
		
		//职位popwindow监听
		poslistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				addItem(posdapter.getItem(position).getName(), POSITION);
				poskey=posdapter.getItem(position).getKey();
				positionstr=" "+posdapter.getItem(position).getName();
				hidepop(view);
			}
		});
	}
   //上拉加载更多
   private void doLoadmore() {
		// With mpage above 1, doSearch keeps tempdates and appends the new page to it.
		mpage++;
		doSearch();
	}
	private void doSearch() {
		// The loading indicator is dismissed in onFinish.
		showLoading("正在搜索");
		//新搜索时清理未选中的记录和临时数据，加载更多时不做处理
		if (mpage==1) {
			for (SearchList item : memberdatas) {
				// get returns null for doctors never toggled, and the null check keeps the Boolean
				// from being unboxed as null.
				if (selectedMap.get(item.getId())!=null&&!selectedMap.get(item.getId())) {
					selectedMap.remove(item.getId());
				}
			}
			tempdates.clear();
		}
		CommonAPI.SearchGroupDoc(new HTTPHandler() {
			
			@Override
			public void onFinish(BaseResponse response) {
				dismissLoading();
				mListView.onRefreshComplete();
				DoSearchResponse mresponse=(DoSearchResponse) response;
				//每次搜索都清除memberdatas里的数据，然后重新添加到此集合，保证position一致性
				memberdatas.clear();
				if (mresponse.getViewList()!=null) {
					tempdates.addAll(mresponse.getViewList());
				}else {
					showMsg(mresponse.getMessage());
					// A failed load-more steps the page back so the next pull asks for the same
					// page again; page 1 never drops below 1.
					if (mpage>1) {
						mpage--;
					}
				}
				memberdatas.addAll(tempdates);
				// At or past the last page, pull-up is turned off; otherwise loading from the end
				// stays available.
				if (mpage>=mresponse.getTotalPage()) {
					mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}else {
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				adapter.notifyDataSetChanged();
				//搜索完成，禁用搜索按钮
				searchbtn.setEnabled(false);
			}
		}, new SearchGroupDocRequest(((GroupView)getIntent().getSerializableExtra("item")).getId(),SPUtils.getaccountname(this), SPUtils.getid(this), SPUtils.gettoken(this), getSearchstr(), mpage+""));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the startActivityForResult call in save.
		switch (requestCode) {
		case 0:
			if (data!=null) {
				// The returned map replaces the adapter's selection, and selectedMap is rebuilt so
				// only the returned ids are marked; resultCode is not checked, and null data
				// leaves both maps unchanged.
				adapter.selectedMap=(HashMap<String, SearchList>) data.getSerializableExtra("docs");
				upbtn.setText("完成(已添加"+adapter.selectedMap.size()+"人)");
				//清空selectedMap，将返回的医生标记为已选中状态
				selectedMap.clear();
				for (SearchList item : adapter.selectedMap.values()) {
					selectedMap.put(item.getId(), true);
				}
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void save(View v) {
		// An empty selection is refused with a prompt.
		if (adapter.selectedMap.size()==0) {
			showMsg("请至少选择一位接诊医生");
		}else {
			// With a "docs" extra, the updated selection goes back to the caller and the screen
			// closes; otherwise it is forwarded with the order extras and comes back through
			// request code 0.
			if (getIntent().getSerializableExtra("docs")!=null) {
				setResult(RESULT_OK, new Intent().putExtra("docs",adapter.selectedMap));
				finish();
			}else {
				startActivityForResult(new Intent(this, ChooseDoctorActivity.class)
				.putExtra("orderid", getIntent().getStringExtra("orderid"))
				.putExtra("name", getIntent().getStringExtra("name"))
				.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"))
				.putExtra("relationship", getIntent().getStringExtra("relationship"))
				.putExtra("docs",adapter.selectedMap), 0);
			}
		}
	}

	//**************************************************监听*****************************************************//
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//输入清空时重新加载全部医生并禁用搜索按钮
		if (s.toString().equals("")) {
			initdata();
			searchbtn.setEnabled(false);
		}else {
			searchbtn.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 条件查询，添加地区
	 * @param v
	 */
	public void showAreaPop(View v) {
		// Each show creates a new PopupWindow and stores it in the same field, so hidepop can only
		// dismiss the latest one.
		popupWindow=new PopupWindow(areapopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		//这样setOutsideTouchable才能起作用
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
	}
	
	/**
	 * 查询条件，添加医院
	 * @param v
	 */
	public void showHosPop(View v) {
		// The hospital popup needs a province first; it opens and then fetches that province's
		// hospitals, so the previous list stays visible until the response arrives.
		if (pCode==null||"".equals(pCode)) {
			showMsg("请先选择省份信息");
		}else {
			popupWindow=new PopupWindow(hospopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(v);
			attemptGetHospital();
		}
	}
	
	/**
	 * 查询条件添加职位
	 * @param v
	 */
	public void showPosPop(View v) {
		popupWindow=new PopupWindow(pospopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
	}
	/**
	 * 查询条件添加科室
	 */
	public void showDepPop(View v) {
		popupWindow=new PopupWindow(deppopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
	}
	
	/**
	 * 隐藏pop
	 * @param v
	 */
	public void hidepop(View v) {
		// Does nothing when no popup exists yet or the latest one is already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 流布局添加条件Item
	 * @param str
	 */
	private void addItem(String str,final String type) {
		// Builds one removable chip; its delete handler clears the matching filter, and area also
		// clears pCode, which blocks the hospital popup again.
		final View view=layoutInflater.inflate(R.layout.add_item, null);
		ImageView delete=(ImageView) view.findViewById(R.id.delete);
		TextView item=(TextView) view.findViewById(R.id.item);
		item.setText(str);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFlow.removeView(view);
				searchbtn.setEnabled(true);
				if (type.equals(AREA)) {
					pCode=null;
					area="";
				}else if (type.equals(HOSPITAL)) {
					hospital="";
				}else if (type.equals(POSITION)) {
					positionstr="";
				}else if (type.equals(DEPARTMENT)) {
					department="";
				}
				
				// After a delete, the type is removed from templist and the rest are re-indexed to
				// match mFlow's new child order; for example, [area, hospital, position] minus
				// hospital gives area→0, position→1.
				tempmap.clear();
				//设置tempmap
				for (int i = 0; i < templist.size(); i++) {
					if (type.equals(templist.get(i))) {
						//移除templist里面的与type相同的值
						templist.remove(i);
						break;
					}
				}
				for (int i = 0; i < templist.size(); i++) {
					tempmap.put(templist.get(i), i);
				}
				// When the last chip is removed, the unfiltered first page is loaded again.
				if (mFlow.getChildCount()==0) {
					//条件全部移除时，加载原始数据，查询所有医生
					initdata();
				}
			}
		});
		// A new type is appended at the end of both templist and mFlow, so its stored index equals
		// its child index; a repeated type rewrites the text of its existing chip, keeping one
		// chip per type.
		if (!tempmap.containsKey(type)) {
			templist.add(type);
			tempmap.put(type, templist.size()-1);
			mFlow.addView(view);
		}else {
			TextView view2=(TextView) mFlow.getChildAt(tempmap.get(type)).findViewById(R.id.item);
			view2.setText(str);
		}
		// Any filter change re-enables search, which doSearch disabled after finishing.
		searchbtn.setEnabled(true);
	}
	/**
	 * 初始化省份信息
	 */
	private void InitAreaDate() {
		// Sends the account name and token from SPUtils; on success, the province list's contents
		// are replaced.
		String url="http://www.clinic-api.example:8082/Server/set/getDictAreaList";
		com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
		params.put("accountname", SPUtils.getaccountname(context));
		params.put("token", SPUtils.gettoken(context));
		HTTPHelper.get(url, params, new HttpResponseHandler(url) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// super.onSuccess runs before the inherited result string is parsed into the
				// province response.
				GetProviceResponse response=GsonHelper.fromJson(result, GetProviceResponse.class);
				if (response.isOK()) {
					areadatas.clear();
					areadatas.addAll(response.getAreaList());
					// This is called before areadapter is assigned in initPopView, so the null
					// check covers the adapter not existing yet.
					if (areadapter!=null) {
						areadapter.notifyDataSetChanged();
					}
				}else {
					ToastUtils.showTextToast(ChooseGroupReceiveDoctorActivity.this.context, response.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// On failure, a freshly built response's message is shown; no server body is
				// parsed.
				GetProviceResponse response=new GetProviceResponse();
				ToastUtils.showTextToast(ChooseGroupReceiveDoctorActivity.this.context, response.getMessage());
			}
		});
	}
	
	/**
	 *	初始化医院信息
	 */
	private void attemptGetHospital() {
		String url="http://www.clinic-api.example:8082/Server/set/getHospitalListByProvinceCode";
		com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
		params.put("accountname", SPUtils.getaccountname(context));
		params.put("token", SPUtils.gettoken(context));
		// The province code chosen in the area popup limits the hospital list.
		params.put("pcode", pCode);
		HTTPHelper.get(url, params, new HttpResponseHandler(url) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				GetHospitalResponse response=GsonHelper.fromJson(result, GetHospitalResponse.class);
				if (response.isOK()) {
					hosdatas.clear();
					hosdatas.addAll(response.getHospitalList());
					if (hosdapter!=null) {
						hosdapter.notifyDataSetChanged();
					}
				}else {
					ToastUtils.showTextToast(ChooseGroupReceiveDoctorActivity.this.context, response.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				GetHospitalResponse response=new GetHospitalResponse();
				ToastUtils.showTextToast(ChooseGroupReceiveDoctorActivity.this.context, response.getMessage());
			}
		});
	}
	/**
	 * 初始化科室数据
	 */
	private void InitDepDate() {
		// Copied from the login response; get(0) below needs at least one department and throws on
		// an empty list.
		departmentlist.addAll(MyApplication.getLoginResponse().getDepartmentlist());
		if (depdapter!=null) {
			depdapter.notifyDataSetChanged();
		}
		// Preloads the first department's codes so the right list matches the default highlight at
		// depindex 0.
		codelist.addAll(departmentlist.get(0).getCodelist());
		if (codedapter!=null) {
			codedapter.notifyDataSetChanged();
		}
	}
	/**
	 * 初始化职位列表
	 */
	private void InitPosDate() {
		// At this point posdapter is still null, so the notify is skipped and the adapter built
		// next picks up the new list.
		posdatas=MyApplication.getLoginResponse().getDoctorclasslist();
		if (posdapter!=null) {
			posdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 搜索 查询条件
	 * @return
	 */
	private String getSearchstr(){
		// The trimmed keyword is followed by the space-prefixed filter names; for example, "abc"
		// with area " X" and department " Y" gives "abc X Y", and with no keyword the string
		// starts with a space, which callers trim before checking for empty.
		return searchEt.getText().toString().trim()+area+hospital+department+positionstr;
	}
}
