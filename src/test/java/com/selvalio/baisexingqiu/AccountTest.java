/*
 * Exercises logging in and the screens that follow it under Robolectric, with StandInServer's
 * state as the reference for what should have happened. logIn fills MainActivity and returns the
 * Intent of the next started screen, or null when a toast shows first. assertOpens and
 * tapThroughGuide are also used by the other account test classes. The tests check what a login
 * stores in SPUtils and MyApplication. They check how WelcomeActivity routes a stored login after
 * the server's record is changed between steps, the local field checks, and HomeActivity's
 * buttons. The base class clears the server and the preferences before each test.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.selvalio.http.response.LoginResponse;
import com.selvalio.utils.HttpContans;
import com.selvalio.utils.SPUtils;

import cn.selvalio.entity.MyApplication;
import standin.Doctor;
import standin.StandInServer;

/** Logging in, staying logged in, and the home screen they end on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountTestBase {

    /**
     * Phones of doctors expected in StandInServer's initial state, both with PASSWORD. The
     * VERIFIED one is expected to reach the guide and home, the UNVERIFIED one UnAuthActivity.
     */
    static final String VERIFIED = "13800000001";
    static final String UNVERIFIED = "13800000005";
    static final String PASSWORD = "123456";

    /** Logs in on the login screen and returns the screen that it opens (null if none). */
    static Intent logIn(String phone, String password) {
        MainActivity login = launch(MainActivity.class);
        type(login, R.id.edietext, phone);
        type(login, R.id.edit, password);
        // Drops earlier toasts so nextStarted stops only on a toast from this attempt; a stale
        // toast would end the wait at once and make logIn return null.
        ShadowToast.reset();
        click(login, R.id.button1);
        return nextStarted(login);
    }

    static void assertOpens(Class<? extends Activity> expected, Intent intent) {
        // The message carries the latest toast, so a failed login says why no screen opened.
        assertNotNull("a screen was opened (toast: " + ShadowToast.getTextOfLatestToast() + ")", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Taps through the guide that the intent opens and returns where its last page leads. */
    static Intent tapThroughGuide(Intent guideIntent) {
        MyGuideActivity guide = launch(MyGuideActivity.class, guideIntent);
        View page = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the guide's root content view until it starts an activity, four times at most.
        // peekNextStartedActivity leaves the Intent queued so getNextStartedActivity below can
        // still take it.
        for (int i = 0; i < 4 && shadowOf(guide).peekNextStartedActivity() == null; i++) {
            page.performClick();
        }
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void loginKeepsTheAnswerAndOpensTheGuideThenHome() {
        Intent next = logIn(VERIFIED, PASSWORD);

        assertOpens(MyGuideActivity.class, next);
        assertEquals(1, next.getIntExtra("tag", 0));
        Doctor doctor = StandInServer.state().doctorByPhone(VERIFIED);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(doctor.token, SPUtils.gettoken(app));
        assertEquals(VERIFIED, SPUtils.getaccountname(app));
        assertEquals(PASSWORD, SPUtils.getpassword(app));
        assertEquals(String.valueOf(doctor.id), SPUtils.getid(app));
        assertEquals("张明华", SPUtils.getName(app));
        assertEquals("北京协和医院", SPUtils.getylhospitalname(app));
        assertEquals("张明华", MyApplication.getLoginResponse().getName());
        // The login also fills the static lists in HttpContans with as many entries as the server
        // holds.
        assertEquals(StandInServer.state().departments.size(), HttpContans.departmentlist.size());
        assertEquals(StandInServer.state().doctorclasses.size(), HttpContans.doctorclasslist.size());

        assertOpens(HomeActivity.class, tapThroughGuide(next));
    }

    @Test
    public void storedLoginGoesHomeThroughTheSilentLogin() {
        logIn(VERIFIED, PASSWORD);
        String firstToken = SPUtils.gettoken(RuntimeEnvironment.getApplication());
        // Without the in-memory login response, WelcomeActivity has only what SPUtils stored, as
        // after a restart.
        MyApplication.setLoginResponse(null);

        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Intent next = nextStarted(welcome);

        assertOpens(HomeActivity.class, next); // the guide was seen at the first login
        String newToken = StandInServer.state().doctorByPhone(VERIFIED).token;
        // A changed token shows that the splash logged in again with the stored credentials rather
        // than reusing the first token.
        assertFalse(newToken.equals(firstToken));
        assertEquals(newToken, SPUtils.gettoken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unverifiedDoctorLandsOnUnAuthAndIsSentToVerify() {
        logIn(UNVERIFIED, PASSWORD);

        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Intent next = nextStarted(welcome);

        assertOpens(UnAuthActivity.class, next);
        // The splash stores a fresh login response, whose isovertime value is expected to be "1"
        // for this doctor.
        assertEquals("1", MyApplication.getLoginResponse().getIsovertime());
        UnAuthActivity unAuth = launch(UnAuthActivity.class, next);
        assertTrue(((TextView) unAuth.findViewById(R.id.tv_info)).getText().toString().contains("试用期已过"));
        click(unAuth, R.id.tv_auth);
        assertOpens(AuthenticationActivity.class, shadowOf(unAuth).getNextStartedActivity());
        click(unAuth, R.id.tv_jixu);
        assertOpens(HomeActivity.class, shadowOf(unAuth).getNextStartedActivity());
    }

    @Test
    public void storedLoginThatNoLongerWorksOpensTheLoginScreen() {
        logIn(VERIFIED, PASSWORD);
        // Changing the password on the server after the login makes the stored credentials fail at
        // the next splash.
        StandInServer.state().doctorByPhone(VERIFIED).password = "changed1";

        WelcomeActivity welcome = launch(WelcomeActivity.class);

        assertOpens(MainActivity.class, nextStarted(welcome));
    }

    @Test
    public void rejectedDoctorIsSentFromTheSplashToTheLoginWithItsToast() {
        logIn(VERIFIED, PASSWORD);
        // A different approve value on the server after the login must make the splash show its
        // toast and return to MainActivity.
        StandInServer.state().doctorByPhone(VERIFIED).approve = "3";
        // Clears the login's toasts so waitForToast returns the splash's message.
        ShadowToast.reset();

        WelcomeActivity welcome = launch(WelcomeActivity.class);

        assertEquals("对不起，您的身份认证失败", waitForToast());
        assertOpens(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Intent next = logIn(VERIFIED, "654321");

        assertNull(next);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login must not leave a token in the preferences.
        assertEquals("", SPUtils.gettoken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginChecksItsFieldsBeforeAsking() {
        // Each case is rejected locally. Five characters and twenty-one characters give the same
        // message, so the length check has both a lower and an upper bound.
        assertNull(logIn("", PASSWORD));
        assertEquals("用戶名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(VERIFIED, ""));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(VERIFIED, "12345"));
        assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(VERIFIED, "123456789012345678901"));
        assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        logIn(VERIFIED, PASSWORD);
        HomeActivity home = launch(HomeActivity.class);

        click(home, R.id.jiezhen_img);
        assertOpens(JieZhenyuyueActivity.class, shadowOf(home).getNextStartedActivity());
        click(home, R.id.zhuanzhen_img);
        assertOpens(TransferActivity.class, shadowOf(home).getNextStartedActivity());
        click(home, R.id.mine_img); // the first time through the profile guide
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertOpens(MyGuideActivity.class, guide);
        assertOpens(Sz_OneselfActivity.class, tapThroughGuide(guide));
        // The second tap skips the guide, so seeing it once is remembered.
        click(home, R.id.mine_img);
        assertOpens(Sz_OneselfActivity.class, shadowOf(home).getNextStartedActivity());
    }
}
