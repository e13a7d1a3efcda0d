/*
 * Checks the Mine page and the screens it leads to. It uses MineTestSupport's logIn, started,
 * await, confirm and clickForToast. me() is read and written here as the logged-in doctor's record
 * on the server. Tests go from home into Mine, then on to settings, About and feedback. Each
 * screen change is checked by the class its intent names, and each server change through
 * StandInServer.state().
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.selvalio.entity.MyApplication;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.selvalio.DB.DbOpenHelper;
import com.selvalio.utils.SPUtils;
import standin.StandInServer;

/** The Mine page, log out, the settings switches and About, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends MineTestSupport {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home's Mine button (the guide once), the profile from the server, sharing the app. */
    @Test
    public void mineButtonShowsTheGuideOnceThenMyPageAndSharesTheApp() {
        logIn(DOCTOR);
        HomeActivity home = launch(HomeActivity.class);
        // The first tap opens MyGuideActivity. The second, with the guide already seen, opens
        // Sz_OneselfActivity, which is then launched from that intent.
        click(home, R.id.mine_img);
        started(home, MyGuideActivity.class);
        click(home, R.id.mine_img);
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class, started(home, Sz_OneselfActivity.class));

        assertEquals("张明华", text(mine, R.id.tv_name));
        assertEquals("心血管内科", text(mine, R.id.tv_keshi));
        assertEquals("北京协和医院", text(mine, R.id.tv_yiyuan));
        // The verification banner stays INVISIBLE for this doctor; the next test shows it for an
        // unverified one.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_renzhen_state).getVisibility());

        // The field is cleared so that await sees only this share.
        OnekeyShare.lastShared = null;
        mine.toShare(null);
        await("the app is shared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OnekeyShare.lastShared != null;
            }
        });
        Map<String, String> shared = OnekeyShare.lastShared;
        assertEquals("我是张明华医生，我在白色星球", shared.get("title"));
        // The share URL must end with this doctor's id as inviter; the URL itself is the failure
        // message.
        assertTrue(shared.get("url"), shared.get("url").endsWith("inviter=" + me().id));

        click(mine, R.id.imageView3);
        Intent resume = started(mine, JianliActivity.class);
        // The resume opened from Mine carries mine=true.
        assertTrue(resume.getBooleanExtra("mine", false));
    }

    /** The banner of an unverified doctor whose trial is over leads to verification. */
    @Test
    public void unverifiedDoctorSeesTheTrialOverBannerThatLeadsToVerification() {
        logIn("13800000005");
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_renzhen_state).getVisibility());
        assertEquals("您的试用已经到期，点击此处立即认证！", text(mine, R.id.tv_renzhen_state));
        click(mine, R.id.ll_renzhen_state);
        started(mine, AuthenticationActivity.class);
    }

    /** Log out clears the token and the cached login, closes the database and every screen; a new start opens the login. */
    @Test
    public void logOutClosesEverythingAndTheNextStartOpensTheLogin() {
        logIn(DOCTOR);
        // The instance is taken before logging out, so getting a different one afterwards shows
        // the database was closed.
        DbOpenHelper db = DbOpenHelper.getInstance(app());
        // Home and Mine are launched too, so the test can check that log-out finishes every
        // screen, not just settings.
        HomeActivity home = launch(HomeActivity.class);
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        click(mine, R.id.zzsz);
        Sz_zSetUpActivity settings = launch(Sz_zSetUpActivity.class, started(mine, Sz_zSetUpActivity.class));

        click(settings, R.id.tv_logout);
        confirm();
        // Idling runs the work the confirmed log-out posted before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing() && mine.isFinishing() && settings.isFinishing());
        assertEquals("", SPUtils.gettoken(app()));
        assertNull(MyApplication.getLoginResponse());
        assertFalse(app().getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).contains("LoginResponse"));
        assertNotSame("the database was closed", db, DbOpenHelper.getInstance(app()));

        // With first_init false, Welcome skips the intro pages.
        SPUtils.put(app(), "first_init", false); // the intro pages were seen on the first start
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcher);
        // 1.5 s of looper time lets Welcome's delayed routing run; with no login stored, it opens
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switches follow the server, a toggle is saved there and shown on the next visit; About names the app and version. */
    @Test
    public void settingsSwitchesComeFromTheServerAndATogglePersists() {
        logIn(DOCTOR);
        // canshare is set to "0" on the server before the screen loads, so one switch, cboxnantwo,
        // is expected unchecked.
        me().canshare = "0";
        final Sz_zSetUpActivity settings = launch(Sz_zSetUpActivity.class);
        final CheckBox transfer = (CheckBox) settings.findViewById(R.id.cboxnan);
        await("settings loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // cboxnan turning checked is the sign that the server's settings have been
                // applied.
                return transfer.isChecked();
            }
        });
        assertFalse(((CheckBox) settings.findViewById(R.id.cboxnantwo)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cboxnanther)).isChecked());

        // Toggling cboxnan saves cantransfer as "0" and leaves canshare and canfree as they were.
        transfer.performClick();
        await("cantransfer saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(me().cantransfer);
            }
        });
        assertEquals("0", me().canshare);
        assertEquals("1", me().canfree);

        // A second settings screen must read the saved value back. The test waits for cboxnanther
        // to load checked, then expects cboxnan off.
        final Sz_zSetUpActivity again = launch(Sz_zSetUpActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((CheckBox) again.findViewById(R.id.cboxnanther)).isChecked();
            }
        });
        assertFalse(((CheckBox) again.findViewById(R.id.cboxnan)).isChecked());

        // About is opened from the first settings screen, which is still open.
        click(settings, R.id.rl_about);
        AboutActivity about = launch(AboutActivity.class, started(settings, AboutActivity.class));
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_app_name));
        assertTrue(text(about, R.id.tv_version).startsWith("版本 "));
    }

    /** Feedback from the Mine page reaches the server. */
    @Test
    public void feedbackIsSubmitted() {
        logIn(DOCTOR);
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        // toAdvice is called directly with a null view, as toShare is above.
        mine.toAdvice(null);
        YiJianFanKuiActivity feedback = launch(YiJianFanKuiActivity.class, started(mine, YiJianFanKuiActivity.class));
        type(feedback, R.id.et_yijian, "转诊列表希望能按日期筛选");
        type(feedback, R.id.et_phone, "13900001111");
        // clickForToast returns the toast's text, and a successful submit also finishes the
        // screen.
        assertEquals("提交成功", clickForToast(feedback, R.id.tv_submit));
        assertTrue(feedback.isFinishing());
        // The first stored feedback holds the opinion as notes and the doctor's id.
        Map<String, Object> stored = StandInServer.state().feedbacks.get(0);
        assertEquals("转诊列表希望能按日期筛选", stored.get("notes"));
        assertEquals(me().id, stored.get("doctorid"));
    }

    /** The feedback's checks: an empty opinion or phone is refused before anything is sent. */
    @Test
    public void feedbackNeedsAnOpinionAndAPhone() {
        logIn(DOCTOR);
        YiJianFanKuiActivity feedback = launch(YiJianFanKuiActivity.class);
        type(feedback, R.id.et_phone, "13900001111");
        // An empty opinion is refused first, even with a phone filled in.
        assertEquals("意见不能为空", clickForToast(feedback, R.id.tv_submit));
        type(feedback, R.id.et_yijian, "建议");
        // A phone of a single space is refused as empty too.
        type(feedback, R.id.et_phone, " ");
        assertEquals("手机号码不能为空", clickForToast(feedback, R.id.tv_submit));
        // After idling, the screen is still open and nothing reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());
        assertTrue(StandInServer.state().feedbacks.isEmpty());
    }
}
