package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Studylist;

import java.util.List;

/**
 * 进修经历列表。每行显示起止年份、进修医院和科室，与简历页(JianliActivity)的进修条目一致。
 * getItem返回Studylist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_jxjl extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Studylist> itemList;

    public Adapter_jxjl(Context context, List<Studylist> dataList) {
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
            // 进修没有第四项，空行不占位
            convertView.findViewById(R.id.tv_text4).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Studylist item = itemList.get(position);
        holder.years.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
        holder.hospital.setText(item.getHospitalname());
        holder.department.setText(item.getDepartmentname());
        return convertView;
    }

    private final class ViewHolder {
        TextView years;
        TextView hospital;
        TextView department;
    }

}
