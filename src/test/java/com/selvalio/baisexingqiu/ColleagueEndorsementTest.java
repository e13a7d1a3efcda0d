/*
 * Drives the endorsement flow across two logged-in doctors. ZHANG opens LI's resume, goes through
 * its endorsements screen to the writer and sends a text, and the stored endorsement is checked.
 * Then LI logs in and sees the count rise and the entry listed. Each screen is launched by hand
 * from the Intent the previous one started, found through opened, so the chain of activities is
 * replayed step by step. A second test checks that whitespace-only text is refused and nothing is
 * stored.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import standin.Contacts;

/** Endorsing a colleague from the resume, and the endorsement the colleague then reads. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueEndorsementTest extends ContactsTestSupport {

    /**
     * Launches the resume and polls until its name field shows the expected name, because the
     * profile fills in after launch; callers read the counts only after this wait.
     */
    private static JianliActivity openResume(Intent intent, final String name) {
        final JianliActivity resume = launch(JianliActivity.class, intent);
        waitUntil("the resume", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(text(resume, R.id.tv_name));
            }
        });
        return resume;
    }

    @Test
    public void endorsementWrittenFromTheResumeIsReadByTheColleague() {
        logIn(ZHANG);
        Intent his = new Intent(RuntimeEnvironment.getApplication(), JianliActivity.class);
        // tag "1" with targetid opens someone else's resume; one's own resume is opened with the
        // mine flag instead.
        his.putExtra("tag", "1");
        his.putExtra("targetid", LI);
        JianliActivity resume = openResume(his, "李晓燕");
        // The count starts at 0, so the 1 read later on the owner's resume proves that this test's
        // endorsement was counted.
        assertEquals("0", text(resume, R.id.tv_tuijian));

        click(resume, R.id.ll_tonghangtuijian);
        TongHangTuiJianActivity endorsements = launch(TongHangTuiJianActivity.class,
                opened(resume, TongHangTuiJianActivity.class));
        assertEquals(View.VISIBLE, endorsements.findViewById(R.id.btn_xietuijian).getVisibility());
        click(endorsements, R.id.btn_xietuijian);
        Intent write = opened(endorsements, XieTuiJianActivity.class);
        // The writer is addressed by the writeto extra, which must carry the resume owner's id
        // passed on through the endorsements screen.
        assertEquals(LI, write.getLongExtra("writeto", 0));
        XieTuiJianActivity writer = launch(XieTuiJianActivity.class, write);
        type(writer, R.id.et_tuijian, "李主任妇科肿瘤手术经验丰富，值得信赖。");
        click(writer, R.id.tv_send);
        assertEquals("发送成功", waitForToastText("发送成功"));
        assertTrue(writer.isFinishing());
        // Checked on the server side as well as by toast: exactly one endorsement, written by
        // ZHANG, holding the typed text unchanged.
        List<Contacts.Endorsement> stored = contacts().endorsementsFor(LI);
        assertEquals(1, stored.size());
        assertEquals(ZHANG, stored.get(0).writebyid);
        assertEquals("李主任妇科肿瘤手术经验丰富，值得信赖。", stored.get(0).notes);

        // 李晓燕's own resume counts it, and her endorsements list shows it, without a write button.
        logIn(LI);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), JianliActivity.class);
        mine.putExtra("mine", true);
        JianliActivity own = openResume(mine, "李晓燕");
        assertEquals("1", text(own, R.id.tv_tuijian));
        click(own, R.id.ll_tonghangtuijian);
        TongHangTuiJianActivity hers = launch(TongHangTuiJianActivity.class, opened(own, TongHangTuiJianActivity.class));
        // On one's own endorsements list the write button is gone, unlike the VISIBLE button a
        // colleague sees.
        assertEquals(View.GONE, hers.findViewById(R.id.btn_xietuijian).getVisibility());
        ListView list = (ListView) hers.findViewById(R.id.list);
        waitForRows(list, 1);
        View row = row(list, 0);
        assertEquals("张明华", text(row, R.id.tv_name));
        assertEquals("李主任妇科肿瘤手术经验丰富，值得信赖。", text(row, R.id.tv_content));
        row.findViewById(R.id.iv_avatar).performClick();
        // Tapping the writer's avatar opens the writer's resume, addressed by targetid.
        assertEquals(ZHANG, opened(hers, JianliActivity.class).getLongExtra("targetid", 0));
    }

    @Test
    public void anEmptyEndorsementIsRefused() {
        logIn(ZHANG);
        Intent write = new Intent(RuntimeEnvironment.getApplication(), XieTuiJianActivity.class);
        write.putExtra("tag", "1");
        write.putExtra("writeto", LI);
        XieTuiJianActivity writer = launch(XieTuiJianActivity.class, write);
        // Spaces only: the test expects the writer to treat this as empty, refuse it with a toast
        // and leave the server count at 0.
        type(writer, R.id.et_tuijian, "   ");
        click(writer, R.id.tv_send);
        assertEquals("请填写推荐内容", waitForToastText("请填写推荐内容"));
        assertEquals(0, contacts().endorsementCount(LI));
    }
}
