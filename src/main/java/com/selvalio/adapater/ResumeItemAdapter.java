/*
 * Base for resume entry lists: subclasses supply an item's start year, end year and texts. getView
 * writes the years into item_work's first text view as "start — end" and shows or hides the other
 * three text views by how many texts there are.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;

import java.util.List;

/**
 * 简历条目列表的共同部分：每行用item_work显示起止年份和至多三项内容，与简历页(JianliActivity)的条目一致。
 * getItem返回条目本身，点击行时调用方用getItemAtPosition取出它。
 */
public abstract class ResumeItemAdapter<T> extends BaseAdapter {

    private static final int[] TEXT_IDS = {R.id.tv_text2, R.id.tv_text3, R.id.tv_text4};

    private LayoutInflater mInflater;
    private List<T> itemList;

    public ResumeItemAdapter(Context context, List<T> dataList) {
        itemList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    /** 起止年份之后显示的内容，按行内顺序；少于三项时多余的行不占位 */
    protected abstract String[] getTexts(T item);

    protected abstract String getYearf(T item);

    protected abstract String getYeart(T item);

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

    /** A year with its " 年"; an end year that is no number ("至今") as it is. */
    private static String year(String year) {
        // Only all-digit strings get the suffix: "2015" becomes "2015 年", and anything else, null
        // included, is returned unchanged.
        return year != null && year.matches("\\d+") ? year + " 年" : year;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_work, parent, false);
        }
        T item = itemList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_text1)).setText(year(getYearf(item)) + " — " + year(getYeart(item)));
        String[] texts = getTexts(item);
        for (int i = 0; i < TEXT_IDS.length; i++) {
            TextView text = (TextView) convertView.findViewById(TEXT_IDS[i]);
            // A view past the end of texts is set to GONE, which also hides what a recycled row
            // showed there, and texts beyond three are not shown; with two texts, tv_text2 and
            // tv_text3 are visible and tv_text4 is gone.
            text.setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
            if (i < texts.length) {
                text.setText(texts[i]);
            }
        }
        return convertView;
    }
}
