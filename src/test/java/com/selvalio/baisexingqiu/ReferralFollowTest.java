/*
 * Robolectric tests that drive the screens a sending doctor uses to follow a referral, and check
 * both the views and the order model behind them. Each test logs in, builds orders through the
 * shared helpers, launches a screen with the extras its caller would pass, and waits for the
 * patient name before asserting. Screen-to-screen steps are chained by hand: the intent a click
 * starts is read with shadowOf(...).getNextStartedActivity or started(...) and then launched as
 * the next activity. Toasts are reset between actions so each toast check sees only the newest
 * message.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import standin.Doctor;
import standin.Orders;
import standin.StandInServer;

/**
 * Following a sent referral as its sending doctor: the record in
 * PatientRecordActivityV2 (and V1 from the history), stopping, deleting and choosing again, the
 * lists of sent referrals, and the messages about a referral.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralFollowTest extends ReferralTestSupport {

    /** PatientRecordActivityV2 as ReferralAdapterV2 opens it. */
    static PatientRecordActivityV2 recordV2(Orders.Order o) {
        // Every extra is a String, with counts turned into text by String.valueOf. For an order
        // with two candidates, one of them rejecting, precnt is "2" and rejcnt is "1". The
        // statuskey extra is read from the order, so a record opened after a stop carries the new
        // key.
        return launch(PatientRecordActivityV2.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid))
                .putExtra("name", orders().patientName(o))
                .putExtra("statuskey", o.statuskey)
                .putExtra("precnt", String.valueOf(o.candidates.size()))
                .putExtra("rejcnt", String.valueOf(orders().rejectCount(o)))
                .putExtra("tag", "0"));
    }

    /**
     * The name view is filled only once the record has loaded, so waiting on it guards every later
     * assertion against reading empty views.
     */
    static void awaitRecord(final Activity record, final Orders.Order o) {
        await("the record", () -> orders().patientName(o).equals(text(record, R.id.referralrecord_bingrenname)));
    }

    // ---------------------------------------------------------------- follow a sent referral

    @Test
    public void sentReferralShowsItsRecordDoctorsAndUnreadMessages() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = sent(me, "王小明", LI, WANG);
        // Marks one of the two candidates as rejecting; the reject marker is expected on the first
        // doctor row below.
        orders().candidate(o, doctor(LI).id).isreject = "1";
        // Stores an image and attaches it to the order's medical history, which is why the picture
        // grid must report exactly one item.
        orders().addPicture(orders().history(o.medicalhistoryid), StandInServer.state().storeImage("/9j/4AAQSkZJRgABAQ=="));
        // A message from another doctor is what makes the sender's unread badge read "1".
        orders().addMessage(o, doctor(WANG).id, "请补充心电图");

        final PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);
        assertEquals("王小明的病历", text(record, R.id.patientrecord_comedoctor));
        assertEquals("冠心病", text(record, R.id.referralrecord_zhenduan));
        assertEquals("北京市东城区", text(record, R.id.referralrecord_weizhi));
        assertEquals("等待接诊", text(record, R.id.referralrecord_finish));
        assertEquals(1, ((android.widget.GridView) record.findViewById(R.id.img_grid)).getAdapter().getCount());
        // both chosen doctors, the one who rejected it marked
        ViewGroup doctors = (ViewGroup) record.findViewById(R.id.referralrecord_llayout);
        // One row per candidate, in the order the doctors were passed to sent.
        assertEquals(2, doctors.getChildCount());
        assertEquals("李晓燕", text(doctors.getChildAt(0), R.id.referralrecord_doctor));
        assertEquals(View.VISIBLE, doctors.getChildAt(0).findViewById(R.id.referralrecord_reject).getVisibility());
        assertEquals("王建国", text(doctors.getChildAt(1), R.id.referralrecord_doctor));
        // one doctor still may accept: only 撤销转诊 is offered
        assertEquals(View.VISIBLE, record.findViewById(R.id.referralrecord_status3).getVisibility());
        assertEquals("撤销转诊", text(record, R.id.referralrecord_status3));

        // the unread message badge, cleared when the message tab opens
        await("the unread badge", () -> "1".equals(text(record, R.id.msgunread)));
        click(record, R.id.patientrecord_btn2);
        // Opening the message tab marks the message read; the model's unread count must reach zero
        // before the badge is expected to be GONE.
        await("read", () -> orders().unread(o, me.id) == 0);
        assertEquals(View.GONE, record.findViewById(R.id.msgunread).getVisibility());
        final ListView messages = (ListView) record.findViewById(R.id.message_listview);
        // The message list fills after the tab opens, so its adapter is awaited, not read at once.
        await("the message", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals("请补充心电图", text(messages.getAdapter().getView(0, null, messages), R.id.message_item_notes));
    }

    // ---------------------------------------------------------------- stop, delete, choose again

    @Test
    public void sentReferralIsStoppedThenDeleted() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = sent(me, "王小明", LI);
        PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);
        click(record, R.id.referralrecord_status3);
        // The stop button opens a dialog asking for a reason; its pop_et field must be filled
        // before 确定 is pressed.
        Dialog reason = latestDialog();
        ((TextView) reason.findViewById(R.id.pop_et)).setText("患者已转院");
        clickText(reason.getWindow().getDecorView(), "确定");
        assertEquals("终止成功", waitForToast());
        assertTrue(record.isFinishing());
        // The stop is checked in the model: status key 022, the typed reason kept as closenotes,
        // and a TYPE_STATUS notice first in the candidate's received notices.
        assertEquals("022", o.statuskey);
        assertEquals("患者已转院", o.closenotes);
        assertEquals(Orders.TYPE_STATUS, orders().notices(doctor(LI).id, Orders.RECEIVE).get(0).type);

        // Cleared so the earlier 终止成功 toast cannot satisfy the delete check further down.
        ShadowToast.reset();
        // Reopened with the order's new status key, so the screen now shows 终止转诊 and offers 删除 on
        // status1.
        PatientRecordActivityV2 stopped = recordV2(o);
        awaitRecord(stopped, o);
        assertEquals("终止转诊", text(stopped, R.id.referralrecord_finish));
        assertEquals("删除", text(stopped, R.id.referralrecord_status1));
        click(stopped, R.id.referralrecord_status1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", waitForToast());
        assertTrue(stopped.isFinishing());
        // Deleting only sets the sender's flag on the order; the test checks it on the model
        // object.
        assertTrue(o.deletedBySender);
    }

    @Test
    public void declinedDeleteKeepsTheReferral() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = sent(me, "王小明", LI);
        // Stopped straight through the model with an empty reason, skipping the dialog flow tested
        // above.
        orders().stop(o, me.id, "");
        PatientRecordActivityV2 stopped = recordV2(o);
        awaitRecord(stopped, o);
        click(stopped, R.id.referralrecord_status1);
        final Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waiting for the dialog to close ensures the negative button was handled before checking
        // that nothing was finished or deleted.
        await("the confirm closes", () -> !confirm.isShowing());
        assertFalse(stopped.isFinishing());
        assertFalse(o.deletedBySender);
    }

    @Test
    public void stoppedReferralIsSharedAndSentAgainToAnotherDoctor() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = sent(me, "王小明", LI);
        orders().stop(o, me.id, "李医生出差");
        PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);

        // The static is cleared first so the wait below only passes on a share made by this click.
        OnekeyShare.lastShared = null;
        click(record, R.id.patientrecord_share);
        await("shared", () -> OnekeyShare.lastShared != null);
        // The shared link ends with the order id and the text is built from the diagnosis.
        assertTrue(OnekeyShare.lastShared.get("url").endsWith("orderId=" + o.orderid));
        assertEquals("疑似诊断：冠心病", OnekeyShare.lastShared.get("text"));

        assertEquals("重新选择医生", text(record, R.id.referralrecord_status2));
        click(record, R.id.referralrecord_status2);
        // On PatientRecordActivityV2, 重新选择医生 goes straight to ChooseReceiveDoctorActivity with the
        // order id under ORDERID.
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(ChooseReceiveDoctorActivity.class.getName(), className(next));
        assertEquals("1", next.getStringExtra("ORDERID"));

        ChooseReceiveDoctorActivity chooser = launch(ChooseReceiveDoctorActivity.class, next);
        type(chooser, R.id.searchEt, "王建国");
        click(chooser, R.id.searchbtn);
        final PullToRefreshListView found = (PullToRefreshListView) chooser.findViewById(R.id.msg_lv);
        // The name search is expected to return exactly one row, which is then chosen by its
        // choose button.
        await("the doctor", () -> ReferralSendTest.rows(found) == 1);
        ReferralSendTest.row(found, 0).findViewById(R.id.onenetwork_choose).performClick();
        clickText(chooser, "保存");
        next = shadowOf(chooser).getNextStartedActivity();
        // Saving in the chooser starts ChooseDoctorActivity; its relationship already reads 病人, so
        // no choice is needed before sending.
        ChooseDoctorActivity send = launch(ChooseDoctorActivity.class, next);
        assertEquals("病人", text(send, R.id.relationship));
        click(send, R.id.send_bingli);
        assertEquals(FinishZhuanzhenActivity.class.getName(), className(started(send)));

        // Sending again puts the order back to 008 with the searched doctor as its only candidate,
        // relationship "2", and one received notice for that doctor.
        assertEquals("008", o.statuskey);
        assertEquals(1, o.candidates.size());
        assertEquals(doctor(WANG).id, o.candidates.get(0).doctorid);
        assertEquals("2", o.relationship);
        assertEquals(1, orders().notices(doctor(WANG).id, Orders.RECEIVE).size());
    }

    @Test
    public void olderRecordScreenChoosesAgainThroughChooseDoctor() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = sent(me, "王小明", LI);
        orders().stop(o, me.id, "");
        // The older record screen is given the literal 022 key that the stop above leaves on the
        // order.
        PatientRecordActivity record = launch(PatientRecordActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("name", "王小明")
                .putExtra("statuskey", "022").putExtra("tag", "0"));
        awaitRecord(record, o);
        click(record, R.id.referralrecord_status2);
        Intent next = shadowOf(record).getNextStartedActivity();
        // Unlike the V2 screen, the older one goes to ChooseDoctorActivity first, with no doctor
        // chosen.
        assertEquals(ChooseDoctorActivity.class.getName(), className(next));

        // no doctor chosen yet: 添加 opens the chooser, which hands its choice back
        ChooseDoctorActivity send = launch(ChooseDoctorActivity.class, next);
        assertEquals(0, ((ViewGroup) send.findViewById(R.id.xuanze_llayout)).getChildCount());
        click(send, R.id.xuanze_add);
        Intent add = shadowOf(send).getNextStartedActivity();
        ChooseReceiveDoctorActivity chooser = launch(ChooseReceiveDoctorActivity.class, add);
        type(chooser, R.id.searchEt, "陈静");
        click(chooser, R.id.searchbtn);
        final PullToRefreshListView found = (PullToRefreshListView) chooser.findViewById(R.id.msg_lv);
        await("the doctor", () -> ReferralSendTest.rows(found) == 1);
        ReferralSendTest.row(found, 0).findViewById(R.id.onenetwork_choose).performClick();
        clickText(chooser, "保存");
        assertTrue(chooser.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the chooser's
        // result intent is handed to send manually, which adds one doctor row.
        shadowOf(send).receiveResult(add, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(1, ((ViewGroup) send.findViewById(R.id.xuanze_llayout)).getChildCount());

        // Here the relationship has to be picked through its dialog before sending.
        clickText(send, "与患者关系");
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        click(send, R.id.send_bingli);
        assertEquals(FinishZhuanzhenActivity.class.getName(), className(started(send)));
        assertEquals("008", o.statuskey);
        // The doctor found by the search becomes the first candidate after the resend.
        assertEquals(doctor("13800000004").id, o.candidates.get(0).doctorid);
    }

    @Test
    public void unverifiedDoctorCannotChooseAgain() {
        // An unverified sender who presses 重新选择医生 is sent to UnAuthActivity instead of a chooser.
        Doctor me = logIn(UNVERIFIED);
        Orders.Order o = sent(me, "王小明", LI);
        orders().stop(o, me.id, "");
        PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);
        click(record, R.id.referralrecord_status2);
        assertEquals(UnAuthActivity.class.getName(), className(shadowOf(record).getNextStartedActivity()));
    }

    // ---------------------------------------------------------------- my sent referrals and their history

    @Test
    public void sentReferralsAndTheirHistoryAreListed() {
        Doctor me = logIn(ZHANG);
        // A draft, a waiting referral and an accepted one; the first two are in progress, the
        // accepted one belongs to the history.
        Orders.Order draft = draft(me, "赵敏");
        Orders.Order waiting = sent(me, "王小明", LI);
        Orders.Order treated = accepted(me, "孙丽", WANG, "2020-05-06 09:30:00");

        TransferActivity transfer = launch(TransferActivity.class);
        clickText(transfer, "转诊历史");
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(ReferralActivityV2.class.getName(), className(next));

        ReferralActivityV2 list = launch(ReferralActivityV2.class, next);
        final ListView rows = (ListView) list.findViewById(R.id.referral_listview);
        // Two rows: the waiting referral first, then the draft; the accepted order is left out.
        await("two referrals going on", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("王小明的病历", text(first, R.id.referral_patient));
        assertEquals("等待接诊", text(first, R.id.referral_status));
        // Zero rejections out of one candidate, with the two spaces the row text uses.
        assertEquals("拒接  (0/1)", text(first, R.id.referral_reject));
        // No doctor has accepted yet, so the doctor name reads 未定.
        assertEquals("未定", text(first, R.id.referral_doctorname));
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("未发出", text(second, R.id.referral_status));

        // a sent one opens in PatientRecordActivityV2, the draft in JianlixinxiActivity
        first.findViewById(R.id.referral_btn).performClick();
        next = started(list);
        assertEquals(PatientRecordActivityV2.class.getName(), className(next));
        assertEquals("008", next.getStringExtra("statuskey"));
        assertEquals(String.valueOf(waiting.orderid), next.getStringExtra("orderid"));
        second.findViewById(R.id.referral_btn).performClick();
        next = started(list);
        assertEquals(JianlixinxiActivity.class.getName(), className(next));
        assertEquals(String.valueOf(draft.orderid), next.getStringExtra("orderid"));

        // the history: the treated one, opened in PatientRecordActivity
        clickText(list, "历史");
        // 历史 opens ReferralhistoryActivity, which lists only the accepted order.
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReferralhistoryActivity.class.getName(), className(next));
        ReferralhistoryActivity history = launch(ReferralhistoryActivity.class, next);
        final ListView old = (ListView) history.findViewById(R.id.referralhistory_listview);
        await("one treated referral", () -> old.getAdapter() != null && old.getAdapter().getCount() == 1);
        View row = old.getAdapter().getView(0, null, old);
        assertEquals("孙丽的病历", text(row, R.id.referralhistory_patient));
        assertEquals("王建国", text(row, R.id.referralhistory_name));
        assertEquals("评价", text(row, R.id.referralhistory_status));
        row.findViewById(R.id.referralhistory_btn).performClick();
        next = shadowOf(history).getNextStartedActivity();
        assertEquals(PatientRecordActivity.class.getName(), className(next));
        // The accepted order carries 013 both in the intent and in the model.
        assertEquals("013", next.getStringExtra("statuskey"));
        assertEquals("013", treated.statuskey);

        PatientRecordActivity record = launch(PatientRecordActivity.class, next);
        awaitRecord(record, treated);
        // The older record shows the accepting doctor, the appointment time unchanged and the
        // hospital.
        assertEquals("王建国医生已接诊", text(record, R.id.referralrecord_zhuanzhendoctor));
        assertEquals("2020-05-06 09:30:00", text(record, R.id.referralrecord_times));
        assertEquals("北京协和医院", text(record, R.id.referralrecord_hospital));
    }

    @Test
    public void midnightAppointmentIsListedAsMorning() {
        Doctor me = logIn(ZHANG);
        accepted(me, "孙丽", WANG, "2099-01-02 00:30:00");
        ReferralActivityV2 list = launch(ReferralActivityV2.class);
        final ListView rows = (ListView) list.findViewById(R.id.referral_listview);
        await("the accepted referral", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The date is rewritten as year, month and day in Chinese with a morning or afternoon
        // mark; 2099-01-02 00:30:00 becomes 2099年01月02日上午00:30:00, keeping hour 00 rather than
        // turning it into 12.
        assertEquals("2099年01月02日上午00:30:00", text(rows.getAdapter().getView(0, null, rows), R.id.referral_date));
    }

    // ---------------------------------------------------------------- the referral box

    @Test
    public void emptyReferralBoxSaysSoAndOffersNoDelete() {
        logIn(ZHANG);
        final TransferActivity transfer = launch(TransferActivity.class);
        // With no referrals, the noresult view becomes visible once loading ends.
        await("the empty box", () -> transfer.findViewById(R.id.noresult).isShown());
        assertEquals("暂无消息", text(transfer, R.id.noresult));
        // The 删除 view exists in the layout but must not be shown while the box is empty.
        assertFalse("删除 is not offered", withText(transfer.getWindow().getDecorView(), "删除").isShown());
    }

    // ---------------------------------------------------------------- messages about a referral

    @Test
    public void messagesAreExchangedAboutAReferral() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = accepted(me, "王小明", LI, "2099-01-02 09:00:00");
        PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);
        click(record, R.id.patientrecord_btn2);
        // Opening the tab makes the message area visible, which is needed before typing into it.
        assertEquals(View.VISIBLE, record.findViewById(R.id.message_llayout).getVisibility());
        type(record, R.id.message_write, "患者明天上午到");
        click(record, R.id.message_send);
        assertEquals("留言成功", waitForToast());
        // The sent note reaches the model once, with its text unchanged.
        assertEquals(1, orders().messages(o).size());
        assertEquals("患者明天上午到", orders().messages(o).get(0).notes);
        final ListView mine = (ListView) record.findViewById(R.id.message_listview);
        await("my message", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        assertEquals("患者明天上午到", text(mine.getAdapter().getView(0, null, mine), R.id.message_item_notes));

        // the receiving doctor reads it in PatientRecordActivity's message tab and answers
        Doctor li = logIn(LI);
        assertEquals(1, orders().unread(o, li.id));
        final PatientRecordActivity other = launch(PatientRecordActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("statuskey", "018").putExtra("tag", "1"));
        await("the unread badge", () -> "1".equals(text(other, R.id.msgunread)));
        final ListView theirs = (ListView) other.findViewById(R.id.referralmessage_listview);
        await("the message", () -> theirs.getAdapter() != null && theirs.getAdapter().getCount() == 1);
        View row = theirs.getAdapter().getView(0, null, theirs);
        assertEquals("张明华", text(row, R.id.message_item_name));
        // The sender's message is marked unread in the receiver's row until the tab opens.
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_item_unread).getVisibility());
        click(other, R.id.patientrecord_btn2);
        await("read", () -> orders().unread(o, li.id) == 0);
        ShadowToast.reset();
        type(other, R.id.referralmessage_write, "好的，已安排");
        click(other, R.id.referralmessage_send);
        assertEquals("留言成功", waitForToast());
        await("both messages", () -> theirs.getAdapter().getCount() == 2);
        // Waits for both rows to be laid out, not just counted by the adapter.
        await("both on the screen", () -> theirs.getChildCount() == 2);
        // The reply counts as one unread message for the sender.
        assertEquals(1, orders().unread(o, me.id));
    }

    @Test
    public void sendingAgainWithoutTypingPostsNothing() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = accepted(me, "王小明", LI, "2099-01-02 09:00:00");
        PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);
        click(record, R.id.patientrecord_btn2);
        type(record, R.id.message_write, "患者明天上午到");
        click(record, R.id.message_send);
        assertEquals("留言成功", waitForToast());
        ShadowToast.reset();
        // After a successful send the input is cleared, so pressing send again hits the empty
        // check and the model keeps one message.
        click(record, R.id.message_send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().messages(o).size());
    }

    @Test
    public void olderRecordScreenSendingAgainWithoutTypingPostsNothing() {
        // Roles reversed: the receiver is logged in and replies on the older screen.
        Doctor me = logIn(LI);
        Orders.Order o = accepted(doctor(ZHANG), "王小明", LI, "2099-01-02 09:00:00");
        PatientRecordActivity record = launch(PatientRecordActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("statuskey", "018").putExtra("tag", "1"));
        click(record, R.id.patientrecord_btn2);
        type(record, R.id.referralmessage_write, "好的，已安排");
        click(record, R.id.referralmessage_send);
        assertEquals("留言成功", waitForToast());
        ShadowToast.reset();
        click(record, R.id.referralmessage_send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().messages(o).size());
    }

    @Test
    public void emptyMessageIsNotSent() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = accepted(me, "王小明", LI, "2099-01-02 09:00:00");
        PatientRecordActivityV2 record = recordV2(o);
        awaitRecord(record, o);
        // The message tab is not opened first; the empty check still runs and shows its toast.
        click(record, R.id.message_send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        PatientRecordActivity older = launch(PatientRecordActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("statuskey", "018").putExtra("tag", "1"));
        ShadowToast.reset();
        click(older, R.id.referralmessage_send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Neither screen posts anything for empty input.
        assertTrue(orders().messages(o).isEmpty());
    }
}
