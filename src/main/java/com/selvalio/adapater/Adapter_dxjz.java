/*
 * Shows Subjectlist entries in dxjz_adpter rows. Each row has a checkbox for the entry's valid
 * flag, a type badge, a description that expands on tap, and a delete button. Checkbox toggles and
 * confirmed deletes call MeAPI with the phone number and token from
 * MyApplication.getLoginResponse(). The adapter keeps the very list passed in, so a successful
 * delete also removes the entry from the caller's list. Server refusals are shown as a toast with
 * the response message.
 */
package com.selvalio.adapater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.ChangeSubjectStatusRequest;
import com.selvalio.http.request.DeleteSubjectRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.model.Subjectlist;
import com.selvalio.utils.UIHelper;

import java.util.ArrayList;

public class Adapter_dxjz extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Subjectlist> itemList;
    private Context context;
    public Adapter_dxjz(Context context, ArrayList<Subjectlist> dataList) {

        itemList = dataList;
        // The inflater is created once from the context and reused for every new row.
        mInflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.dxjz_adpter, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkbox=(CheckBox)convertView.findViewById(R.id.checkbox);
            holder.type=(TextView)convertView.findViewById(R.id.type);
            holder.target=(TextView)convertView.findViewById(R.id.target);
            holder.desc=(TextView)convertView.findViewById(R.id.desc);
            holder.show=(LinearLayout)convertView.findViewById(R.id.up_btn);
            holder.img=(ImageView)convertView.findViewById(R.id.img);
            holder.delete=(ImageView)convertView.findViewById(R.id.delete);

            // 为View设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the checkbox and delete listeners act on the entry bound now, not on
        // whatever the recycled view shows later.
        final Subjectlist item=itemList.get(position);
        holder.name.setText(item.getName());

        // 复用的View上旧的监听器不应因setChecked而触发
        holder.checkbox.setOnCheckedChangeListener(null);
        // Only the string "1" checks the box; "0", null or any other value leaves it unchecked.
        if("1".equals(item.getValid())){
            holder.checkbox.setChecked(true);
        }else{
            holder.checkbox.setChecked(false);
        }
        long type=item.getType();
        String str_type=String.valueOf(type);
        // Types outside 1–4 set neither text nor background, so the badge keeps what a recycled
        // view last showed.
        if(str_type.equals("1")){   //1为擅长病症 2为参与科研  3为配合新药  4为配合检测
            holder.type.setText("擅长");
            holder.type.setBackgroundResource(R.drawable.hoppy);
        }else if(str_type.equals("2")){
            holder.type.setText("科研");
            holder.type.setBackgroundResource(R.drawable.science);
        }else if(str_type.equals("3")){
            holder.type.setText("新药");
            holder.type.setBackgroundResource(R.drawable.drug);
        }else if(str_type.equals("4")){
            holder.type.setText("器械");
            holder.type.setBackgroundResource(R.drawable.dk);
        }
        holder.desc.setText("治疗方案："+item.getProjectDescription());
        // String concatenation turns null into "null", so the line is rewritten with the
        // placeholder; an empty string is not replaced.
        if(item.getProjectDescription()==null){
            holder.desc.setText("治疗方案："+"未填写");
        }
        holder.target.setText("收治人群："+item.getTargetPatient());
        if(item.getTargetPatient()==null){
            holder.target.setText("收治人群："+"未填写");
        }
        // This is attached only after setChecked above, so restoring the state of a recycled row
        // does not send a request. Each user toggle sends "1" or "0" for this item's id. The
        // box is set back, with the message, when the server refuses the change.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sent as "1" for checked and "0" for unchecked, mirroring the values read in the
                // check above.
                String valid;
                if(isChecked){
                    valid="1";
                }else{
                    valid="0";
                }
                // Reads the login response at click time, so it must be set while this list is on
                // screen.
                ChangeSubjectStatusRequest request=new ChangeSubjectStatusRequest(MyApplication.getLoginResponse().getPhonenumber(), item.getId(), valid, MyApplication.getLoginResponse().getToken());
                MeAPI.changesubjectstatus(new HTTPHandler(){
                    @Override
                    public void onFinish(BaseResponse response) {
                        // On success nothing is written back to the item, so its valid field keeps
                        // the value it had when bound.
                        if (!response.isOK()) {
                            // Rebinding sets the box back from the item, which still holds the old state.
                            UIHelper.showToast(context, response.getMessage());
                            notifyDataSetChanged();
                        }
                    }
                }, request);
            }
        });

        holder.show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state lives only in the view's visibility and getView does not
                // reset it, so it stays with the recycled view rather than with an entry. A
                // visibility of INVISIBLE matches neither branch and nothing changes.
                if(holder.desc.getVisibility()==View.GONE){
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.img.setImageResource(R.drawable.ic_up);
                }else if(holder.desc.getVisibility()==View.VISIBLE){
                    holder.desc.setVisibility(View.GONE);
                    holder.img.setImageResource(R.drawable.ic_down);
                }
            }
        });

        // The item leaves the list only inside onFinish, once the server confirms the delete; a
        // refusal shows its message and keeps the row. Cancel just closes the dialog.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the adapter's context, so that context must be able to
                // show dialogs.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定删除此条定向接诊");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read from the item this row was bound to.
                        com.selvalio.http.api.MeAPI.deletesubject(new HTTPHandler(){
                            @Override
                            public void onFinish(BaseResponse response) {
                                if (!response.isOK()) {
                                    UIHelper.showToast(context, response.getMessage());
                                    return;
                                }
                                UIHelper.showToast(context, "删除成功");
                                // The bound item itself is removed, and notifyDataSetChanged
                                // rebinds rows so later rows get their new positions.
                                itemList.remove(item);
                                notifyDataSetChanged();
                            }
                        }, new DeleteSubjectRequest(MyApplication.getLoginResponse().getPhonenumber(), item.getId(), MyApplication.getLoginResponse().getToken()));
                    }
                });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * Fields are filled once at inflation and reused on every bind of the same view.
     */
    private final class ViewHolder {
        TextView name;
        TextView type;
        TextView target;
        TextView desc;
        ImageView img;
        CheckBox checkbox;
        LinearLayout show;
        ImageView delete;
    }

}
