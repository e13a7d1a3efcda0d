/*
 * Shows Subjectlist entries in dxjz_adpter_other rows with name, type badge, target group and
 * treatment description. There are no controls and no server calls, and the list is only read. The
 * text and badge rules match those in Adapter_dxjz.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Subjectlist;

import java.util.ArrayList;

public class Adapter_dxjz_ohther extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Subjectlist> itemList;
    private Context context;
    public Adapter_dxjz_ohther(Context context, ArrayList<Subjectlist> dataList) {

        // The given list is kept as is; changes the caller makes to it show after
        // notifyDataSetChanged.
        itemList = dataList;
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
        // The id is the position, not the entry's own id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dxjz_adpter_other, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.type=(TextView)convertView.findViewById(R.id.type);
            holder.target=(TextView)convertView.findViewById(R.id.target);
            holder.desc=(TextView)convertView.findViewById(R.id.desc);
            holder.img=(ImageView)convertView.findViewById(R.id.img);

            // 为View设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the list directly, so rows follow list order.
        Subjectlist item=itemList.get(position);
        long type=item.getType();
        holder.name.setText(item.getName());
        String str_type=String.valueOf(type);
        // Types outside 1–4 set neither text nor background, so a recycled view keeps its previous
        // badge.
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
        // Concatenation renders null as "null", so the line is replaced with the placeholder; an
        // empty description is not.
        if(item.getProjectDescription()==null){
            holder.desc.setText("治疗方案："+"未填写");
        }
        holder.target.setText("收治人群："+item.getTargetPatient());
        if(item.getTargetPatient()==null){
            holder.target.setText("收治人群："+"未填写");
        }

        return convertView;
    }

    private final class ViewHolder {
        TextView name;
        TextView type;
        TextView target;
        TextView desc;
        ImageView img;
    }

}
