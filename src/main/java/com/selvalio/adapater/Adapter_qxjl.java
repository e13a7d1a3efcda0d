package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Schoollist;

import java.util.List;

/**
 * 求学经历列表。每行显示起止年份、学校、专业和学历，与简历页(JianliActivity)的求学条目一致。
 * getItem返回Schoollist，点击行时调用方用getItemAtPosition取出它。
 */
public class Adapter_qxjl extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Schoollist> itemList;

    public Adapter_qxjl(Context context, List<Schoollist> dataList) {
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
            holder.school = (TextView) convertView.findViewById(R.id.tv_text2);
            holder.professional = (TextView) convertView.findViewById(R.id.tv_text3);
            holder.education = (TextView) convertView.findViewById(R.id.tv_text4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Schoollist item = itemList.get(position);
        holder.years.setText(item.getYearf() + " 年 — " + item.getYeart() + " 年");
        holder.school.setText(item.getSchool());
        holder.professional.setText(item.getProfessional());
        // 学历是代码(含"0")时显示学历名称，否则education本身就是填写的学历文字
        if (item.getEducation() == null || item.getEducation().contains("0")) {
            holder.education.setText(item.getEducationname());
        } else {
            holder.education.setText(item.getEducation());
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView years;
        TextView school;
        TextView professional;
        TextView education;
    }

}
