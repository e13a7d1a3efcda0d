/*
 * Binds a list of Endorsementlist items to item_tuijianxing rows for display only. Each row shows
 * the writer's round avatar, loaded by appending the face image path to a fixed server address,
 * then the writer's name, the date and the text. A view holder keeps recycled rows from looking up
 * their views again. The list is held by reference, not copied, so the caller changes it and then
 * notifies the adapter.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Endorsementlist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.List;

/**
 * 院领(简历预览)里的同行推荐列表：推荐人头像、姓名、推荐时间和推荐内容，
 * 行布局与同行推荐页(TongHangTuiJianActivity)相同。
 */
public class Adapter_shool_thtj extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Endorsementlist> itemList;
    private BitmapUtils bitmapUtils;

    public Adapter_shool_thtj(Context context, List<Endorsementlist> dataList) {
        itemList = dataList;
        mInflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        // The launcher icon is shown while an avatar loads and when the load fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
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
            // Inflated against the parent without attaching, so the xml layout params apply and
            // the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.item_tuijianxing, parent, false);
            holder = new ViewHolder();
            holder.avatar = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            // The circle shape is set once per built row, and recycled rows keep it.
            holder.avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Endorsementlist item = itemList.get(position);
        // A load is started on every bind, so a recycled row gets this item's avatar, not the one
        // it showed before.
        bitmapUtils.display(holder.avatar, "http://server.example:8082/" + item.getFaceimg());
        holder.name.setText(item.getWritebyname());
        holder.time.setText(item.getWritedate());
        holder.content.setText(item.getNotes());
        return convertView;
    }

    /**
     * Holds the row's views, stored in the row's tag when the row is built.
     */
    private final class ViewHolder {
        XCRoundImageViewByXfermode avatar;
        TextView name;
        TextView time;
        TextView content;
    }

}
