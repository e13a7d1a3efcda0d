package com.selvalio.adapater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Bean.RankView;
import com.selvalio.baisexingqiu.R;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.List;

/**
 * Renders ranking rows for RankView items. The first three positions get a coloured background, a
 * medal icon in place of the number and a matching count colour. Later rows show their 1-based
 * number. Avatars load through xUtils BitmapUtils, with the launcher icon as the loading and
 * failure image. The resource argument does not choose the layout, because getView always inflates
 * item_ranking. It is kept as a flag, and a value of 1 sets the suffix label.
 */
public class RankingAdapter extends ArrayAdapter<RankView> {
	private BitmapUtils bitmapUtils;
	private Context mContext;
	private int resoutce;
	/**
	 * This is reassigned on every medal row and only serves to set that row's icon within one
	 * getView call.
	 */
	private Drawable rightDrawable;

	private static class ViewHolder {
		private TextView index;// 序号
		private XCRoundImageViewByXfermode avater;
		private TextView name;// 姓名
		private TextView department;// 科室
		private TextView position;// 职位
		private TextView hospitalname;
		private TextView num;// 数量
		private View bgview;
		private TextView txt;

	}

	/**
	 * The list is raw-typed, and each element is read back through getItem as a RankView.
	 */
	public RankingAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		mContext = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		// It is kept only for the comparison in getView. The superclass receives it too but never
		// uses it to inflate, since getView is overridden.
		resoutce = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The row is inflated without a parent, so its root layout params from XML are not
			// applied.
			convertView = View.inflate(mContext, R.layout.item_ranking, null);
			viewHolder = new ViewHolder();
			viewHolder.index = (TextView) convertView.findViewById(R.id.index);
			viewHolder.avater = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.department = (TextView) convertView.findViewById(R.id.department);
			viewHolder.position = (TextView) convertView.findViewById(R.id.doctorclass);
			viewHolder.hospitalname = (TextView) convertView.findViewById(R.id.hospital);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.bgview = convertView.findViewById(R.id.bgview);
			viewHolder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 前三名使用专属背景色和奖牌图标
		switch (position) {
		case 0:
			viewHolder.bgview.setVisibility(View.VISIBLE);
			viewHolder.bgview.setBackgroundColor(mContext.getResources().getColor(R.color.ranking1));
			viewHolder.index.setText("");
			rightDrawable = mContext.getResources().getDrawable(R.drawable.ic_ranking1);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its intrinsic minimum size.
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			viewHolder.index.setCompoundDrawables(null, null, rightDrawable, null);
			viewHolder.num.setTextColor(mContext.getResources().getColor(R.color.ranking1));
			break;
		case 1:
			viewHolder.bgview.setVisibility(View.VISIBLE);
			viewHolder.bgview.setBackgroundColor(mContext.getResources().getColor(R.color.ranking2));
			viewHolder.index.setText("");
			rightDrawable = mContext.getResources().getDrawable(R.drawable.ic_ranking2);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			viewHolder.index.setCompoundDrawables(null, null, rightDrawable, null);
			viewHolder.num.setTextColor(mContext.getResources().getColor(R.color.ranking2));
			break;
		case 2:
			viewHolder.bgview.setVisibility(View.VISIBLE);
			viewHolder.bgview.setBackgroundColor(mContext.getResources().getColor(R.color.ranking3));
			viewHolder.index.setText("");
			rightDrawable = mContext.getResources().getDrawable(R.drawable.ic_ranking3);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			viewHolder.index.setCompoundDrawables(null, null, rightDrawable, null);
			viewHolder.num.setTextColor(mContext.getResources().getColor(R.color.ranking3));
			break;
		default:
			viewHolder.bgview.setVisibility(View.GONE);
			// The number is 1-based, so position 3 shows "4". The empty-string concatenation turns
			// it into text.
			viewHolder.index.setText(position + 1 + "");
			// This clears any medal left over from a recycled top-three row.
			viewHolder.index.setCompoundDrawables(null, null, null, null);
			viewHolder.num.setTextColor(mContext.getResources().getColor(R.color.text_subhead));
		}

		// The label is only written when the flag is 1. Since the flag is fixed per adapter, every
		// row of one adapter shows the same label.
		if (resoutce == 1) {
			viewHolder.txt.setText("名");
		}
		viewHolder.name.setText(getItem(position).getDoctorname());
		viewHolder.avater.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The avatar URL is a fixed server prefix followed by the item's faceimg path.
		bitmapUtils.display(viewHolder.avater, "http://service.example:8082/" + getItem(position).getFaceimg());
		viewHolder.department.setText(getItem(position).getDepartment());
		viewHolder.position.setText(getItem(position).getDoctorclass());
		viewHolder.hospitalname.setText(getItem(position).getHospital());
		// The count is turned into a String, because setText with an int would be read as a
		// resource id.
		viewHolder.num.setText(getItem(position).getCnt() + "");
		return convertView;
	}

}
