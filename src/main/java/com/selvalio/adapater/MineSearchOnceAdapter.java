/*
 * Shows doctor records as rows of the onenetwork_item layout, with the choose image hidden and a
 * round avatar loaded through BitmapUtils. Each row reads name, department, doctorclass, hospital,
 * skill and faceimg from its map with toString, so every key must be present. The binding matches
 * the one in MineOnceAdapter. The list is kept by reference, so edits need notifyDataSetChanged to
 * appear.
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
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSearchOnceAdapter extends BaseAdapter{

	private BitmapUtils bitmapUtils;
	private List<HashMap<String, String>> list;
	private Context context;

	public MineSearchOnceAdapter(BitmapUtils bitmapUtils,
			List<HashMap<String, String>> list, Context context) {
		super();
		this.bitmapUtils = bitmapUtils;
		this.list = list;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView==null){
			// No root is given, so the item layout's own root layout params are not applied here.
			convertView=LayoutInflater.from(context).inflate(R.layout.onenetwork_item, null);
			
			holder=new ViewHolder();
			convertView.setTag(holder);
			holder.name=(TextView) convertView.findViewById(R.id.onenetwork_name);
			holder.department=(TextView) convertView.findViewById(R.id.onenetwork_department);
			holder.doctorclass=(TextView) convertView.findViewById(R.id.onenetwork_doctorclass);
			holder.doctor=(TextView) convertView.findViewById(R.id.onenetwork_doctor);
			holder.specialty=(TextView) convertView.findViewById(R.id.onenetwork_specialty);
			holder.icon=(XCRoundImageViewByXfermode) convertView.findViewById(R.id.onenetwork_icon);
			holder.choose = (ImageView) convertView.findViewById(R.id.onenetwork_choose);
			// The image is hidden once at creation and nothing shows it again, so recycled rows
			// keep it hidden.
			holder.choose.setVisibility(View.GONE);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		Map<String, String> map=list.get(position);
		holder.name.setText(map.get("name").toString());
		holder.department.setText(map.get("department").toString());
		holder.doctorclass.setText(map.get("doctorclass").toString());
		holder.doctor.setText(map.get("hospital").toString());
		// Only the literal text "null" gets the placeholder. Any other skill value, even an empty
		// one, follows the prefix.
		if(!"null".equals(map.get("skill").toString())){
			holder.specialty.setText("擅长: "+map.get("skill").toString());
		}else if("null".equals(map.get("skill").toString())){
			holder.specialty.setText("擅长: "+"未填写");
		}
		holder.icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// The avatar address is the fixed image-server prefix followed by faceimg. "b.png" is
		// fetched from the prefix plus "b.png", and BitmapUtils loads it into the view.
		bitmapUtils.display(holder.icon, "http://img.clinic-host.example:8082/"+map.get("faceimg").toString());
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView department;
		TextView doctorclass;
		TextView doctor;
		TextView specialty;//擅长
		XCRoundImageViewByXfermode icon;
		ImageView choose;
	}

}
