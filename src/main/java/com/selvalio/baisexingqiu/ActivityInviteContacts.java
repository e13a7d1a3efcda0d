package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvenex.fragment.InviteFragment;
import com.garvenex.fragment.SelectedItemListener;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.RestClient;
import com.selvalio.sortlist.SortAdapter;
import com.selvalio.sortlist.SortModel;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友: the phone's contacts grouped by the first letter of their names, less those whose numbers
 * con/getnewfriendslist answers as members; each row can be invited by SMS on its own (SortAdapter),
 * or several rows can be ticked and invited at once.
 * Opened by BaseActivity.toInvite(View) without extras.
 */
public class ActivityInviteContacts extends BaseActivity implements SelectedItemListener {

    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    private ListView listView;
    private TextView noresult;
    private SortAdapter adapter;
    /** Contact name → phone number, as SortAdapter expects. */
    private final Map<String, String> phonesByName = new HashMap<String, String>();
    private final List<SortModel> sortList = new ArrayList<SortModel>();
    /** Phone numbers ticked in the list, in the order they were ticked. */
    private final List<String> selectedPhones = new ArrayList<String>();
    private String sname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contacts);
        listView = $(R.id.invite_listview);
        noresult = $(R.id.noresult);
        sname = SPUtils.getName(context);

        readContacts();
        adapter = new SortAdapter(context, sortList, phonesByName, sname);
        adapter.setSelectedItemListener(this);
        listView.setAdapter(adapter);
        noresult.setVisibility(sortList.isEmpty() ? View.VISIBLE : View.GONE);

        final String[] phones = phonesByName.values().toArray(new String[phonesByName.size()]);
        final String accountname = SPUtils.getaccountname(context);
        final String doctorid = SPUtils.getid(context);
        final String token = SPUtils.gettoken(context);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dropMembers((String) msg.obj);
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.obtainMessage(0, RestClient.invite(accountname, doctorid, token, phones)).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        $(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteSelected();
            }
        });
    }

    @Override
    public void onSelected(String phone, boolean add) {
        if (phone == null) {
            return;
        }
        if (add) {
            if (!selectedPhones.contains(phone)) {
                selectedPhones.add(phone);
            }
        } else {
            selectedPhones.remove(phone);
        }
    }

    /** Takes the contacts that the server answers are members out of the list. */
    private void dropMembers(String result) {
        try {
            JSONObject answer = new JSONObject(result);
            if (!"0".equals(answer.getString("code"))) {
                ToastUtils.showTextToast(context, answer.getString("message"));
                return;
            }
            Set<String> members = InviteFragment.memberPhones(answer);
            for (Iterator<SortModel> it = sortList.iterator(); it.hasNext(); ) {
                if (members.contains(phonesByName.get(it.next().getName()))) {
                    it.remove();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        noresult.setVisibility(sortList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads every contact that has a number. Names are the keys of phonesByName, so a name met twice
     * keeps its first number and gets one row.
     */
    private void readContacts() {
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
                Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (cursor == null) {
            ToastUtils.showTextToast(context, "读取手机通讯录权限已被禁止");
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(PHONES_NUMBER_INDEX);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // 空格、+86、-等通通去掉
                phone = phone.replace(" ", "").replace("-", "").replace("+86", "");
                if (phone.length() == 0) {
                    continue;
                }
                String name = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                if (name == null || name.trim().length() == 0) {
                    name = phone;
                }
                if (phonesByName.containsKey(name)) {
                    continue;
                }
                phonesByName.put(name, phone);
                SortModel model = new SortModel();
                model.setName(name);
                model.setSortLetters(getSortLetter(name));
                sortList.add(model);
            }
        } finally {
            cursor.close();
        }
        sortByLetters(sortList);
    }

    /**
     * Orders rows by sort letter (A–Z, then "#"), and by name within a letter.
     */
    static void sortByLetters(List<SortModel> models) {
        Collections.sort(models, new Comparator<SortModel>() {
            @Override
            public int compare(SortModel a, SortModel b) {
                String la = a.getSortLetters();
                String lb = b.getSortLetters();
                if (!la.equals(lb)) {
                    // "#" goes after Z.
                    if ("#".equals(la)) {
                        return 1;
                    }
                    if ("#".equals(lb)) {
                        return -1;
                    }
                    return la.compareTo(lb);
                }
                return a.getName().compareTo(b.getName());
            }
        });
    }

    /**
     * The upper-case first letter of the name, or "#" when it does not start with a Latin letter.
     */
    static String getSortLetter(String name) {
        String first = name.trim().substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    /**
     * Opens the SMS app addressed to every ticked number, with the invitation text filled in.
     */
    private void inviteSelected() {
        if (selectedPhones.isEmpty()) {
            ToastUtils.showTextToast(context, "请选择要邀请的联系人");
            return;
        }
        String smsBody = "我是" + sname + getResources().getString(R.string.msg_invite);
        Uri smsToUri = Uri.parse("smsto:" + TextUtils.join(";", selectedPhones));
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }
}
