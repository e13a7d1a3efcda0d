/*
 * Lists doctor search results with a common-friend summary and, for doctors who are not yet
 * friends, an add-friend button. Tapping the button opens a reusable dialog prefilled with a
 * greeting that carries the stored user name. Send passes the edited text and that row's friendid
 * to sendData. sendData runs the RestClient request on a new thread and hands the raw reply to the
 * handler supplied by the owner. The account name, doctor id and token given to the constructor go
 * with every request.
 */
package com.selvalio.adapater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.RestClient;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.MyEditView;

public class MineSearchDingxAdapter extends BaseAdapter {

    private BitmapUtils bitmapUtils;
    private List<HashMap<String, String>> list;
    private Context context;
    private String accountname;
    private String token;
    private String doctorid;
    /**
     * It gets one Message per successful request, with the reply string in obj and what left at 0.
     */
    private Handler handler;

    public MineSearchDingxAdapter(BitmapUtils bitmapUtils, List<HashMap<String, String>> list,
                                  Context context, String accountname, String token, String doctorid, Handler handler) {
        super();
        this.bitmapUtils = bitmapUtils;
        this.list = list;
        this.context = context;
        this.accountname = accountname;
        this.token = token;
        this.doctorid = doctorid;
        this.handler = handler;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            // No root is given, so the item layout's own root layout params are not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.minetwce_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.name = (TextView) convertView.findViewById(R.id.mine_twonetwork_name);
            holder.department = (TextView) convertView.findViewById(R.id.mine_twonetwork_department);
            holder.doctorclass = (TextView) convertView.findViewById(R.id.mine_twonetwork_doctorclass);
            holder.doctor = (TextView) convertView.findViewById(R.id.mine_twonetwork_doctor);
            holder.specialty = (TextView) convertView.findViewById(R.id.mine_twonetwork_specialty);
            holder.icon = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.mine_twonetwork_icon);
            holder.commonfriend = (TextView) convertView.findViewById(R.id.mine_twonetwork_commonfriend);
            holder.addfriend = (TextView) convertView.findViewById(R.id.mine_addfriend);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = list.get(position);
        // The id is captured as final, so each row's listener sends its own doctor's id. The
        // listener is set again on every bind, so a recycled row never keeps a previous item's id.
        final String friendid = map.get("friendid");
        holder.name.setText(map.get("name").toString());
        holder.department.setText(map.get("department").toString());
        holder.doctorclass.setText(map.get("doctorclass").toString());
        holder.doctor.setText(map.get("hospital").toString());
        final String friends = map.get("comfriend").toString();
        final String isfriend = map.get("isfriend");
        // "0" shows the button and "1" hides it. Any other value leaves the visibility that the
        // recycled row already had.
        if ("0".equals(isfriend)) {
            holder.addfriend.setVisibility(View.VISIBLE);
            holder.addfriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showpop(holder.addfriend, friendid);
                }
            });
        } else if ("1".equals(isfriend)) {
            holder.addfriend.setVisibility(View.GONE);
        }
        // comfriend is a comma-separated list of names. The literal text "null" shows the none
        // text. "A,B,C" splits into 3 entries and shows A followed by the count 3. "A" shows just
        // A.
        if ("null".equals(friends)) {
            holder.commonfriend.setText("无");
        } else {
            String[] friendscom = friends.split(",");
            int mum = friendscom.length;
            if (mum > 1) {
                String num = String.valueOf(mum);
                holder.commonfriend.setText(friendscom[0] + "等" + num + "个共同好友");
            } else if (mum == 1) {
                holder.commonfriend.setText(friendscom[0]);
            }
        }
        // Only the literal text "null" gets the placeholder. Any other skill value is shown after
        // the prefix.
        if (!"null".equals(map.get("skill").toString())) {
            holder.specialty.setText("擅长: " + map.get("skill").toString());
        } else if ("null".equals(map.get("skill").toString())) {
            holder.specialty.setText("擅长: " + "未填写");
        }
        holder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        // The avatar address is the fixed image-server prefix followed by faceimg.
        bitmapUtils.display(holder.icon, "http://img.clinic-host.example:8082/"
                + map.get("faceimg").toString());

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView department;
        TextView doctorclass;
        TextView doctor;
        TextView specialty;//擅长
        XCRoundImageViewByXfermode icon;
        TextView commonfriend;
        TextView addfriend;
    }

    /**
     * These fields point at the views of the most recently inflated dialog content and are
     * replaced on each showpop call.
     */
    MyEditView et = null;
    private TextView quit;
    private TextView send;
    private View sendView;
    private PopupWindow sendpop;

    /*
     * 弹出发送框
     */
    private Dialog mDialog;
    /**
     * The Dialog is created once and reused, but its content is inflated again on every call, so
     * the greeting and listeners are always fresh. The captured friendid decides whose request
     * Send makes. The tv1 argument is not read.
     */
    private void showpop(TextView tv1, final String friendid) {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.MyDialogStyle);
        }
        sendView = LayoutInflater.from(context).inflate(R.layout.send_popwindow, null);
        mDialog.setContentView(sendView);
        mDialog.setCanceledOnTouchOutside(true);
        et = (MyEditView) sendView.findViewById(R.id.send_pop_et);
        // The name is read from SPUtils each time the dialog opens.
        et.setText("我是" + SPUtils.getName(context) + "医生，让我们转诊吧！");
        quit = (TextView) sendView.findViewById(R.id.send_pop_tv1);
        send = (TextView) sendView.findViewById(R.id.send_pop_tv2);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // et is read when Send is tapped. Because showpop replaces et each time, this is
                // the editor of the dialog now showing.
                String notes = et.getText().toString();
                //接口
                sendData(notes, friendid);
                // The field is cleared before dismissing. The next showpop inflates a new editor
                // anyway.
                et.setText("");
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Restores the Activity window to full opacity. The cast requires the adapter's context to be
     * an Activity.
     */
    public void onDismiss() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
    /*
     * 发送数据
     */
    private String friendidmain;

    /**
     * Shows a loading dialog that the handler hides, or this method when the request throws. The
     * request runs on a new thread, so the UI thread does not block on the network.
     */
    private void sendData(final String notes, final String friendid) {
        // It must run on the UI thread before the worker starts, so the dialog is already showing
        // when the handler or the catch block closes it.
        Util.showLoadingDialog(context, "正在发送", false);

        new Thread() {
            @Override
            public void run() {
                // If the request throws, no message reaches the handler; the dialog is closed and
                // the failure shown here.
                try {
                    // The single friendid is wrapped in a one-element array, since the call takes
                    // a list of ids.
                    String result = RestClient.sendfriendList(accountname, doctorid,
                            new String[]{friendid}, token, notes);
                    Message message = new Message();
                    message.obj = result;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.closeLoadingDialog();
                            Toast.makeText(context, "加好友申请失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

}
