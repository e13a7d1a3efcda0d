/*
 * Launches WelcomeActivity through the manifest's launcher intent and checks two start paths: a
 * first start, which shows a four-page guide pager and opens login from its last page, and a later
 * start with first_init false and no token, which opens login on a timer and finishes the welcome
 * screen.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.selvalio.utils.SPUtils;

/** The start through WelcomeActivity as the manifest launches it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Resolving the launcher intent through the package manager checks that the manifest marks a
     * launcher, instead of naming WelcomeActivity directly.
     */
    private static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        return intent;
    }

    @Test
    public void firstStartShowsFourGuidePagesAndTheLastOpensLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcherIntent());
        // Idles 1500 ms so the delayed work has run before the pager is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Every page is clicked, so the next started activity must come from the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick(); // only the last page goes on
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity login = launch(MainActivity.class, next);
        assertNotNull(login.findViewById(R.id.edietext));
        assertNotNull(login.findViewById(R.id.edit));
        assertNotNull(login.findViewById(R.id.button1));
    }

    @Test
    public void laterStartWithoutTokenOpensLoginAfterOneAndAHalfSeconds() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_init", false);
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcherIntent());
        // At 1400 ms nothing has started; another 100 ms reaches 1500 ms, when login starts and
        // the welcome screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
