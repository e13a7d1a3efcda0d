/*
 * Tests accepting a friend request on two screens: the new-applications list and the new-contacts
 * screen reached from a push. Applications are created in the server state before login; each
 * screen must mark them read, and accepting must make both doctors friends on the server and, on
 * the applications screen, keep the applicant in the local ContactDao table. The new-contacts
 * screen also lists phone-book doctors, has an invitation tab of non-members, and passes the phone
 * book's numbers, with spaces removed, to its search.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import com.selvalio.DB.ContactDao;

import standin.Contacts;
import standin.StandInServer;

/** Accepting friend requests, from the contacts hub and from a push's new-contacts screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsApplyTest extends ContactsTestSupport {

    /**
     * Polls the server's record until its readflag is "1", since the screen marks applications
     * read after showing them rather than at once.
     */
    private static void waitForRead(final Contacts.Application application) {
        waitUntil("the applications marked read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(application.readflag);
            }
        });
    }

    @Test
    public void acceptingAnApplicationMakesBothDoctorsFriends() {
        Contacts.Application application = contacts().apply(StandInServer.state(), LI, ZHANG, "张主任您好");
        logIn(ZHANG);

        ActivityNewApply screen = launch(ActivityNewApply.class);
        ListView list = (ListView) screen.findViewById(R.id.mlistView);
        waitForRows(list, 1);
        waitForRead(application);
        View row = row(list, 0);
        assertEquals("李晓燕", text(row, R.id.addfriend_name));
        assertEquals("张主任您好", text(row, R.id.addfriend_specialty));
        // An unanswered application offers the agree button.
        assertEquals("同意", text(row, R.id.addfriend_addfriend));

        row.findViewById(R.id.addfriend_addfriend).performClick();
        assertEquals("同意成功", waitForToastText("同意成功"));
        assertTrue(contacts().areFriends(ZHANG, LI));
        // status "1" marks the application as accepted on the server.
        assertEquals("1", application.status);
        assertNotNull("kept in the local friends table", new ContactDao(screen).getDoctorById(String.valueOf(LI)));

        // 李晓燕 now finds 张明华 among her friends.
        logIn(LI);
        ActivityMyFriends friends = launch(ActivityMyFriends.class);
        ListView friendList = (ListView) friends.findViewById(R.id.myfriends_listview);
        waitForRows(friendList, 1);
        // The friendship is two-sided: the applicant sees the accepter in her own friends list.
        assertEquals("张明华", text(row(friendList, 0), R.id.onenetwork_name));
    }

    @Test
    public void theNewContactsScreenOfAPushAcceptsAndSearches() {
        // One number belongs to a member doctor and one to nobody registered; the second is
        // written with spaces.
        PhoneBookProvider.install().add("李晓燕", "13800000002").add("老同学", "137 0000 1111");
        Contacts.Application application = contacts().apply(StandInServer.state(), CHEN, ZHANG, "我是陈静");
        logIn(ZHANG);

        NewConnectionActivity screen = launch(NewConnectionActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.addfriend_listview);
        // Two rows: the incoming application first, then the phone-book doctor who is not a friend
        // yet.
        waitForRows(list, 2);
        waitForRead(application);
        View chen = row(list, 0);
        assertEquals("陈静", text(chen, R.id.addfriend_name));
        assertEquals("我是陈静", text(chen, R.id.addfriend_specialty));
        assertEquals("添加好友", text(row(list, 1), R.id.addfriend_addfriend));
        chen.findViewById(R.id.addfriend_addfriend).performClick();
        assertEquals("同意成功", waitForToastText("同意成功"));
        assertTrue(contacts().areFriends(ZHANG, CHEN));
        row(list, 1).findViewById(R.id.addfriend_addfriend).performClick();
        sendNoteOffline("李医生您好");

        // The invitation tab lists the phone book's contacts who are not members; its search looks
        // among the doctors by name.
        click(screen, R.id.new_mine_btn2);
        ListView invite = (ListView) screen.findViewById(R.id.invite_listview);
        waitForRows(invite, 1);
        // Only the phone-book entry with no member behind it is offered for invitation.
        assertEquals(1, invite.getAdapter().getCount());
        assertEquals("老同学", text(row(invite, 0), R.id.invite_name));
        click(screen, R.id.new_mine_search);
        Intent search = opened(screen, NewSearchActivity.class);
        // Both phone-book numbers go to the search, the spaced one as 13700001111.
        assertEquals(Arrays.asList("13800000002", "13700001111"), search.getStringArrayListExtra("list"));
        NewSearchActivity searching = launch(NewSearchActivity.class, search);
        ListView found = (ListView) searching.findViewById(R.id.newsearch_listview);
        type(searching, R.id.search_et, "陈");
        click(searching, R.id.search_btn);
        waitForRows(found, 1);
        assertEquals(1, found.getAdapter().getCount());
        // The accepted applicant is found by name and now shows as already agreed.
        assertEquals("已同意", text(row(found, 0), R.id.addfriend_addfriend));
    }
}
