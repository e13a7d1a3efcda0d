/*
 * Shows one day's appointments and reminder messages for the logged-in doctor. onCreate takes the
 * date from the launching intent and the account name, token and doctor id from SPUtils, then
 * getData posts them. On a zero code, getData hands appointmentlist to yueData and messagelist to
 * messageData. The appointment area switches between yueData's one-row summary and openData's full
 * list through the open label, reusing the array kept in arr. messageData builds one row per
 * message, marks each unread one through updateStatus, and sends taps on a row to other screens
 * according to the message's type code.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.CalendarAdapter;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.ChangeAppointRequest;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView time,open,currentday;
    private ImageView fanhui;
    private CalendarAdapter calendarAdapter;
    /**
     * Appointment array from the last successful getData; it stays null until then, which onClick
     * checks before toggling.
     */
    private JSONArray arr;
    /**
     * curdate is the day sent to the server; id holds the id of the message messageData is
     * currently processing, which updateStatus reads.
     */
    private String curdate,id;
    private LinearLayout yue,lmessage;
    private String accountname,token,doctorid;
    private RelativeLayout rlLayout;
    private View v1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_info);
        fanhui=(ImageView)findViewById(R.id.date_fanhui);
        time=(TextView)findViewById(R.id.date_time);
        open=(TextView)findViewById(R.id.date_open);
        yue=(LinearLayout)findViewById(R.id.date_yue);
        lmessage=(LinearLayout)findViewById(R.id.date_message);
        currentday=(TextView)findViewById(R.id.date_currentday);
        rlLayout=(RelativeLayout)findViewById(R.id.date_rlayout);
        v1=findViewById(R.id.date_v1);
        
        Intent intent=getIntent();
        if (intent!=null) {
        	// TAG 0 takes the date from appmessagedate and TAG 1 from messagedate; any other
        	// value, or no TAG, leaves curdate null and the title unset.
        	if ("0".equals(intent.getStringExtra("TAG"))) {
        		curdate=intent.getStringExtra("appmessagedate");
                 time.setText(curdate);
			}else if ("1".equals(intent.getStringExtra("TAG"))) {
				curdate=intent.getStringExtra("messagedate");
				time.setText(curdate);
			}
		}
        
        // These must be loaded before getData, because getRquestParams reads the fields when it
        // builds the request.
        accountname=SPUtils.getaccountname(DateInfoActivity.this);
        token=SPUtils.gettoken(DateInfoActivity.this);
        doctorid=SPUtils.getid(DateInfoActivity.this);
        getData();
        
        fanhui.setOnClickListener(this);
        open.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_fanhui:
                finish();
                break;
            case R.id.date_open:
                // arr is null until the first response with code 0 arrives, so a tap before then
                // does nothing.
                if (arr == null) {
                    break;
                }
                // The label equals the text openData sets only while the list is expanded, so it
                // serves as the toggle state: when expanded, a tap collapses to yueData; otherwise
                // it expands with openData.
                if ("收起".equals(open.getText().toString())) {
                    yueData(arr);
                }else {
                    openData(arr);
                }
                break;
            default:
                break;
        }
    }

    private void getData() {
        HttpUtils http=new HttpUtils();
        RequestParams params=getRquestParams();
        // Posts the four form fields from getRquestParams; on failure the library's message string
        // is shown.
        http.send(HttpRequest.HttpMethod.POST, "http://api.planet.example:8082/app/ord/getappointmentinfo", params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showMsg(arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String string = arg0.result;
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONObject object=new JSONObject(string);
                            // getString throws JSONException when code or message is missing, so
                            // such a reply falls to the catch and leaves the screen unchanged.
                            String code = object.getString("code");
                            String message=object.getString("message");
                            if ("0".equals(code)) {
                                arr = object.getJSONArray("appointmentlist");
                                // An empty appointmentlist hides v1, rlLayout and currentday
                                // instead of building rows.
                                if (arr.length()!=0) {
                                    yueData(arr);
                                }else {
                                	v1.setVisibility(View.GONE);
                                    rlLayout.setVisibility(View.GONE);
                                    currentday.setVisibility(View.GONE);
                                }

                                JSONArray arr1=object.getJSONArray("messagelist");
                                // An empty messagelist hides the message container and v1; since
                                // an empty appointment list also hides v1, v1 stays visible only
                                // when both lists have entries.
                                if (arr1.length()!=0) {
                                    messageData(arr1);
                                }else {
                                	lmessage.setVisibility(View.GONE);
                                	v1.setVisibility(View.GONE);
                                }

                            }else {
                                showMsg(message);
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Builds the form body from the fields set in onCreate, reading their values at the time of
     * the call.
     */
    private RequestParams getRquestParams() {
        RequestParams params=new RequestParams();
        params.addBodyParameter("accountname", accountname);
        params.addBodyParameter("doctorid", doctorid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("curdate", curdate);

        
        return params;
    }
    
    /**
     * Collapsed view: replaces the rows with the first appointment only and puts the count of the
     * remaining ones in the label, e.g. three appointments give 2.
     */
    private void yueData(JSONArray arr) {
        yue.removeAllViews();
        // With a single appointment there is nothing to expand, so the toggle is hidden.
        if (arr.length()==1) {
            open.setVisibility(View.GONE);
        }
        open.setText("你还有"+String.valueOf(arr.length()-1)+"个预约，点击查看");
        RelativeLayout view=(RelativeLayout)getLayoutInflater().inflate(R.layout.yue_view, null);
        TextView patientname=(TextView)view.findViewById(R.id.date_patientname);
        TextView timer=(TextView)view.findViewById(R.id.date_timer);
        TextView hosiptal=(TextView)view.findViewById(R.id.date_hosiptal);
        // If a key is missing, the fields after it stay blank, but the row is still added below.
        try {
            JSONObject object=arr.getJSONObject(0);
            patientname.setText(object.getString("name"));
            timer.setText(object.getString("outpatientdate"));
            hosiptal.setText(object.getString("outpatienthospital"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        yue.addView(view);
    }
    
    /**
     * Setting the label first makes the next tap in onClick collapse back to yueData.
     */
    private void openData(JSONArray arr) {
    	open.setText("收起");
        yue.removeAllViews();
        // Rebuilds every appointment, including the first one the summary already showed, from the
        // same row layout.
        for (int i = 0; i < arr.length(); i++) {
            RelativeLayout view=(RelativeLayout)getLayoutInflater().inflate(R.layout.yue_view, null);
            TextView patientname=(TextView)view.findViewById(R.id.date_patientname);
            TextView timer=(TextView)view.findViewById(R.id.date_timer);
            TextView hosiptal=(TextView)view.findViewById(R.id.date_hosiptal);
            try {
                JSONObject object=arr.getJSONObject(i);
                patientname.setText(object.getString("name"));
                timer.setText(object.getString("outpatientdate"));
                hosiptal.setText(object.getString("outpatienthospital"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            yue.addView(view);
        }
    }
    /**
     * Rebuilds the message list; a row is added only after all its keys are read, so an entry
     * lacking messagedate, note, type, params, isread, linkbtn or id is skipped.
     */
    private void messageData(JSONArray arr1) {
        lmessage.removeAllViews();
        for (int i = 0; i < arr1.length(); i++) {
            RelativeLayout view=(RelativeLayout)getLayoutInflater().inflate(R.layout.message_view, null);
            TextView timesnotes=(TextView)view.findViewById(R.id.date_timesnotes);
            TextView notes=(TextView)view.findViewById(R.id.date_notes);
            TextView info=(TextView)view.findViewById(R.id.date_info);
            try {
                JSONObject object=arr1.getJSONObject(i);
                timesnotes.setText(object.getString("messagedate"));
                notes.setText(object.getString("note"));
                // type and params are final so that each row's click listener captures that row's
                // own values.
                final String type=object.getString("type");
                final String params=object.getString("params");
                String isread = object.getString("isread");
                object.getString("linkbtn");
                // The shared id field is overwritten for each message; updateStatus reads it right
                // below, so each unread message is marked with its own id.
                id = object.getString("id");
                lmessage.addView(view);

                // Only isread equal to 0 triggers a status request, one request per unread
                // message.
                if ("0".equals(isread)) {
                	updateStatus();
				}
                info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // params is comma-separated, and its layout depends on type. For 001 and
                        // 002 it is orderid,statuskey,tag; e.g. 55,2,1 opens ComeDoctorActivity
                        // with orderid 55 and statuskey 2, tag 0 opens PatientRecordActivity
                        // instead, and any other tag does nothing. Fewer than three parts throw
                        // ArrayIndexOutOfBoundsException.
                        if ("001".equals(type)) {
                            String strs[]=params.split(",");
                            String orderid=strs[0];
                            String statuskey=strs[1];
                            String tag=strs[2];
                            if ("0".equals(tag)) {
                                Intent intent=new Intent(DateInfoActivity.this, PatientRecordActivity.class);
                                intent.putExtra("orderid", orderid);
                                intent.putExtra("statuskey", statuskey);
                                intent.putExtra("tag", "1");
                                startActivity(intent);
                            }else if ("1".equals(tag)) {
                                Intent intent=new Intent(DateInfoActivity.this, ComeDoctorActivity.class);
                                intent.putExtra("orderid", orderid);
                                intent.putExtra("statuskey", statuskey);
                                intent.putExtra("tag", "1");
                                startActivity(intent);
                            }
                        }else if ("002".equals(type)) {
                            String strs[]=params.split(",");
                            String orderid=strs[0];
                            String statuskey=strs[1];
                            String tag=strs[2];
                            if ("0".equals(tag)) {
                                Intent intent=new Intent(DateInfoActivity.this, PatientRecordActivity.class);
                                intent.putExtra("orderid", orderid);
                                intent.putExtra("statuskey", statuskey);
                                intent.putExtra("tag", "1");
                                startActivity(intent);
                            }else if ("1".equals(tag)) {
                                Intent intent=new Intent(DateInfoActivity.this, ComeDoctorActivity.class);
                                intent.putExtra("orderid", orderid);
                                intent.putExtra("statuskey", statuskey);
                                intent.putExtra("tag", "1");
                                startActivity(intent);
                            }
                        }else if ("003".equals(type)) {
                            // 003 needs at least two parts; only the first is passed on, as id.
                            String strs[]=params.split(",");
                            String id=strs[0];
                            String transferid=strs[1];
                            Intent intent=new Intent(DateInfoActivity.this, YesScoreActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("tag", "1");
                            startActivity(intent);
                        }else if ("013".equals(type)) {
                        	// 013 needs five parts: orderid, transferid, type, transfername and
                        	// faceimg. The local type shadows the message type inside this branch.
                        	String strs[]=params.split(",");
                        	String orderid=strs[0];
                        	String transferid=strs[1];
                        	String type=strs[2];
                        	String transfername=strs[3];
                        	String faceimg=strs[4];
                            Intent intent=new Intent(DateInfoActivity.this, NoScoreActivity.class);
                            intent.putExtra("orderid", orderid);
							intent.putExtra("transferid", transferid);
							intent.putExtra("type", type);
							intent.putExtra("transfername", transfername);
							intent.putExtra("faceimg", faceimg);
							intent.putExtra("tag", "2");
							startActivity(intent);
						}else if ("007".equals(type)) {
                        	openActivity(DingXiangJieZhenActivity.class);
						}else if ("006".equals(type)) {
                          openActivity(JianliActivity.class);
						}else if ("009".equals(type)) {
		                  openActivity(NewConnectionActivity.class);
						}else if ("010".equals(type)) {
							Intent intent=new Intent(DateInfoActivity.this, JianliActivity.class);
							intent.putExtra("friendid", params);
							intent.putExtra("tag", "0");
							startActivity(intent);
						}else if ("011".equals(type)) {
							Intent intent=new Intent(DateInfoActivity.this,XieTuiJianActivity.class);
							intent.putExtra("doctorid", params);
							intent.putExtra("tag", "0");
							startActivity(intent);
						}
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
	/**
	 * Sends the remind-status change as a JSON body for the message whose id is in the id field at
	 * call time, together with the stored credentials.
	 */
	private void updateStatus() {
		String url="http://api.planet.example:8082/app/ord/changeremindstatus";
        ChangeAppointRequest request = new ChangeAppointRequest(accountname, id, doctorid, token);
        HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
        	
        	@Override
        	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        		super.onSuccess(arg0, arg1, arg2);
        		// result is the inherited field, read after the superclass callback runs; a
        		// nonzero code shows the server message, and success stays silent.
        		if (!TextUtils.isEmpty(result)) {
    				try {
						JSONObject object=new JSONObject(result);
						String code=object.getString("code");
						 String message=object.getString("message");
						 if (!"0".equals(code)) {
							 showMsg(message);
						 }
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
        	}
        	
        	@Override
        	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        		super.onFailure(arg0, arg1, arg2, arg3);
        		// On failure the body is parsed the same way to get a message; a body that is not
        		// JSON only prints the stack trace.
        		try {
					JSONObject object=new JSONObject(result);
					 String message=object.getString("message");
					 showMsg(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        });
	}
}
