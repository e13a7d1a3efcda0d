/*
 * Tests the contacts hub opened from the Mine page. It matches phone-book numbers against member
 * doctors, leaves out existing friends, shows each remaining doctor's state and common friend, and
 * counts friends and addable colleagues. Sending an application from a row needs a note and turns
 * the row to waiting, and the recipient then sees it among new applications. The other tests cover
 * a phone book that cannot be read, one that yields no number and leads to the app's settings
 * page, and an application that cannot be sent; each must close its loading dialog or say why.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The contacts hub (Mine's 人脉): phone-book doctors with their state, the counts, my friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactsHubTest extends ContactsTestSupport {

    @Test
    public void hubListsPhoneBookDoctorsCountsAndFriendsAndSendsAnApplication() {
        PhoneBookProvider.install()
                .add("王建国", "13800000003")
                .add("陈静", "13800000004")
                .add("李晓燕", "13800000002");
        // WANG is a friend of both ZHANG and CHEN, so he is their common friend; the pending
        // application to CHEN makes her row show waiting.
        contacts().befriend(ZHANG, WANG);
        contacts().befriend(WANG, CHEN);
        contacts().apply(standin.StandInServer.state(), ZHANG, CHEN, "老同事");
        logIn(ZHANG);

        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        click(mine, R.id.rm);
        final ActivityMyContacts hub = launch(ActivityMyContacts.class, opened(mine, ActivityMyContacts.class));
        ListView list = (ListView) hub.findViewById(R.id.mlistView);
        waitForRows(list, 2);
        assertEquals("my friend 王建国 is not offered", 2, list.getAdapter().getCount());
        View chen = row(list, 0);
        View li = row(list, 1);
        assertEquals("陈静", text(chen, R.id.addfriend_name));
        assertEquals("等待验证", text(chen, R.id.addfriend_addfriend));
        assertEquals("王建国", text(chen, R.id.addfriend_commonfriend));
        assertEquals("李晓燕", text(li, R.id.addfriend_name));
        assertEquals("添加好友", text(li, R.id.addfriend_addfriend));
        // LI shares no friend with ZHANG, shown as 无.
        assertEquals("无", text(li, R.id.addfriend_commonfriend));
        // The counts fill in separately from the rows, so they are polled until both read (1).
        waitUntil("the counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "(1)".equals(text(hub, R.id.friends_num)) && "(1)".equals(text(hub, R.id.could_add_num));
            }
        });

        li.findViewById(R.id.addfriend_addfriend).performClick();
        sendNote(noteDialog(), "李医生您好");
        assertEquals("好友申请已发送", waitForToastText("好友申请已发送"));
        assertNotNull(contacts().pending(ZHANG, LI));
        assertEquals("李医生您好", contacts().pending(ZHANG, LI).notes);
        // After the send, the LI row itself shows waiting.
        assertEquals("等待验证", text(row(list, 1), R.id.addfriend_addfriend));

        clickText(hub, "我的好友");
        ActivityMyFriends friends = launch(ActivityMyFriends.class, opened(hub, ActivityMyFriends.class));
        final ListView friendList = (ListView) friends.findViewById(R.id.myfriends_listview);
        waitForRows(friendList, 1);
        assertEquals(1, friendList.getAdapter().getCount());
        assertEquals("王建国", text(row(friendList, 0), R.id.onenetwork_name));
        // A friend's resume offers no 加好友.
        friendList.performItemClick(row(friendList, 0), 0, 0);
        final JianliActivity resume = launch(JianliActivity.class, opened(friends, JianliActivity.class));
        waitUntil("the resume", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王建国".equals(text(resume, R.id.tv_name));
            }
        });
        // A friend's resume hides the add-friend button that a non-friend's resume shows.
        assertEquals(View.GONE, resume.findViewById(R.id.tv_add_friend).getVisibility());
        // The hub's other entries each start their own screen; only the started Intent is checked
        // here.
        clickText(hub, "可添加的同行");
        opened(hub, ActivityCouldAdd.class);
        clickText(hub, "新的申请");
        opened(hub, ActivityNewApply.class);

        // 李晓燕 sees the application among her new ones.
        logIn(LI);
        ActivityNewApply apply = launch(ActivityNewApply.class);
        ListView applies = (ListView) apply.findViewById(R.id.mlistView);
        waitForRows(applies, 1);
        assertEquals("张明华", text(row(applies, 0), R.id.addfriend_name));
        assertEquals("李医生您好", text(row(applies, 0), R.id.addfriend_specialty));
    }

    @Test
    public void withoutReadablePhoneNumbersTheHubPointsToThePermissionSettings() {
        logIn(ZHANG);
        launch(ActivityMyContacts.class);           // no contacts provider answers: no permission
        assertEquals("读取手机通讯录权限已被禁止", waitForToastText("读取手机通讯录权限已被禁止"));

        PhoneBookProvider.install();                 // a phone book that yields no number
        ActivityMyContacts hub = launch(ActivityMyContacts.class);
        // Runs the main looper's queued work so the permission dialog has been shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        // The positive button leads to this app's details page in system settings, addressed by a
        // package: URI.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = opened(hub, null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + hub.getPackageName(), settings.getDataString());
    }

    @Test
    public void anApplicationThatCannotBeSentClosesItsLoadingDialogAndSaysSo() {
        PhoneBookProvider.install().add("李晓燕", "13800000002");
        logIn(ZHANG);
        ActivityMyContacts hub = launch(ActivityMyContacts.class);
        ListView list = (ListView) hub.findViewById(R.id.mlistView);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.addfriend_addfriend).performClick();
        sendNoteOffline("李医生您好");
    }

    @Test
    public void withoutPermissionTheHubIsNotLeftBehindItsLoadingDialog() {
        logIn(ZHANG);
        ActivityMyContacts hub = launch(ActivityMyContacts.class);   // no contacts provider answers
        assertEquals("读取手机通讯录权限已被禁止", waitForToastText("读取手机通讯录权限已被禁止"));
        // Read by reflection because the toast alone would not show whether the loading dialog was
        // dismissed.
        Dialog loading = ReflectionHelpers.getField(hub, "processDialog");
        assertFalse("the loading dialog is closed", loading.isShowing());
    }
}
