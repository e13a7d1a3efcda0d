/*
 * Shows a grid of Photo thumbnails loaded through the global ImageLoader. The item layout's delete
 * icon is always hidden, so the grid is view-only. Tapping a thumbnail opens ImagesDisplayActivity
 * with every photo path and the tapped index, so the viewer can page through the whole set
 * starting from that photo.
 */
package com.selvalio.adapater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalio.Bean.Photo;
import com.selvalio.baisexingqiu.ImagesDisplayActivity;
import com.selvalio.baisexingqiu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器 功能：只显示图片 ，无删除功能
 */
public class ShowOnlyGridAdapter extends BaseAdapter {

	Context context;
	List<Photo> photos;

	public ShowOnlyGridAdapter(List<Photo> photos, Context context) {
		this.photos = photos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is never reused.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.img_grid_item, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.pic_img);
		ImageView deleteic = (ImageView) view.findViewById(R.id.delete_icon);
		Photo photo = (Photo) getItem(position);
		deleteic.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(photo.getPath(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Context given to the constructor must be an Activity, or this cast throws
				// ClassCastException when a thumbnail is tapped.
				displayPostImages((Activity) context, photos, position);
			}
		});
		return view;
	}

	/**
	 * 显示图片
	 * 
	 * @param activity
	 * @param images
	 * @param index
	 */
	private void displayPostImages(Activity activity, List<Photo> images,
			int index) {
		// Paths keep the list order, so index points at the tapped photo within the list sent to
		// the viewer.
		ArrayList<String> impaths = new ArrayList<String>();
		for (Photo img : images) {
			impaths.add(img.getPath());
		}
		Intent intent = new Intent(activity, ImagesDisplayActivity.class);
		intent.putStringArrayListExtra("image_urls", impaths);
		intent.putExtra("image_index", index);
		activity.startActivity(intent);
		// Called right after startActivity so that the custom enter and exit animations replace
		// the default transition.
		activity.overridePendingTransition(R.anim.images_disp_in,
				R.anim.images_disp_out);
	}

	private class ViewHolder {
		ImageView pic;
		ImageView delIc;
	}

}
