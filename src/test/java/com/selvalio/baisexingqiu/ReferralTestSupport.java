package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.selvalio.entity.MyApplication;

import com.selvalio.utils.SPUtils;

import standin.Doctor;
import standin.Orders;
import standin.StandInServer;

/**
 * Shared steps of the referral tests: logging in as a seeded doctor through the login screen, and
 * the orders that a test starts from, made with the stand-in's order model as its endpoints make them.
 */
public abstract class ReferralTestSupport extends AppTestSupport {

    /** Seeded, verified doctors (password 123456); 13800000005 is the unverified one. */
    static final String ZHANG = "13800000001";
    static final String LI = "13800000002";
    static final String WANG = "13800000003";
    static final String UNVERIFIED = "13800000005";

    static Orders orders() {
        return StandInServer.state().orders;
    }

    static Doctor doctor(String phone) {
        return StandInServer.state().doctorByPhone(phone);
    }

    /**
     * Logs in through MainActivity (not the first start, so it goes on to HomeActivity), after the
     * image loader set-up that WelcomeActivity does on the app's start.
     */
    static Doctor logIn(String phone) {
        ((MyApplication) RuntimeEnvironment.getApplication()).initImageLoader(RuntimeEnvironment.getApplication());
        SPUtils.put(RuntimeEnvironment.getApplication(), "firstEnterHome", false);
        ShadowToast.reset();
        MainActivity login = launch(MainActivity.class);
        type(login, R.id.edietext, phone);
        type(login, R.id.edit, "123456");
        click(login, R.id.button1);
        assertEquals(HomeActivity.class.getName(), className(started(login)));
        ShadowToast.reset();
        return doctor(phone);
    }

    /** A doctor-written record and its draft order (005), as ord/savemedical makes them. */
    static Orders.Order draft(Doctor sender, String patient) {
        Orders.MedicalHistory h = new Orders.MedicalHistory();
        h.name = patient;
        h.sex = "1";
        h.age = "45";
        h.phonenumber = "13912345678";
        h.disease = "冠心病";
        h.medicalrecord = "胸闷气短三个月";
        h.others = "初诊";
        h.timenotes = "越快越好";
        h.place = "北京市东城区";
        return orders().newDraft(sender.id, h);
    }

    /** The draft sent to the doctors (008), as ord/selectdoctor leaves it (relationship 病人). */
    static Orders.Order sent(Doctor sender, String patient, String... receivers) {
        Orders.Order o = draft(sender, patient);
        List<Orders.Candidate> candidates = new ArrayList<>();
        for (String phone : receivers) {
            Orders.Candidate c = new Orders.Candidate();
            c.doctorid = doctor(phone).id;
            candidates.add(c);
        }
        o.relationship = "2";
        orders().send(o, candidates);
        return o;
    }

    /** The sent order accepted by its first candidate (018) for the given appointment. */
    static Orders.Order accepted(Doctor sender, String patient, String receiver, String date) {
        Orders.Order o = sent(sender, patient, receiver);
        o.receiveid = doctor(receiver).id;
        o.statuskey = Orders.ACCEPTED;
        o.outpatientdate = date;
        o.outpatienthospital = "北京协和医院";
        o.outpatientplace = "门诊楼3层";
        return o;
    }

    /**
     * Waits for the next screen the activity starts (the answers come on worker threads); null if
     * none within 10 s. Unlike nextStarted, an earlier toast does not end the wait.
     */
    static Intent started(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the condition holds, failing with the message if it never does. */
    static void await(String what, Callable<Boolean> condition) {
        if (!waitFor(condition)) {
            fail("timed out waiting for: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /**
     * Clicks the first view under root whose text is exactly the label, or the nearest of its
     * parents that listens to clicks (a tile whose label is a child).
     */
    static void clickText(View root, String label) {
        View v = withText(root, label);
        assertNotNull("a view labelled " + label, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) {
            v = (View) v.getParent();
        }
        assertTrue(label + " listens to clicks", v.hasOnClickListeners());
        v.performClick();
    }

    static void clickText(Activity activity, String label) {
        clickText(activity.getWindow().getDecorView(), label);
    }

    static View withText(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last (a wheel, a reason, a confirm). */
    static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String className(Intent intent) {
        assertNotNull("a screen was started (last toast: " + ShadowToast.getTextOfLatestToast() + ")", intent);
        return intent.getComponent().getClassName();
    }

    static <T> List<T> list(T... items) {
        return Arrays.asList(items);
    }
}
