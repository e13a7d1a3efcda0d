/*
 * Feeds a photo grid that ends in one extra "add" cell. getCount reports one more than the list
 * size, getItemViewType marks that last position as type -1, and getView inflates either a photo
 * cell or the plus cell from that type. Tapping a photo opens ImagesDisplayActivity with every
 * path and the tapped index. Tapping the delete icon only reports the position to
 * OnDeleteListener, which is left to change the list. The context must be an Activity, because the
 * viewer launch casts it.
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

public class PhotoGridAdapter extends BaseAdapter {
	List<Photo> photos;
	Context context;
	OnDeleteListener onDeleteListener;

	public PhotoGridAdapter(List<Photo> photos, Context context,
			OnDeleteListener onDeleteListener) {
		this.photos = photos;
		this.context = context;
		this.onDeleteListener = onDeleteListener;

	}

	public int getCount() {
		// 末尾多一项用于添加图片
		return photos.size() + 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 决定项目的类型
	 */
	public int getItemViewType(int position) {
		int count = photos.size();
		// With 3 photos, positions 0 to 2 give 0 and position 3, the trailing cell, gives -1. That
		// is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the grid does not recycle the plus cell.
		return position > count - 1 ? -1 : 0;
	}

	public Object getItem(int position) {
		int count = photos.size();
		// The trailing position has no photo and yields null.
		return position > count - 1 ? null : photos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored and a fresh layout is inflated on every call, so no holder is
		// needed.
		switch (getItemViewType(position)) {
		case 0:
			convertView = layoutInflater.inflate(R.layout.img_grid_item, null);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.pic_img);
			ImageView deleteic = (ImageView) convertView
					.findViewById(R.id.delete_icon);
			// The position is final so that both listeners below act on this cell's index.
			Photo photo = (Photo) getItem(position);
			ImageLoader.getInstance().displayImage(photo.getPath(), imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					displayPostImages((Activity) context, photos, position);
				}

			});
			deleteic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is optional, and without one the delete icon does nothing.
					if (onDeleteListener != null) {
						onDeleteListener.onDelete(position);
					}
				}
			});
			break;

		case -1:
			convertView = layoutInflater.inflate(
					R.layout.img_grid_item_plus, null);
			break;
		}

		return convertView;
	}

	// 打开图片浏览页
	private void displayPostImages(Activity activity, List<Photo> images,
			int position) {
		// All paths are passed, not just the tapped one, so the viewer can page through the whole
		// set starting at the given index.
		ArrayList<String> strs = new ArrayList<String>();
		for (Photo photo : images) {
			strs.add(photo.getPath());
		}
		Intent intent = new Intent(activity, ImagesDisplayActivity.class);
		intent.putStringArrayListExtra("image_urls", strs);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
		// The transition override has to follow startActivity to apply to this launch.
		activity.overridePendingTransition(R.anim.images_disp_in,
				R.anim.images_disp_out);
	}

	public interface OnDeleteListener {
		public void onDelete(int position);
	}
}
