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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.selvalio.entity.MyApplication;
import pcom.ucloud.widget.WheelViewtools;
import standin.Doctor;
import standin.StandInServer;

/** Job 3: registering as a doctor, DocRegisterActivity → InformationActivity → GuideActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    private static final String PHONE = "13900000009";

    /** Fills the first step, asks for the code, types the one sent and returns the step's screen. */
    private static DocRegisterActivity firstStep(String phone) {
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        type(reg, R.id.phone, phone);
        click(reg, R.id.varify_btn);
        assertTrue(waitFor(() -> StandInServer.state().securityCode(phone) != null));
        type(reg, R.id.psw, "abc123");
        type(reg, R.id.conpsw, "abc123");
        type(reg, R.id.varifycode, StandInServer.state().securityCode(phone));
        ShadowToast.reset();
        return reg;
    }

    /** Registers the phone's account (first step) and opens the information form. */
    private static InformationActivity informationForm(String phone) {
        DocRegisterActivity reg = firstStep(phone);
        click(reg, R.id.next_btn);
        Intent info = nextStarted(reg);
        AccountTest.assertOpens(InformationActivity.class, info);
        return launch(InformationActivity.class, info);
    }

    /** The province chooser, then the province's hospital list; returns that list's screen. */
    private static ChooseHospitalActivity chooseProvince(InformationActivity form, int province, Intent[] requests) {
        ShadowToast.reset();
        click(form, R.id.ll_suozyiyuan);
        requests[0] = nextStarted(form);
        AccountTest.assertOpens(ChooseProvinceActivity.class, requests[0]);
        ChooseProvinceActivity provinces = launch(ChooseProvinceActivity.class, requests[0]);
        shadowOf((ListView) provinces.findViewById(R.id.pv_lv)).performItemClick(province);
        requests[1] = nextStarted(provinces);
        AccountTest.assertOpens(ChooseHospitalActivity.class, requests[1]);
        chosenProvince = provinces;
        return launch(ChooseHospitalActivity.class, requests[1]);
    }

    private static ChooseProvinceActivity chosenProvince;

    /** Hands the hospital chooser's result back through the province chooser to the form. */
    private static void returnChoice(InformationActivity form, Activity hospitals, Intent[] requests) {
        assertTrue(hospitals.isFinishing());
        assertEquals(128, shadowOf(hospitals).getResultCode());
        shadowOf(chosenProvince).receiveResult(requests[1], 128, shadowOf(hospitals).getResultIntent());
        assertTrue(chosenProvince.isFinishing());
        shadowOf(form).receiveResult(requests[0], 128, shadowOf(chosenProvince).getResultIntent());
    }

    /** Opens a wheel dialog by its row, turns its wheels to the items and confirms. */
    private static void pickOnWheels(Activity form, int row, int first, int second) {
        click(form, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelViewtools layout = (WheelViewtools) dialog.findViewById(R.id.layout);
        if (layout != null) {
            layout.setCurrentItem(first);
        }
        ((WheelViewtools) dialog.findViewById(R.id.layot1)).setCurrentItem(second);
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
        Intent[] requests = new Intent[2];
        ChooseHospitalActivity hospitals = chooseProvince(form, 0, requests); // 北京市
        ListView list = (ListView) hospitals.findViewById(R.id.hos_lv);
        assertEquals(3, list.getAdapter().getCount());
        type(hospitals, R.id.ipt, "协和");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).performItemClick(0);
        returnChoice(form, hospitals, requests);
        assertEquals("北京协和医院", text(form, R.id.suozyiyuan));
        pickOnWheels(form, R.id.gunluntwo, 1, 0); // 外科 / 普通外科
        assertEquals("普通外科", text(form, R.id.keshi));
        pickOnWheels(form, R.id.gunlunthere, 0, 1);
        assertEquals("副主任医师", text(form, R.id.zhiji));

        click(form, R.id.tijiao);
        Intent guide = nextStarted(form);

        AccountTest.assertOpens(GuideActivity.class, guide);
        Doctor d = StandInServer.state().doctorByPhone(PHONE);
        assertEquals("孙立", d.name);
        assertEquals("1", d.sex);
        assertEquals("110000", d.province);
        assertEquals("1001", d.hospital);
        assertEquals("普通外科", d.departmentname);
        assertEquals("副主任医师", d.doctorclassname);
        assertEquals("", d.approve);
        assertTrue(waitFor(() -> MyApplication.getLoginResponse() != null)); // the silent login
        assertEquals("孙立", MyApplication.getLoginResponse().getName());

        GuideActivity welcome = launch(GuideActivity.class, guide);
        assertTrue(text(welcome, R.id.tv_doctor_name).contains("孙立"));
        click(welcome, R.id.rmname);
        AccountTest.assertOpens(AuthenticationActivity.class, shadowOf(welcome).getNextStartedActivity());
        click(welcome, R.id.shiy);
        AccountTest.assertOpens(AddFriendsActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void addMyHospitalRegistersTheTypedName() {
        InformationActivity form = informationForm(PHONE);
        type(form, R.id.yonghum, "周青");
        Intent[] requests = new Intent[2];
        ChooseHospitalActivity hospitals = chooseProvince(form, 1, requests); // 上海市
        click(hospitals, R.id.hint);
        Intent custom = shadowOf(hospitals).getNextStartedActivity();
        AccountTest.assertOpens(CustomHospitalActivity.class, custom);
        CustomHospitalActivity add = launch(CustomHospitalActivity.class, custom);
        click(add, R.id.confirm_btn);
        assertEquals("请输入医院名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.input_et, "上海市第九人民医院");
        click(add, R.id.confirm_btn);
        shadowOf(hospitals).receiveResult(custom, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        returnChoice(form, hospitals, requests);
        pickOnWheels(form, R.id.gunluntwo, 0, 0);
        pickOnWheels(form, R.id.gunlunthere, 0, 0);
        ShadowToast.reset();

        click(form, R.id.tijiao);

        AccountTest.assertOpens(GuideActivity.class, nextStarted(form));
        Doctor d = StandInServer.state().doctorByPhone(PHONE);
        assertEquals("-1", d.hospital);
        assertEquals("上海市第九人民医院", d.hospitalname);
        assertEquals("310000", d.province);
    }

    @Test
    public void wrongSecurityCodeIsRefused() {
        DocRegisterActivity reg = firstStep(PHONE);
        type(reg, R.id.varifycode, "000000".equals(StandInServer.state().securityCode(PHONE)) ? "111111" : "000000");
        click(reg, R.id.next_btn);

        assertNull(nextStarted(reg));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.state().doctorByPhone(PHONE));
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        type(reg, R.id.phone, AccountTest.VERIFIED);
        click(reg, R.id.varify_btn);

        assertEquals("该手机号已注册", waitForToast());
        assertNull(StandInServer.state().securityCode(AccountTest.VERIFIED));
    }

    @Test
    public void firstStepChecksItsFields() {
        DocRegisterActivity reg = firstStep(PHONE);
        TextView next = (TextView) reg.findViewById(R.id.next_btn);
        assertTrue(next.isEnabled());
        type(reg, R.id.conpsw, "");
        assertFalse(next.isEnabled());

        type(reg, R.id.conpsw, "abc124");
        click(reg, R.id.next_btn);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.psw, "abc12");
        click(reg, R.id.next_btn);
        assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.psw, "abc124");
        type(reg, R.id.varifycode, " ");
        click(reg, R.id.next_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phone, " ");
        click(reg, R.id.next_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertNull(StandInServer.state().doctorByPhone(PHONE));
    }

    @Test
    public void informationChecksItsFields() {
        InformationActivity form = informationForm(PHONE);
        click(form, R.id.tijiao);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.yonghum, "孙立");
        click(form, R.id.tijiao);
        assertEquals("请输入所在医院名称", ShadowToast.getTextOfLatestToast());
        Intent[] requests = new Intent[2];
        ChooseHospitalActivity hospitals = chooseProvince(form, 2, requests);
        shadowOf((ListView) hospitals.findViewById(R.id.hos_lv)).performItemClick(0);
        returnChoice(form, hospitals, requests);
        click(form, R.id.tijiao);
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        pickOnWheels(form, R.id.gunluntwo, 0, 0);
        click(form, R.id.tijiao);
        assertEquals("请选择职级", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("", StandInServer.state().doctorByPhone(PHONE).name);
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        DocRegisterActivity reg = launch(DocRegisterActivity.class);
        java.util.ArrayList<android.view.View> links = new java.util.ArrayList<>();
        reg.getWindow().getDecorView().findViewsWithText(links, "用户协议", android.view.View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        Intent web = shadowOf(reg).getNextStartedActivity();
        AccountTest.assertOpens(WebActivity.class, web);
        assertNotNull(launch(WebActivity.class, web).findViewById(R.id.webview));
    }
}
