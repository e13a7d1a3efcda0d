/*
 * Checks how pushed messages reach HomeActivity. deliver sends the push SDK's message broadcast to
 * the app's package and idles the main looper so the receiver runs at once. pushFriendApplication
 * first creates the matching system message on the server, so a later tap can look it up. read
 * queries the push notification provider for a stored message's read flag. Each test logs in as
 * 13800000001 through the login screen before launching HomeActivity.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.selvalio.entity.MyApplication;

import com.selvalio.pushlibrary.PushNotification;
import com.selvalio.utils.SPUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;

import standin.HomeData;
import standin.StandInServer;
import standin.State;

/** Push messages on HomeActivity's list, the unread icons, a tap and a group's delete. */
@RunWith(RobolectricTestRunner.class)
public class HomePushTest extends AppTestSupport {

    /**
     * Logs in through the login screen, as the app stores a login, with the image loader that
     * WelcomeActivity sets up on every start.
     */
    static void logIn(String phone) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.initImageLoader(app);
        ShadowToast.reset(); // the start's own toast (no SD card under Robolectric)
        MainActivity login = launch(MainActivity.class);
        type(login, R.id.edietext, phone);
        type(login, R.id.edit, "123456");
        click(login, R.id.button1);
        // nextStarted returns the screen the login opened, which proves it succeeded; that intent
        // is consumed, not launched.
        assertNotNull("logged in", nextStarted(login));
    }

    /** The push service hands a text message to the app, in the SDK's broadcast form. */
    private static void deliver(String content, String customContent) {
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", "text")
                .putExtra("title", "白色星球")
                .putExtra("content", content)
                .putExtra("custom_content", customContent);
        // The broadcast is only queued; idling the main looper delivers it to the receiver before
        // the caller checks the list or the preferences.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A friend application's system message on the server, announced by a push. */
    private static HomeData.SystemMessage pushFriendApplication() {
        State s = StandInServer.state();
        // This is a message for doctor 10001 from 10002 with goPage "1". Its content is what the
        // push carries and what read later matches on.
        HomeData.SystemMessage m = s.home.newSystemMessage(s, 10001, "1", 10002, "李晓燕",
                "李晓燕医生申请加您为好友", "", "");
        // customContent is built from the stored message, so the push points back at that record
        // on the server.
        deliver(m.content, HomeData.customContent(s, m));
        return m;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int read(String content) {
        // Rows are selected by content. The assertion needs at least one match, and the first
        // row's read column is returned.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                PushNotification.Notifications.CONTENT_URI, null, "content = ?", new String[]{content}, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(c.getColumnIndexOrThrow("read"));
        } finally {
            c.close();
        }
    }

    @Test
    public void aHomePushShowsUnderItsDayAndATapOpensItsPage() {
        logIn("13800000001");
        HomeActivity home = launch(HomeActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.msg_lv);

        HomeData.SystemMessage m = pushFriendApplication();
        // Two rows are expected: a day header at position 0 and the message at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        // The header shows the first ten characters of the message's createTime.
        assertEquals(m.createTime.substring(0, 10), text(adapter.getView(0, null, list), R.id.time_txt));
        View row = adapter.getView(1, null, list);
        assertEquals("李晓燕医生申请加您为好友", text(row, R.id.content_txt));
        assertEquals(0, read(m.content));

        // A tap opens NewConnectionActivity and flips the stored read flag from 0 to 1.
        row.performClick();
        Intent next = nextStarted(home);
        assertEquals(NewConnectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, read(m.content));
    }

    @Test
    public void referralPushesSetTheirIconsFlagAndTheIconBlinksUntilTapped() {
        logIn("13800000001");
        HomeActivity home = launch(HomeActivity.class);
        View jiezhen = home.findViewById(R.id.jiezhen_img);
        View zhuanzhen = home.findViewById(R.id.zhuanzhen_img);

        // Custom content with "e" of "3" sets jz_unread and animates the jiezhen icon; "2" does
        // the same for zz_unread and zhuanzhen. Neither adds a row to the message list.
        deliver("您有新的接诊申请", "{\"e\":\"3\",\"c\":\"您有新的接诊申请\"}");
        waitFor(() -> jiezhen.getAnimation() != null);
        assertTrue((Boolean) SPUtils.get(home, "jz_unread", false));
        assertFalse((Boolean) SPUtils.get(home, "zz_unread", false));
        assertNull(zhuanzhen.getAnimation());
        assertEquals("not a home message", 0, ((ListView) home.findViewById(R.id.msg_lv)).getAdapter().getCount());

        deliver("您的转诊有了新进展", "{\"e\":\"2\",\"c\":\"您的转诊有了新进展\"}");
        waitFor(() -> zhuanzhen.getAnimation() != null);
        assertTrue((Boolean) SPUtils.get(home, "zz_unread", false));

        // The tap stops the blink, clears the flag and opens JieZhenyuyueActivity.
        jiezhen.performClick();
        assertNull(jiezhen.getAnimation());
        // The default is true here, so a missing key would fail the assertion rather than pass.
        assertFalse((Boolean) SPUtils.get(home, "jz_unread", true));
        assertEquals(JieZhenyuyueActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingADayRemovesItsMessages() {
        logIn("13800000001");
        HomeActivity home = launch(HomeActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.msg_lv);
        pushFriendApplication();
        pushFriendApplication();
        // Both pushes fall under one day, so one header plus two messages make three rows.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // The delete button sits on the day header at position 0, and it takes every message of
        // that day with it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_btn).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void aMessageTheServerNoLongerHasShowsItsAnswerAndOpensNothing() {
        logIn("13800000001");
        HomeActivity home = launch(HomeActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.msg_lv);
        HomeData.SystemMessage m = pushFriendApplication();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The server drops its messages while the copy stored on the phone stays.
        StandInServer.state().home.systemMessages.clear();

        // The message row at position 1 is tapped. The server's answer is shown as a toast,
        // nothing is started, and the message stays unread.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("该消息不存在", waitForToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, read(m.content));
    }
}
