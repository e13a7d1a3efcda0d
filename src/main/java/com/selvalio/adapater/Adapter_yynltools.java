/*
 * Shows Dialectlist names, one per row, in reverse list order. getItem maps a row to its reversed
 * index, and getView reads the item through getItem, so the text shown and a click lookup always
 * refer to the same dialect.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Dialectlist;

import java.util.List;

/**
 * 方言列表，与Adapter_yynl(语种)相同：按倒序显示Dialectlist的名称。
 */
public class Adapter_yynltools extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Dialectlist> dialects;

    public Adapter_yynltools(Context context, List<Dialectlist> datas) {
        this.dialects = datas;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * An empty list gives no rows, and getItem is then never called.
     */
    @Override
    public int getCount() {
        return dialects.size();
    }

    /**
     * Example: with 3 dialects, row 0 gets index 2 and row 2 gets index 0.
     */
    @Override
    public Object getItem(int position) {
        // 倒序显示，第position行是列表中倒数第position+1项
        return dialects.get(dialects.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jl_language_yynl_dolag, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Dialectlist dialect = (Dialectlist) getItem(position);
        // A null entry in the list shows as an empty row instead of throwing.
        holder.name.setText(dialect != null ? dialect.getName() : "");
        return convertView;
    }

    private final class ViewHolder {
        TextView name;
    }

}
