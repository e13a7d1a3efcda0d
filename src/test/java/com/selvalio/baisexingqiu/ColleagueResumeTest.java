/*
 * Exercises a colleague's resume as ZHANG sees it: the friend and endorsement counts drawn from
 * server state set up beforehand, the add-friend note that must arrive among the colleague's new
 * applications, and the screens the resume opens (common friends, avatar viewer, peer ratings,
 * share). Each linked screen is launched from the Intent the resume started, so the tests check
 * both the extras passed and what the next screen shows. The last test checks that opening a
 * friend's resume updates that friend's row in the local ContactDao table instead of adding a
 * second one.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selvalio.DB.ContactDao;

/** A colleague's resume, a friend request from it, and what the resume links to. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueResumeTest extends ContactsTestSupport {

    /** Opens 李晓燕's resume as a scan or a list row does (tag "1", targetid) and waits for it. */
    private static JianliActivity openLisResume() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JianliActivity.class);
        intent.putExtra("tag", "1");
        intent.putExtra("targetid", LI);
        final JianliActivity resume = launch(JianliActivity.class, intent);
        waitUntil("the resume", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李晓燕".equals(text(resume, R.id.tv_name));
            }
        });
        return resume;
    }

    @Test
    public void resumeShowsTheCountsAndSendsAFriendRequestWithTheNote() {
        // One friendship and one endorsement for LI, each involving WANG, give the 1 and 1 read in
        // the resume's friend and endorsement counts.
        contacts().befriend(LI, WANG);
        contacts().endorse(standin.StandInServer.state(), WANG, LI, "业务扎实");
        logIn(ZHANG);

        JianliActivity resume = openLisResume();
        assertEquals("他的简历", text(resume, R.id.tv_title));
        assertEquals("1", text(resume, R.id.tv_haoyou));
        assertEquals("1", text(resume, R.id.tv_tuijian));
        assertEquals(standin.StandInServer.state().doctorById(LI).hospitalname, text(resume, R.id.tv_yiyuan));
        // The add-friend button shows because ZHANG and LI are not friends in this test.
        assertEquals(View.VISIBLE, resume.findViewById(R.id.tv_add_friend).getVisibility());

        click(resume, R.id.tv_add_friend);
        android.app.Dialog dialog = noteDialog();
        // The note dialog comes pre-filled with a greeting; the test replaces it with its own
        // note, which is what the server then stores as pending.
        assertEquals("我是张明华医生，让我们转诊吧！", note(dialog));
        sendNote(dialog, "李主任您好，我是张明华");
        assertEquals("发送成功", waitForToastText("发送成功"));
        assertEquals("李主任您好，我是张明华", contacts().pending(ZHANG, LI).notes);

        logIn(LI);
        ActivityNewApply apply = launch(ActivityNewApply.class);
        ListView applies = (ListView) apply.findViewById(R.id.mlistView);
        waitForRows(applies, 1);
        assertEquals("张明华", text(row(applies, 0), R.id.addfriend_name));
        assertEquals("李主任您好，我是张明华", text(row(applies, 0), R.id.addfriend_specialty));
    }

    @Test
    public void anEmptyNoteIsRefused() {
        logIn(ZHANG);
        JianliActivity resume = openLisResume();
        click(resume, R.id.tv_add_friend);
        // A whitespace-only note is refused with a toast, and no pending request is created.
        sendNote(noteDialog(), "  ");
        assertEquals("请输入申请消息", waitForToastText("请输入申请消息"));
        assertNull(contacts().pending(ZHANG, LI));
    }

    @Test
    public void resumeOpensCommonFriendsAvatarRatingsAndSharesTheCard() {
        // WANG is a friend of both sides, which makes exactly one common friend.
        contacts().befriend(ZHANG, WANG);
        contacts().befriend(LI, WANG);
        logIn(ZHANG);
        JianliActivity resume = openLisResume();

        click(resume, R.id.ll_gongtonghaoyou);
        GongTongHaoYouActivity common = launch(GongTongHaoYouActivity.class, opened(resume, GongTongHaoYouActivity.class));
        ListView list = (ListView) common.findViewById(R.id.list);
        waitForRows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(row(list, 0), R.id.tv_name).startsWith("王建国"));
        assertEquals("以下1位是您与李晓燕的共同好友", text(common, R.id.tv_friends_count));

        click(resume, R.id.iv_avatar);
        Intent avatar = opened(resume, ImagesDisplayActivity.class);
        String face = standin.StandInServer.state().doctorById(LI).faceimg;
        // The avatar viewer gets the server's base address joined to the doctor's stored face
        // image path, and shows it as a single page.
        assertEquals("http://www.app-server.example:8082/" + face, avatar.getStringExtra("portrait_url"));
        ImagesDisplayActivity images = launch(ImagesDisplayActivity.class, avatar);
        assertEquals(1, ((ViewPager) images.findViewById(R.id.images_pager)).getAdapter().getCount());

        click(resume, R.id.ll_tonghang_score);
        Intent ratings = opened(resume, PingJiaActivity.class);
        // type "1" selects peer ratings, which the ratings screen titles accordingly.
        assertEquals("1", ratings.getStringExtra("type"));
        PingJiaActivity pingjia = launch(PingJiaActivity.class, ratings);
        assertEquals("同行评价", text(pingjia, R.id.title));
        assertTrue(text(pingjia, R.id.tv_name).startsWith("李晓燕"));

        // Cleared first so that the wait below sees only the share triggered here.
        OnekeyShare.lastShared = null;
        clickText(resume, "分享");
        waitUntil("the share", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OnekeyShare.lastShared != null;
            }
        });
        Map<String, String> shared = OnekeyShare.lastShared;
        assertEquals("李晓燕医生的名片", shared.get("title"));
        // The shared link is the server's resume share path followed by the doctor's id.
        assertEquals("http://www.app-server.example:8082/share/resume/" + LI, shared.get("url"));
        assertNotNull(shared.get("text"));
    }

    @Test
    public void aFriendsResumeOpenedByIdKeepsTheLocalContactUnderHisId() {
        contacts().befriend(ZHANG, LI);
        logIn(ZHANG);
        ActivityMyFriends friends = launch(ActivityMyFriends.class);   // keeps the friends in the local table
        waitForRows((ListView) friends.findViewById(R.id.myfriends_listview), 1);
        ContactDao local = new ContactDao(friends);
        // Exactly one friend is in the local table before the resume is opened.
        assertEquals(1, local.getContactNumbers());

        openLisResume();
        assertEquals("the friend's row is updated, none is added", 1, local.getContactNumbers());
        // The row is looked up by the friend's id as a string and holds the name from the fetched
        // resume.
        assertEquals("李晓燕", local.getDoctorById(String.valueOf(LI)).getName());
    }
}
