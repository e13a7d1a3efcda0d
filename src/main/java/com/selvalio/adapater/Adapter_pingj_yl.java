/*
 * Binds a list of Remarklist items to rows of the item_pingjia layout, with a view holder so
 * recycled rows skip the view lookups. getView loads the avatar by appending the face image path
 * to a fixed server address, sets name, date and text, and turns the star value into five filled
 * or empty star icons through parseStar. The list is held by reference, not copied, so the caller
 * changes it and then notifies the adapter.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.baisexingqiu.R;
import com.selvalio.model.Remarklist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.List;

/**
 * 评价列表(同行评价)：评价人头像、姓名、评价时间、星级(1-5颗)和评价内容。
 */
public class Adapter_pingj_yl extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Remarklist> itemList;
    private BitmapUtils bitmapUtils;

    public Adapter_pingj_yl(Context context, List<Remarklist> dataList) {
        itemList = dataList;
        mInflater = LayoutInflater.from(context);
        // The launcher icon is shown while an avatar loads and when the load fails.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Remarklist itself, so a click handler can read it through getItemAtPosition.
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
            // Inflating against the parent without attaching keeps the row's layout params from
            // the xml; the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.item_pingjia, parent, false);
            holder = new ViewHolder();
            holder.avatar = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.stars = new ImageView[] {
                    (ImageView) convertView.findViewById(R.id.iv_star1),
                    (ImageView) convertView.findViewById(R.id.iv_star2),
                    (ImageView) convertView.findViewById(R.id.iv_star3),
                    (ImageView) convertView.findViewById(R.id.iv_star4),
                    (ImageView) convertView.findViewById(R.id.iv_star5) };
            // The circle shape is set once when the row is built, and recycled rows keep it.
            holder.avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Remarklist item = itemList.get(position);
        // A load is started on every bind, so a recycled row gets this item's avatar, not the one
        // it showed before.
        bitmapUtils.display(holder.avatar, "http://server.example:8082/" + item.getFaceimg());
        holder.name.setText(item.getDoctorname());
        holder.time.setText(item.getRemarkdate());
        holder.content.setText(item.getRemark());
        // 前star颗为实心星，其余为空心星；复用的行每颗星都会重设
        int star = parseStar(String.valueOf(item.getStar()));
        // Example: star 3 fills positions 0 to 2 and empties 3 and 4; a value over 5 fills all
        // five; 0 or a negative value fills none.
        for (int i = 0; i < holder.stars.length; i++) {
            holder.stars[i].setImageResource(i < star ? R.drawable.xing : R.drawable.noxing);
        }
        return convertView;
    }

    /**
     * 星级不是数字(包括null)时按0颗处理。
     */
    private int parseStar(String star) {
        // " 4 " gives 4 after trim, while "4.5" is not an int and gives 0.
        try {
            return Integer.parseInt(star.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Holds the row's views, stored in the row's tag when the row is built.
     */
    private final class ViewHolder {
        XCRoundImageViewByXfermode avatar;
        TextView name;
        TextView time;
        TextView content;
        ImageView[] stars;
    }

}
