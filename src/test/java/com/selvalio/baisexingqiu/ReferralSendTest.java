/*
 * End-to-end Robolectric tests of sending a referral: each test logs in as a seeded doctor, drives
 * the real screens by typing, clicking and answering dialogs, and then checks both the views and
 * the order model that orders() returns from StandInServer state. Control follows the app's own
 * path: TransferActivity, then a record form (WritezhuanzhenActivity, DocDaiTianActivity or
 * FastTransferActivity), then JianlixinxiActivity and the doctor choosers, then
 * ChooseDoctorActivity, and last FinishZhuanzhenActivity. Screens get their answers on worker
 * threads, so tests wait with await or started rather than reading results at once. Tests also
 * read and change the model's Order, MedicalHistory and Notice objects directly, both to set up
 * cases and to check what the screens stored.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import cn.selvalio.entity.MyApplication;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selvalio.baisexingqiu.localalbum.LocalAlbum;
import com.selvalio.baisexingqiu.localalbum.LocalImageHelper;
import com.selvalio.model.SearchList;
import com.selvalio.utils.GsonHelper;

import standin.Doctor;
import standin.Orders;
import standin.StandInServer;

/**
 * Referring a patient as a verified seeded doctor behind the trial check,
 * from TransferActivity (HomeActivity's 转诊) and the screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralSendTest extends ReferralTestSupport {

    // ---------------------------------------------------------------- notifications

    @Test
    public void notificationsAreListedOpenedAndDeleted() {
        // sent() builds a draft for ZHANG and sends it to LI, so the notices below can point at a
        // real order whose status is "008".
        Doctor me = logIn(ZHANG);
        Orders.Order o = sent(me, "王小明", LI);
        // Both notices land in the caller's TRANSFER list and refer to the same order o.
        Orders.Notice first = orders().notify(me.id, Orders.TRANSFER, Orders.TYPE_REFERRAL, o, "患者王小明的病历已发送给李晓燕医生，等待接诊");
        Orders.Notice second = orders().notify(me.id, Orders.TRANSFER, Orders.TYPE_REFERRAL, o, "李晓燕医生有新留言");
        // older than the screen's 3-second poll looks back, so no poll reload races the taps below
        first.createTime = "2026-01-05 09:00:00";
        // The second notice gets the later time, which is why the list shows it at position 0
        // below.
        second.createTime = "2026-01-05 10:00:00";

        // TransferActivity loads the notices asynchronously, so the adapter may still be null or
        // empty right after launch.
        TransferActivity transfer = launch(TransferActivity.class);
        final ListView list = (ListView) transfer.findViewById(R.id.msg_lv);
        // Polls until the adapter exists and holds exactly the two notices; on timeout await fails
        // with this label and the latest toast.
        await("two notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Passing a null convertView builds the row afresh from the adapter's current data, so it
        // shows the notice's state at this moment.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("李晓燕医生有新留言", text(newest, R.id.transfer_title));
        // The unread mark shows because neither notice has readFlag set yet.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.transfer_unread).getVisibility());

        // opening the older one: its details name a sent order (008), shown in PatientRecordActivityV2
        list.performItemClick(null, 1, 1);
        // The next screen is started after an answer from a worker thread, so started() polls for
        // up to 10 s instead of reading the intent once.
        Intent next = started(transfer);
        assertEquals(PatientRecordActivityV2.class.getName(), className(next));
        assertEquals(String.valueOf(o.orderid), next.getStringExtra("orderid"));
        assertEquals("008", next.getStringExtra("statuskey"));
        // Opening a notice writes readFlag "1" on the model's own Notice object, and the rebuilt
        // row at position 1 then hides the unread mark.
        assertEquals("1", first.readFlag);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.transfer_unread).getVisibility());

        // a long press deletes one after the confirm
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete answers asynchronously, so the toast is awaited rather than read straight
        // away.
        assertEquals("删除成功", waitForToast());
        // The model marks the deleted notice with status "2", while the list drops to the one
        // remaining row.
        assertEquals("2", second.status);
        assertEquals(1, list.getAdapter().getCount());

        // 删除 clears the rest
        ShadowToast.reset();
        // clickText walks up from the label to the nearest parent that has a click listener.
        clickText(transfer, "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", waitForToast());
        assertEquals("2", first.status);
        // With both notices at status "2", the caller's TRANSFER list in the model is empty.
        assertTrue(orders().notices(me.id, Orders.TRANSFER).isEmpty());
        // The noresult view takes the place of the list once no notices remain.
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.noresult).getVisibility());
    }

    // ---------------------------------------------------------------- the patient fills in the record

    @Test
    public void patientIsAskedToFillInTheRecord() {
        Doctor me = logIn(ZHANG);
        HomeActivity home = launch(HomeActivity.class);
        // Starting TransferActivity from the home tile happens right away, so the intent is read
        // at once without polling.
        click(home, R.id.zhuanzhen_img);
        Intent toTransfer = shadowOf(home).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), className(toTransfer));
        // Launching with the captured intent keeps whatever extras HomeActivity put on it.
        TransferActivity transfer = launch(TransferActivity.class, toTransfer);
        clickText(transfer, "患者填写病历");
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(WritezhuanzhenActivity.class.getName(), className(next));

        WritezhuanzhenActivity write = launch(WritezhuanzhenActivity.class, next);
        type(write, R.id.write_phonename, "赵大妈");
        type(write, R.id.write_phonenumber, "13700001111");
        // Committing posts the contact to the server and the next screen only starts on the
        // answer, hence started() below.
        click(write, R.id.write_commit);
        next = started(write);
        assertEquals(FinishZhuanzhenActivity.class.getName(), className(next));

        // No orders exist earlier in this test, so the first order in the model is the one this
        // commit made.
        Orders.Order o = orders().orders.get(0);
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        assertEquals(me.id, o.transferid);
        // The order starts as "005", the same status the helper draft() gives a doctor-written
        // record.
        assertEquals("005", o.statuskey);
        assertEquals("赵大妈", h.name);
        assertEquals("13700001111", h.phonenumber);
        // On this patient-contact path the record stores isbydoctor "0".
        assertEquals("0", h.isbydoctor);
        // The commit also adds one notice to the sender's TRANSFER list.
        assertEquals(1, orders().notices(me.id, Orders.TRANSFER).size());

        FinishZhuanzhenActivity finish = launch(FinishZhuanzhenActivity.class, next);
        assertEquals("通知联系人成功", text(finish, R.id.title));
        // The finish screen's text repeats the contact name just typed.
        assertTrue(text(finish, R.id.finish_zhuanzhen_tv).contains("赵大妈"));
    }

    @Test
    public void patientContactNeedsANameAndAPhone() {
        logIn(ZHANG);
        WritezhuanzhenActivity write = launch(WritezhuanzhenActivity.class);
        // Only the phone is filled in, so the name check fails first.
        type(write, R.id.write_phonenumber, "13700001111");
        click(write, R.id.write_commit);
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());

        type(write, R.id.write_phonename, "赵大妈");
        // With the name set and the phone cleared, the phone check fails next; both checks run on
        // the spot, so the latest toast is read directly.
        type(write, R.id.write_phonenumber, "");
        click(write, R.id.write_commit);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither a next screen nor an order appears, so validation stops the flow before any
        // request to the server.
        assertNull(shadowOf(write).getNextStartedActivity());
        assertTrue(orders().orders.isEmpty());
    }

    @Test
    public void unverifiedDoctorGetsTheVerifyScreenInsteadOfTheRecordForms() {
        // UNVERIFIED is the one seeded doctor without verification.
        logIn(UNVERIFIED);
        TransferActivity transfer = launch(TransferActivity.class);
        clickText(transfer, "医生代填病历");
        // Each getNextStartedActivity call consumes one started intent, so the second check below
        // sees only the start from the second entry.
        assertEquals(UnAuthActivity.class.getName(), className(shadowOf(transfer).getNextStartedActivity()));
        clickText(transfer, "患者填写病历");
        assertEquals(UnAuthActivity.class.getName(), className(shadowOf(transfer).getNextStartedActivity()));
    }

    // ---------------------------------------------------------------- the doctor fills in the record

    @Test
    public void doctorFillsInTheRecordWithAPhoto() throws Exception {
        Doctor me = logIn(ZHANG);
        // AsyncTask's one shared serial executor may still hold the 60-second code countdowns that
        // earlier tests' screens left running in this JVM: the photo task gets threads of its own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // the device's SD card is the host's part
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((MyApplication) RuntimeEnvironment.getApplication()).initStorage();
        // Storage is set up before the launch so that the screens find external storage mounted
        // when they save the photo.
        TransferActivity transfer = launch(TransferActivity.class);
        clickText(transfer, "医生代填病历");
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(DocDaiTianActivity.class.getName(), className(next));

        // Marked final because the await lambda further down reads the form.
        final DocDaiTianActivity form = launch(DocDaiTianActivity.class, next);
        type(form, R.id.bingren_name, "王小明");
        type(form, R.id.bingren_age, "45");
        type(form, R.id.bingren_phone, "13912345678");
        type(form, R.id.bingren_zhenduan, "冠心病");
        type(form, R.id.bingren_bingqing, "胸闷气短三个月");
        // The sex_nv choice is what is later stored as sex "1" and shown as 女.
        click(form, R.id.sex_nv);
        // goal and time: the wheels' first entries
        clickText(form, "就诊目的");
        // 确定 on a wheel dialog with no scrolling keeps its first entry, which yields others "初诊"
        // and timenotes "越快越好" as asserted below.
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        clickText(form, "期望时间");
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        // a preferred place: the 添加 tile opens the province/city wheels
        clickText(form, "添加");
        // The first province and city on the place wheels give the place "北京市东城区".
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        // a photo: the grid's add cell opens the album; the picked image comes back through LocalImageHelper
        clickGridCell(form, R.id.img_grid, 0);
        // The album intent is taken here so that pickFromAlbum can answer exactly that request.
        Intent album = shadowOf(form).getNextStartedActivity();
        assertEquals(LocalAlbum.class.getName(), className(album));
        // This overload writes a small real JPEG first, so the form's encoding task has a readable
        // file.
        pickFromAlbum(form, album);
        // The photo is encoded on the executor set above, so the test polls the private
        // picDataList through reflection until it holds one entry.
        await("the photo is encoded", () -> ((List<?>) ReflectionHelpers.getField(form, "picDataList")).size() == 1);
        GridView photos = (GridView) form.findViewById(R.id.img_grid);
        // Tapping the thumbnail in cell 0 opens ImagesDisplayActivity, which shows that the picked
        // photo now takes the first cell.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.pic_img).performClick();
        assertEquals(ImagesDisplayActivity.class.getName(), className(shadowOf(form).getNextStartedActivity()));

        click(form, R.id.commit_btn);
        next = started(form);
        assertEquals(JianlixinxiActivity.class.getName(), className(next));

        // The orderid extra is a string, so it is parsed to a long before the model lookup.
        Orders.Order o = orders().order(Long.parseLong(next.getStringExtra("orderid")));
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        assertEquals(me.id, o.transferid);
        assertEquals("005", o.statuskey);
        assertEquals("王小明", h.name);
        assertEquals("1", h.sex);
        assertEquals("45", h.age);
        assertEquals("冠心病", h.disease);
        assertEquals("胸闷气短三个月", h.medicalrecord);
        assertEquals("初诊", h.others);
        assertEquals("越快越好", h.timenotes);
        assertEquals("北京市东城区", h.place);
        // The one encoded photo reaches the server as the record's only picture.
        assertEquals(1, h.pictures.size());

        // the draft as JianlixinxiActivity shows it
        JianlixinxiActivity record = launch(JianlixinxiActivity.class, next);
        // The title is the patient's name followed by 的病历, and it only appears once the draft has
        // loaded asynchronously.
        await("the draft is loaded", () -> "王小明的病历".equals(text(record, R.id.bingren)));
        assertEquals("女", text(record, R.id.tv_sex));
        assertEquals("北京市东城区", text(record, R.id.tv_weizhi));
        // A draft that has not been sent yet shows "未发出".
        assertEquals("未发出", text(record, R.id.finishkanzhen));
        assertEquals(1, ((GridView) record.findViewById(R.id.img_grid)).getAdapter().getCount());
    }

    @Test
    public void doctorsRecordNeedsNameAgePhoneAndCondition() {
        logIn(ZHANG);
        DocDaiTianActivity form = launch(DocDaiTianActivity.class);
        type(form, R.id.bingren_name, "王小明");
        type(form, R.id.bingren_phone, "13912345678");
        type(form, R.id.bingren_bingqing, "胸闷");
        // Name, phone and condition are filled in but age is empty, so the age message comes
        // first.
        click(form, R.id.commit_btn);
        assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.bingren_age, "45");
        // Once age is set and the condition cleared, the condition message comes next.
        type(form, R.id.bingren_bingqing, "");
        click(form, R.id.commit_btn);
        assertEquals("病情描述不能为空", ShadowToast.getTextOfLatestToast());
        // Neither failed commit created an order.
        assertTrue(orders().orders.isEmpty());
    }

    @Test
    public void aPickedPhotoThatIsGoneStillClosesTheLoadingDialog() throws Exception {
        logIn(ZHANG);
        // Uses the same executor and storage setup as the photo test, so the picked photo is
        // handled the same way.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((MyApplication) RuntimeEnvironment.getApplication()).initStorage();
        final DocDaiTianActivity form = launch(DocDaiTianActivity.class);
        // Cell 0 is the add cell and opens the album.
        clickGridCell(form, R.id.img_grid, 0);
        // the album lists a photo whose file was removed since
        File gone = File.createTempFile("photo", ".jpg");
        // Creating a temp file and then deleting it yields a path that no longer exists.
        gone.delete();
        // This overload hands the missing file straight to the form, skipping the JPEG writing.
        pickFromAlbum(form, shadowOf(form).getNextStartedActivity(), gone);
        // The test passes once the private progressDialog is no longer showing, even though the
        // file could not be read.
        await("the loading dialog closes", () -> !((android.app.Dialog) ReflectionHelpers.getField(form, "progressDialog")).isShowing());
    }

    // ---------------------------------------------------------------- choose the doctors and send

    @Test
    public void receivingDoctorsAreChosenFromAGroupAndASearchAndTheRecordIsSent() {
        Doctor me = logIn(ZHANG);
        // draft() gives a "005" order with a fixed record, so the screens have known values to
        // show.
        Orders.Order o = draft(me, "王小明");
        JianlixinxiActivity record = launch(JianlixinxiActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("TAG", "0"));
        await("the draft is loaded", () -> "王小明".equals(text(record, R.id.bingrenname)));
        clickText(record, "选择接诊医生");
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(ChooseReceiveDoctorActivity.class.getName(), className(next));

        // Marked final because the await lambdas read the chooser.
        final ChooseReceiveDoctorActivity chooser = launch(ChooseReceiveDoctorActivity.class, next);
        // a group: 心血管疾病专家组 (the caller and 陈静); its doctors are chosen in ChooseGroupReceiveDoctorActivity
        final ListView groups = (ListView) chooser.findViewById(R.id.grouplv);
        await("the groups", () -> groups.getAdapter().getCount() == 2);
        // The group at position 0 has the caller and one other doctor, yet the list below has a
        // single row, so the caller is not offered as a receiver.
        groups.performItemClick(null, 0, 0);
        Intent groupIntent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ChooseGroupReceiveDoctorActivity.class.getName(), className(groupIntent));
        ChooseGroupReceiveDoctorActivity group = launch(ChooseGroupReceiveDoctorActivity.class, groupIntent);
        final PullToRefreshListView members = (PullToRefreshListView) group.findViewById(R.id.msg_lv);
        await("the group's doctors", () -> rows(members) == 1);
        assertEquals("陈静", text(row(members, 0), R.id.doc_name));
        clickText(group, "关闭"); // no filter is open yet
        // onenetwork_choose adds that row's doctor to the selection.
        row(members, 0).findViewById(R.id.onenetwork_choose).performClick();
        // 保存 finishes the group screen and leaves the chosen doctors in its result intent.
        clickText(group, "保存");
        assertTrue(group.isFinishing());
        // The two activities were launched separately, so the group screen's result is passed back
        // to the chooser by hand.
        shadowOf(chooser).receiveResult(groupIntent, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        // The button's text counts the doctors chosen so far.
        assertEquals("完成(已添加1人)", text(chooser, R.id.upbtn));

        // a search by name
        type(chooser, R.id.searchEt, "李晓燕");
        // The search runs asynchronously, so the result list is polled for below.
        click(chooser, R.id.searchbtn);
        final PullToRefreshListView found = (PullToRefreshListView) chooser.findViewById(R.id.msg_lv);
        await("the search result", () -> rows(found) == 1);
        row(found, 0).findViewById(R.id.onenetwork_choose).performClick();
        // The count goes up to 2, so the doctor chosen through the group stays selected alongside
        // the search pick.
        assertEquals("完成(已添加2人)", text(chooser, R.id.upbtn));
        clickText(chooser, "保存");
        next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ChooseDoctorActivity.class.getName(), className(next));

        ChooseDoctorActivity send = launch(ChooseDoctorActivity.class, next);
        // ChooseDoctorActivity shows one row per chosen doctor, two here.
        assertEquals(2, ((ViewGroup) send.findViewById(R.id.xuanze_llayout)).getChildCount());
        clickText(send, "与患者关系");
        // The relationship wheel's first entry is 亲人, which the order stores as relationship "0".
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        assertEquals("亲人", text(send, R.id.relationship));
        type(send, R.id.xuanze_et, "请帮忙看看这位患者");
        click(send, R.id.send_bingli);
        next = started(send);
        assertEquals(FinishZhuanzhenActivity.class.getName(), className(next));
        // The toast is read after started() returns, by which point the send answer has arrived.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // Sending moves the draft to "008", the status sent() produces.
        assertEquals("008", o.statuskey);
        assertEquals("0", o.relationship);
        assertEquals("请帮忙看看这位患者", o.message);
        assertEquals(2, o.candidates.size());
        // 13800000004 is the doctor chosen through the group.
        assertTrue(orders().candidate(o, doctor("13800000004").id) != null);
        assertTrue(orders().candidate(o, doctor(LI).id) != null);
        // both receiving doctors and the sender are told
        assertEquals(1, orders().notices(doctor(LI).id, Orders.RECEIVE).size());
        assertEquals(1, orders().notices(doctor("13800000004").id, Orders.RECEIVE).size());
        assertEquals(1, orders().notices(me.id, Orders.TRANSFER).size());
        FinishZhuanzhenActivity finish = launch(FinishZhuanzhenActivity.class, next);
        assertEquals("转诊成功", text(finish, R.id.title));
    }

    @Test
    public void sendingNeedsADoctorAndARelationship() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = draft(me, "王小明");
        ChooseReceiveDoctorActivity chooser = launch(ChooseReceiveDoctorActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("ORDERID", "0"));
        // 保存 with no doctor chosen stays on the chooser and shows a toast.
        clickText(chooser, "保存");
        assertEquals("请至少选择一位接诊医生", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        // ChooseDoctorActivity takes its doctors as a map from the id string to a search row,
        // passed under "docs".
        HashMap<String, SearchList> docs = new HashMap<>();
        docs.put(String.valueOf(doctor(LI).id), searchRow(doctor(LI)));
        ChooseDoctorActivity send = launch(ChooseDoctorActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("ORDERID", "0").putExtra("docs", docs));
        // One doctor is present but no relationship is chosen, so the relationship message shows.
        click(send, R.id.send_bingli);
        assertEquals("请选择与患者关系", ShadowToast.getTextOfLatestToast());
        // the last doctor removed: none left to send to
        ((ViewGroup) send.findViewById(R.id.xuanze_llayout)).getChildAt(0).findViewById(R.id.xuanze_del).performClick();
        // With no doctor and still no relationship, the doctor message wins, so the doctor check
        // runs before the relationship check.
        click(send, R.id.send_bingli);
        assertEquals("请添加接诊医生", ShadowToast.getTextOfLatestToast());
        // Neither failed send changed the draft's status.
        assertEquals("005", o.statuskey);
    }

    @Test
    public void atMostFiveDoctorsAreChosen() {
        logIn(ZHANG);
        // Adds two approved doctors, with ids 10006 and 10007 and accounts ending in 6 and 7, to
        // the seeded ones.
        for (int i = 6; i <= 7; i++) {
            Doctor d = new Doctor();
            d.id = 10000 + i;
            d.accountname = "1380000000" + i;
            d.name = "医生" + i;
            d.hospital = "1001";
            d.approve = "1";
            StandInServer.state().fillNames(d);
            StandInServer.state().doctors.add(d);
        }
        // Once the two added doctors are in, the search for 医院 lists six rows.
        ChooseReceiveDoctorActivity chooser = launch(ChooseReceiveDoctorActivity.class, new Intent().putExtra("ORDERID", "0"));
        type(chooser, R.id.searchEt, "医院");
        click(chooser, R.id.searchbtn);
        final PullToRefreshListView found = (PullToRefreshListView) chooser.findViewById(R.id.msg_lv);
        await("six doctors", () -> rows(found) == 6);
        // The first five clicks are accepted; the sixth is refused with a toast and the count
        // stays at 5.
        for (int i = 0; i < 6; i++) {
            row(found, i).findViewById(R.id.onenetwork_choose).performClick();
        }
        assertEquals("已选满5个,不能再选择", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(已添加5人)", text(chooser, R.id.upbtn));
    }

    // ---------------------------------------------------------------- edit, share or revoke a draft

    @Test
    public void draftIsEditedSharedAndRevoked() throws Exception {
        Doctor me = logIn(ZHANG);
        Orders.Order o = draft(me, "王小明");
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        // storeImage takes the encoded string and gives back what addPicture attaches, so the
        // draft starts with one picture.
        orders().addPicture(h, StandInServer.state().storeImage("/9j/4AAQSkZJRgABAQ=="));
        // Marked final because the await lambdas read the record screen.
        final JianlixinxiActivity record = launch(JianlixinxiActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("TAG", "0"));
        await("the draft is loaded", () -> "冠心病".equals(text(record, R.id.tv_zhenduan)));

        // edit: another diagnosis, the picture removed
        clickText(record, "编辑病历");
        Intent edit = shadowOf(record).getNextStartedActivity();
        assertEquals(NewWriteActivity.class.getName(), className(edit));
        NewWriteActivity write = launch(NewWriteActivity.class, edit);
        // The edit form opens already filled in with the draft's values.
        assertEquals("王小明", text(write, R.id.editbingren_name));
        type(write, R.id.editbingren_zhenduan, "心绞痛");
        GridView grid = (GridView) write.findViewById(R.id.img_grid);
        // delete_icon on cell 0 removes the draft's only picture.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_icon).performClick();
        click(write, R.id.editcommit_btn);
        // Saving finishes NewWriteActivity only after the server answers.
        await("saved", () -> write.isFinishing());
        assertEquals("心绞痛", h.disease);
        // Fields that were not edited keep their old values.
        assertEquals("1", h.sex);
        assertEquals("北京市东城区", h.place);
        assertTrue(h.pictures.isEmpty());
        // The edit screen's result comes back as canceled with no data, yet the record still
        // reloads and shows the new diagnosis.
        shadowOf(record).receiveResult(edit, Activity.RESULT_CANCELED, null);
        await("the record shows the edit", () -> "心绞痛".equals(text(record, R.id.tv_zhenduan)));

        // share: the server's address goes to the share stand-in
        OnekeyShare.lastShared = null;
        clickText(record, "分享");
        // The share runs asynchronously; OnekeyShare.lastShared is cleared above so this wait can
        // only match this share.
        await("shared", () -> OnekeyShare.lastShared != null);
        // The shared url ends with the order's own id.
        assertTrue(OnekeyShare.lastShared.get("url").endsWith("orderId=" + o.orderid));

        // revoke: a reason is required
        clickText(record, "撤销转诊");
        // The reason popup's view is kept in cheview and read through reflection so its buttons
        // can be clicked.
        View reason = ReflectionHelpers.getField(record, "cheview");
        clickText(reason, "确定");
        // An empty reason is refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) reason.findViewById(R.id.pop_et)).setText("患者已自行就医");
        // With a reason entered, 确定 revokes the draft and returns to HomeActivity.
        clickText(reason, "确定");
        Intent next = started(record);
        assertEquals(HomeActivity.class.getName(), className(next));
        assertEquals("撤销成功！", ShadowToast.getTextOfLatestToast());
        // Revoking sets the status to "022" and stores the reason in closenotes.
        assertEquals("022", o.statuskey);
        assertEquals("患者已自行就医", o.closenotes);
    }

    @Test
    public void editedRecordKeepsTheGoalTheWheelShowsAndNoPlace() {
        Doctor me = logIn(ZHANG);
        Orders.Order o = draft(me, "王小明");
        Orders.MedicalHistory h = orders().history(o.medicalhistoryid);
        // The record gets a goal other than the wheel's first entry, and an empty place.
        h.others = "复诊";
        h.place = "";
        final JianlixinxiActivity record = launch(JianlixinxiActivity.class, new Intent()
                .putExtra("orderid", String.valueOf(o.orderid)).putExtra("TAG", "0"));
        await("the draft is loaded", () -> "冠心病".equals(text(record, R.id.tv_zhenduan)));
        clickText(record, "编辑病历");
        NewWriteActivity write = launch(NewWriteActivity.class, shadowOf(record).getNextStartedActivity());
        // the goal wheel opens on its first entry; 确定 without scrolling takes that one
        clickText(write, "就诊目的");
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        // The wheel opens on its first entry, not on the stored goal, so 确定 replaces the stored
        // goal.
        assertEquals("初诊", text(write, R.id.editbingren_mubiao));
        click(write, R.id.editcommit_btn);
        await("saved", () -> write.isFinishing());
        // The saved goal follows the wheel and not the earlier value.
        assertEquals("初诊", h.others);
        assertEquals("", h.place); // shown as 未填写, which is no place
    }

    // ---------------------------------------------------------------- quick referral from a search

    @Test
    public void quickReferralToADoctorFoundInTheSearch() {
        // Logged in as LI, so the search below finds ZHANG as the receiving doctor.
        Doctor me = logIn(LI);
        HomeSearchActivity search = launch(HomeSearchActivity.class);
        type(search, R.id.searchEt, "张明华");
        click(search, R.id.searchbtn);
        final PullToRefreshListView found = (PullToRefreshListView) search.findViewById(R.id.msg_lv);
        await("the doctor", () -> rows(found) == 1);
        // do_action on the found row opens FastTransferActivity with that doctor already chosen.
        row(found, 0).findViewById(R.id.do_action).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(FastTransferActivity.class.getName(), className(next));

        FastTransferActivity form = launch(FastTransferActivity.class, next);
        // The form shows the one doctor handed over from the search.
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.xuanze_llayout)).getChildCount());
        type(form, R.id.bingren_name, "孙丽");
        type(form, R.id.bingren_age, "33");
        type(form, R.id.bingren_phone, "13612345678");
        type(form, R.id.bingren_bingqing, "心悸一周");
        click(form, R.id.commit_btn);
        next = started(form);
        assertEquals(ChooseDoctorActivity.class.getName(), className(next));
        // isFast tells ChooseDoctorActivity that the order came from the quick form.
        assertTrue(next.getBooleanExtra("isFast", false));
        Orders.Order o = orders().order(Long.parseLong(next.getStringExtra("orderid")));
        assertEquals("005", o.statuskey);
        // The quick form's commit creates a draft order at "005" for the typed patient.
        assertEquals("孙丽", orders().patientName(o));

        ChooseDoctorActivity send = launch(ChooseDoctorActivity.class, next);
        clickText(send, "与患者关系");
        // As in the other send, the first relationship entry is taken.
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        click(send, R.id.send_bingli);
        assertEquals(FinishZhuanzhenActivity.class.getName(), className(started(send)));
        assertEquals("008", o.statuskey);
        // The caller LI is the order's sender.
        assertEquals(me.id, o.transferid);
        assertEquals(1, o.candidates.size());
        assertEquals(doctor(ZHANG).id, o.candidates.get(0).doctorid);
        // The only candidate is ZHANG, and on this path its type is stored as "3".
        assertEquals("3", o.candidates.get(0).type);
    }

    @Test
    public void quickReferralKeepsAPlaceAddedTwiceAndRemovedOnce() {
        logIn(LI);
        HashMap<String, SearchList> docs = new HashMap<>();
        docs.put(String.valueOf(doctor(ZHANG).id), searchRow(doctor(ZHANG)));
        // The form takes its chosen doctor from the "docs" extra, just as after the search.
        FastTransferActivity form = launch(FastTransferActivity.class, new Intent().putExtra("docs", docs));
        type(form, R.id.bingren_name, "孙丽");
        type(form, R.id.bingren_age, "33");
        type(form, R.id.bingren_phone, "13612345678");
        type(form, R.id.bingren_bingqing, "心悸一周");
        // Both rounds take the wheels' first entries, so the same place is added twice.
        for (int i = 0; i < 2; i++) {
            clickText(form, "添加");
            clickText(latestDialog().getWindow().getDecorView(), "确定");
        }
        ViewGroup places = (ViewGroup) form.findViewById(R.id.mflow);
        // Removing the first tile still leaves one copy of the place, which is what the order
        // stores.
        places.getChildAt(0).findViewById(R.id.delete).performClick();
        click(form, R.id.commit_btn);
        Intent next = started(form);
        Orders.Order o = orders().order(Long.parseLong(next.getStringExtra("orderid")));
        assertEquals("北京市东城区", orders().history(o.medicalhistoryid).place);
    }

    // ---------------------------------------------------------------- helpers
    /** Rows of a pull-to-refresh list (its header row not counted). */
    static int rows(PullToRefreshListView list) {
        // The pull-to-refresh view wraps a ListView whose adapter also counts header rows, so
        // those are subtracted; a null adapter counts as 0.
        ListView lv = list.getRefreshableView();
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    static View row(PullToRefreshListView list, int index) {
        ListView lv = list.getRefreshableView();
        // Offsetting by the header count makes index 0 the first data row.
        return lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
    }

    /** A doctor as a search result row (SearchList), as the choosers hand them on. */
    static SearchList searchRow(Doctor d) {
        // Builds the row from JSON through GsonHelper, with only id and name filled in and empty
        // faceimg and relationship.
        return GsonHelper.fromJson("{\"id\":\"" + d.id + "\",\"name\":\"" + d.name + "\",\"faceimg\":\"\",\"relationship\":\"\"}", SearchList.class);
    }


    /** The album is the host's part: a picked JPEG comes back as the album leaves it in LocalImageHelper. */
    static void pickFromAlbum(Activity caller, Intent albumIntent) throws Exception {
        // Writes a 64 by 48 all-black RGB image to a temp JPEG that is removed when the JVM exits.
        File jpeg = File.createTempFile("photo", ".jpg");
        jpeg.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        pickFromAlbum(caller, albumIntent, jpeg);
    }

    static void pickFromAlbum(Activity caller, Intent albumIntent, File jpeg) {
        // LocalImageHelper is a shared singleton, so its checked items are cleared first and the
        // picked list then holds only this file.
        LocalImageHelper helper = LocalImageHelper.getInstance();
        helper.getCheckedItems().clear();
        LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
        file.setOriginalUri("file://" + jpeg.getAbsolutePath());
        helper.getCheckedItems().add(file);
        // The caller reads the pick from LocalImageHelper, not from the result intent, so the
        // result is delivered as RESULT_OK with null data after setting result ok on the helper.
        helper.setResultOk(true);
        shadowOf(caller).receiveResult(albumIntent, Activity.RESULT_OK, null);
    }

    /** A grid cell: the adapter's view at the position, clicked through the grid's listener. */
    static void clickGridCell(Activity a, int gridId, int position) {
        GridView grid = (GridView) a.findViewById(gridId);
        // performItemClick gets the adapter's view for the cell and uses the position as the item
        // id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
