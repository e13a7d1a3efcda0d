/*
 * Lists phone contacts who are not yet member doctors so they can be invited by SMS. onCreateView
 * reads the contact book into phoneNumbers and contacts, then getData posts the numbers from a
 * background thread. The answer comes back to the UI thread through the Handler, and jsonData
 * drops every number that appears in "friendslist". The adapter's tick callbacks fill
 * selectedPhones, which inviteSelected puts into one smsto: intent.
 */
package com.garvenex.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.adapater.InviteAdapter;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.RestClient;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请 tab of NewConnectionActivity: the phone's contact numbers are sent to con/getnewfriendslist
 * (RestClient.invite), and the contacts whose numbers it does not answer as members are listed with
 * InviteAdapter, each with an SMS invite; ticked rows can be invited together. {@link #getlist()} hands the contact numbers to
 * NewSearchActivity.
 */
public class InviteFragment extends Fragment implements SelectedItemListener {

    /**
     * The two index constants below must match the column order of this projection.
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    private ListView listView;
    private TextView noresult;
    private InviteAdapter inviteAdapter;
    private Handler handler;

    private String accountname;
    private String doctorid;
    private String token;
    private String sname;

    /** The phone's contact numbers. */
    private final ArrayList<String> phoneNumbers = new ArrayList<String>();
    /** The phone's contacts as {name, number}, in the phone book's order. */
    private final List<String[]> contacts = new ArrayList<String[]>();
    /**
     * Each row is a map with keys friendid, name and phonenumber, the form InviteAdapter reads.
     */
    private final List<Map<String, String>> invitees = new ArrayList<Map<String, String>>();
    /** Numbers ticked in the list. */
    private final List<String> selectedPhones = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        listView = (ListView) view.findViewById(R.id.invite_listview);
        noresult = (TextView) view.findViewById(R.id.noresult);
        view.findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteSelected();
            }
        });

        // The session fields are read before getData, which sends them with the request.
        accountname = SPUtils.getaccountname(getActivity());
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());
        sname = SPUtils.getName(getActivity());

        inviteAdapter = new InviteAdapter(getActivity(), invitees, sname);
        inviteAdapter.setSelectedItemListener(this);
        listView.setAdapter(inviteAdapter);

        // Created on the main thread, so jsonData runs there. Answers that are empty or arrive
        // after the fragment is detached are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) && isAdded()) {
                    jsonData(msg.obj.toString());
                }
            }
        };

        // Contacts are read first because getData copies phoneNumbers when it starts.
        getPhoneContacts();
        getData();
        return view;
    }

    /**
     * The phone's contact numbers (without spaces, "-" and "+86").
     */
    public ArrayList<String> getlist() {
        // Returns a copy, so callers cannot change the list this fragment keeps.
        return new ArrayList<String>(phoneNumbers);
    }

    @Override
    public void onSelected(String phone, boolean add) {
        if (phone == null) {
            return;
        }
        // A number that is ticked twice is kept once; unticking removes it.
        if (add) {
            if (!selectedPhones.contains(phone)) {
                selectedPhones.add(phone);
            }
        } else {
            selectedPhones.remove(phone);
        }
    }

    private void getPhoneContacts() {
        phoneNumbers.clear();
        contacts.clear();
        ContentResolver resolver = getActivity().getContentResolver();
        // When the query yields no cursor, the lists stay empty and a toast reports that contact
        // access is blocked.
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String phonenumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                if (TextUtils.isEmpty(phonenumber)) {
                    continue;
                }
                // 空格、+86、-等通通去掉
                phonenumber = phonenumber.replace(" ", "").replace("-", "").replace("+86", "");
                phoneNumbers.add(phonenumber);
                String name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // A contact with no name is shown under its number.
                contacts.add(new String[]{TextUtils.isEmpty(name) ? phonenumber : name, phonenumber});
            }
            phoneCursor.close();
        } else {
            ToastUtils.showTextToast(getActivity(), "读取手机通讯录权限已被禁止");
        }
    }

    private void getData() {
        // The numbers are copied into an array before the thread starts, so the request does not
        // read the shared list.
        final String[] phonenumberlist = phoneNumbers.toArray(new String[phoneNumbers.size()]);
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.obtainMessage(0, RestClient.invite(accountname, doctorid, token, phonenumberlist)).sendToTarget();
                } catch (Exception e) {
                    // On failure no message is sent, so the list stays as it was.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void jsonData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            String message = obj.getString("message");
            if ("0".equals(code)) {
                Set<String> listed = memberPhones(obj);
                invitees.clear();
                for (String[] contact : contacts) {
                    // add() returns false for a member's number and for one already listed, so
                    // each non-member number appears once even if several contacts share it.
                    if (listed.add(contact[1])) {
                        Map<String, String> map = new HashMap<String, String>();
                        // InviteAdapter keeps the ticks by friendid: a contact has only its number
                        map.put("friendid", contact[1]);
                        map.put("name", contact[0]);
                        map.put("phonenumber", contact[1]);
                        invitees.add(map);
                    }
                }
                inviteAdapter.notifyDataSetChanged();
                noresult.setVisibility(invitees.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                ToastUtils.showTextToast(getActivity(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The phone numbers of the member doctors in a con/getnewfriendslist answer. */
    public static Set<String> memberPhones(JSONObject answer) throws JSONException {
        Set<String> phones = new HashSet<String>();
        // A missing "friendslist" throws JSONException, which jsonData catches before the list
        // changes.
        JSONArray arr = answer.getJSONArray("friendslist");
        for (int i = 0; i < arr.length(); i++) {
            phones.add(arr.getJSONObject(i).getString("phonenumber"));
        }
        return phones;
    }

    /**
     * Opens the SMS app addressed to every ticked number, with the invitation text filled in.
     */
    private void inviteSelected() {
        // With nothing ticked, a toast asks the user to choose first and no intent is sent.
        if (selectedPhones.isEmpty()) {
            ToastUtils.showTextToast(getActivity(), "请选择要邀请的联系人");
            return;
        }
        String smsBody = "我是" + sname + getResources().getString(R.string.msg_invite);
        // The numbers are joined with ";" into one address, so two ticks give "smsto:111;222".
        Uri smsToUri = Uri.parse("smsto:" + TextUtils.join(";", selectedPhones));
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }
}
