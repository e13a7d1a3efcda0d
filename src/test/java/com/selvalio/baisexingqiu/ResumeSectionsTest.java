/*
 * Exercises the four resume section editors (social position, work, education, further study)
 * against the resume kept in StandInServer.state(). Each full test opens the section's list from
 * JianliActivity and adds an entry through its editor. It then pauses and resumes the list to edit
 * that entry, and finally deletes it. Along the way it checks both the server's ResumeData and the
 * section text JianliActivity shows. Pickers are driven through the latest dialog's
 * WheelViewtools, and choosers are chained by launching each started Intent and handing results
 * back with returnResult. The last two tests check the editors' own refusals and the server's
 * refusal of reversed years.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import com.selvalio.utils.Util;
import com.selvalio.widgets.InputDialog;
import pcom.ucloud.widget.WheelViewtools;
import standin.Dicts;
import standin.ResumeData;
import standin.StandInServer;

/** Social positions, work, education and further study, each added, changed and deleted from my resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumeSectionsTest extends MineTestSupport {

    /**
     * The same year list the pickers show, so YEARS[row] is the year a wheel row yields; for
     * example, pickRow(5) on the start picker stores YEARS[5] as yearf.
     */
    private static final String[] YEARS = Util.getYearsToSelect();

    private static ResumeData data() {
        return StandInServer.state().resume;
    }

    /** Turns the wheel of the picker on show (the second wheel, layot1, when there are two) to the row and presses 确定. */
    private static void pickRow(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelViewtools) dialog.findViewById(R.id.layot1)).setCurrentItem(row);
        // pickInWheel confirms the latest dialog, so the row has to be set before it is called.
        pickInWheel();
    }

    /** Picks the years: from five years ago (row 5) to this year (row 0 of the end years). */
    private static void pickYears(Activity editor) {
        click(editor, R.id.from_rl);
        // The start picker is set to row 5. The end picker is confirmed without turning, so it
        // keeps row 0, this year. saveTurnedYears does the reverse to get a refusal.
        pickRow(5);
        click(editor, R.id.to_rl);
        pickInWheel();
    }

    /** Types into the text box on show (popwindow_add_xuexiao) and presses 确定. */
    private static void typeInBox(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        // tv_ok confirms the typed text into the field that opened the box.
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /** Picks the hospital through ChooseProvinceActivity and ChooseHospitalActivity (the first province, that row). */
    private static void pickHospital(Activity editor, int row) {
        // The editor's own click has already started the province chooser; this picks up that
        // Intent and launches it.
        Intent toProvince = started(editor, ChooseProvinceActivity.class);
        ChooseProvinceActivity province = launch(ChooseProvinceActivity.class, toProvince);
        clickRow((ListView) province.findViewById(R.id.pv_lv), 0);
        Intent toHospital = started(province, ChooseHospitalActivity.class);
        ChooseHospitalActivity hospital = launch(ChooseHospitalActivity.class, toHospital);
        clickRow((ListView) hospital.findViewById(R.id.hos_lv), row);
        // Results go back innermost first: the province screen must have the hospital before it
        // can answer the editor.
        returnResult(province, toHospital, hospital);
        returnResult(editor, toProvince, province);
    }

    private static <T extends Activity> T openEditor(Activity list, Class<T> type) {
        return launch(type, started(list, type));
    }

    private static void comeBack(ActivityController<?> controller) {
        // Pauses and resumes the same list screen and runs queued main-thread work, so the list
        // can reload after an editor saved. Rows are still awaited afterwards.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitRows(final ListView list, final int rows) {
        // Polls until the adapter holds exactly the expected row count.
        await(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    private static void deleteIn(Activity editor) {
        // Deleting needs the confirm dialog answered; awaitFinish then waits for the editor to
        // close itself.
        click(editor, R.id.sanchu);
        confirm();
        awaitFinish(editor);
    }

    private static String period() {
        // For example, with YEARS[5] and YEARS[0] this gives "<five years ago> 年 — <this year> 年".
        // Work, education and further study entries begin with this text; social positions show
        // none.
        return YEARS[5] + " 年 — " + YEARS[0] + " 年";
    }

    /** Opens the section's entry in its editor, turns the years round (this year to five years ago) and saves. */
    private static Activity saveTurnedYears(String section, Class<? extends Activity> listType, int row,
            Class<? extends Activity> editorType, int save, String refusal) {
        JianliActivity resume = openMyResume();
        editSection(resume, section);
        Activity entries = launch(listType, started(resume, listType));
        ListView list = (ListView) entries.findViewById(R.id.list);
        // Waits for row + 1 rows so the row to click exists before the click.
        awaitRows(list, row + 1);
        clickRow(list, row);
        Activity editor = openEditor(entries, editorType);
        // The years are set opposite to pickYears: start is this year (row 0) and end is five
        // years ago (row 5). The server answers with the refusal toast passed in.
        click(editor, R.id.from_rl);
        pickInWheel();
        click(editor, R.id.to_rl);
        pickRow(5);
        assertEquals(refusal, clickForToast(editor, save));
        // Returns the editor so the caller can check it stayed open.
        return editor;
    }

    /** A social position added, changed and deleted. */
    @Test
    public void socialPositionIsAddedChangedAndDeleted() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "社会职务");
        // Built through a controller rather than launch so the same list screen can be paused and
        // resumed later.
        ActivityController<Szo_SocialPosition> controller =
                Robolectric.buildActivity(Szo_SocialPosition.class, started(resume, Szo_SocialPosition.class)).setup();
        Szo_SocialPosition positions = controller.get();
        click(positions, R.id.layoutre);
        Szo_SocialPosition_two add = openEditor(positions, Szo_SocialPosition_two.class);
        click(add, R.id.dlog);
        typeInBox("中华医学会心血管病学分会");
        click(add, R.id.keshi);
        typeInBox("委员");
        pickYears(add);
        click(add, R.id.baoc);
        awaitFinish(add);
        // stored is the server's own entry object. The asserts after the edit read it again, so
        // the server must update the entry in place.
        final ResumeData.Sociology stored = data().sociologies.get(0);
        assertEquals(YEARS[5], stored.yearf);
        assertEquals("中华医学会心血管病学分会 委员", sectionText(openMyResume(), "社会职务"));

        comeBack(controller);
        ListView list = (ListView) positions.findViewById(R.id.list);
        // The list shows two rows for the single stored entry, and the entry is clicked at row 1.
        awaitRows(list, 2);
        clickRow(list, 1);
        Szo_SocialPosition_two edit = openEditor(positions, Szo_SocialPosition_two.class);
        click(edit, R.id.keshi);
        typeInBox("常务委员");
        click(edit, R.id.baoc);
        awaitFinish(edit);
        // Only job was retyped, and organization keeps its value.
        assertEquals("常务委员", stored.job);
        assertEquals("中华医学会心血管病学分会", stored.organization);

        clickRow(list, 1);
        deleteIn(openEditor(positions, Szo_SocialPosition_two.class));
        assertTrue(data().sociologies.isEmpty());
        // 暂未填写 is what the resume shows once the section has no entries.
        assertEquals("暂未填写", sectionText(openMyResume(), "社会职务"));
    }

    /** Past work added (hospital, department, rank, years), its rank changed, then deleted. */
    @Test
    public void workIsAddedChangedAndDeleted() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "既往工作");
        ActivityController<Szo_WorkingExperience> controller =
                Robolectric.buildActivity(Szo_WorkingExperience.class, started(resume, Szo_WorkingExperience.class)).setup();
        Szo_WorkingExperience works = controller.get();
        click(works, R.id.layoutre);
        Szo_WorkingExperience_two add = openEditor(works, Szo_WorkingExperience_two.class);
        click(add, R.id.ll_yiyuan);
        pickHospital(add, 2); // 首都医科大学附属北京朝阳医院
        click(add, R.id.ll_keshi);
        pickRow(1); // 内科 / 呼吸内科
        click(add, R.id.ll_zhiji);
        pickRow(2); // 主治医师
        pickYears(add);
        click(add, R.id.tv_save);
        awaitFinish(add);
        final ResumeData.Work stored = data().works.get(0);
        // Hospital row 2 of the first province is stored by its id, 1003.
        assertEquals(1003, stored.hospital);
        assertEquals(period() + " 首都医科大学附属北京朝阳医院 呼吸内科 主治医师", sectionText(openMyResume(), "既往工作"));

        comeBack(controller);
        ListView list = (ListView) works.findViewById(R.id.list);
        // Unlike social positions, this list shows one row per entry, so the entry is at row 0.
        awaitRows(list, 1);
        clickRow(list, 0);
        Szo_WorkingExperience_two edit = openEditor(works, Szo_WorkingExperience_two.class);
        click(edit, R.id.ll_zhiji);
        pickRow(3); // 住院医师
        click(edit, R.id.tv_save);
        awaitFinish(edit);
        // Only the rank changed: doctorclass becomes "004" while department keeps "0102".
        assertEquals("004", stored.doctorclass);
        assertEquals("0102", stored.department);
        assertEquals(period() + " 首都医科大学附属北京朝阳医院 呼吸内科 住院医师", sectionText(openMyResume(), "既往工作"));

        clickRow(list, 0);
        deleteIn(openEditor(works, Szo_WorkingExperience_two.class));
        assertTrue(data().works.isEmpty());
        assertEquals("暂未填写", sectionText(openMyResume(), "既往工作"));
    }

    /** Education at a school the doctor creates, a major from the list and a degree; then changed and deleted. */
    @Test
    public void educationIsAddedAtANewSchoolChangedAndDeleted() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "求学经历");
        ActivityController<Szo_Undergo> controller =
                Robolectric.buildActivity(Szo_Undergo.class, started(resume, Szo_Undergo.class)).setup();
        Szo_Undergo schools = controller.get();
        click(schools, R.id.layoutre);
        Szo_Undergo_increase add = openEditor(schools, Szo_Undergo_increase.class);

        click(add, R.id.dlog);
        Intent toProvince = started(add, ChooseProvinceActivity.class);
        ChooseProvinceActivity province = launch(ChooseProvinceActivity.class, toProvince);
        clickRow((ListView) province.findViewById(R.id.pv_lv), 0); // 北京市
        Intent toSchool = started(province, ChooseSchoolActivity.class);
        ChooseSchoolActivity school = launch(ChooseSchoolActivity.class, toSchool);
        click(school, R.id.hint); // not in the list: create it
        // InputDialog exposes its input and confirm button as static fields, so the test reaches
        // them without looking up the dialog.
        InputDialog.inputEt.setText("北京医学院");
        InputDialog.confirmBtn.performClick();
        // The school chooser finishes itself once the new school is created.
        awaitFinish(school);
        returnResult(province, toSchool, school);
        returnResult(add, toProvince, province);
        assertEquals("北京医学院", text(add, R.id.tv_xuexiao));

        click(add, R.id.keshi);
        final WheelViewtools majors = (WheelViewtools) ShadowDialog.getLatestDialog().findViewById(R.id.layot1);
        // The majors wheel fills only after its data arrives. await reruns the setter until the
        // wheel reports row 1, which happens only once that data is there.
        await("the majors are loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                majors.setCurrentItem(1); // 基础医学 (ignored while the wheel is empty)
                return majors.getCurrentItem() == 1;
            }
        });
        pickInWheel();
        click(add, R.id.ziji);
        pickRow(1); // 本科
        pickYears(add);
        click(add, R.id.baoc);
        awaitFinish(add);
        final ResumeData.School stored = data().schools.get(0);
        assertEquals("002", stored.education);
        // The created school is the last one in the server's school list, tied to the first
        // province's code "110000".
        Dicts.School created = StandInServer.state().schools.get(StandInServer.state().schools.size() - 1);
        assertEquals("北京医学院", created.name);
        assertEquals("110000", created.pcode);
        assertEquals(period() + " 北京医学院 基础医学 本科", sectionText(openMyResume(), "求学经历"));

        comeBack(controller);
        ListView list = (ListView) schools.findViewById(R.id.list);
        awaitRows(list, 1);
        clickRow(list, 0);
        Szo_Undergo_increase edit = openEditor(schools, Szo_Undergo_increase.class);
        // The editor opens showing the saved degree.
        assertEquals("本科", text(edit, R.id.zijis));
        click(edit, R.id.ziji);
        pickRow(2); // 研究生
        click(edit, R.id.baoc);
        awaitFinish(edit);
        assertEquals("003", stored.education);
        assertEquals("北京医学院", stored.school);
        assertEquals(period() + " 北京医学院 基础医学 研究生", sectionText(openMyResume(), "求学经历"));

        clickRow(list, 0);
        deleteIn(openEditor(schools, Szo_Undergo_increase.class));
        assertTrue(data().schools.isEmpty());
        assertEquals("暂未填写", sectionText(openMyResume(), "求学经历"));
    }

    /** 确定 in the major picker before the majors arrive picks nothing (it crashed the screen). */
    @Test
    public void majorPickedBeforeTheListArrivesIsIgnored() {
        logIn(DOCTOR);
        Szo_Undergo_increase add = launch(Szo_Undergo_increase.class);
        click(add, R.id.keshi);
        pickInWheel();
        // Confirming the empty majors wheel leaves kes blank.
        assertEquals("", text(add, R.id.kes));
        // Runs pending main-thread work so any failure it causes appears before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
    }

    /** Further study added (hospital, department, years), its department changed, then deleted. */
    @Test
    public void furtherStudyIsAddedChangedAndDeleted() {
        logIn(DOCTOR);
        JianliActivity resume = openMyResume();
        editSection(resume, "进修经历");
        ActivityController<Szo_Refresher> controller =
                Robolectric.buildActivity(Szo_Refresher.class, started(resume, Szo_Refresher.class)).setup();
        Szo_Refresher studies = controller.get();
        click(studies, R.id.layoutre);
        Szo_Refresher_zeng add = openEditor(studies, Szo_Refresher_zeng.class);
        click(add, R.id.dlog);
        pickHospital(add, 0); // 北京协和医院
        click(add, R.id.keshi);
        pickRow(2); // 内科 / 消化内科
        pickYears(add);
        click(add, R.id.baoc);
        awaitFinish(add);
        final ResumeData.Study stored = data().studies.get(0);
        // Hospital row 0 of the first province is stored as id 1001.
        assertEquals(1001, stored.hospital);
        assertEquals(period() + " 北京协和医院 消化内科", sectionText(openMyResume(), "进修经历"));

        comeBack(controller);
        ListView list = (ListView) studies.findViewById(R.id.list);
        // As with social positions, two rows are shown for one entry and the entry is at row 1.
        awaitRows(list, 2);
        clickRow(list, 1);
        Szo_Refresher_zeng edit = openEditor(studies, Szo_Refresher_zeng.class);
        click(edit, R.id.keshi);
        pickRow(3); // 内科 / 神经内科
        click(edit, R.id.baoc);
        awaitFinish(edit);
        // Only the department changed, to "0104"; the hospital and years stay as saved.
        assertEquals("0104", stored.department);
        assertEquals(period() + " 北京协和医院 神经内科", sectionText(openMyResume(), "进修经历"));

        clickRow(list, 1);
        deleteIn(openEditor(studies, Szo_Refresher_zeng.class));
        assertTrue(data().studies.isEmpty());
        assertEquals("暂未填写", sectionText(openMyResume(), "进修经历"));
    }

    /** The sections' checks: each new entry needs its place (organisation, hospital, school) before anything is sent. */
    @Test
    public void eachSectionEditorRefusesAMissingPlace() {
        logIn(DOCTOR);
        Szo_SocialPosition_two social = launch(Szo_SocialPosition_two.class);
        assertEquals("请选择机构", clickForToast(social, R.id.baoc));
        Szo_WorkingExperience_two work = launch(Szo_WorkingExperience_two.class);
        // Years are picked first for work and further study so that the years are not what is
        // missing.
        pickYears(work);
        assertEquals("请输入所在医院名称", clickForToast(work, R.id.tv_save));
        Szo_Undergo_increase school = launch(Szo_Undergo_increase.class);
        assertEquals("请选择学校", clickForToast(school, R.id.baoc));
        Szo_Refresher_zeng study = launch(Szo_Refresher_zeng.class);
        pickYears(study);
        assertEquals("请选择医院", clickForToast(study, R.id.baoc));
        // After pending work runs, no editor has closed and no section has gained an entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(social.isFinishing() || work.isFinishing() || school.isFinishing() || study.isFinishing());
        assertTrue(data().sociologies.isEmpty() && data().works.isEmpty() && data().schools.isEmpty()
                && data().studies.isEmpty());
        // Clears the refusal toasts left by this test.
        ShadowToast.reset();
    }

    /** A start year after the end year: the server refuses, and each editor stays open with its answer. */
    @Test
    public void eachSectionEditorStaysOpenWhenTheServerRefusesTheYears() {
        long me = logIn(DOCTOR).getId();
        // Seeds one entry per section straight into the server's resume, with ids 9001 to 9004 and
        // years in order from YEARS[5] to YEARS[0]. Each editor therefore opens an existing entry.
        ResumeData.Sociology social = new ResumeData.Sociology();
        social.organization = "中华医学会心血管病学分会";
        social.job = "委员";
        ResumeData.Work work = new ResumeData.Work();
        work.hospitalname = "北京协和医院";
        work.department = "0102";
        work.doctorclass = "004";
        ResumeData.School school = new ResumeData.School();
        school.school = "北京医学院";
        school.professional = "基础医学";
        school.education = "002";
        ResumeData.Study study = new ResumeData.Study();
        study.hospitalname = "北京协和医院";
        study.department = "0104";
        social.id = 9001;
        work.id = 9002;
        school.id = 9003;
        study.id = 9004;
        // Every entry is given the logged-in doctor's id.
        social.doctorid = work.doctorid = school.doctorid = study.doctorid = me;
        social.yearf = work.yearf = school.yearf = study.yearf = YEARS[5];
        social.yeart = work.yeart = school.yeart = study.yeart = YEARS[0];
        data().sociologies.add(social);
        data().works.add(work);
        data().schools.add(school);
        data().studies.add(study);

        // Rows follow the list layouts seen above: social position and further study entries sit
        // at row 1, work and education at row 0. The education refusal speaks of entry and
        // graduation years; the others speak of start and end years.
        Activity[] editors = {
                saveTurnedYears("社会职务", Szo_SocialPosition.class, 1, Szo_SocialPosition_two.class, R.id.baoc,
                        "开始年份不能晚于终止年份"),
                saveTurnedYears("既往工作", Szo_WorkingExperience.class, 0, Szo_WorkingExperience_two.class,
                        R.id.tv_save, "开始年份不能晚于终止年份"),
                saveTurnedYears("求学经历", Szo_Undergo.class, 0, Szo_Undergo_increase.class, R.id.baoc,
                        "入学年份不能晚于毕业年份"),
                saveTurnedYears("进修经历", Szo_Refresher.class, 1, Szo_Refresher_zeng.class, R.id.baoc,
                        "开始年份不能晚于终止年份")};
        // Runs pending main-thread work before checking, so an editor that closes after the
        // refusal would be caught.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity editor : editors) {
            assertFalse(editor.getClass().getSimpleName() + " stays open", editor.isFinishing());
        }
        ShadowToast.reset();
    }
}
