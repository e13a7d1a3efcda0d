/*
 * Runs the app under Robolectric. It calls StandInServer.start(), then builds WelcomeActivity with
 * the package's launch intent and advances the main looper in 500 ms steps until that activity
 * starts another one. On the guide pager it jumps to the last page and clicks each page view. The
 * started activity is then built from its own intent, and its content view tree is printed one
 * view per line.
 */
package com.selvalio.baisexingqiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the app: the stand-in server, then the manifest's LAUNCHER activity with the real Application
 * under Robolectric (the app's host here). It waits for the screen that the start leads to and prints
 * each of its views. Run with `mvn -Papp test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Called before any activity is built, so it is already running when the activity's setup
        // begins.
        StandInServer.start();
        // This intent only supplies extras and flags; the activity class is fixed to
        // WelcomeActivity, not read from the intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // At most 20 rounds of 500 ms, which is 10 s of looper time. If nothing is started in that
        // time, the loop ends and the welcome screen itself is printed.
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && activity instanceof WelcomeActivity) {
                // first start: the guide pages; swipe to the last one and tap it
                ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
                // The pager's adapter can still be unset on early rounds, so this round is skipped
                // and the looper is idled again.
                if (pager.getAdapter() == null) {
                    continue;
                }
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                // Every attached page view is clicked, because the code does not know which child
                // holds the last page.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    pager.getChildAt(i).performClick();
                }
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                // The started intent is passed to buildActivity so its extras reach the next
                // screen; the loop stops after the first start.
                activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
                break;
            }
        }
        // Runs any work posted during setup so the printed tree shows what it produced.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prints depth-first, one line per view, adding two spaces of indent at each level.
     */
    private static void print(Activity activity, View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id that has no resource entry, so the raw
                // number is printed instead.
                line.append(" #").append(activity.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        // EditText is tested first because it is a subclass of TextView, which would otherwise
        // catch it.
        if (view instanceof EditText) {
            line.append(" hint=\"").append(((EditText) view).getHint()).append("\" text=\"")
                    .append(((EditText) view).getText()).append('"');
        } else if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(activity, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
