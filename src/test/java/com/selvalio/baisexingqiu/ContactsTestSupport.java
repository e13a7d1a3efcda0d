package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalio.DB.DbOpenHelper;

import cn.selvalio.entity.MyApplication;
import standin.Contacts;
import standin.StandInServer;

/** Steps shared by the contacts tests: seeded doctors, logging in, rows, the note dialog. */
public abstract class ContactsTestSupport extends AppTestSupport {

    static final long ZHANG = 10001;   // 张明华 13800000001
    static final long LI = 10002;      // 李晓燕 13800000002
    static final long WANG = 10003;    // 王建国 13800000003
    static final long CHEN = 10004;    // 陈静 13800000004

    @Before
    public void startLikeTheApp() {
        DbOpenHelper.closeDB();
        ShadowToast.reset();
        // WelcomeActivity, where the app starts, sets up the image loader for this application.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.initImageLoader(app);
    }

    static Contacts contacts() {
        return StandInServer.state().contacts;
    }

    /** Logs the seeded doctor in through the login screen (as a new log-in after a log-out). */
    static void logIn(final long id) {
        DbOpenHelper.closeDB();
        MainActivity login = launch(MainActivity.class);
        type(login, R.id.edietext, StandInServer.state().doctorById(id).accountname);
        type(login, R.id.edit, "123456");
        click(login, R.id.button1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.getLoginResponse() != null && MyApplication.getLoginResponse().getId() == id;
            }
        });
        assertEquals(id, MyApplication.getLoginResponse().getId());
        ShadowToast.reset();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens the log-in opened are not the test's
        }
    }

    static void waitUntil(String what, Callable<Boolean> condition) {
        if (!waitFor(condition)) {
            throw new AssertionError("timed out waiting for " + what + " (toast: "
                    + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** Waits until the list has at least n rows. */
    static void waitForRows(final ListView list, final int n) {
        waitUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
    }

    /** The row view the list's adapter makes for a position (headers included). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows the text (a button wired by android:onClick in the layout). */
    static void clickText(Activity activity, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one view shows " + label, 1, found.size());
        found.get(0).performClick();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The note dialog (send_popwindow) that the last click opened. */
    static Dialog noteDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the note dialog is open", dialog);
        return dialog;
    }

    static String note(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.send_pop_et)).getText().toString();
    }

    /** Sets the note and taps 发送. */
    static void sendNote(Dialog dialog, String note) {
        if (note != null) {
            ((EditText) dialog.findViewById(R.id.send_pop_et)).setText(note);
        }
        dialog.findViewById(R.id.send_pop_tv2).performClick();
    }

    /** Sends the note with the stand-in offline: the request fails, its loading dialog closes, and a toast says so. */
    static void sendNoteOffline(final String note) {
        offline(() -> {
            sendNote(noteDialog(), note);
            assertEquals("加好友申请失败", waitForToastText("加好友申请失败"));
        });
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The next activity started by the given one (waiting for it), checked against the class unless null. */
    static Intent opened(Activity from, Class<? extends Activity> expected) {
        final Activity a = from;
        final Intent[] next = new Intent[1];
        waitUntil(expected == null ? "an intent" : expected.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(a).getNextStartedActivity();
                return next[0] != null;
            }
        });
        if (expected != null) {
            assertEquals(expected.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    static String waitForToastText(final String expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
