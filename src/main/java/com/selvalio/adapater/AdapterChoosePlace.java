/*
 * Binds a list of Outpatient entries to item_place rows, filling four text views in one of three
 * layouts chosen by the type given at construction. The context must implement
 * SelectItemDataListener. The constructor casts it, and a tap on a row's leftll area reports that
 * row's position back through choose. Numeric fields (weekday, am/pm, type and wipe type) are
 * parsed and turned into display text through CommonUtil. Where parsing fails, the line shows a
 * "未填写" placeholder instead of breaking the row.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalio.Bean.Outpatient;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.CommonUtil;

import java.util.ArrayList;

public class AdapterChoosePlace extends BaseAdapter {
    private ArrayList<Outpatient> list;
    private Context context;
    private SelectItemDataListener selectItemDataListener;
    /**
     * Selects the binding in getView: 1, 2 or 3. Any other value sets no text, so a row shows the
     * inflated defaults or whatever a recycled view last held.
     */
    private int type;

    public AdapterChoosePlace(ArrayList<Outpatient> list, Context context,
                              int type) {
        this.list = list;
        this.context = context;
        // Construction fails with ClassCastException if the context does not implement
        // SelectItemDataListener, so a click can never reach a missing listener.
        selectItemDataListener = (SelectItemDataListener) context;
        this.type = type;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered or shrinks.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new view is inflated only when there is none to recycle; the holder stored as its tag
        // avoids repeated findViewById on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_place, parent, false);
            vh = new ViewHolder();
            convertView.setTag(vh);
            vh.tv1 = (TextView) convertView
                    .findViewById(R.id.tv1);
            vh.tv2 = (TextView) convertView
                    .findViewById(R.id.tv2);
            vh.tv3 = (TextView) convertView
                    .findViewById(R.id.tv3);
            vh.tv4 = (TextView) convertView
                    .findViewById(R.id.tv4);
            vh.leftll = (LinearLayout) convertView
                    .findViewById(R.id.leftll);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Outpatient item = list.get(position);
        switch (type) {
            case 1:
                // Only this case sets the text colour of tv1. Since type is fixed for the adapter,
                // recycled views never carry another case's colour.
                vh.tv1.setTextColor(context.getResources().getColor(
                        R.color.text_black));
                // If any of the three values fails to parse as an int, the whole first line falls
                // back to the placeholder, not just the failing part.
                try {
                    vh.tv1.setText(CommonUtil.getWeek(Integer
                            .parseInt(CommonUtil.getNotNullStr(item.getWeekDay())))
                            + "  "
                            + CommonUtil.getAmPm(Integer.parseInt(CommonUtil
                            .getNotNullStr(item.getAmpm()))) + "  "
                            + CommonUtil.getTypeStr(Integer
                            .parseInt(CommonUtil.getNotNullStr(item.getType()))));
                } catch (NumberFormatException e) {
                    vh.tv1.setText("门诊信息：未填写");
                    e.printStackTrace();
                }

                // getWipeType is parsed without getNotNullStr, so a null or non-numeric value
                // throws here and the fee line becomes the placeholder.
                try {
                    vh.tv2.setText("挂号费：" + item.getPrice() + "元  "
                            + CommonUtil.getWipeTypeStr(Integer.parseInt(item.getWipeType())));
                } catch (Exception e) {
                    e.printStackTrace();
                    vh.tv2.setText("挂号费：" + "未填写");
                }

                vh.tv3.setText("医院名称：" + item.getOutpatienthospital());
                vh.tv4.setText("医院地址：" + item.getOutpatientplace() + "  " + CommonUtil.getNotNullStr(item.getBuildingname()) + CommonUtil.getNotNullStr(item.getBuildingfloor()) + CommonUtil.getNotNullStr(item.getBuildingarea()) + CommonUtil.getNotNullStr(item.getBuildingroomnumber()));
                break;
            case 2:
                vh.tv1.setText("医院名称：" + item.getOutpatienthospital());
                vh.tv2.setText("医院地址：" + item.getOutpatientplace() + "  " + CommonUtil.getNotNullStr(item.getBuildingname()) + CommonUtil.getNotNullStr(item.getBuildingfloor()) + CommonUtil.getNotNullStr(item.getBuildingarea()) + CommonUtil.getNotNullStr(item.getBuildingroomnumber()));
                try {
                    vh.tv3.setText("门诊类型："
                            + CommonUtil.getTypeStr(Integer.parseInt(CommonUtil.getNotNullStr(item.getType()))));
                } catch (Exception e) {
                    e.printStackTrace();
                    vh.tv3.setText("门诊类型：未填写");
                }
                try {
                    vh.tv4.setText("挂号费：" + item.getPrice()
                            + "元  " + CommonUtil.getWipeTypeStr(Integer.parseInt(item
                            .getWipeType())));
                } catch (Exception e) {
                    e.printStackTrace();
                    vh.tv4.setText("挂号费：" + "未填写");
                }
                break;
            case 3:
                vh.tv1.setText("约见地点：" + item.getOutpatienthospital());
                vh.tv2.setText("约见地址：" + item.getOutpatientplace() + "  " + CommonUtil.getNotNullStr(item.getBuildingname()) + CommonUtil.getNotNullStr(item.getBuildingfloor()) + CommonUtil.getNotNullStr(item.getBuildingarea()) + CommonUtil.getNotNullStr(item.getBuildingroomnumber()));
                vh.tv3.setText("咨询费用："
                        + item.getPrice() + "元");
                // Consultation entries use three lines, so tv4 is hidden rather than emptied;
                // cases 1 and 2 never change visibility, which works because one adapter only ever
                // uses one type.
                vh.tv4.setVisibility(View.GONE);
                break;

        }
        // btn选择
        vh.leftll.setOnClickListener(new View.OnClickListener() {

            // The position is captured as final at bind time. The listener is replaced on each
            // bind, so a recycled view reports its current row.
            public void onClick(View v) {
                selectItemDataListener.choose(position);

            }
        });
        return convertView;
    }

    /**
     * Holds the views found once at inflation; each is set again on every bind, apart from the
     * cases noted above.
     */
    private static class ViewHolder {

        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private LinearLayout leftll;
    }


    /**
     * Implemented by the hosting context; choose receives the adapter position of the tapped row.
     */
    public static interface SelectItemDataListener {
        public void choose(int position);
    }
}
