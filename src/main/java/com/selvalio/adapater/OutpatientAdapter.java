/*
 * Binds a list of Outpatient records to ListView rows, one row per element, and reuses row views
 * through a ViewHolder kept in each view's tag. Each row shows a schedule line built by CommonUtil
 * from three numeric string fields, the hospital name, a joined address and a fee line. A field
 * that fails to parse sets fixed placeholder text on its row instead of throwing.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.Bean.Outpatient;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 门诊信息的适配器
 */
public class OutpatientAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read directly by getCount, getItem and getView, so any change to it shows only after the
	 * adapter is told the data changed.
	 */
	private ArrayList<Outpatient> list;
	private boolean isoutpatient;

	public OutpatientAdapter(ArrayList<Outpatient> list, Context context,
			boolean isoutpatient) {
		this.list = list;
		this.context = context;
		this.isoutpatient = isoutpatient;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not stable across
		// insertions or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The view is inflated only when no recycled view is offered, and it is inflated against
		// the parent without attaching so that the row keeps its layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_outpatient_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.weekampm = (TextView) convertView
					.findViewById(R.id.weekampm);
			viewHolder.hospital_address = (TextView) convertView
					.findViewById(R.id.hospital_address);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
		} else {
			// A recycled view still carries the holder set when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Outpatient outpatient = list.get(position);
		// All three parses share one try, so a single bad field (for example a weekday of "abc",
		// or null, which parseInt also rejects) replaces the whole schedule line.
		try {
			viewHolder.weekampm.setText(CommonUtil.getWeek(Integer
					.parseInt(outpatient.getWeekDay()))
					+ "  "
					+ CommonUtil.getAmPm(Integer.parseInt(outpatient.getAmpm()))
					+ "  "
					+ CommonUtil.getTypeStr(Integer.parseInt(outpatient
							.getType())));
		} catch (NumberFormatException e) {
			viewHolder.weekampm.setText("门诊信息：不完整");
			e.printStackTrace();
		}
		viewHolder.hospital_address.setText("医院名称：" + outpatient.getOutpatienthospital());
		viewHolder.address.setText("医院地址："
				+ outpatient.getOutpatientplace() + "  "
				+ CommonUtil.getNotNullStr(outpatient.getBuildingname())
				+ CommonUtil.getNotNullStr(outpatient.getBuildingfloor())
				+ CommonUtil.getNotNullStr(outpatient.getBuildingarea())
				+ CommonUtil.getNotNullStr(outpatient.getBuildingroomnumber()));
		// Only the wipe type is parsed here, so if it fails the placeholder replaces the whole fee
		// line, including a price that was present.
		try {
			viewHolder.price.setText("挂号费：" + outpatient.getPrice() + "元  "
					+ CommonUtil.getWipeTypeStr(Integer.parseInt(outpatient.getWipeType())));
		} catch (NumberFormatException e) {
			viewHolder.price.setText("挂号费：未填写");
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the four text views found once per inflated row.
	 */
	private static class ViewHolder {
		private TextView weekampm; // 周几,上午还是下午,转诊类型
		private TextView hospital_address; // 转诊医院
		private TextView address; // 转诊地址
		private TextView price; // 挂号费
	}
}
