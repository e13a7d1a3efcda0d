/*
 * Shows one day's referral messages in a pull list and that day's transfer and receive counts.
 * getdata sends the logged-in user's phone number and token, the date in currentloadingday, and
 * the current page to MsgAPI. The callback appends the returned messages to list, which
 * MsgCenterAdapter draws. The page counter and list are shared between that callback and the two
 * pull listeners: one pull clears the list and reloads page 1, and the other asks for the next
 * page.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.MsgCenterAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MsgAPI;
import com.selvalio.http.request.GetMsgCenterRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetMsgListResponse;
import com.selvalio.model.MsgInfo;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.ToastUtils;
import com.selvalio.widgets.MyPullListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityMsgCenter extends BaseActivity implements MyPullListView.LoadDayAfterListener,MyPullListView.LoadDayBeforeListener {
    private MyPullListView mlistview;
    private MsgCenterAdapter madapter;
    private List<MsgInfo> list = new ArrayList<MsgInfo>();
    private TextView year,month,day;
    private int page = 1;
    private TextView transfernum;
    private TextView receivenum;
    private String curdate;//当前系统时间；
    private Calendar nowday;
    /**
     * The date shown in the header and sent as the query date; like nowday it starts as the moment
     * the activity is created.
     */
    private Calendar currentloadingday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgcenter);
        initView();
        initValiard();
        getdata();
    }

    private void initView() {
        curdate=CommonUtil.Long2DateTimeStr(System.currentTimeMillis());
        mlistview = (MyPullListView) $(R.id.mlistview);
        mlistview.setmLoadDayAfterListener(this);
        mlistview.setmLoadDayBeforeListener(this);
        year=(TextView) $(R.id.data_year);
        month=(TextView) $(R.id.data_month);
        day=(TextView) $(R.id.data_day);
        transfernum=(TextView) $(R.id.transfernum);
        receivenum=(TextView) $(R.id.receivenum);

        currentloadingday=Calendar.getInstance();
        nowday=Calendar.getInstance();

        setdataView();
    }
    /**
     * 设置日期
     * */
    private void setdataView(){
        year.setText(currentloadingday.get(Calendar.YEAR)+"");
        // Calendar.MONTH is zero-based, so 1 is added first: a Calendar set in March gives 2, and
        // getMonthstr receives 3.
        month.setText(CommonUtil.getMonthstr((currentloadingday.get(Calendar.MONTH)+1))+"月");
        day.setText(currentloadingday.get(Calendar.DAY_OF_MONTH)+"日");



    }
    private void initValiard() {
        madapter = new MsgCenterAdapter(ActivityMsgCenter.this,1,list);

        mlistview.setAdapter(madapter);
    }

    /**
     * 根据日期查询消息列表
     * */
    private void getdata(){
        // The request reads currentloadingday and page when it is built, so callers must set page
        // before calling this.
        showLoading("加载中");
        MsgAPI.getMsgByData(new HTTPHandler() {

            @Override
            public void onFinish(BaseResponse response) {
                dismissLoading();
                if (response.isOK()) {
                    GetMsgListResponse mresponse = (GetMsgListResponse) response;
                    transfernum.setText("今日转诊："+mresponse.getTransferCount());
                    receivenum.setText("今日接诊："+mresponse.getReceieveCount());
                    // An empty first page adds one placeholder row carrying the day's date, so the
                    // list is not blank. An empty later page rolls page back: if page 3 comes back
                    // empty, page returns to 2, and the next pull asks for 3 again.
                    if(mresponse.getMessageList().size()==0){
                        if(page==1){
                            list.add(new MsgInfo("当日暂无转接诊", CommonUtil.calendar2String(currentloadingday)));
                        }else{
                            page--;
                        }

                    }
                    // Adding an empty message list changes nothing, so the placeholder row from
                    // above stays on its own.
                    list.addAll(mresponse.getMessageList());
                    madapter.notifyDataSetChanged();

                } else {
                    // A failed request also rolls back the increment made by onLoadDayBefore.
                    page--;
                    ToastUtils.showTextToast(ActivityMsgCenter.this,response.getMessage());
                }
            }
        }, new GetMsgCenterRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getToken(), CommonUtil.calendar2String(currentloadingday), page));
    }
    @Override
    public void onLoadDayAfter() {
        // Clearing before the fetch drops old rows and any placeholder, so page 1 is drawn from
        // scratch.
        page=1;
        list.clear();
        getdata();
    }

    @Override
    public void onLoadDayBefore() {
        // The increment happens before the request; getdata's callback undoes it when the page is
        // empty or the call fails.
        page++;

        getdata();
    }
    /**
     * 判断当前加载的日期是否为今天
     */
    private boolean issameday(){
        // The two Calendars count as the same day when calendar2String gives the same text for
        // both, whatever their exact times.
        if(CommonUtil.calendar2String(nowday).equals(CommonUtil.calendar2String(currentloadingday))){
            return true;

        }else{
            return  false;
        }
    }
    /**
     * Each ranking handler opens ActivityRanking with a server path and a title as extras; the
     * three differ only in those two values, and the View parameter lets them serve as click
     * handlers.
     */
    public void toRankingTransfer(View v){
        startActivity(new Intent(this, ActivityRanking.class).putExtra("url", "/web/gettrankinglist").putExtra("title","转诊排行"));
    }public void toRankingReceive(View v){
        startActivity(new Intent(this, ActivityRanking.class).putExtra("url", "/web/getrrankinglist").putExtra("title","接诊排行"));
    }public void toRankingContact(View v){
        startActivity(new Intent(this, ActivityRanking.class).putExtra("url", "/web/getfrankinglist").putExtra("title","人脉排行"));
    }
}
