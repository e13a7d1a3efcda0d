/*
 * Drives doctor registration end to end under Robolectric. It covers the phone, password and
 * security code on DocRegisterActivity, then InformationActivity's profile with hospital,
 * department and rank, ending at GuideActivity. Each screen is launched by the test from the
 * Intent the previous screen started, and chooser results are handed back by hand with
 * receiveResult. chooseProvince stores the province screen and both request Intents in instance
 * fields, and returnChoice reads them, so the two must be called in that order on the same test
 * instance. Assertions check both what the screens show and the doctor records
 * StandInServer.state() keeps.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.selvalio.entity.MyApplication;
import pcom.ucloud.widget.WheelViewtools;
import standin.Doctor;
import standin.StandInServer;

/** Registering as a doctor, DocRegisterActivity → InformationActivity → GuideActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /**
     * Phone used by most tests. registeredPhoneGetsNoCode uses AccountTest.VERIFIED instead, which
     * the server already holds as registered.
     */
    private static final String PHONE = "13900000009";

    /** Fills the first step, asks for the code, types the one sent and returns the step's screen. */
    private static DocRegisterActivity firstStep(String phone) {
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        type(reg, R.id.phone, phone);
        click(reg, R.id.varify_btn);
        // The code exists only after the varify_btn request reaches the server, so the test polls
        // until StandInServer holds one for the phone; reading it earlier would type null into
        // varifycode.
        assertTrue(waitFor(() -> StandInServer.state().securityCode(phone) != null));
        type(reg, R.id.psw, "abc123");
        type(reg, R.id.conpsw, "abc123");
        type(reg, R.id.varifycode, StandInServer.state().securityCode(phone));
        // Clears the toasts raised while requesting the code, so callers' getTextOfLatestToast
        // checks see only what next_btn raises. next_btn is left unclicked so tests can alter
        // fields first.
        ShadowToast.reset();
        return reg;
    }

    /** Registers the phone's account (first step) and opens the information form. */
    private static InformationActivity informationForm(String phone) {
        DocRegisterActivity reg = firstStep(phone);
        click(reg, R.id.next_btn);
        // nextStarted gives the Intent the screen asked to start, or null when it started none
        // (wrongSecurityCodeIsRefused relies on that).
        Intent info = nextStarted(reg);
        AccountTest.assertOpens(InformationActivity.class, info);
        return launch(InformationActivity.class, info);
    }

    /**
     * Set by chooseProvince and read by returnChoice: the province screen and the two request
     * Intents, so each result can be routed back to the screen that asked for it.
     */
    private ChooseProvinceActivity provinces;
    private Intent provinceRequest;
    private Intent hospitalRequest;

    /** The province chooser, then the province's hospital list; returns that list's screen. */
    private ChooseHospitalActivity chooseProvince(InformationActivity form, int province) {
        ShadowToast.reset();
        click(form, R.id.ll_suozyiyuan);
        provinceRequest = nextStarted(form);
        AccountTest.assertOpens(ChooseProvinceActivity.class, provinceRequest);
        provinces = launch(ChooseProvinceActivity.class, provinceRequest);
        // Clicking a province row is what makes the province screen start the hospital chooser.
        // Row indexes follow the list order, so 0 gives "110000" and 1 gives "310000" in the
        // stored doctor.
        shadowOf((ListView) provinces.findViewById(R.id.pv_lv)).performItemClick(province);
        hospitalRequest = nextStarted(provinces);
        AccountTest.assertOpens(ChooseHospitalActivity.class, hospitalRequest);
        return launch(ChooseHospitalActivity.class, hospitalRequest);
    }

    /** Hands the hospital chooser's result back through the province chooser to the form. */
    private void returnChoice(InformationActivity form, Activity hospitals) {
        assertTrue(hospitals.isFinishing());
        // The hospital chooser must finish with result code 128. The same code is passed on at
        // each hop: first into the province screen with the hospital's result Intent, then into
        // the form with the province screen's own result.
        assertEquals(128, shadowOf(hospitals).getResultCode());
        shadowOf(provinces).receiveResult(hospitalRequest, 128, shadowOf(hospitals).getResultIntent());
        assertTrue(provinces.isFinishing());
        // The province screen finishes only after it has the hospital result, so the form's
        // receiveResult must come second.
        shadowOf(form).receiveResult(provinceRequest, 128, shadowOf(provinces).getResultIntent());
    }

    /** The department dialog: turns its two wheels (department, sub-department) and confirms. */
    private static void pickDepartment(Activity form, int department, int sub) {
        click(form, R.id.gunluntwo);
        // The dialog just opened by gunluntwo. layout holds the department wheel and layot1 the
        // sub-department wheel. text_select confirms the rows as set, so pickDepartment(form, 1,
        // 0) writes 普通外科 into keshi.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelViewtools) dialog.findViewById(R.id.layout)).setCurrentItem(department);
        ((WheelViewtools) dialog.findViewById(R.id.layot1)).setCurrentItem(sub);
        dialog.findViewById(R.id.text_select).performClick();
    }

    /** The rank dialog: turns its wheel and confirms. */
    private static void pickRank(Activity form, int rank) {
        click(form, R.id.gunlunthere);
        // Unlike the department dialog, the rank dialog is driven through its layot1 wheel alone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelViewtools) dialog.findViewById(R.id.layot1)).setCurrentItem(rank);
        dialog.findViewById(R.id.text_select).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerFillsTheProfileLogsInAndOpensTheGuide() {
        InformationActivity form = informationForm(PHONE);
        type(form, R.id.yonghum, "孙立");
        click(form, R.id.sex_nv);
        ChooseHospitalActivity hospitals = chooseProvince(form, 0); // 北京市
        ListView list = (ListView) hospitals.findViewById(R.id.hos_lv);
        // Province 0 lists three hospitals. Typing 协和 into ipt filters the adapter down to one
        // row, and the count is waited for rather than read at once.
        assertEquals(3, list.getAdapter().getCount());
        type(hospitals, R.id.ipt, "协和");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).performItemClick(0);
        returnChoice(form, hospitals);
        assertEquals("北京协和医院", text(form, R.id.suozyiyuan));
        pickDepartment(form, 1, 0); // 外科 / 普通外科
        assertEquals("普通外科", text(form, R.id.keshi));
        pickRank(form, 1);
        assertEquals("副主任医师", text(form, R.id.zhiji));

        click(form, R.id.tijiao);
        Intent guide = nextStarted(form);

        AccountTest.assertOpens(GuideActivity.class, guide);
        Doctor d = StandInServer.state().doctorByPhone(PHONE);
        assertEquals("孙立", d.name);
        // Choosing sex_nv is stored as sex "1". The province, hospital id and the two names come
        // from the choices made above.
        assertEquals("1", d.sex);
        assertEquals("110000", d.province);
        assertEquals("1001", d.hospital);
        assertEquals("普通外科", d.departmentname);
        assertEquals("副主任医师", d.doctorclassname);
        // A newly registered doctor is stored with an empty approve value.
        assertEquals("", d.approve);
        // Submitting also logs the new doctor in with no further input. The wait ends only when
        // the application's login response carries this doctor's id.
        assertTrue(waitFor(() -> MyApplication.getLoginResponse() != null // the silent login
                && MyApplication.getLoginResponse().getId() == d.id));

        GuideActivity welcome = launch(GuideActivity.class, guide);
        assertTrue(text(welcome, R.id.tv_doctor_name).contains("孙立"));
        // getNextStartedActivity is read straight after each click, so each check sees only that
        // click's Intent: rmname opens AuthenticationActivity and shiy opens AddFriendsActivity.
        click(welcome, R.id.rmname);
        AccountTest.assertOpens(AuthenticationActivity.class, shadowOf(welcome).getNextStartedActivity());
        click(welcome, R.id.shiy);
        AccountTest.assertOpens(AddFriendsActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void addMyHospitalRegistersTheTypedName() {
        InformationActivity form = informationForm(PHONE);
        type(form, R.id.yonghum, "周青");
        ChooseHospitalActivity hospitals = chooseProvince(form, 1); // 上海市
        // hint on the hospital list opens CustomHospitalActivity for a hospital the list lacks.
        click(hospitals, R.id.hint);
        Intent custom = shadowOf(hospitals).getNextStartedActivity();
        AccountTest.assertOpens(CustomHospitalActivity.class, custom);
        CustomHospitalActivity add = launch(CustomHospitalActivity.class, custom);
        click(add, R.id.confirm_btn);
        // An empty name is refused with a toast before any name is typed.
        assertEquals("请输入医院名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.input_et, "上海市第九人民医院");
        click(add, R.id.confirm_btn);
        // CustomHospitalActivity's result, with whatever code it set, goes back into the hospital
        // chooser. The chooser then has to finish with 128 for returnChoice.
        shadowOf(hospitals).receiveResult(custom, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        returnChoice(form, hospitals);
        pickDepartment(form, 0, 0);
        pickRank(form, 0);
        // Clears earlier toasts so they cannot be mistaken for a submit refusal.
        ShadowToast.reset();

        click(form, R.id.tijiao);

        AccountTest.assertOpens(GuideActivity.class, nextStarted(form));
        Doctor d = StandInServer.state().doctorByPhone(PHONE);
        // A hand-typed hospital is stored as hospital "-1" with its name in hospitalname, against
        // province 1's code "310000".
        assertEquals("-1", d.hospital);
        assertEquals("上海市第九人民医院", d.hospitalname);
        assertEquals("310000", d.province);
        assertTrue(waitFor(() -> MyApplication.getLoginResponse() != null)); // the silent login ends here
    }

    @Test
    public void wrongSecurityCodeIsRefused() {
        DocRegisterActivity reg = firstStep(PHONE);
        // Types a code that cannot match: "000000" unless that is the code the server actually
        // sent, in which case "111111".
        type(reg, R.id.varifycode, "000000".equals(StandInServer.state().securityCode(PHONE)) ? "111111" : "000000");
        click(reg, R.id.next_btn);

        assertNull(nextStarted(reg));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code creates no doctor, so the account is only made by next_btn once the code
        // matches.
        assertNull(StandInServer.state().doctorByPhone(PHONE));
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        type(reg, R.id.phone, AccountTest.VERIFIED);
        // Clears the toasts so waitForToast returns the one from this click.
        ShadowToast.reset();
        click(reg, R.id.varify_btn);

        assertEquals("该手机号已注册", waitForToast());
        // No code is issued for a phone that is already registered.
        assertNull(StandInServer.state().securityCode(AccountTest.VERIFIED));
    }

    @Test
    public void firstStepChecksItsFields() {
        DocRegisterActivity reg = firstStep(PHONE);
        TextView next = (TextView) reg.findViewById(R.id.next_btn);
        assertTrue(next.isEnabled());
        type(reg, R.id.conpsw, "");
        // next_btn is enabled only while the fields are filled; emptying conpsw disables it again.
        assertFalse(next.isEnabled());

        type(reg, R.id.conpsw, "abc124");
        click(reg, R.id.next_btn);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // The passwords still differ ("abc12" against "abc124"), yet the toast is about length, so
        // length is checked before the match.
        type(reg, R.id.psw, "abc12");
        click(reg, R.id.next_btn);
        assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.psw, "abc124");
        // A single space counts as an empty code.
        type(reg, R.id.varifycode, " ");
        click(reg, R.id.next_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // The code is still a space, yet the toast names the phone, so the phone is checked before
        // the code.
        type(reg, R.id.phone, " ");
        click(reg, R.id.next_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // None of the refused clicks started a screen or created a doctor.
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertNull(StandInServer.state().doctorByPhone(PHONE));
    }

    @Test
    public void informationChecksItsFields() {
        InformationActivity form = informationForm(PHONE);
        click(form, R.id.tijiao);
        // Each refusal names the first missing field, in the order name, hospital, department,
        // rank; filling one moves the toast to the next.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.yonghum, "孙立");
        click(form, R.id.tijiao);
        assertEquals("请输入所在医院名称", ShadowToast.getTextOfLatestToast());
        ChooseHospitalActivity hospitals = chooseProvince(form, 2);
        shadowOf((ListView) hospitals.findViewById(R.id.hos_lv)).performItemClick(0);
        returnChoice(form, hospitals);
        click(form, R.id.tijiao);
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        pickDepartment(form, 0, 0);
        click(form, R.id.tijiao);
        assertEquals("请选择职级", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(form).getNextStartedActivity());
        // The doctor record already exists after the first step with an empty name, and none of
        // the refused submits wrote to it.
        assertEquals("", StandInServer.state().doctorByPhone(PHONE).name);
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        ArrayList<View> links = new ArrayList<>();
        // The agreement link is found by its visible text 用户协议 rather than by id, and the first
        // match is clicked.
        reg.getWindow().getDecorView().findViewsWithText(links, "用户协议", View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        Intent web = shadowOf(reg).getNextStartedActivity();
        AccountTest.assertOpens(WebActivity.class, web);
        assertNotNull(launch(WebActivity.class, web).findViewById(R.id.webview));
    }
}
