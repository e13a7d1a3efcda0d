package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.selvalio.entity.MyApplication;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.LoginRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.LoginResponse;
import standin.Doctor;
import standin.StandInServer;

/** Steps shared by the Mine and resume tests: logging in, following a screen to the next, dialogs, the resume's sections. */
public abstract class MineTestSupport extends AppTestSupport {

    /** The seeded verified doctor 张明华 (北京协和医院, 心血管内科, 主任医师). */
    protected static final String DOCTOR = "13800000001";

    /** Logs in through the app's own login call, as MainActivity does; the login is then cached and stored. */
    protected static LoginResponse logIn(String phone) {
        final boolean[] done = {false};
        CommonAPI.login(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse result) {
                done[0] = true;
            }
        }, new LoginRequest(phone, "123456", null));
        assertTrue("login answered", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        }));
        LoginResponse login = MyApplication.getLoginResponse();
        assertNotNull("logged in", login);
        return login;
    }

    protected static Doctor me() {
        return StandInServer.state().doctorByPhone(DOCTOR);
    }

    /** Waits for the activity the given one starts and asserts its class. */
    protected static Intent started(final Activity from, Class<? extends Activity> type) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent next = started[0];
        assertNotNull("started " + type.getSimpleName() + " (toast: " + ShadowToast.getTextOfLatestToast() + ")", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the condition holds, failing with the message otherwise. */
    protected static void await(String what, Callable<Boolean> condition) {
        assertTrue(what, waitFor(condition));
    }

    protected static void awaitFinish(final Activity activity) {
        await(activity.getClass().getSimpleName() + " closes (toast: " + ShadowToast.getTextOfLatestToast() + ")",
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return activity.isFinishing();
                    }
                });
    }

    /** Clicks a view and waits for the toast this brings (toasts from before are forgotten). */
    protected static String clickForToast(Activity activity, int id) {
        ShadowToast.reset();
        click(activity, id);
        return waitForToast();
    }

    /** Runs a step and waits for the toast it brings (toasts from before are forgotten). */
    protected static String toastOf(Runnable step) {
        ShadowToast.reset();
        step.run();
        return waitForToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the alert dialog on show (a confirmation). */
    protected static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a confirmation is shown", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses 确定 (text_select) in the wheel picker on show, keeping the wheels where they are. */
    protected static void pickInWheel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a picker is shown", dialog);
        dialog.findViewById(R.id.text_select).performClick();
    }

    /** Clicks the row at the adapter position (header rows included) of a list. */
    protected static void clickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Passes the result a picker screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity parent, Intent startedIntent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " is done", child.isFinishing());
        shadowOf(parent).receiveResult(startedIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // ---------------------------------------------------------------- my resume (JianliActivity, mine=true)

    protected static JianliActivity openMyResume() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JianliActivity.class);
        intent.putExtra("mine", true);
        final JianliActivity resume = launch(JianliActivity.class, intent);
        await("my resume is loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) resume.findViewById(R.id.containll)).getChildCount() > 0;
            }
        });
        return resume;
    }

    /** The header of a section of the resume (item_header with that title). */
    protected static View section(JianliActivity resume, String title) {
        ViewGroup all = (ViewGroup) resume.findViewById(R.id.containll);
        for (int i = 0; i < all.getChildCount(); i++) {
            TextView t = (TextView) all.getChildAt(i).findViewById(R.id.item_title);
            if (t != null && title.equals(t.getText().toString())) {
                return all.getChildAt(i);
            }
        }
        throw new AssertionError("no section " + title);
    }

    /** Taps the edit pencil of a section of my resume. */
    protected static void editSection(JianliActivity resume, String title) {
        ImageView pencil = (ImageView) section(resume, title).findViewById(R.id.edit);
        assertEquals(View.VISIBLE, pencil.getVisibility());
        pencil.performClick();
    }

    /** All the text the resume shows under a section, up to the next section's header. */
    protected static String sectionText(JianliActivity resume, String title) {
        ViewGroup all = (ViewGroup) resume.findViewById(R.id.containll);
        View header = section(resume, title);
        StringBuilder sb = new StringBuilder();
        boolean in = false;
        for (int i = 0; i < all.getChildCount(); i++) {
            View v = all.getChildAt(i);
            if (v == header) {
                in = true;
                continue;
            }
            if (in && v.findViewById(R.id.item_title) != null) {
                break;
            }
            if (in) {
                collect(v, sb);
            }
        }
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
