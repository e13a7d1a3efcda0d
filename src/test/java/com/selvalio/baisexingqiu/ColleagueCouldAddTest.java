/*
 * Checks the list of second-degree doctors for the logged-in doctor. Eleven friends of a friend
 * arrive over two pages, ten registered later and one earlier. A friend request carries its note
 * to the server and into the other doctor's new applications. A network with no one to add gives a
 * toast. The doctor helper adds doctors straight to StandInServer's state, while friendships,
 * logins and waiting go through the support base class.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Doctor;
import standin.StandInServer;

/** Second-degree doctors, paged, and a request to one of them. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueCouldAddTest extends ContactsTestSupport {

    /** A registered doctor made for the test (registered on the given day). */
    private static Doctor doctor(String name, String registertime) {
        Doctor d = new Doctor();
        d.id = StandInServer.state().newId();
        // The account name comes from the new id: id 12345 gives 12345 % 10000 = 2345, so
        // "13900002345".
        d.accountname = "1390000" + (d.id % 10000);
        d.name = name;
        d.approve = "1";
        d.registertime = registertime;
        // Adding the doctor to the server's list is what lets the screen find it.
        StandInServer.state().doctors.add(d);
        return d;
    }

    @Test
    public void secondDegreeDoctorsComePagedAndOneGetsARequest() {
        contacts().befriend(ZHANG, WANG);
        contacts().befriend(WANG, CHEN);     // registered 2016-08-02
        for (int i = 1; i <= 10; i++) {      // registered later: they come first
            // Each of the ten gets a later registration day than CHEN, so by the test's ordering
            // they fill the first page ahead of CHEN.
            contacts().befriend(WANG, doctor("同行" + i, "2017-03-" + (10 + i)).id);
        }
        logIn(ZHANG);

        ActivityCouldAdd screen = launch(ActivityCouldAdd.class);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.mine_twonetwork_listview);
        ListView list = pull.getRefreshableView();
        // The list counts a header row, so 11 rows mean the header plus ten doctors; CHEN comes
        // only with the next page.
        waitForRows(list, 1 + 10);                 // the header row and the first page
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("2017", text(screen, R.id.year));
        // Selecting the last loaded row triggers the next page, which should add just CHEN, at
        // index 11.
        list.setSelection(10);                      // scrolling to the end loads the next page
        waitForRows(list, 1 + 11);
        View chen = row(list, 11);
        assertEquals("陈静", text(chen, R.id.mine_twonetwork_name));
        assertEquals("王建国", text(chen, R.id.mine_twonetwork_commonfriend));
        assertEquals("添加好友", text(chen, R.id.mine_addfriend));

        chen.findViewById(R.id.mine_addfriend).performClick();
        sendNote(noteDialog(), "陈医生您好");
        assertEquals("加好友申请已发送", waitForToastText("加好友申请已发送"));
        // The note typed in the dialog must be stored on the pending request from ZHANG to CHEN.
        assertEquals("陈医生您好", contacts().pending(ZHANG, CHEN).notes);
        row(list, 10).findViewById(R.id.mine_addfriend).performClick();
        // This request, to the row above CHEN, is sent with the network off; the screen must still
        // handle the row click that follows.
        sendNoteOffline("同行您好");
        // Clicking CHEN's row opens JianliActivity with CHEN's id as the friendid extra.
        list.performItemClick(row(list, 11), 11, 11);
        assertEquals(String.valueOf(CHEN), opened(screen, JianliActivity.class).getStringExtra("friendid"));

        // 陈静 finds the request among her new applications.
        logIn(CHEN);
        ActivityNewApply apply = launch(ActivityNewApply.class);
        ListView applies = (ListView) apply.findViewById(R.id.mlistView);
        // The applications list has no header, so CHEN's first row at index 0 is ZHANG's request.
        waitForRows(applies, 1);
        assertEquals("张明华", text(row(applies, 0), R.id.addfriend_name));
        assertEquals("陈医生您好", text(row(applies, 0), R.id.addfriend_specialty));
    }

    @Test
    public void withoutSecondDegreeDoctorsItSaysThereIsNoOne() {
        contacts().befriend(ZHANG, WANG);
        logIn(ZHANG);
        launch(ActivityCouldAdd.class);
        // With only one friend, who has no friends of their own, the screen shows its empty toast.
        assertEquals("暂无可添加同行", waitForToastText("暂无可添加同行"));
    }
}
