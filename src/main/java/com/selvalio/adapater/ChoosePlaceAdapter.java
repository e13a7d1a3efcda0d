/*
 * Binds a list of Outpatient entries to rows that offer a single choice, keeping the chosen row's
 * position in the public index field. Each row shows an address. When isoutpatient is true it also
 * shows a schedule line (weekday, am/pm, type) and a price line, each built from numeric strings
 * through CommonUtil lookups. Tapping either the left layout or the radio button stores that row's
 * position in index and calls notifyDataSetChanged, so getView rebinds the visible rows and checks
 * only the one matching index.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvalio.Bean.Outpatient;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.CommonUtil;

import java.util.ArrayList;

public class ChoosePlaceAdapter extends BaseAdapter {
	private ArrayList<Outpatient> list;
	private Context context;
	/**
	 * Starts at 0, so the first row shows as checked before any tap; outside code can read this to
	 * learn the chosen position.
	 */
	public int index = 0;
	private boolean isoutpatient;
	private SelectItemDataListener selectItemDataListener;

	public interface SelectItemDataListener {
		public void data(int position);
	}

	public ChoosePlaceAdapter(ArrayList<Outpatient> list, Context context,
			boolean isoutpatient) {
		this.list = list;
		this.context = context;
		// The cast throws ClassCastException unless the passed context implements
		// SelectItemDataListener.
		selectItemDataListener = (SelectItemDataListener) context;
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
		return position;
	}

	private static class ViewHolder {

		private TextView weekampmandtype, hospital_address, address, price;

		private RadioButton choose;
		private LinearLayout leftll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_place_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.weekampmandtype = (TextView) convertView
					.findViewById(R.id.weekampmandtype);
			viewHolder.hospital_address = (TextView) convertView
					.findViewById(R.id.hospital_address);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.leftll = (LinearLayout) convertView
					.findViewById(R.id.leftll);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (isoutpatient) {
			viewHolder.weekampmandtype.setVisibility(View.VISIBLE);
			viewHolder.price.setVisibility(View.VISIBLE);
		} else {
			viewHolder.weekampmandtype.setVisibility(View.GONE);
			viewHolder.price.setVisibility(View.GONE);
		}

		// The radio button is looked up on every bind, not only when the holder is created, and is
		// stored in the holder before its listener is attached.
		RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.place_item_choose);
		viewHolder.choose = radio;

		Outpatient item = list.get(position);

		// If weekday, ampm or type is not a decimal integer, parseInt throws and the text is
		// cleared, so a recycled row never keeps the previous row's schedule.
		try {
			viewHolder.weekampmandtype.setText(CommonUtil.getWeek(Integer
					.parseInt(item.getWeekDay()))
					+ CommonUtil.getAmPm(Integer.parseInt(item.getAmpm()))
					+ "\t" + CommonUtil.getTypeStr(Integer.parseInt(item.getType())));

		} catch (NumberFormatException e) {
			viewHolder.weekampmandtype.setText("");
			e.printStackTrace();
		}
		viewHolder.address.setText(item.getOutpatientplace());

		try {
			viewHolder.price.setText("门诊费用" + item.getPrice() + "元  "
					+ CommonUtil.getWipeTypeStr(Integer.parseInt(item.getWipeType())));
		} catch (NumberFormatException e) {
			viewHolder.price.setText("");
			e.printStackTrace();
		}

		final String id = item.getId();

		// Both listeners capture this bind's position; rebinding a recycled view replaces them, so
		// a tap always selects the row currently shown.
		viewHolder.leftll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				notifyDataSetChanged();
			}
		});

		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = position;
				notifyDataSetChanged();
			}
		});
		// Both states are set explicitly because a recycled view may still be checked from the row
		// it showed before.
		if (index == position) {
			viewHolder.choose.setChecked(true);
		} else {
			viewHolder.choose.setChecked(false);
		}
		return convertView;
	}

}
