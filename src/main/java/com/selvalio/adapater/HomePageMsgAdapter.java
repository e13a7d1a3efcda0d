/*
 * Presents push messages stored by a content provider as a grouped list. setupData reads each
 * cursor row, parses its custom content into a CustomMessage, keeps those whose getE() is "1" and
 * groups them by getM() in dataMap. dataList flattens that map into each key followed by its
 * messages. getCount, getItemViewType and getView all index dataList rather than the cursor.
 * onContentChanged requeries the provider, swaps the cursor and rebuilds both structures. Tapping
 * a message fetches it from the server and, on success, marks its stored row read and may open
 * NewConnectionActivity.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.icongridview.LogUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalio.baisexingqiu.NewConnectionActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.GetSysMsgResponse;
import com.selvalio.message.CustomMessage;
import com.selvalio.message.PushMessage;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.pushlibrary.PushNotification;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;

public class HomePageMsgAdapter extends CursorAdapter {

    /**
     * LinkedHashMap keeps insertion order, so groups appear in the order their first message is
     * read from the cursor.
     */
    private LinkedHashMap<String, List<CustomMessage>> dataMap;
    /**
     * Holds mixed elements: String keys for header rows and CustomMessage objects for message
     * rows.
     */
    private List<Object> dataList;

    private Context context;

    /**
     * View type values must lie between 0 and getViewTypeCount()-1, which is why they are 0 and 1.
     */
    static final int Type_Sub = 0;
    static final int Type_Title = 1;

    public HomePageMsgAdapter(Context context, Cursor cursor) {
        // With this flag, CursorAdapter calls onContentChanged when the cursor's observed data
        // changes.
        super(context, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
        dataMap = new LinkedHashMap<>();
        dataList = new ArrayList<>();
        if (cursor != null) {
            LogUtil.d("msgdbg", "HomePageMsgAdapter constructor cursor pos:" + cursor.getPosition() + " count" + cursor.getCount());
        }
        // A null or empty cursor leaves both structures empty.
        setupData(cursor);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a CustomMessage, a header key or even a null key, is treated as a
        // title row.
        Object o = dataList.get(position);
        if (o instanceof CustomMessage) {
            return Type_Sub;
        } else {
            return Type_Title;
        }
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        LogUtil.d("msgdbg", "HomePageMsgAdapter onContentChanged pos:" + getCursor().getPosition() + " count" + getCursor().getCount());
        // changeCursor closes the old cursor. setupData must run on the new one and
        // notifyDataSetChanged must follow, because getCount reads dataList, not the cursor.
        Cursor c = context.getContentResolver().query(PushNotification.Notifications.CONTENT_URI, PushMessage.ALL_PROJECTION, null, null, null);
        changeCursor(c);
        setupData(c);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts header rows plus message rows. Two groups holding 3 messages and 1 message give 6
        // rows.
        return dataList.size();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The ListView recycles only views of the same type, so a convertView always matches the
        // layout this row needs.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (getItemViewType(position)) {
                case Type_Sub:
                    convertView = inflater.inflate(R.layout.home_page_msg_item_sub, null);
                    break;
                case Type_Title:
                    convertView = inflater.inflate(R.layout.home_page_msg_item_title, null);
                    break;
            }
        }
        switch (getItemViewType(position)) {
            case Type_Sub:
                final CustomMessage customMessage = (CustomMessage)dataList.get(position);
                final TextView content_txt = (TextView) convertView.findViewById(R.id.content_txt);
                final TextView time_txt = (TextView) convertView.findViewById(R.id.time_txt);
                final XCRoundImageViewByXfermode iv_avatar = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.iv_avatar);
                iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
                // The avatar address is a fixed image path with the value of getF() appended.
                ImageLoader.getInstance().displayImage("http://imgserver.example:8082/app/plugin/userimg/" + customMessage.getF(), iv_avatar);
                content_txt.setText(customMessage.getC());
                time_txt.setText(customMessage.getH());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "http://imgserver.example:8082/app/ord/getSystemMessageById";
                        RequestParams params = new RequestParams();
                        // The request's "id" parameter comes from getI().
                        params.put("id", customMessage.getI());
                        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                super.onSuccess(statusCode, headers, bytes);
                                GetSysMsgResponse response = GsonHelper.fromJson(result, GetSysMsgResponse.class);
                                if (response.isOK()) {
                                    Cursor cursor = null;
                                    try {
                                        // mark the stored push message as read
                                        cursor = context.getContentResolver().query(PushNotification.Notifications.CONTENT_URI, null, "msg_id = ?", new String[]{customMessage.getMsgid()}, null);
                                        // Only the first matching row is read. The update uses the
                                        // same selection, so every row with that msg_id is written
                                        // back with the read flag set.
                                        if (cursor.moveToFirst()) {
                                            PushMessage msg = PushMessage.fromCursor(cursor);
                                            msg.setRead(1);
                                            context.getContentResolver().update(PushNotification.Notifications.CONTENT_URI, msg.getContentValues(), "msg_id = ?", new String[]{customMessage.getMsgid()});
                                        }
                                        // The comparison is case-insensitive, and "1" is the only
                                        // value that starts an activity.
                                        if ("1".equalsIgnoreCase(response.getGoPage())) {
                                            Intent intent = new Intent(context, NewConnectionActivity.class);
                                            context.startActivity(intent);
                                        } else if ("4".equalsIgnoreCase(response.getGoPage())) {
                                            // page 4 opens nothing
                                        }
                                    } catch (Exception e) {
                                        // Any exception from the query, the update or the activity
                                        // start is printed and then dropped.
                                        e.printStackTrace();
                                    } finally {
                                        // The cursor is closed whenever the query returned one,
                                        // including after an exception.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                } else {
                                    ToastUtils.showTextToast(context, response.getMessage());
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                super.onFailure(statusCode, headers, bytes, throwable);
                                GetSysMsgResponse response = new GetSysMsgResponse();
                                ToastUtils.showTextToast(context, response.getMessage());
                            }
                        });


                    }
                });
                break;
            case Type_Title:
                TextView titleTime = (TextView) convertView.findViewById(R.id.time_txt);
                // The header shows its key as text; a null key appears as "null" through the
                // string concatenation.
                titleTime.setText(dataList.get(position) + "");
                ImageButton delete_btn = (ImageButton) convertView.findViewById(R.id.delete_btn);
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int row;
                        // The position captured at bind time selects this header's key. Every
                        // message in its group is deleted from the provider by msg_id, from last
                        // to first. dataMap and dataList are not changed here; they are rebuilt in
                        // onContentChanged.
                        List<CustomMessage> msgs = dataMap.get(dataList.get(position));
                        if (msgs != null) {
                            for (int i = msgs.size() - 1; i >= 0; i--) {
                                row = context.getContentResolver().delete(PushNotification.Notifications.CONTENT_URI, "msg_id = ?", new String[]{msgs.get(i).getMsgid()});
                                LogUtil.d("msgdbg", "del id:" + msgs.get(i).getMsgid() + " row:" + row);
                            }
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    // groups messages by title tag; the flat list holds each tag followed by its messages
    private void setupData(Cursor cursor) {
        // Grouping starts from the cursor's first row whatever its current position. For example,
        // kept rows with getM values A, B, A give dataMap {A:[m1,m3], B:[m2]} and dataList [A, m1,
        // m3, B, m2].
        if (cursor != null && cursor.moveToFirst()) {
            dataMap.clear();
            do {
                PushMessage msg = PushMessage.fromCursor(cursor);
                String customContent = msg.getCustomContent();
                CustomMessage customMessage = GsonHelper.fromJson(customContent, CustomMessage.class);
                if ("1".equals(customMessage.getE())) {
                    // The content and the message id come from the stored row and override any
                    // parsed values. The id is kept as a string for later selection arguments.
                    customMessage.setC(msg.getContent());
                    customMessage.setMsgid("" + msg.getMsgId());
                    String tag = customMessage.getM();
                    if (dataMap.containsKey(tag)) {
                        dataMap.get(tag).add(customMessage);
                    } else {
                        List<CustomMessage> msgs = new ArrayList<>();
                        msgs.add(customMessage);
                        dataMap.put(tag, msgs);
                    }
                }
            } while (cursor.moveToNext());
            // dataList is rebuilt only after the map is complete, iterating the keys in insertion
            // order.
            dataList.clear();
            Iterator<String> iterator = dataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                dataList.add(tag);
                for (CustomMessage msg : dataMap.get(tag)) {
                    dataList.add(msg);
                }
            }
        } else {
            dataMap.clear();
            dataList.clear();
        }
    }

}
