/*
 * Checks SMS invitations of phone-book contacts who are not members. A phone book of three numbers
 * is installed, ZHANG logs in, and the invite screen is opened from the hub's 邀请同行 button. Its
 * list is expected to leave out the member and show the other two. One row's invite button and the
 * screen's invite-all button are each checked through the SENDTO intent they start, after an empty
 * selection is refused with a toast.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Inviting phone-book contacts who are not members by SMS; the SMS app, which the intent is
 * for, is the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsInviteTest extends ContactsTestSupport {

    @Test
    public void contactsAreInvitedOneByOneOrTogetherBySms() {
        PhoneBookProvider.install()
                .add("老同学", "137 0000 1111")
                .add("Zhao Lei", "+86 139-1234-5678")
                .add("李晓燕", "13800000002");
        logIn(ZHANG);
        ActivityMyContacts hub = launch(ActivityMyContacts.class);
        clickText(hub, "邀请同行");
        ActivityInviteContacts screen = launch(ActivityInviteContacts.class, opened(hub, ActivityInviteContacts.class));
        final ListView list = (ListView) screen.findViewById(R.id.invite_listview);
        waitUntil("the member left out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows out of three entries: 13800000002 is the seeded doctor LI, so only the
                // two non-members are expected.
                return list.getAdapter().getCount() == 2;
            }
        });
        View zhao = row(list, 0);                  // Latin initials first, "#" after Z
        View classmate = row(list, 1);
        assertEquals("Zhao Lei", text(zhao, R.id.invite_name));
        // The "+86" prefix, spaces and dashes are dropped, so "+86 139-1234-5678" shows as
        // 13912345678.
        assertEquals("13912345678", text(zhao, R.id.invite_phone));
        assertEquals("#", text(classmate, R.id.catalog));
        String body = "我是张明华" + screen.getString(R.string.msg_invite);

        zhao.findViewById(R.id.invite_invite).performClick();
        // Passing null skips the class check, since the SENDTO intent names no activity of this
        // app.
        Intent sms = opened(screen, null);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());
        assertEquals(body, sms.getStringExtra("sms_body"));

        click(screen, R.id.invite_btn);
        assertEquals("请选择要邀请的联系人", waitForToastText("请选择要邀请的联系人"));
        classmate.findViewById(R.id.invite_choose).performClick();
        zhao.findViewById(R.id.invite_choose).performClick();
        click(screen, R.id.invite_btn);
        Intent together = opened(screen, null);
        // Both chosen numbers go into one smsto URI separated by ";", and they carry the same body
        // as the single invite.
        assertEquals("smsto:13700001111;13912345678", together.getDataString());
        assertEquals(body, together.getStringExtra("sms_body"));
    }
}
