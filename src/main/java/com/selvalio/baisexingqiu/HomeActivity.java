package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.icongridview.LogUtil;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.HomePageMsgAdapter;
import com.selvalio.adapater.SearchAdapter;
import com.selvalio.adapater.SearchHistoryAdapter;
import com.selvalio.message.PushMessage;
import com.selvalio.pushlibrary.PushNotification;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen with push notifications, blinking unread icons for jiezhen and zhuanzhen, and a
 * search box with saved history.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private ImageView mine, jiezhen, zhuanzhen;
    private ListView mgsListView;
    private LinearLayout bottomll;
    private EditText searchEt;
    private ImageView homeimg;

    private SearchAdapter mSearchAdapter;
    private HomePageMsgAdapter adapter;
    private ContentObserver msgOb;
    /**
     * Alpha goes from 0.01 to 1.0 over 800 ms and repeats forever, until clearAnimation runs when
     * the icon is tapped.
     */
    private AlphaAnimation animjiezhen = new AlphaAnimation(0.01f, 1.0f);
    private AlphaAnimation animzhuanzhen = new AlphaAnimation(0.01f, 1.0f);

    private List<String> resultdatas = new ArrayList<String>();
    private List<String> datas = new ArrayList<String>();
    private SearchHistoryAdapter madapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mine = (ImageView) findViewById(R.id.mine_img);
        jiezhen = (ImageView) findViewById(R.id.jiezhen_img);
        zhuanzhen = (ImageView) findViewById(R.id.zhuanzhen_img);
        mgsListView = (ListView) findViewById(R.id.msg_lv);
        animjiezhen.setDuration(800);
        animjiezhen.setRepeatCount(Animation.INFINITE);
        animzhuanzhen.setDuration(800);
        animzhuanzhen.setRepeatCount(Animation.INFINITE);
        bottomll = $(R.id.bottomll);
        mine.setOnClickListener(this);
        jiezhen.setOnClickListener(this);
        zhuanzhen.setOnClickListener(this);

        //填充通知消息ListView
        Cursor c = getContentResolver().query(PushNotification.Notifications.CONTENT_URI, PushMessage.ALL_PROJECTION, null, null, null);
        // The adapter owns this cursor, and onDestroy closes it.
        adapter = new HomePageMsgAdapter(this, c);
        mgsListView.setAdapter(adapter);
        // madapter must exist before initSearchHistory, which calls notifyDataSetChanged on it.
        madapter = new SearchHistoryAdapter(datas, this);
        initSearchHistory();
        searchEt = $(R.id.searchEt);
        searchEt.addTextChangedListener(this);
        homeimg = $(R.id.homeimg);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // IME actions can arrive with a null event, so the key code is checked only when
                // an event is present. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    savaSearchHistory();
                    startActivity(new Intent(context, HomeSearchActivity.class)
                            .putExtra("keyword", searchEt.getText().toString().trim()));
                    handled = true;
                }
                return handled;
            }
        });

        // The Handler is built on the main thread, so onChange runs there and can start
        // animations. The blink follows the unread flags stored in SPUtils, not the changed row.
        msgOb = new ContentObserver(new Handler()) {
            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                LogUtil.d("zzf", "onChange");
                boolean jz_unread = (boolean) SPUtils.get(context, "jz_unread", false);
                boolean zz_unread = (boolean) SPUtils.get(context, "zz_unread", false);
                if (jz_unread) {
                    jiezhen.startAnimation(animjiezhen);
                }
                if (zz_unread) {
                    zhuanzhen.startAnimation(animzhuanzhen);
                }

            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
            }
        };
        // With notifyForDescendants set to true, changes to any URI under CONTENT_URI also call
        // onChange.
        getContentResolver().registerContentObserver(PushNotification.Notifications.CONTENT_URI, true, msgOb);
    }

    @Override
    protected void onDestroy() {
        if (adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_img:
                //如果是第一次请求个人信息界面进行引导
                boolean flag = (boolean) SPUtils.get(context, "firstInfo", true);
                if(flag)
                {
                    SPUtils.put(context, "firstInfo", false);
                    Intent i = new Intent(context, MyGuideActivity.class);
                    i.putExtra("tag", 2);
                    startActivity(i);
                }
                else {
                    Intent rz = new Intent(context, Sz_OneselfActivity.class);
                    startActivity(rz);
                }
                break;
            case R.id.jiezhen_img:
                // Stop the blink and clear the unread flag before opening, so the next onChange
                // does not restart it until the flag is set again.
                jiezhen.clearAnimation();
                SPUtils.put(context, "jz_unread", false);
                openActivity(JieZhenyuyueActivity.class);
                break;
            case R.id.zhuanzhen_img:
                zhuanzhen.clearAnimation();
                SPUtils.put(context, "zz_unread", false);
                openActivity(TransferActivity.class);
                break;
        }
    }

    /**
     * 加载搜索历史记录
     */
    public void initSearchHistory() {
        //初始化搜索记录
        String tmpSearchHistory = (String) SPUtils.get(this, "searchhistory", "");
        // History is stored comma-joined with a trailing comma. split drops trailing empty
        // strings, so "a,b," gives [a, b], while "" gives [""], which counts as no history. A term
        // containing a comma comes back as several entries.
        String[] tmpHistory = tmpSearchHistory.split(",");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
        datas.clear();
        if (history.size() == 1 && history.get(0).equals("")) {
            madapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < history.size(); i++) {
                datas.add(history.get(i));
            }
            madapter.notifyDataSetChanged();
        }
    }


    //保存用户的搜索记录
    private void savaSearchHistory() {
        String searchstr = searchEt.getText().toString().trim();
        //初始化搜索记录
        String tmpSearchHistory = (String) SPUtils.get(this, "searchhistory", "");
        // Only the first existing copy of the term is removed before it is put at the front. The
        // list has no length limit. Example: "a,b," then searching "b" stores "b,a,".
        String[] tmpHistory = tmpSearchHistory.split(",");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
        // No history yet splits to [""]: drop that empty entry so it is not saved as a term.
        history.remove("");
        if (history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                if (searchstr.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, searchstr);
        }
        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                sb.append(history.get(i) + ",");
            }
            SPUtils.put(this, "searchhistory", sb.toString());
        } else {
            SPUtils.put(this, "searchhistory", searchstr + ",");
        }
        // Reload so datas shows the new order.
        initSearchHistory();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the home image and bottom bar, and any text hides them.
        if (s.toString().equals("")) {
            homeimg.setVisibility(View.VISIBLE);
            bottomll.setVisibility(View.VISIBLE);
        } else {
            homeimg.setVisibility(View.GONE);
            bottomll.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
