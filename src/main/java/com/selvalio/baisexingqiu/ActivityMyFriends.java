/*
 * Builds the friend list from a name-to-friend map. showFriends copies each named entry into
 * datas, adds a SortModel with its sort letter to sortList, sorts the rows with
 * ActivityInviteContacts.sortByLetters and hands them to the adapter. onCreate first shows what
 * ContactDao holds. loadFriends then fetches the list, saves it through ContactDao and shows the
 * stored map again. The adapter, the click handler and showFriends share datas and sortList, so a
 * row's name is its key into datas.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.FriendBean;
import com.selvalio.DB.ContactDao;
import com.selvalio.adapater.MyFriendAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.FriendsAPI;
import com.selvalio.http.request.GetMyFriendListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetFriendsByAddressBookResponse;
import com.selvalio.sortlist.SortModel;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的好友 (一度人脉): my friends grouped by the first letter of their names. Opened by
 * ActivityMyContacts.toMyFriends without extras. The locally stored friends (ContactDao) are shown
 * at once, then the list is fetched again (con/getfriendslist), stored and shown. A tap opens the
 * friend's resume.
 */
public class ActivityMyFriends extends BaseActivity {

    private ListView listView;
    private TextView noresult;
    private MyFriendAdapter adapter;
    private ContactDao contactDao;
    /** Friends keyed by name, as MyFriendAdapter reads them. */
    private final Map<String, FriendBean> datas = new HashMap<String, FriendBean>();
    /**
     * Row models in display order; the same list object is given to the adapter and refilled in
     * place by showFriends.
     */
    private final List<SortModel> sortList = new ArrayList<SortModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        listView = $(R.id.myfriends_listview);
        noresult = $(R.id.noresult);
        contactDao = new ContactDao(this);

        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        adapter = new MyFriendAdapter(bitmapUtils, sortList, datas, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's name is looked up in datas, and a name with no entry opens nothing.
                FriendBean friend = datas.get(adapter.getItem(position).getName());
                if (friend == null) {
                    return;
                }
                Intent intent = new Intent(ActivityMyFriends.this, JianliActivity.class);
                intent.putExtra("friendid", friend.getFriendid());
                intent.putExtra("tag", "0");
                intent.putExtra("isfriend", true);
                startActivity(intent);
            }
        });

        // Stored friends are shown before the request starts, so if the database held any, datas
        // is non-empty when loadFriends runs and the loading dialog is skipped.
        showFriends(contactDao.getContactBookMap());
        loadFriends();
    }

    private void loadFriends() {
        if (datas.isEmpty()) {
            showLoading("正在加载");
        }
        FriendsAPI.getMyfriends(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                dismissLoading();
                if (response.isOK()) {
                    GetFriendsByAddressBookResponse mresponse = (GetFriendsByAddressBookResponse) response;
                    List<FriendBean> friends = mresponse.getFriendslist();
                    // A null list from the server is passed on as an empty list rather than null.
                    if (friends == null) {
                        friends = new ArrayList<FriendBean>();
                    }
                    contactDao.saveDoctorList(friends);
                    // The screen is rebuilt from what ContactDao returns after saving, not from
                    // the response list itself.
                    showFriends(contactDao.getContactBookMap());
                } else {
                    // On failure the rows already shown from the database stay as they were.
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }
        }, new GetMyFriendListRequest(SPUtils.getaccountname(this), SPUtils.getid(this), SPUtils.gettoken(this)));
    }

    private void showFriends(Map<String, FriendBean> friends) {
        // Both collections are cleared first, so each call replaces the rows rather than adding to
        // them.
        datas.clear();
        sortList.clear();
        for (Map.Entry<String, FriendBean> entry : friends.entrySet()) {
            String name = entry.getKey();
            // Entries with a null or blank name are skipped, because getSortLetter takes the first
            // character of the trimmed name and a blank name has none.
            if (name == null || name.trim().length() == 0) {
                continue;
            }
            datas.put(name, entry.getValue());
            SortModel model = new SortModel();
            model.setName(name);
            model.setSortLetters(ActivityInviteContacts.getSortLetter(name));
            sortList.add(model);
        }
        ActivityInviteContacts.sortByLetters(sortList);
        adapter.updateListView(sortList);
        // The empty-state text shows exactly when no named friend is left.
        noresult.setVisibility(sortList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
