package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Sociologylist;

import java.util.List;

/**
 * 社会职务列表。每行显示起止年份、任职机构和职务。
 * getItem返回Sociologylist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_shzw extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Sociologylist> itemList;

    public Adapter_shzw(Context context, List<Sociologylist> dataList) {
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
            holder.organization = (TextView) convertView.findViewById(R.id.tv_text2);
            holder.job = (TextView) convertView.findViewById(R.id.tv_text3);
            // 社会职务没有第四项，空行不占位
            convertView.findViewById(R.id.tv_text4).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sociologylist item = itemList.get(position);
        holder.years.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
        holder.organization.setText(item.getOrganization());
        holder.job.setText(item.getJob());
        return convertView;
    }

    private final class ViewHolder {
        TextView years;
        TextView organization;
        TextView job;
    }

}
