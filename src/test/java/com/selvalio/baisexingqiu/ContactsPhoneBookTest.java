/*
 * Covers colleagues found in the phone book. The first test seeds three numbers and befriends
 * ZHANG and CHEN, so only LI is listed. Sending the prefilled note must remove her row and record
 * a pending application and a system message on the server. After LI logs in, the application must
 * appear on her new-applies screen. The second test installs the provider with no entries and
 * expects the list hidden and the permission button leading to the app-details settings.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Contacts;

/** Colleagues found in the phone book after sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPhoneBookTest extends ContactsTestSupport {

    @Test
    public void phoneBookColleagueGetsTheApplicationWithThePrefilledNote() {
        PhoneBookProvider.install()
                .add("李晓燕", "138 0000 0002")
                .add("陈静", "+86 138-0000-0004")
                .add("老同学", "13912345678");
        // CHEN's number is in the phone book but she is already a friend, and 13912345678 belongs
        // to no seeded doctor, so one row remains.
        contacts().befriend(ZHANG, CHEN);
        logIn(ZHANG);

        AddFriendsActivity start = launch(AddFriendsActivity.class);
        click(start, R.id.button);
        AddContactsActivity screen = launch(AddContactsActivity.class, opened(start, AddContactsActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.lv_friends);
        waitForRows(list, 1);
        assertEquals("only the member who is not yet a friend", 1, list.getAdapter().getCount());
        assertFalse("no permission setting once the phone book was read", screen.findViewById(R.id.btn_set).isShown());
        android.view.View row = row(list, 0);
        assertEquals("李晓燕", text(row, R.id.tv_name));
        // The expected hospital is read from the seeded doctor record held by the server state.
        assertEquals(standin.StandInServer.state().doctorById(LI).hospitalname, text(row, R.id.tv_hospital));

        row.findViewById(R.id.tv_add).performClick();
        Dialog dialog = noteDialog();
        assertEquals("我是张明华医生，让我们转诊吧！", note(dialog));
        // A null note keeps the prefilled text, so the stored application carries exactly that
        // text.
        sendNote(dialog, null);
        assertEquals("发送成功", waitForToastText("发送成功"));
        // A sent application takes its row out of the list, which drops to zero.
        assertEquals(0, list.getAdapter().getCount());

        Contacts.Application application = contacts().pending(ZHANG, LI);
        assertNotNull(application);
        assertEquals("我是张明华医生，让我们转诊吧！", application.notes);
        // ...and a system message for her, which a push points at (goPage "1" opens her new contacts).
        standin.HomeData.SystemMessage message = standin.StandInServer.state().home.systemMessages.get(0);
        assertEquals(LI, message.doctorid);
        assertEquals("1", message.goPage);
        assertEquals(ZHANG, message.fromid);

        click(screen, R.id.tv_finish);
        // opened waits for the HomeActivity intent and consumes it, so it does not stay queued for
        // later checks.
        opened(screen, HomeActivity.class);

        // 李晓燕 sees the application among her new ones, with the note and 同意.
        logIn(LI);
        ActivityNewApply apply = launch(ActivityNewApply.class);
        ListView applies = (ListView) apply.findViewById(R.id.mlistView);
        waitForRows(applies, 1);
        android.view.View first = row(applies, 0);
        assertEquals("张明华", text(first, R.id.addfriend_name));
        assertEquals("我是张明华医生，让我们转诊吧！", text(first, R.id.addfriend_specialty));
        assertEquals("同意", text(first, R.id.addfriend_addfriend));
    }

    @Test
    public void unreadablePhoneBookLeadsToThePermissionSetting() {
        PhoneBookProvider.install();
        logIn(ZHANG);
        final AddContactsActivity screen = launch(AddContactsActivity.class);
        // The list turning GONE is the sign that the read finished; only then is the permission
        // button checked.
        waitUntil("the phone book read", () -> screen.findViewById(R.id.lv_friends).getVisibility() == View.GONE);
        assertTrue(screen.findViewById(R.id.btn_set).isShown());
        click(screen, R.id.btn_set);
        // The settings intent leaves the app, so it is read from the shadow rather than through
        // opened.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
