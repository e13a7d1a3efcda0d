/*
 * Drives a receiving doctor's screens through Robolectric against the in-process server state:
 * inbox notices, the appointment calendar and a day's view, the waiting list, accepting with a
 * place and time, rejecting, in-progress and past receptions, and rating. Each test seeds orders
 * with inherited helpers (sent, accepted, orders(), doctor), logs in, then launches every started
 * intent itself and follows it. Results travel back through newIntent, or a pause and resume makes
 * a list reload. Assertions cover both the views and the shared server objects the app changes,
 * such as an order's statuskey, a notice's status or a stored remark.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenbetec.WheelView;
import com.selvalio.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import standin.Doctor;
import standin.Orders;
import standin.Receptions;
import standin.ResumeData;
import standin.StandInServer;

/**
 * Receiving referrals as a verified seeded doctor (李, 13800000002) to
 * whom 张 (13800000001) sent a patient, from HomeActivity's 接诊 and the screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest extends ReferralTestSupport {

    // ---------------------------------------------------------------- inbox, calendar, the day

    @Test
    public void inboxCalendarAndTheDayShowWhatWasReceived() {
        // LI ends up with two notices: an unread referral for a waiting order, and a status notice
        // for an order accepted for today.
        Doctor sender = doctor(ZHANG);
        Doctor me = doctor(LI);
        Orders.Order waiting = sent(sender, "王小明", LI);
        Orders.Notice referral = orders().notify(me.id, Orders.RECEIVE, Orders.TYPE_REFERRAL, waiting, "张医生向您转诊了患者王小明");
        // The time 23:59:59 places the appointment on today's calendar cell and keeps it from
        // being in the past at any hour the test runs.
        Orders.Order booked = accepted(sender, "赵大妈", LI, today() + " 23:59:59");
        Orders.Notice acceptedNotice = orders().notify(me.id, Orders.RECEIVE, Orders.TYPE_STATUS, booked, "您已接诊患者赵大妈");
        logIn(LI);

        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.jiezhen_img);
        Intent next = started(home);
        assertEquals(JieZhenyuyueActivity.class.getName(), className(next));
        JieZhenyuyueActivity jz = launch(JieZhenyuyueActivity.class, next);

        // the inbox tab: both notices, newest first; opening the referral shows its record
        final ListView inbox = (ListView) jz.findViewById(R.id.receive_lv);
        // The adapter is null until the notice list has answered, so it is checked before
        // counting.
        await("two notices", () -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 2);
        // Position 0 holds the accepted notice, which was created last; this checks newest-first
        // order.
        assertEquals("您已接诊患者赵大妈", text(inbox.getAdapter().getView(0, null, inbox), R.id.transfer_title));
        // Position 1 is the referral notice seeded first; opening it must start the record with
        // statuskey 008 and set the notice's readFlag to 1 on the server.
        inbox.performItemClick(null, 1, 1);
        next = started(jz);
        assertEquals(ComeDoctorActivity.class.getName(), className(next));
        assertEquals(String.valueOf(waiting.orderid), next.getStringExtra("orderid"));
        assertEquals("008", next.getStringExtra("statuskey"));
        assertEquals("1", referral.readFlag);

        // a long press deletes one
        ShadowToast.reset();
        // A long press on position 0 asks for confirmation; confirming sets that notice's server
        // status to 2 and drops it from the list, leaving one row.
        inbox.getOnItemLongClickListener().onItemLongClick(inbox, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", waitForToast());
        assertEquals("2", acceptedNotice.status);
        assertEquals(1, inbox.getAdapter().getCount());

        // the calendar tab: today carries the appointment; a tap opens the day
        click(jz, R.id.yuyue_calendar);
        final GridView grid = (GridView) jz.findViewById(R.id.gridView_calendar);
        await("the month", () -> grid.getAdapter() != null);
        // Today's cell must show calendar_yue2 because of the booked order; tapping
        // calendar_relative opens ActivityDataReceive for that day.
        View cell = dayCell(grid, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.calendar_yue2).getVisibility());
        cell.findViewById(R.id.calendar_relative).performClick();
        next = started(jz);
        assertEquals(ActivityDataReceive.class.getName(), className(next));

        // the day: its appointment and its notices, which open and are deleted
        ActivityDataReceive day = launch(ActivityDataReceive.class, next);
        assertEquals(today(), text(day, R.id.title));
        final ListView dayList = (ListView) day.findViewById(R.id.listview);
        // Two rows: position 0 is a header with the day's appointment and position 1 is the
        // referral notice, so the notice is clicked at position 1.
        await("the day's notice", () -> dayList.getAdapter().getCount() == 2);
        View header = dayList.getAdapter().getView(0, null, dayList);
        assertEquals("赵大妈", text(header, R.id.date_patientname));
        assertEquals(booked.outpatientdate, text(header, R.id.date_timer));
        dayList.performItemClick(null, 1, 1);
        next = started(day);
        assertEquals(ComeDoctorActivity.class.getName(), className(next));
        assertEquals(String.valueOf(waiting.orderid), next.getStringExtra("orderid"));

        ShadowToast.reset();
        // Deleting the day's remaining notice empties LI's receive notices but leaves the
        // underlying order waiting, which the last assertion checks.
        clickText(day, "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", waitForToast());
        assertEquals("2", referral.status);
        assertTrue(orders().notices(me.id, Orders.RECEIVE).isEmpty());
        assertEquals(Orders.WAITING, waiting.statuskey);
    }

    @Test
    public void theCalendarShowsTheMonthChosenBeforeItLoaded() {
        // The 10th of next month exists in every month, so dayCell always finds it.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 10);
        accepted(doctor(ZHANG), "赵大妈", LI, new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()) + " 09:00:00");
        logIn(LI);

        // the next month is chosen at once, before the calendar's answer arrives
        ActivityController<JieZhenyuyueActivity> controller = Robolectric.buildActivity(JieZhenyuyueActivity.class).create().start();
        JieZhenyuyueActivity jz = controller.get();
        click(jz, R.id.yuyue_you);
        controller.resume().visible();
        click(jz, R.id.yuyue_calendar);
        final GridView grid = (GridView) jz.findViewById(R.id.gridView_calendar);
        await("the month", () -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, dayCell(grid, 10).findViewById(R.id.calendar_yue2).getVisibility());
    }

    // ---------------------------------------------------------------- accept and schedule

    @Test
    public void aReferralSentAgainToOthersLeavesTheWaitingList() {
        Orders.Order o = sent(doctor(ZHANG), "王小明", LI);
        logIn(LI);
        ActivityController<AdmissionsActivity> controller = Robolectric.buildActivity(AdmissionsActivity.class).setup();
        final ListView waiting = (ListView) controller.get().findViewById(R.id.admissions_listview);
        // The list counts the single referral sent to LI before it is sent on.
        await("the waiting referral", () -> waiting.getCount() == 1);

        Orders.Candidate wang = new Orders.Candidate();
        wang.doctorid = doctor(WANG).id;
        // Sending the same order to WANG alone takes it from LI; pausing and resuming makes the
        // waiting list reload and come back empty.
        orders().send(o, Collections.singletonList(wang));
        controller.pause().resume();
        await("the emptied list", () -> waiting.getCount() == 0);
    }

    @Test
    public void aWaitingListThatCannotLoadClosesItsDialogAndSaysWhy() {
        Doctor me = logIn(LI);
        ShadowToast.reset();
        // offline runs the block with the server unreachable; the failure toast must appear and
        // the loading dialog must be dismissed rather than left showing.
        offline(() -> {
            launch(AdmissionsActivity.class);
            assertEquals("加载失败", waitForToast());
        });
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // With the doctor gone from the server state, the next load answers with the
        // account-missing message, which must also close the dialog.
        StandInServer.state().doctors.remove(me); // the server no longer knows the account
        ShadowToast.reset();
        launch(AdmissionsActivity.class);
        assertEquals("账号不存在，请重新登录", waitForToast());
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void referralIsAcceptedWithAnAppointmentAtANewPlace() {
        Doctor sender = doctor(ZHANG);
        // The order goes to both LI and WANG, so once LI accepts, WANG's own status for it becomes
        // TAKEN.
        Orders.Order o = sent(sender, "王小明", LI, WANG);
        Doctor me = logIn(LI);
        SPUtils.put(RuntimeEnvironment.getApplication(), "firstRec", false);

        JieZhenyuyueActivity jz = launch(JieZhenyuyueActivity.class);
        click(jz, R.id.yuyue_jiezhen);
        AdmissionsActivity admissions = launch(AdmissionsActivity.class, started(jz));
        final ListView waiting = (ListView) admissions.findViewById(R.id.admissions_listview);
        // The waiting row's caption names the sender, and its button opens the record.
        await("the waiting referral", () -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        View row = waiting.getAdapter().getView(0, null, waiting);
        assertEquals("来自" + sender.name + "医生的转诊", text(row, R.id.admissions_doctor));
        row.findViewById(R.id.admissions_btn).performClick();
        final ComeDoctorActivity come = launch(ComeDoctorActivity.class, started(admissions));
        await("the record", () -> "王小明".equals(text(come, R.id.comedoctor_name)));
        assertEquals("冠心病", text(come, R.id.comedoctor_disease));
        assertEquals(View.VISIBLE, come.findViewById(R.id.comedoctor_actions).getVisibility());

        // step one: a place (added here) and a time
        click(come, R.id.comedoctor_accept);
        // ReceiveStep is kept as a controller because the later screens do not return to it by
        // themselves; their intents are handed back through newIntent.
        ActivityController<ReceiveStep> stepController = Robolectric.buildActivity(ReceiveStep.class, started(come)).setup();
        ReceiveStep step = stepController.get();
        click(step, R.id.toFirstStep);
        ChooseReceiveType type = launch(ChooseReceiveType.class, started(step));
        // Choosing type3 starts ChoosePlaceActivity with type 3, which the accepted order later
        // stores as outpatienttype 3.
        click(type, R.id.type3);
        Intent next = started(type);
        assertEquals(3, next.getIntExtra("type", 0));
        ActivityController<ChoosePlaceActivity> placeController = Robolectric.buildActivity(ChoosePlaceActivity.class, next).setup();
        final ChoosePlaceActivity place = placeController.get();
        final ListView places = (ListView) place.findViewById(R.id.place_listview);
        // The list starts empty: LI has no place of this type yet.
        await("no place yet", () -> places.getAdapter() != null && places.getAdapter().getCount() == 0);
        clickText(place, "添加地点");
        final EditPlaceActivity edit = launch(EditPlaceActivity.class, started(place));
        type(edit, R.id.hosname_et, "国贸咖啡馆");
        type(edit, R.id.hosaddress_et, "建国门外大街1号");
        click(edit, R.id.edit_sure);
        await("the place saved", edit::isFinishing);
        // Pausing and resuming makes the place list reload, now with the place saved by
        // EditPlaceActivity.
        placeController.pause().resume();
        await("the new place", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.getAdapter().getView(0, null, places).findViewById(R.id.leftll).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // pickFutureTime sets the wheels to a future time and returns that time in the form the
        // server stores, for the assertion on outpatientdate.
        String when = pickFutureTime(picker);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PatientPlanActivity plan = launch(PatientPlanActivity.class, started(place));
        assertEquals("约见地点：国贸咖啡馆", text(plan, R.id.tv4));
        clickText(plan, "下一步");
        // Delivering PatientPlanActivity's intent to step one records the place and time and
        // enables step two.
        stepController.newIntent(started(plan));
        assertTrue(step.findViewById(R.id.toSeconedStep).isEnabled());

        // step two: the message to the patient
        click(step, R.id.toSeconedStep);
        AddMsgActivity msg = launch(AddMsgActivity.class, started(step));
        ((CheckBox) msg.findViewById(R.id.cb1)).setChecked(true);
        type(msg, R.id.sure_message, "到了打我电话");
        clickText(msg, "确定");
        // AddMsgActivity's intent carries the message back; the surebtn submit button then becomes
        // visible.
        stepController.newIntent(started(msg));
        assertEquals(View.VISIBLE, step.findViewById(R.id.surebtn).getVisibility());

        ShadowToast.reset();
        // The first submit runs offline and must fail with a toast, close progressDialog (read by
        // reflection) and leave the screen open, so the online retry can succeed.
        offline(() -> {
            click(step, R.id.surebtn);
            assertEquals("提交失败", waitForToast());
        });
        assertFalse("the loading dialog is closed", ((Dialog) ReflectionHelpers.getField(step, "progressDialog")).isShowing());
        assertFalse(step.isFinishing());
        ShadowToast.reset();
        click(step, R.id.surebtn);
        assertEquals("接诊成功", waitForToast());
        assertTrue(step.isFinishing());
        // A successful accept also finishes the record screen opened earlier.
        await("closeComeDoc closes the record", come::isFinishing);

        assertEquals(Orders.ACCEPTED, o.statuskey);
        assertEquals(me.id, o.receiveid);
        assertEquals(when, o.outpatientdate);
        assertEquals("国贸咖啡馆", o.outpatienthospital);
        // The stored note is the text of checkbox cb1 followed by the typed message, each ending
        // with 。.
        assertEquals("请携带既往病历及检查资料。到了打我电话。", o.notes);
        assertEquals("3", o.outpatient.get("outpatienttype"));
        assertEquals(Orders.TAKEN, orders().statusFor(o, doctor(WANG).id));

        // the sender is told, and the note is the first message of the order
        logIn(ZHANG);
        TransferActivity transfer = launch(TransferActivity.class);
        final ListView notices = (ListView) transfer.findViewById(R.id.msg_lv);
        await("the sender's notice", () -> notices.getAdapter() != null && notices.getAdapter().getCount() == 1);
        assertEquals(me.name + "医生已接诊患者王小明，看诊时间：" + when + "，地点：国贸咖啡馆",
                text(notices.getAdapter().getView(0, null, notices), R.id.transfer_title));
        // The order's first message carries the same notes as the order.
        assertEquals(o.notes, orders().messages(o).get(0).notes);
    }

    @Test
    public void aPastTimeIsRefusedAndALaterMonthTakesItsYear() {
        Doctor me = logIn(LI);
        // A type-3 place owned by LI is put directly into the resume's outpatients, so the place
        // list has exactly one row.
        ResumeData.Outpatient cafe = new ResumeData.Outpatient();
        cafe.id = StandInServer.state().newId();
        cafe.doctorid = me.id;
        cafe.outpatienttype = "3";
        cafe.outpatienthospital = "国贸咖啡馆";
        cafe.outpatientplace = "建国门外大街1号";
        cafe.price = "0";
        StandInServer.state().resume.outpatients.add(cafe);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePlaceActivity.class).putExtra("type", 3);
        ChoosePlaceActivity place = launch(ChoosePlaceActivity.class, intent);
        final ListView places = (ListView) place.findViewById(R.id.place_listview);
        await("the place", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        // The quarter is read before the picker opens; the minute-wheel check runs only if the
        // quarter has not changed in between. For example, read at minute 29 it is quarter 1, and
        // if the picker opens at minute 30 (quarter 2) the check is skipped instead of failing.
        int quarter = Calendar.getInstance().get(Calendar.MINUTE) / 15;
        places.getAdapter().getView(0, null, places).findViewById(R.id.leftll).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        if (quarter == Calendar.getInstance().get(Calendar.MINUTE) / 15) {    // the minute wheel starts at this quarter
            assertEquals(ChoosePlaceActivity.minuteContent[quarter], wheel(picker, R.id.minutewheel).getCurrentItemValue());
        }
        // Setting every wheel to its first item picks a time the app refuses as not in the future:
        // a toast appears and no screen starts.
        wheel(picker, R.id.daywheel).setCurrentItem(0);
        wheel(picker, R.id.hourwheel).setCurrentItem(0);
        wheel(picker, R.id.minutewheel).setCurrentItem(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请选择一个未来日期", waitForToast());
        assertNull(shadowOf(place).getNextStartedActivity());

        // the third month the wheel offers, in the next year when that is past December
        places.getAdapter().getView(0, null, places).findViewById(R.id.leftll).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // Month item 2 is two months ahead: in November it shows 1月, and the time passed on must
        // start with the next year.
        wheel(picker, R.id.monthwheel).setCurrentItem(2);
        Calendar inTwoMonths = Calendar.getInstance();
        inTwoMonths.add(Calendar.MONTH, 2);
        assertEquals((inTwoMonths.get(Calendar.MONTH) + 1) + "月", wheel(picker, R.id.monthwheel).getCurrentItemValue());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work from the button so that the started intent
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent plan = shadowOf(place).getNextStartedActivity();
        assertTrue(plan.getStringExtra("time").startsWith(
                String.format("%d年%02d月", inTwoMonths.get(Calendar.YEAR), inTwoMonths.get(Calendar.MONTH) + 1)));
    }

    @Test
    public void aClinicPlaceWithoutAWeekdayStillOpensThePicker() {
        Doctor me = logIn(LI);
        ResumeData.Outpatient clinic = new ResumeData.Outpatient();
        clinic.id = StandInServer.state().newId();
        clinic.doctorid = me.id;
        // Type 1 is a clinic place with no weekday set; the picker must still open, and confirming
        // month item 1 is refused with a toast and starts nothing.
        clinic.outpatienttype = "1";
        clinic.outpatienthospital = "北京协和医院";
        clinic.outpatientplace = "东城区帅府园1号";
        StandInServer.state().resume.outpatients.add(clinic);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePlaceActivity.class).putExtra("type", 1);
        ChoosePlaceActivity place = launch(ChoosePlaceActivity.class, intent);
        final ListView places = (ListView) place.findViewById(R.id.place_listview);
        await("the clinic", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.getAdapter().getView(0, null, places).findViewById(R.id.leftll).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        wheel(picker, R.id.monthwheel).setCurrentItem(1);
        ShadowToast.reset();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请选择正确日期", waitForToast());
        assertNull(shadowOf(place).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- reject

    @Test
    public void referralIsRejectedByEveryChosenDoctor() {
        Doctor sender = doctor(ZHANG);
        Orders.Order o = sent(sender, "王小明", LI, WANG);

        logIn(LI);
        // LI rejects first; with WANG still undecided the order stays WAITING while LI's own
        // status becomes REJECTED.
        reject(o, "本院暂无床位");
        assertEquals("1", orders().candidate(o, doctor(LI).id).isreject);
        assertEquals("本院暂无床位", orders().candidate(o, doctor(LI).id).notes);
        assertEquals("one of two has rejected: still waiting", Orders.WAITING, o.statuskey);
        assertEquals(Orders.REJECTED, orders().statusFor(o, doctor(LI).id));

        logIn(WANG);
        // Once WANG also rejects, every candidate has rejected, so the order itself becomes
        // REJECTED.
        reject(o, "不在我的专业范围");
        assertEquals(Orders.REJECTED, o.statuskey);

        logIn(ZHANG);
        TransferActivity transfer = launch(TransferActivity.class);
        final ListView notices = (ListView) transfer.findViewById(R.id.msg_lv);
        // The sender has three notices: the two rejections and, newest at position 0, the notice
        // that all doctors rejected.
        await("the sender's notices", () -> notices.getAdapter() != null && notices.getAdapter().getCount() == 3);
        assertEquals("患者王小明的转诊已被全部医生拒绝，请重新选择医生",
                text(notices.getAdapter().getView(0, null, notices), R.id.transfer_title));
        assertEquals(doctor(WANG).name + "医生拒绝了患者王小明的转诊，原因：不在我的专业范围",
                text(notices.getAdapter().getView(1, null, notices), R.id.transfer_title));
    }

    /** Rejects the order from its record (as AdmissionsAdapter opens it) with the reason. */
    private static void reject(Orders.Order o, String reason) {
        // The record is opened with statuskey 008, as it is from the waiting list, which shows the
        // reject button.
        ComeDoctorActivity come = launch(ComeDoctorActivity.class, record(o, "008"));
        await("the record", () -> "王小明".equals(text(come, R.id.comedoctor_name)));
        click(come, R.id.comedoctor_reject);
        // The rejection popup takes the reason in pop_et, and pop_tv2 submits it.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.pop_et)).setText(reason);
        ShadowToast.reset();
        dialog.findViewById(R.id.pop_tv2).performClick();
        assertEquals("已拒绝接诊", waitForToast());
        assertTrue(come.isFinishing());
    }

    // ---------------------------------------------------------------- in progress and history

    @Test
    public void receptionsInProgressAndPastOnesAreListed() {
        Doctor sender = doctor(ZHANG);
        Doctor me = doctor(LI);
        // Three days ahead keeps the booked order upcoming, so it is listed in progress.
        String later = inDays(3) + " 09:00:00";
        Orders.Order booked = accepted(sender, "王小明", LI, later);
        // An order accepted by WANG with LI added as a candidate shows on LI's list as taken by a
        // peer.
        Orders.Order taken = accepted(sender, "赵大妈", WANG, later);
        Orders.Candidate alsoMe = new Orders.Candidate();
        alsoMe.doctorid = me.id;
        taken.candidates.add(alsoMe);
        // Neither the merely waiting order nor the treated one is in the in-progress list, which
        // is why the count is 2.
        sent(sender, "孙小妹", LI);
        // The past appointment date makes this order treated; it appears only in history.
        Orders.Order treated = accepted(sender, "钱大爷", LI, "2020-01-01 09:00:00");
        logIn(LI);

        JieZhenyuyueActivity jz = launch(JieZhenyuyueActivity.class);
        click(jz, R.id.yuyue_zhuanzhen);
        ReferralActivity referrals = launch(ReferralActivity.class, started(jz));
        final ListView list = (ListView) referrals.findViewById(R.id.referral_listview);
        await("the referrals in progress", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The taken order is listed first, then LI's booked one.
        View takenRow = list.getAdapter().getView(0, null, list);
        assertEquals("同行接了", text(takenRow, R.id.referral_status));
        View bookedRow = list.getAdapter().getView(1, null, list);
        assertEquals("即将看诊", text(bookedRow, R.id.referral_status));
        assertEquals(me.name, text(bookedRow, R.id.referral_doctorname));

        bookedRow.findViewById(R.id.referral_btn).performClick();
        Intent next = started(referrals);
        // The upcoming booked reception opens its record with statuskey 018, without the accept
        // and reject actions.
        assertEquals("018", next.getStringExtra("statuskey"));
        final ComeDoctorActivity come = launch(ComeDoctorActivity.class, next);
        await("the appointment", () -> later.equals(text(come, R.id.comedoctor_appoint_time)));
        assertEquals("即将看诊", text(come, R.id.comedoctor_status));
        assertEquals(View.GONE, come.findViewById(R.id.comedoctor_actions).getVisibility());

        // history: the treated one, to open or to rate
        clickText(referrals, "历史");
        AdmissionshistoryActivity history = launch(AdmissionshistoryActivity.class, started(referrals));
        final ListView past = (ListView) history.findViewById(R.id.history_listview);
        await("the past reception", () -> past.getAdapter() != null && past.getAdapter().getCount() == 1);
        View row = past.getAdapter().getView(0, null, past);
        assertEquals("钱大爷", text(row, R.id.history_name));
        assertEquals("评论", text(row, R.id.history_status));
        row.findViewById(R.id.history_btn).performClick();
        next = started(history);
        assertEquals(ComeDoctorActivity.class.getName(), className(next));
        // The past reception opens its record with statuskey 013, and its status button opens the
        // rating screen with the sender's id as transferid.
        assertEquals("013", next.getStringExtra("statuskey"));
        row.findViewById(R.id.history_status).performClick();
        next = started(history);
        assertEquals(NoScoreActivity.class.getName(), className(next));
        assertEquals(String.valueOf(sender.id), next.getStringExtra("transferid"));

        assertEquals(Orders.TREATED, treated.statuskey);
        assertEquals(Orders.ACCEPTED, booked.statuskey);
        // the sender, and the receiving doctor, are asked to rate each other
        assertEquals("患者钱大爷已由" + me.name + "医生看诊，请您评价", orders().notices(sender.id, Orders.TRANSFER).get(0).messageTitle);
        assertEquals(Orders.TYPE_RATE, orders().notices(me.id, Orders.RECEIVE).get(0).type);

        // the appointment passes while the list stays open: the details follow the server
        booked.outpatientdate = "2020-01-01 09:00:00";
        bookedRow.findViewById(R.id.referral_btn).performClick();
        assertEquals("013", started(referrals).getStringExtra("statuskey"));
    }

    // ---------------------------------------------------------------- rate, see a rating

    @Test
    public void theSenderIsRatedAndSeesTheRating() {
        Doctor sender = doctor(ZHANG);
        Doctor me = doctor(LI);
        Orders.Order treated = accepted(sender, "钱大爷", LI, "2020-01-01 09:00:00");
        logIn(LI);

        AdmissionshistoryActivity history = launch(AdmissionshistoryActivity.class);
        final ListView past = (ListView) history.findViewById(R.id.history_listview);
        await("the past reception", () -> past.getAdapter() != null && past.getAdapter().getCount() == 1);
        past.getAdapter().getView(0, null, past).findViewById(R.id.history_status).performClick();
        NoScoreActivity rate = launch(NoScoreActivity.class, started(history));
        assertEquals("给" + sender.name + "医生评分", text(rate, R.id.no_doctorname));
        ((ViewGroup) rate.findViewById(R.id.no_linear)).getChildAt(3).performClick();
        assertEquals("较好", text(rate, R.id.no_text));
        type(rate, R.id.no_evaluation, "病历详实，沟通顺畅");
        ShadowToast.reset();
        // The offline submit must fail, close the loading dialog and leave the screen open; the
        // retry then stores the remark and finishes.
        offline(() -> {
            click(rate, R.id.no_commit);
            assertEquals("提交失败", waitForToast());
        });
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        click(rate, R.id.no_commit);
        assertEquals("提交成功！", waitForToast());
        assertTrue(rate.isFinishing());

        // The remark is found by order and rater; its target is the sender and its type is 1.
        Receptions.Remark remark = StandInServer.state().receptions.remarkOf(treated.orderid, me.id);
        assertEquals(sender.id, remark.targetid);
        assertEquals(4, remark.star);
        assertEquals("1", remark.type);

        // my history now shows it as rated, and YesScoreActivity shows it
        AdmissionshistoryActivity again = launch(AdmissionshistoryActivity.class);
        final ListView rated = (ListView) again.findViewById(R.id.history_listview);
        await("the rated reception", () -> rated.getAdapter() != null && rated.getAdapter().getCount() == 1);
        View row = rated.getAdapter().getView(0, null, rated);
        assertEquals("已评价", text(row, R.id.history_status));
        row.findViewById(R.id.history_status).performClick();
        final YesScoreActivity seen = launch(YesScoreActivity.class, started(again));
        await("my rating", () -> "病历详实，沟通顺畅".equals(text(seen, R.id.yes_evaluation)));
        assertEquals("你已为" + sender.name + "评分", text(seen, R.id.yes_doctorname));
        assertEquals("较好", text(seen, R.id.yes_text));

        // the sender finds it in the receive box and among the peer ratings
        logIn(ZHANG);
        JieZhenyuyueActivity jz = launch(JieZhenyuyueActivity.class);
        final ListView inbox = (ListView) jz.findViewById(R.id.receive_lv);
        await("the rating notice", () -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 1);
        assertEquals(me.name + "医生给了您4星评价", text(inbox.getAdapter().getView(0, null, inbox), R.id.transfer_title));
        // The sender's rating notice opens PingJiaActivity with type 1, where the comment just
        // written appears.
        inbox.performItemClick(null, 0, 0);
        Intent next = started(jz);
        assertEquals(PingJiaActivity.class.getName(), className(next));
        assertEquals("1", next.getStringExtra("type"));
        PingJiaActivity ratings = launch(PingJiaActivity.class, next);
        final ListView list = (ListView) ratings.findViewById(R.id.list);
        await("the peer rating", () -> list.getAdapter().getCount() == 1);
        assertTrue(withText(list.getAdapter().getView(0, null, list), "病历详实，沟通顺畅") != null);
    }

    @Test
    public void aRatingNeedsAScoreAndAComment() {
        Doctor sender = doctor(ZHANG);
        Orders.Order treated = accepted(sender, "钱大爷", LI, "2020-01-01 09:00:00");
        logIn(LI);
        // The rating screen is opened directly, with the extras it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoScoreActivity.class)
                .putExtra("orderid", String.valueOf(treated.orderid))
                .putExtra("transferid", String.valueOf(sender.id))
                .putExtra("dconame", sender.name)
                .putExtra("tag", "0");
        NoScoreActivity rate = launch(NoScoreActivity.class, intent);
        type(rate, R.id.no_evaluation, "很好");
        click(rate, R.id.no_commit);
        // Each check must stop the submit: first a comment without a star, then a star without a
        // comment. The screen stays open and no remark is stored.
        assertEquals("请您评分！", ShadowToast.getTextOfLatestToast());

        type(rate, R.id.no_evaluation, "");
        ((ViewGroup) rate.findViewById(R.id.no_linear)).getChildAt(4).performClick();
        click(rate, R.id.no_commit);
        assertEquals("请您评论！", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
        assertTrue(StandInServer.state().receptions.remarks.isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** The record screen as AdmissionsAdapter opens it. */
    private static Intent record(Orders.Order o, String statuskey) {
        // These extras must match the ones AdmissionsAdapter puts in, as ComeDoctorActivity reads
        // orderid, statuskey, dconame and tag from them.
        return new Intent(RuntimeEnvironment.getApplication(), ComeDoctorActivity.class)
                .putExtra("orderid", String.valueOf(o.orderid))
                .putExtra("statuskey", statuskey)
                .putExtra("dconame", doctor(ZHANG).name)
                .putExtra("tag", "0");
    }

    /**
     * Gives today in yyyy-MM-dd form, which is the date part of outpatientdate and the day
     * screen's title.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The calendar cell of the day of the shown month. */
    private static View dayCell(GridView grid, int dayOfMonth) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                View cell = adapter.getView(i, null, grid);
                if (String.valueOf(dayOfMonth).equals(text(cell, R.id.calendar_day))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell for day " + dayOfMonth);
    }

    private static WheelView wheel(AlertDialog picker, int id) {
        return (WheelView) picker.findViewById(id);
    }

    /**
     * Sets the picker to 23:45 on the last day it offers this month (on the month's last day after
     * 23:45, the first day of the next month); returns that time as the server stores it.
     */
    private static String pickFutureTime(AlertDialog picker) {
        // lastEvening is true when today is the month's last day and the time is 23:45 or later,
        // where no later quarter is left today.
        Calendar now = Calendar.getInstance();
        boolean lastEvening = now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH)
                && now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 23 * 60 + 45;
        WheelView month = wheel(picker, R.id.monthwheel);
        WheelView day = wheel(picker, R.id.daywheel);
        // Normally the month stays at item 0 and the day is moved ahead by the days left, as in a
        // 30-day month on the 10th: 30 - 10 = 20, giving the 30th. On the last evening the picker
        // takes month item 1, day item 0, which is the 1st of next month.
        month.setCurrentItem(lastEvening ? 1 : 0);
        day.setCurrentItem(lastEvening ? 0 : now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH));
        // Hour item 23 and minute item 3 give 23:45, the time this method returns.
        wheel(picker, R.id.hourwheel).setCurrentItem(23);
        wheel(picker, R.id.minutewheel).setCurrentItem(3);
        // The same day offset is applied to a copy of now, so the returned date matches what the
        // wheels show, including across a month or year end.
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.DAY_OF_MONTH, lastEvening ? 1 : now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH));
        // Month and day are zero-padded, and the seconds are always 00.
        return String.format("%d-%02d-%02d 23:45:00", at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH));
    }
}
