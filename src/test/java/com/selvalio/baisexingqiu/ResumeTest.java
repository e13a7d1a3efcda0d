/*
 * Drives the doctor's resume editors end to end under Robolectric: each test logs in as DOCTOR,
 * opens a screen (usually from my resume through editSection and started), fills views, saves,
 * then checks both the records in StandInServer's state and what the screens show when reopened or
 * resumed. Outpatient places, basic info and practice, the avatar upload, targeted-reception
 * subjects, the resume texts and languages each get a success path and a path where input is
 * refused. Editors are first made to fail inside offline and must stay open. Screens that reload
 * on return are built with an ActivityController so comeBack can replay onPause/onResume, and
 * later results are polled with await instead of asserted at once.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import com.selvalio.config.Config;
import com.selvalio.model.Dialectlist;
import com.selvalio.utils.SPUtils;
import me.maxwin.view.XListView;
import pcom.ucloud.widget.WheelViewtools;
import standin.ResumeData;
import standin.StandInServer;

/** Outpatient places, basic info, subjects, the resume texts, languages; each from my resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest extends MineTestSupport {

    /**
     * Returns the resume records in StandInServer's current state; tests seed them directly and
     * read them back after a save.
     */
    private static ResumeData data() {
        return StandInServer.state().resume;
    }

    /** Clicks the view showing that text (the buttons wired with android:onClick). */
    private static void clickText(Activity activity, String label) {
        // Starts from the decor view so a label anywhere in the window is found; the first match
        // in depth-first order wins, so a label that appears twice clicks the earlier one.
        View v = findText(activity.getWindow().getDecorView(), label);
        // Failing here turns a renamed label into a clear assertion instead of a click that
        // silently does nothing.
        if (v == null) {
            throw new AssertionError("nothing reads " + label);
        }
        v.performClick();
    }

    /**
     * Depth-first search: a view matches when it is a TextView (Buttons and CheckBoxes count,
     * being TextViews) whose text equals label exactly, with no trimming; otherwise each child is
     * searched in order, and null comes back when nothing matches.
     */
    private static View findText(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs onPause/onResume, as coming back from a screen opened on top. */
    private static <T extends Activity> void comeBack(ActivityController<T> controller) {
        // Pausing then resuming runs whatever reload the screen does in onResume; idling the main
        // looper then runs posted work so the following await can see the refreshed views.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- outpatient places

    /** A new outpatient time and place from my resume, shown there afterwards. */
    @Test
    public void outpatientPlaceAddedFromMyResumeShowsThere() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        // The placeholder before adding proves the later section text comes from the new record.
        assertEquals("暂未填写", sectionText(resume, "门诊时间"));
        editSection(resume, "门诊时间");
        Szo_ReceiveTimeActivity times = launch(Szo_ReceiveTimeActivity.class, started(resume, Szo_ReceiveTimeActivity.class));
        click(times, R.id.layoutre);
        EditPlaceActivity edit = launch(EditPlaceActivity.class, started(times, EditPlaceActivity.class));
        type(edit, R.id.hosname_et, "北京协和医院");
        type(edit, R.id.hosaddress_et, "东城区帅府园1号");
        type(edit, R.id.buildingnameEt, "门诊楼");
        type(edit, R.id.buildingfloorEt, "3");
        // Each picker opens a wheel dialog that pickInWheel confirms at its initial position,
        // which yields Monday morning and the ordinary clinic checked below.
        clickText(edit, "出诊时间");
        pickInWheel();
        clickText(edit, "门诊类型");
        pickInWheel();
        clickText(edit, "报销类型");
        pickInWheel();
        // A successful create shows 创建成功 and closes the editor.
        assertEquals("创建成功", clickForToast(edit, R.id.edit_sure));
        assertTrue(edit.isFinishing());

        // The wheel defaults are stored as codes: weekDay 1 with ampm 0 is 每周一上午; the floor typed
        // as 3 is stored as 3楼; with no price entered the price is stored as 0.
        ResumeData.Outpatient stored = data().outpatients.get(0);
        assertEquals("1", stored.weekDay);
        assertEquals("0", stored.ampm);
        assertEquals("3楼", stored.buildingfloor);
        assertEquals("0", stored.price);
        // A freshly opened resume joins time, hospital and clinic type with single spaces.
        assertEquals("每周一上午 北京协和医院 普通门诊", sectionText(openMyResume(), "门诊时间"));
    }

    /** A place is changed (only what was touched) and deleted from the outpatient list. */
    @Test
    public void outpatientPlaceIsChangedThenDeleted() {
        logIn(DOCTOR);
        // Seeded directly on the server with codes weekDay 2 and ampm 1, so the edit screen must
        // decode them into 每周二下午.
        ResumeData.Outpatient place = new ResumeData.Outpatient();
        place.id = 500;
        place.doctorid = me().id;
        place.outpatienthospital = "北京协和医院";
        place.outpatientplace = "东城区帅府园1号";
        place.buildingname = "门诊楼";
        place.buildingfloor = "3楼";
        place.weekDay = "2";
        place.ampm = "1";
        place.type = "1";
        place.wipeType = "0";
        place.price = "14";
        data().outpatients.add(place);

        ActivityController<Szo_ReceiveTimeActivity> controller = Robolectric.buildActivity(Szo_ReceiveTimeActivity.class).setup();
        final Szo_ReceiveTimeActivity times = controller.get();
        final XListView list = (XListView) times.findViewById(R.id.list);
        // An empty list counts 1, as the await at the end shows, so a count of 2 means the one
        // place is listed and it sits at row 1.
        await("the place is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        clickRow(list, 1);
        EditPlaceActivity edit = launch(EditPlaceActivity.class, started(times, EditPlaceActivity.class));
        assertEquals("每周二下午", text(edit, R.id.weeks_tv));
        // Only the price is typed; weekDay and type keep their seeded values, so the save sends
        // the untouched fields unchanged.
        type(edit, R.id.price_et, "50");
        assertEquals("保存成功", clickForToast(edit, R.id.edit_sure));
        // The seeded object itself is checked, so the server updates that record in place.
        assertEquals("50", place.price);
        assertEquals("2", place.weekDay);
        assertEquals("1", place.type);

        clickRow(list, 1);
        edit = launch(EditPlaceActivity.class, started(times, EditPlaceActivity.class));
        click(edit, R.id.edit_delete);
        // Cleared after the delete click and before confirm, so waitForToast sees only the result
        // of the confirmed delete.
        ShadowToast.reset();
        confirm();
        assertEquals("删除成功", waitForToast());
        assertTrue(data().outpatients.isEmpty());
        // Returning to the list triggers the reload that the count of 1 (empty) depends on.
        comeBack(controller);
        await("the list is empty", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
    }

    /** The outpatient place's checks: the place, the time, the clinic type are required. */
    @Test
    public void outpatientPlaceNeedsAPlaceATimeAndAType() {
        logIn(DOCTOR);
        // Opened directly with the create flag, without the list screen in front of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPlaceActivity.class)
                .putExtra("create", true).putExtra("type", 1);
        EditPlaceActivity edit = launch(EditPlaceActivity.class, intent);
        // The checks run in order and stop at the first failure: with nothing entered the hospital
        // name is reported; after the place fields, the missing time; after the time, the missing
        // clinic type.
        assertEquals("请输入医院名称", clickForToast(edit, R.id.edit_sure));
        type(edit, R.id.hosname_et, "北京协和医院");
        type(edit, R.id.hosaddress_et, "东城区帅府园1号");
        type(edit, R.id.buildingnameEt, "门诊楼");
        type(edit, R.id.buildingfloorEt, "3");
        assertEquals("请选择门诊时间", clickForToast(edit, R.id.edit_sure));
        clickText(edit, "出诊时间");
        pickInWheel();
        assertEquals("请选择门诊类型", clickForToast(edit, R.id.edit_sure));
        // Three refused saves leave the editor open and nothing on the server.
        assertFalse(edit.isFinishing());
        assertTrue(data().outpatients.isEmpty());
    }

    // ---------------------------------------------------------------- basic info

    /** Sex, birth date and contact number from the basic info screen, shown there again from the server. */
    @Test
    public void basicInfoEditorsSaveAndTheScreenShowsTheStoredValues() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        // The avatar on my resume leads to the basic info screen.
        click(resume, R.id.iv_avatar);
        Intent toBase = started(resume, BaseInfoActivity.class);
        // Built through a controller so comeBack can later replay its resume.
        ActivityController<BaseInfoActivity> controller = Robolectric.buildActivity(BaseInfoActivity.class, toBase).setup();
        final BaseInfoActivity base = controller.get();
        // The seeded sex code 0 shows as 男; picking 女 stores code 1.
        assertEquals("男", text(base, R.id.tv_sex));

        click(base, R.id.ll_sex);
        SexActivity sex = launch(SexActivity.class, started(base, SexActivity.class));
        click(sex, R.id.ll_nv);
        // Each editor is first saved offline, which must show the error and stay open, then saved
        // again online with the same selection or text.
        saveFailsOffline(sex);
        click(sex, R.id.tv_save);
        awaitFinish(sex);

        click(base, R.id.ll_brithdate);
        BrithdateActivity birth = launch(BrithdateActivity.class, started(base, BrithdateActivity.class));
        type(birth, R.id.et_brithdate, "1969-06-01");
        saveFailsOffline(birth);
        click(birth, R.id.tv_save);
        awaitFinish(birth);

        click(base, R.id.ll_phone);
        LianXiFangShiActivity phone = launch(LianXiFangShiActivity.class, started(base, LianXiFangShiActivity.class));
        // The contact field starts with the login number DOCTOR.
        assertEquals(DOCTOR, text(phone, R.id.et_lianxifangshi));
        type(phone, R.id.et_lianxifangshi, "010-69156114");
        saveFailsOffline(phone);
        click(phone, R.id.tv_save);
        awaitFinish(phone);

        assertEquals("1", me().sex);
        assertEquals("1969-06-01", me().brithdate);
        assertEquals("010-69156114", me().telno);
        comeBack(controller);
        // Only the sex text is awaited; once it changes the reload has landed and the other two
        // fields are read directly.
        await("the stored values are shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "女".equals(text(base, R.id.tv_sex));
            }
        });
        assertEquals("1969-06-01", text(base, R.id.tv_brithdate));
        assertEquals("010-69156114", text(base, R.id.tv_phone));
    }

    /** The practice (hospital, department, rank) changes on the server, in the basic info and on the Mine page. */
    @Test
    public void practiceIsChangedAndShownInBasicInfoAndOnMyPage() {
        logIn(DOCTOR);
        ActivityController<BaseInfoActivity> controller = Robolectric.buildActivity(BaseInfoActivity.class).setup();
        final BaseInfoActivity base = controller.get();
        click(base, R.id.ll_zhiye);
        ZhiYeActivity practice = launch(ZhiYeActivity.class, started(base, ZhiYeActivity.class));

        click(practice, R.id.ll_yiyuan);
        // Province and hospital are separate screens chained by results: the hospital returns to
        // the province screen, which returns to practice, so results are delivered innermost
        // first.
        Intent toProvince = started(practice, ChooseProvinceActivity.class);
        ChooseProvinceActivity province = launch(ChooseProvinceActivity.class, toProvince);
        clickRow((ListView) province.findViewById(R.id.pv_lv), 0); // 北京市
        Intent toHospital = started(province, ChooseHospitalActivity.class);
        ChooseHospitalActivity hospital = launch(ChooseHospitalActivity.class, toHospital);
        clickRow((ListView) hospital.findViewById(R.id.hos_lv), 1); // 北京大学第一医院
        returnResult(province, toHospital, hospital);
        returnResult(practice, toProvince, province);
        assertEquals("北京大学第一医院", text(practice, R.id.et_yiyuan));

        click(practice, R.id.ll_keshi);
        // The department dialog holds its wheel under id layout and the rank dialog under layot1;
        // each wheel is positioned before pickInWheel confirms it.
        WheelViewtools departments = (WheelViewtools) ShadowDialog.getLatestDialog().findViewById(R.id.layout);
        departments.setCurrentItem(1); // 外科 / 普通外科
        pickInWheel();
        click(practice, R.id.ll_zhiji);
        WheelViewtools ranks = (WheelViewtools) ShadowDialog.getLatestDialog().findViewById(R.id.layot1);
        ranks.setCurrentItem(1); // 副主任医师
        pickInWheel();
        click(practice, R.id.tv_save);
        awaitFinish(practice);

        // Stored codes: 1002 for the hospital at row 1, 0201 for 外科 / 普通外科, 002 for 副主任医师.
        assertEquals("1002", me().hospital);
        assertEquals("0201", me().department);
        assertEquals("002", me().doctorclass);
        comeBack(controller);
        await("the stored practice is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "普通外科".equals(text(base, R.id.tv_keshi));
            }
        });
        assertEquals("北京大学第一医院", text(base, R.id.tv_yiyuan));
        assertEquals("副主任医师", text(base, R.id.tv_zhiji));
        // The Mine page is launched fresh and shows the same department and hospital, so it reads
        // the updated values.
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        assertEquals("普通外科", text(mine, R.id.tv_keshi));
        assertEquals("北京大学第一医院", text(mine, R.id.tv_yiyuan));
    }

    /** Only the rank changed; the area stays (it was saved as null before). */
    @Test
    public void practiceRankChangedAloneKeepsTheArea() {
        logIn(DOCTOR);
        ZhiYeActivity practice = launch(ZhiYeActivity.class);
        // The area shown before any change; saving only the rank must leave it as it was.
        String area = text(practice, R.id.tv_diqu);
        click(practice, R.id.ll_zhiji);
        ((WheelViewtools) ShadowDialog.getLatestDialog().findViewById(R.id.layot1)).setCurrentItem(1); // 副主任医师
        pickInWheel();
        click(practice, R.id.tv_save);
        awaitFinish(practice);
        assertEquals("002", me().doctorclass);
        // A newly launched practice screen loads from the server, so equal text means the area was
        // not overwritten.
        assertEquals(area, text(launch(ZhiYeActivity.class), R.id.tv_diqu));
    }

    /** An area picked in the area dialog alone is stored with the province it was picked under. */
    @Test
    public void practiceAreaPickedAloneIsStoredWithItsProvince() {
        logIn(DOCTOR);
        ZhiYeActivity practice = launch(ZhiYeActivity.class);
        click(practice, R.id.ll_diqu);
        ((WheelViewtools) ShadowDialog.getLatestDialog().findViewById(R.id.layout)).setCurrentItem(2); // 广东省
        ((WheelViewtools) ShadowDialog.getLatestDialog().findViewById(R.id.layot1)).setCurrentItem(1); // 深圳市
        pickInWheel();
        assertEquals("广东省  深圳市", text(practice, R.id.tv_diqu));
        click(practice, R.id.tv_save);
        awaitFinish(practice);
        // Province and city are stored as codes, 440000 and 440300.
        assertEquals("440000", me().province);
        assertEquals("440300", me().city);
    }

    /** A picture from the album, cropped, becomes my avatar on the server. */
    @Test
    public void avatarFromTheAlbumIsUploaded() throws IOException {
        logIn(DOCTOR);
        // Pictures go to a cache subdirectory, and rootPath in SPUtils points the app at it.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "whiteplanet");
        dir.mkdirs();
        SPUtils.put(RuntimeEnvironment.getApplication(), "rootPath", dir.getPath()); // storage mounted
        File picture = new File(dir, "album.jpg");
        // A real JPEG is written so the album pick can be decoded.
        writeJpeg(picture);
        BaseInfoActivity base = launch(BaseInfoActivity.class);

        click(base, R.id.ll_avatar);
        // Row 1 of the source dialog is the album.
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view), 1); // 相册
        Intent album = shadowOf(base).getNextStartedActivityForResult().intent;
        // The album request is answered with the picture's file Uri, after which the app must
        // start the crop action.
        shadowOf(base).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(base).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output Uri is where the app reads the cropped image, so a JPEG is written
        // there before the crop result is delivered.
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()));
        // Cleared so waitForToast sees the upload's toast.
        ShadowToast.reset();
        shadowOf(base).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("头像修改成功", waitForToast());
        // The stored avatar path starts with upload/ and is the same key the server keeps the
        // uploaded bytes under.
        assertTrue(me().faceimg.startsWith("upload/"));
        assertTrue(StandInServer.state().uploads.containsKey(me().faceimg));
        // MyApplication's login response gets the new path too, so pages reading it show the new
        // avatar without logging in again.
        await("the stored avatar is shown (and kept for the Mine page)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me().faceimg.equals(cn.selvalio.entity.MyApplication.getLoginResponse().getFaceimg());
            }
        });
    }

    /**
     * Writes a 40x40 single-colour image as JPEG at quality 90; try-with-resources closes the
     * stream even if compress throws.
     */
    private static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The basic info's checks: each editor refuses an empty value and sends nothing. */
    @Test
    public void basicInfoEditorsRefuseEmptyValues() {
        logIn(DOCTOR);
        // Each editor is opened fresh: no sex is selected and the birth date is empty, while the
        // phone field starts with the number and is cleared explicitly.
        SexActivity sex = launch(SexActivity.class);
        assertEquals("请选择性别", clickForToast(sex, R.id.tv_save));
        BrithdateActivity birth = launch(BrithdateActivity.class);
        assertEquals("出生日期不能为空", clickForToast(birth, R.id.tv_save));
        LianXiFangShiActivity phone = launch(LianXiFangShiActivity.class);
        type(phone, R.id.et_lianxifangshi, "");
        assertEquals("联系方式不能为空", clickForToast(phone, R.id.tv_save));
        // Idling lets any posted finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sex.isFinishing() || birth.isFinishing() || phone.isFinishing());
        // The seeded values are untouched: sex 0, birth date 1968-05-12, phone DOCTOR.
        assertEquals("0", me().sex);
        assertEquals("1968-05-12", me().brithdate);
        assertEquals(DOCTOR, me().telno);
        click(birth, R.id.iv_back);                      // 返回 leaves without saving
        assertTrue(birth.isFinishing());
        assertEquals("1968-05-12", me().brithdate);
    }

    // ---------------------------------------------------------------- subjects

    /** A subject is added, switched off, edited and deleted; the master switch follows; my resume shows the subject. */
    @Test
    public void targetedReceptionSubjectsAreManaged() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "定向接诊");
        ActivityController<DingXiangJieZhenActivity> controller =
                Robolectric.buildActivity(DingXiangJieZhenActivity.class, started(resume, DingXiangJieZhenActivity.class)).setup();
        final DingXiangJieZhenActivity subjects = controller.get();
        final XListView list = (XListView) subjects.findViewById(R.id.list);
        // The master switch loads checked from the server; waiting for it makes sure the first
        // load finished before a subject is added.
        final CheckBox master = (CheckBox) subjects.findViewById(R.id.cboxnan);
        await("the switch is loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return master.isChecked();
            }
        });

        click(subjects, R.id.tv_add);
        EditSubjectActivity add = launch(EditSubjectActivity.class, started(subjects, EditSubjectActivity.class));
        // type2 stores type 2, which the resume later shows as 科研.
        click(add, R.id.type2);
        type(add, R.id.nameET, "冠心病介入治疗");
        type(add, R.id.croud, "稳定型心绞痛患者");
        type(add, R.id.desc, "冠脉造影后支架植入");
        assertEquals("添加成功", clickForToast(add, R.id.savebtn));
        final ResumeData.Subject stored = data().subjects.get(0);
        assertEquals(2, stored.type);
        // A new subject starts valid (1).
        assertEquals("1", stored.valid);

        comeBack(controller);
        await("the subject is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Lays out the adapter's rows as children so the row's checkbox and delete button can be
        // clicked.
        shadowOf(list).populateItems();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).performClick();
        await("the subject is switched off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(stored.valid);
            }
        });
        // A delete with no server shows Config.ERROR_MESSAGE; the confirm dialog is answered
        // inside the offline block so the request itself fails.
        offline(() -> assertEquals(Config.ERROR_MESSAGE, toastOf(() -> {
            list.getChildAt(1).findViewById(R.id.delete).performClick();
            confirm();
        })));
        assertEquals("a failed delete keeps the row", 2, list.getAdapter().getCount());
        // The master switch stores subjectsValid 0 on my record, apart from each subject's valid
        // flag.
        master.performClick();
        await("the master switch is off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(me().subjectsValid);
            }
        });

        clickRow(list, 1);
        EditSubjectActivity edit = launch(EditSubjectActivity.class, started(subjects, EditSubjectActivity.class));
        assertEquals("冠心病介入治疗", text(edit, R.id.nameET));
        type(edit, R.id.desc, "冠脉造影后药物球囊扩张");
        assertEquals("更改成功", clickForToast(edit, R.id.savebtn));
        assertEquals("冠脉造影后药物球囊扩张", stored.projectDescription);
        // The resume joins name, type label, patients and treatment; runs of whitespace are
        // collapsed to single spaces before comparing.
        assertEquals("冠心病介入治疗 科研 收治人群：稳定型心绞痛患者 治疗方案：冠脉造影后药物球囊扩张",
                sectionText(openMyResume(), "定向接诊").replaceAll("\\s+", " "));

        clickRow(list, 1);
        edit = launch(EditSubjectActivity.class, started(subjects, EditSubjectActivity.class));
        click(edit, R.id.deleteBtn);
        ShadowToast.reset();
        confirm();
        assertEquals("删除成功", waitForToast());
        assertTrue(data().subjects.isEmpty());
        // With its only subject deleted, the section falls back to 暂未填写.
        assertEquals("暂未填写", sectionText(openMyResume(), "定向接诊"));
    }

    /** The subject's check: saving is possible only with a name, the patients and the treatment filled in. */
    @Test
    public void subjectCanBeSavedOnlyWithEveryFieldFilled() {
        logIn(DOCTOR);
        EditSubjectActivity add = launch(EditSubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditSubjectActivity.class).putExtra("tag", "0"));
        View save = add.findViewById(R.id.savebtn);
        // Save enables only when all three fields hold text, and disables again as soon as one is
        // cleared.
        assertFalse(save.isEnabled());
        type(add, R.id.nameET, "高血压");
        type(add, R.id.croud, "难治性高血压");
        assertFalse(save.isEnabled());
        type(add, R.id.desc, "肾动脉去交感神经术");
        assertTrue(save.isEnabled());
        type(add, R.id.nameET, "");
        assertFalse(save.isEnabled());
    }

    // ---------------------------------------------------------------- the resume texts

    /** A save that meets no server shows the failure and keeps the editor open. */
    private static void saveFailsOffline(Activity editor) {
        // Only tv_save is clicked, so this fits the editors that save through that id; the caller
        // clicks save again online afterwards.
        offline(() -> assertEquals(Config.ERROR_MESSAGE, clickForToast(editor, R.id.tv_save)));
        assertFalse("a failed save keeps the editor open", editor.isFinishing());
    }

    /** The introduction, speciality and papers are saved one by one (only that text changes) and my resume shows them. */
    @Test
    public void introSpecialityAndPapersAreSavedAndShownInMyResume() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "自我介绍");
        SelfInfoActivity intro = launch(SelfInfoActivity.class, started(resume, SelfInfoActivity.class));
        type(intro, R.id.et_self_info, "心内科主任医师，从医三十年。");
        saveFailsOffline(intro);
        click(intro, R.id.tv_save);
        awaitFinish(intro);
        assertEquals("心内科主任医师，从医三十年。", me().selfinfo);
        // Saving the introduction leaves the speciality at its seeded value, so only the edited
        // text is sent.
        assertEquals("冠心病、高血压、心律失常", me().skill);

        editSection(resume, "专业擅长");
        SkillActivity skill = launch(SkillActivity.class, started(resume, SkillActivity.class));
        type(skill, R.id.et_skill, "冠心病介入");
        saveFailsOffline(skill);
        click(skill, R.id.tv_save);
        awaitFinish(skill);

        editSection(resume, "学术成果");
        PaperInfoActivity papers = launch(PaperInfoActivity.class, started(resume, PaperInfoActivity.class));
        // Papers may be saved empty, unlike the introduction and speciality; the stored empty
        // string shows as 暂未填写.
        type(papers, R.id.et_self_info, "");
        saveFailsOffline(papers);
        click(papers, R.id.tv_save);
        awaitFinish(papers);
        assertEquals("", me().paperInfo);
        assertEquals("心内科主任医师，从医三十年。", me().selfinfo);

        JianliActivity again = openMyResume();
        assertEquals("心内科主任医师，从医三十年。", sectionText(again, "自我介绍"));
        assertEquals("冠心病介入", sectionText(again, "专业擅长"));
        assertEquals("暂未填写", sectionText(again, "学术成果"));
    }

    /** The resume texts' checks: 500 characters at most, the introduction and speciality not empty. */
    @Test
    public void resumeTextsAreAtMostFiveHundredCharactersAndNotEmpty() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "自我介绍");
        SelfInfoActivity intro = launch(SelfInfoActivity.class, started(resume, SelfInfoActivity.class));
        StringBuilder longText = new StringBuilder();
        // 52 repetitions of 10 characters make 520, 20 over the limit.
        for (int i = 0; i < 52; i++) {
            longText.append("一二三四五六七八九十");
        }
        ShadowToast.reset();
        // Typing past the limit warns with a toast and keeps only the first 500 characters.
        type(intro, R.id.et_self_info, longText.toString());
        assertEquals("最多输入500字", ShadowToast.getTextOfLatestToast());
        assertEquals(500, ((EditText) intro.findViewById(R.id.et_self_info)).getText().length());
        // Two spaces count as empty, so the check trims before testing.
        type(intro, R.id.et_self_info, "  ");
        assertEquals("自我介绍不能为空", clickForToast(intro, R.id.tv_save));

        editSection(resume, "专业擅长");
        SkillActivity skill = launch(SkillActivity.class, started(resume, SkillActivity.class));
        type(skill, R.id.et_skill, "");
        assertEquals("专业擅长不能为空", clickForToast(skill, R.id.tv_save));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(intro.isFinishing() || skill.isFinishing());
        // Both texts keep their seeded values after the refused saves.
        assertEquals("从事心血管内科临床工作三十年，擅长冠心病介入治疗。", me().selfinfo);
        assertEquals("冠心病、高血压、心律失常", me().skill);
    }

    // ---------------------------------------------------------------- languages and dialects

    /**
     * Taps 添加 (the chip at addIndex) of a chip row, picks the row of ChooseLanguageActivity and
     * brings the pick back; returns how many the chooser offered.
     */
    private static int chooseLanguage(LangActivity langs, ViewGroup chips, int addIndex, int row) {
        // The 添加 chip sits after the chosen chips, so its index grows by one per chip: 0 when the
        // row is empty, 1 after one dialect.
        chips.getChildAt(addIndex).performClick();
        Intent toChooser = started(langs, ChooseLanguageActivity.class);
        ChooseLanguageActivity choose = launch(ChooseLanguageActivity.class, toChooser);
        ListView offered = (ListView) choose.findViewById(R.id.pv_lv);
        clickRow(offered, row);
        // The chooser's pick goes back to langs as an activity result, which adds the chip.
        returnResult(langs, toChooser, choose);
        return offered.getAdapter().getCount();
    }

    /** The chips show at once; a chip's id (which 删除 sends) comes with the server's answer. */
    private static boolean dialectIdsKnown(LangActivity langs) throws Exception {
        // Reads the private dialect list by reflection; an id of 0 means the server's answer for
        // that chip has not arrived yet.
        Field field = LangActivity.class.getDeclaredField("fangLanglists");
        field.setAccessible(true);
        for (Object dialect : (List<?>) field.get(langs)) {
            if (((Dialectlist) dialect).getId() == 0) {
                return false;
            }
        }
        return true;
    }

    /** A language and a dialect from the dictionary, one deleted again; my resume shows what is stored. */
    @Test
    public void languagesAndDialectsAreChosenAndDeleted() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "语言能力");
        final LangActivity langs = launch(LangActivity.class, started(resume, LangActivity.class));
        ViewGroup languageChips = (ViewGroup) langs.findViewById(R.id.langs_flowlayout);
        ViewGroup dialectChips = (ViewGroup) langs.findViewById(R.id.fang_langs_flowlayout);

        assertEquals(6, chooseLanguage(langs, languageChips, 0, 0)); // 英语, from the 6 languages only
        assertEquals(5, chooseLanguage(langs, dialectChips, 0, 0)); // 粤语, from the 5 dialects only
        chooseLanguage(langs, dialectChips, 1, 1); // 上海话
        // Waits for the ids too, so the later delete does not run while a chip's id is still 0.
        await("three stored", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return data().langs.size() == 3 && dialectIdsKnown(langs);
            }
        });
        // Languages store type 0, dialects type 1.
        assertEquals("0", data().langs.get(0).type);
        assertEquals("1", data().langs.get(1).type);

        // With two dialect chips, index 2 is 添加 and index 3 is 删除; chip 1 is 上海话.
        dialectChips.getChildAt(3).performClick(); // 删除 shows the delete marks
        dialectChips.getChildAt(1).findViewById(R.id.iv_delete).performClick(); // 上海话
        await("上海话 deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data().langs.size() == 2;
            }
        });
        JianliActivity again = openMyResume();
        String shown = sectionText(again, "语言能力");
        // Whitespace runs are collapsed before comparing, leaving 英语 under 语种 and 粤语 under 方言.
        assertEquals("语种 英语 方言 粤语", shown.replaceAll("\\s+", " "));
    }
}
