/*
 * Lets a doctor find people in the phone's address book who can be added as friends, and send them
 * invitations. onCreate shows a loading dialog and reads the contact phone numbers on a worker
 * thread. The handler receives them on the main thread and, if there are any, asks FriendsAPI
 * which of those numbers belong to addable users; the result is bound into lv_friends by listUI.
 * If no numbers are found, a panel that opens the app's permission settings is shown instead. Each
 * row can open a profile, or an invitation dialog whose send action calls FriendsAPI.addfriend and
 * removes the row on success.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.FriendBean;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.FriendsAPI;
import com.selvalio.http.request.AddFriendRequest;
import com.selvalio.http.request.GetFriendsByAddressBookRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetFriendsByAddressBookResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.MyEditView;

public class AddContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private RelativeLayout rl_root;
    private ImageView iv_back;
    private TextView tv_finish;
    private ListView lv_friends;
    /**
     * Null until the address-book lookup succeeds. listUI and onItemClick both index into it, and
     * each successful invitation removes one entry.
     */
    private List<FriendBean> friendBeans;
    /**
     * Shown in place of the list when no contact numbers could be read.
     */
    private LinearLayout ll_no_quanxian;
    private CommonAdapter<FriendBean> friendAdapter;

    /**
     * Loading dialog shown during the lookup and again while an invitation is sent. It is created
     * once in onCreate and reused.
     */
    private Dialog processDialog;

    /**
     * Invitation dialog, created on first use and reused; its content view is inflated again each
     * time it is shown.
     */
    private Dialog mDialog;
    /**
     * 填写邀请内容的对话框
     */
    private View sendView;
    private EditText et;
    private TextView quit;
    private TextView send;

    /**
     * getContactList reads only the NUMBER column, at index 1.
     */
    private static String[] PHONES_PROJECTION = new String[]{
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // what 1 carries the List<String> of phone numbers produced by getContactList.
           switch (msg.what){
               case 1:
                   List<String> phones=(List<String>)msg.obj;
                   
                   // An empty list covers both a phone with no numbers and a contacts query that
                   // failed, and both show the permission panel.
                   if(phones!=null && phones.size()>0){
                       lv_friends.setVisibility(View.VISIBLE);
                       ll_no_quanxian.setVisibility(View.GONE);
                       FriendsAPI.getfriendsbyaddressbook(new HTTPHandler() {
                           @Override
                           public void onFinish(BaseResponse response) {
                               processDialog.dismiss();
                               if (response.isOK()) {
                                   GetFriendsByAddressBookResponse getFriendsByAddressBookResponse= (GetFriendsByAddressBookResponse) response;
                                   // The response's list replaces friendBeans. An empty or null
                                   // result leaves the list view without an adapter and only shows
                                   // a toast.
                                   friendBeans=getFriendsByAddressBookResponse.getFriendslist();

                                   if(friendBeans!=null && friendBeans.size()>0){
                                       listUI();
                                   }else {
                                       ToastUtils.showTextToast(context, "没有找到可添加的好友");
                                   }
                               } else {
                                   ToastUtils.showTextToast(context, response.getMessage());
                               }
                           }
                       }, new GetFriendsByAddressBookRequest(SPUtils.getaccountname(context),
                               SPUtils.getid(context),phones,SPUtils.gettoken(context)));
                   }else {
                       processDialog.dismiss();
                       handlerFail();
                   }
                   break;
           }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);


        rl_root= (RelativeLayout) findViewById(R.id.rl_root);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_finish= (TextView) findViewById(R.id.tv_finish);
        lv_friends= (ListView) findViewById(R.id.lv_friends);
        lv_friends.setOnItemClickListener(this);
        ll_no_quanxian= (LinearLayout) findViewById(R.id.ll_no_quanxian);

        // processDialog is null at the start of onCreate, so it is created and shown here.
        if(processDialog==null){
            processDialog=UIHelper.createLoadingDialog(context, "加载中……");
            processDialog.show();
        }

        // 获取联系人列表，没有联系人不显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The contacts query runs off the main thread; its result is posted back so the
                // handler can update the views.
                Message message=handler.obtainMessage();
                message.what=1;
                message.obj=getContactList(context);
                handler.sendMessage(message);
            }
        }).start();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstEnterHome defaults to true. The first tap clears the flag and opens the
                // guide with tag 1, and later taps go straight to HomeActivity. Either way this
                // screen finishes.
                boolean firstEnterHome=(boolean)SPUtils.get(context,"firstEnterHome",true);
                if(firstEnterHome){
                    SPUtils.put(context,"firstEnterHome",false);
                    Intent intent=new Intent(context,MyGuideActivity.class);
                    intent.putExtra("tag",1);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(context,HomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's system settings page so contact access can be granted; if it
                // fails to start, the exception is ignored.
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", context.getPackageName(), null));
                try {
                    context.startActivity(i);
                } catch (Exception e) {

                }
            }
        });
    }

    private void handlerFail() {
        lv_friends.setVisibility(View.GONE);
        ll_no_quanxian.setVisibility(View.VISIBLE);
    }

    private void listUI(){
        // Binds each FriendBean to an item_add_frend row showing a round avatar, name, department,
        // doctor class and hospital.
        friendAdapter = new CommonAdapter<FriendBean>(context, friendBeans, R.layout.item_add_frend) {
            @Override
            public void convert(final ViewHolder helper, final FriendBean item) {
                XCRoundImageViewByXfermode imageXfermode  =  helper.getView(R.id.imageXfermode,XCRoundImageViewByXfermode.class);
                imageXfermode.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
                // The avatar path from the bean is appended to the fixed server base address.
                MyApplication.getBitmapUtils(null).display(imageXfermode,
                        "http://api.clinic-net.example:8082/" + item.getFaceimg());
                imageXfermode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar opens the profile with a numeric "targetid" and tag "1",
                        // while a row tap sends the string "friendid" with tag "0". getFriendid
                        // must hold a decimal number, or parseLong throws.
                        long targetid=Long.parseLong(item.getFriendid());
                        Intent intent=new Intent(AddContactsActivity.this,JianliActivity.class);
                        intent.putExtra("targetid", targetid);
                        intent.putExtra("tag", "1");
                        startActivity(intent);
                    }
                });

                helper.getView(R.id.tv_name, TextView.class).setText(item.getName());
                helper.getView(R.id.tv_keshi,TextView.class).setText(item.getDepartment());
                helper.getView(R.id.tv_zhiwei,TextView.class).setText(item.getDoctorclass());
                helper.getView(R.id.tv_hospital,TextView.class).setText(item.getHospital());

                TextView tv_add=helper.getView(R.id.tv_add,TextView.class);
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is taken from the view holder when the row is bound,
                        // and is used later to remove the entry after a successful send.
                        showAddFriendWindow(helper.getPosition(),item);
                    }
                });
            }
        };
        lv_friends.setAdapter(friendAdapter);
    }

    /**
     * 构造填写邀请内容的弹窗
     */
    private void showAddFriendWindow(final int index, final FriendBean friendBean) {
        // Reuses one Dialog but inflates a fresh layout on each call, so et, quit and send always
        // refer to the views of the dialog now shown.
        if(mDialog==null){
            mDialog = new Dialog(context, R.style.MyDialogStyle);
        }
        sendView = LayoutInflater.from(context).inflate(R.layout.send_popwindow, null);

        mDialog.setContentView(sendView);
        mDialog.setCanceledOnTouchOutside(true);
        et = (MyEditView) sendView.findViewById(R.id.send_pop_et);

        // Prefilled with a greeting that contains the doctor's stored name; the user may edit it
        // before sending.
        et.setText("我是" + SPUtils.getName(context) + "医生，让我们转诊吧！");
        // 获取取消/发送按钮
        quit = (TextView) sendView.findViewById(R.id.send_pop_tv1);
        send = (TextView) sendView.findViewById(R.id.send_pop_tv2);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text becomes the request's notes and may be empty.
                String notes = et.getText().toString().trim();
                mDialog.dismiss();
                processDialog.show();
                FriendsAPI.addfriend(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        processDialog.dismiss();
                        if (response.isOK()) {
                            // Drops the invited person's row from friendBeans by the index
                            // captured at bind time, then refreshes the list.
                            friendBeans.remove(index);
                            friendAdapter.notifyDataSetChanged();
                            ToastUtils.showTextToast(context, "发送成功");
                        } else {
                            mDialog.dismiss();
                            ToastUtils.showTextToast(context, response.getMessage());
                        }
                    }
                }, new AddFriendRequest(SPUtils.getaccountname(context),
                        SPUtils.getid(context),friendBean.getFriendid(),notes,SPUtils.gettoken(context)));
            }
        });
        mDialog.show();
    }


    /**
     * 得到手机通讯录联系人信息
     **/
    public List<String> getContactList(Context context) {
        // Collects each non-empty phone number from the contacts provider, sorted by display name.
        // Each number has its spaces, dashes and every "+86" removed; for example, "+86
        // 138-1234-5678" becomes "13812345678". Any exception, such as a missing contacts
        // permission, is logged, and the method returns whatever was collected so far.
        List<String> contactList = new ArrayList<String>();
        try {
            ContentResolver resolver = context.getContentResolver();
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PHONES_PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(1);
                    //当手机号码为空或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    String oriPhoneNumber = phoneNumber.replace(" ", "");
                    String oriPhoneNumber2 = oriPhoneNumber.replace("-", "");
                    String oriPhoneNumber3 = oriPhoneNumber2.replace("+86", "");
                    //添加手机号码到集合
                    contactList.add(oriPhoneNumber3);
                }
                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // friendBeans is not null here, because rows exist only after listUI has bound it.
        FriendBean friendBean=friendBeans.get(position);
        String friendid=friendBean.getFriendid();
        Intent intent=new Intent(this,JianliActivity.class);
        intent.putExtra("friendid", friendid);
        intent.putExtra("tag", "0");
        startActivity(intent);
    }
}
