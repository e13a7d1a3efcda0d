/*
 * Lets the user pick several device images, grouped by folder, and hands the picks to the shared
 * LocalImageHelper instead of returning them in an Intent. A background thread queries MediaStore,
 * then on the UI thread fills allImages and rebuilds the folder list. showFolder filters allImages
 * into shownImages, which is the grid's data. Taps toggle URIs in checkedUris, which is kept apart
 * from the filter, so picks survive folder changes. done copies checkedUris into the helper's
 * list, sets its flag and finishes.
 */
package com.selvalio.baisexingqiu.localalbum;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalio.Base.BaseActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地相册: a multi-choice picker over the device's MediaStore images.
 * <p>
 * Started for result (request code 2) by NewWriteActivity, FastTransferActivity and
 * DocDaiTianActivity. The choice is not returned in the Intent: on "完成" the picked images are put
 * into {@link LocalImageHelper#getCheckedItems()} (as content:// URIs), the helper's result flag is
 * set and the screen closes; the callers read the helper in onActivityResult, reset the flag and
 * clear the list after uploading. Leaving with back changes nothing in the helper.
 */
public class LocalAlbum extends BaseActivity {

    /**
     * Used both as the spinner's first label and as the marker in showFolder that means no filter.
     * A device folder with this exact name is never added as its own entry, because the contains
     * check finds the label already present.
     */
    private static final String ALL_FOLDERS = "全部图片";

    /** Every image on the device, newest first. */
    private final List<LocalImage> allImages = new ArrayList<LocalImage>();
    /** The images of the folder currently shown. */
    private final List<LocalImage> shownImages = new ArrayList<LocalImage>();
    /** Folder names in the order they were met, after ALL_FOLDERS. */
    private final List<String> folders = new ArrayList<String>();
    /** Picked URIs in the order they were picked. */
    private final Set<String> checkedUris = new LinkedHashSet<String>();

    private GridView gridView;
    private Spinner folderSpinner;
    private TextView emptyTv;
    private TextView doneTv;
    private ImageAdapter imageAdapter;
    private ArrayAdapter<String> folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        gridView = $(R.id.album_grid);
        folderSpinner = $(R.id.album_folder);
        emptyTv = $(R.id.album_empty);
        doneTv = $(R.id.album_done);

        imageAdapter = new ImageAdapter();
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownImages, not allImages, so the tap maps to the image in
                // the currently filtered folder.
                toggle(shownImages.get(position).uri);
            }
        });

        // Seeded before loading so the spinner has an entry at once. The ArrayAdapter wraps this
        // same list, so the later clear and add only show up after notifyDataSetChanged.
        folders.add(ALL_FOLDERS);
        folderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, folders);
        folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSpinner.setAdapter(folderAdapter);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If this fires before loading finishes, allImages is still empty and the grid
                // shows the empty view.
                showFolder(folders.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        // Sets the plain "完成" label before anything has been picked.
        updateDoneText();
        loadImages();
    }

    /**
     * Reads the images off the UI thread and shows them when done.
     */
    private void loadImages() {
        showLoading("正在加载");
        // The MediaStore query runs off the UI thread; all list and view changes happen inside
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                final List<LocalImage> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Null means the query failed or returned no cursor; the lists are left
                        // untouched and only the empty view is shown.
                        if (images == null) {
                            ToastUtils.showTextToast(context, "无法读取手机相册");
                            emptyTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        allImages.clear();
                        allImages.addAll(images);
                        // Rebuilt in the order folders are first met. Images arrive newest first,
                        // so if the newest image is in Camera and an older one in Screenshots, the
                        // spinner reads ALL_FOLDERS, Camera, Screenshots. Images with a null
                        // folder add no entry.
                        folders.clear();
                        folders.add(ALL_FOLDERS);
                        for (LocalImage image : allImages) {
                            if (image.folder != null && !folders.contains(image.folder)) {
                                folders.add(image.folder);
                            }
                        }
                        folderAdapter.notifyDataSetChanged();
                        // Keeps the user's current spinner choice if its index still exists;
                        // otherwise it falls back to all images.
                        int selected = folderSpinner.getSelectedItemPosition();
                        showFolder(selected >= 0 && selected < folders.size()
                                ? folders.get(selected) : ALL_FOLDERS);
                    }
                });
            }
        }.start();
    }

    /**
     * All MediaStore images (external storage), newest first, or null if they cannot be read.
     */
    private List<LocalImage> queryImages() {
        // Only the id, to build the URI, and the bucket name, for grouping, are read.
        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return null;
            }
            List<LocalImage> images = new ArrayList<LocalImage>();
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int folderIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                // The content URI is the collection URI with the row id appended. For example, id
                // 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // getColumnIndex returns -1 when the column is absent, and then every image gets a
                // null folder, so it appears only under ALL_FOLDERS.
                String folder = folderIndex >= 0 ? cursor.getString(folderIndex) : null;
                images.add(new LocalImage(uri.toString(), folder));
            }
            return images;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the cursor on every exit, including the early null return
            // and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showFolder(String folder) {
        shownImages.clear();
        for (LocalImage image : allImages) {
            // The folder argument always comes from the folders list, so it is non-null, and
            // calling equals on it also copes with images whose folder is null.
            if (ALL_FOLDERS.equals(folder) || folder.equals(image.folder)) {
                shownImages.add(image);
            }
        }
        imageAdapter.notifyDataSetChanged();
        emptyTv.setVisibility(shownImages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void toggle(String uri) {
        // Picks are keyed by URI rather than by position, so they stay correct when the filter
        // changes which positions the grid shows.
        if (checkedUris.contains(uri)) {
            checkedUris.remove(uri);
        } else {
            checkedUris.add(uri);
        }
        // Refreshes the grid so getView re-binds every checkbox to the new set.
        imageAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // For example, three picks give "完成(3)".
        doneTv.setText(checkedUris.isEmpty() ? "完成" : "完成(" + checkedUris.size() + ")");
    }

    /**
     * Hands the picked images to LocalImageHelper and closes. The callers only look at the helper.
     */
    private void done() {
        LocalImageHelper helper = LocalImageHelper.getInstance();
        List<LocalImageHelper.LocalFile> checkedItems = helper.getCheckedItems();
        // Clears leftovers from any earlier pick before filling. The LinkedHashSet hands over URIs
        // in the order they were picked.
        checkedItems.clear();
        for (String uri : checkedUris) {
            LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
            file.setOriginalUri(uri);
            checkedItems.add(file);
        }
        // The flag is set before finish, so the caller's onActivityResult already sees true.
        helper.setResultOk(true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private static class LocalImage {
        final String uri;
        final String folder;

        LocalImage(String uri, String folder) {
            this.uri = uri;
            this.folder = folder;
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownImages.size();
        }

        @Override
        public Object getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because items have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalAlbum.this)
                        .inflate(R.layout.local_album_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.album_img);
                holder.check = (CheckBox) convertView.findViewById(R.id.album_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LocalImage image = shownImages.get(position);
            ImageLoader.getInstance().displayImage(image.uri, holder.image,
                    MyApplication.getDefaultDisplayImageOptions());
            // Set on every bind, because a recycled view still carries the previous item's checked
            // state.
            holder.check.setChecked(checkedUris.contains(image.uri));
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        CheckBox check;
    }
}
