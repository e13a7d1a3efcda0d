/*
 * Builds a bottom-anchored dialog that lists three image-source choices: camera, album and cancel.
 * create() inflates the dialog layout and fills its NoScrollListView with the private ListAdapter.
 * It passes item clicks straight to the caller's listener and pins the window to the bottom at
 * full width. The caller decides what each position means and must dismiss the dialog itself.
 */
package com.selvalio.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalio.baisexingqiu.R;

public class PickImageSourceDialog extends Dialog {
    public PickImageSourceDialog(Context context) {
        super(context);
    }

    public PickImageSourceDialog(Context context, int name) {
        super(context, name);
    }

    protected PickImageSourceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The listener receives positions 0, 1 and 2 in the order of mItems. Choosing cancel only
     * reaches that listener, so dismissal is up to the caller.
     */
    public static PickImageSourceDialog create(Activity act, AdapterView.OnItemClickListener listener) {
        PickImageSourceDialog dialog = new PickImageSourceDialog(act, R.style.PickImgSrcDialog);
        LayoutInflater infalter =(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = infalter.inflate(R.layout.pick_image_source_dialog, null);
        // The list_view element in pick_image_source_dialog must be a NoScrollListView, or this
        // cast throws.
        NoScrollListView listView = (NoScrollListView) v.findViewById(R.id.list_view);
        listView.setAdapter(new ListAdapter(act));
        listView.setOnItemClickListener(listener);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet along the
        // bottom edge.
        lp.gravity= Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    private static class ListAdapter extends BaseAdapter {

        private final Context mContext;
        /**
         * The labels are fixed here, so the item count and the position-to-choice mapping never
         * change.
         */
        private final String[] mItems = {"相机", "相册", "取消"};

        public ListAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int pos) {
            return mItems[pos];
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, so onItemClick's id argument equals its position.
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View v;
            TextView txt;
            // A new row is inflated only when nothing can be recycled. The TextView is stored as
            // the tag so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater infalter =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = infalter.inflate(R.layout.pick_img_src_dialog_item, null);
                txt = (TextView)v.findViewById(R.id.item_txt);
                v.setTag(txt);
            } else {
                v = convertView;
                txt = (TextView)v.getTag();
            }
            txt.setText((String)getItem(pos));
            return v;
        }
    }
}
