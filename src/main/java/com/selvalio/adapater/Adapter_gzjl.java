package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Worklist;

import java.util.List;

/**
 * 既往工作经历列表。每行显示起止年份、医院、科室和职称，与简历页(JianliActivity)的工作条目一致。
 * getItem返回Worklist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_gzjl extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Worklist> itemList;

    public Adapter_gzjl(Context context, List<Worklist> dataList) {
        itemList = dataList;
        mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_work, parent, false);
            holder = new ViewHolder();
            holder.years = (TextView) convertView.findViewById(R.id.tv_text1);
            holder.hospital = (TextView) convertView.findViewById(R.id.tv_text2);
            holder.department = (TextView) convertView.findViewById(R.id.tv_text3);
            holder.doctorclass = (TextView) convertView.findViewById(R.id.tv_text4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Worklist item = itemList.get(position);
        holder.years.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
        holder.hospital.setText(item.getHospitalname());
        holder.department.setText(item.getDepartmentname());
        holder.doctorclass.setText(item.getDoctorclassname());
        return convertView;
    }

    private final class ViewHolder {
        TextView years;
        TextView hospital;
        TextView department;
        TextView doctorclass;
    }

}
