/*
 * Lists the names of Langlist entries, one TextView per row, showing the list in reverse order.
 * The last element is in the first row.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Langlist;

import java.util.List;

public class Adapter_yynl extends BaseAdapter {

    /**
     * Created once in the constructor so getView does not build a new inflater per row.
     */
    private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局

    private Context context;
    private List<Langlist> languages;

    public Adapter_yynl(Context context, List<Langlist> datas) {
        this.languages = datas;
        this.inflater = LayoutInflater.from(context); // 初始化布局填充器
        this.context = context;

    }

    @Override
    public int getCount() {

        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jl_language_yynl_dolag,
                    null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Langlist langVo;

        // 倒序显示
        if (languages.size() == 1) {
            langVo = languages.get(0);
        } else {
            langVo = languages.get(languages.size() - position - 1);
        }
        // A null entry sets no text, so the row keeps whatever name a recycled view last showed.
        if (langVo != null) {
            holder.name.setText(langVo.getName());
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView name;
    }

}
