/*
 * Drives the forgotten-password flow under Robolectric against StandInServer. resetForm opens
 * FindBackPSWActivity from the login screen's link, asks for a code, waits until the server state
 * holds one for the phone, and fills both password fields and the code. Each test then submits, or
 * changes one field first, and checks the toast, whether the screen finishes, and the password
 * that the server or a fresh login sees. ShadowToast is cleared after filling, so a toast read
 * afterwards comes from the submit step.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Resetting a forgotten password, MainActivity → FindBackPSWActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest extends AccountTestBase {

    /**
     * Reuses AccountTest's verified phone, so a reset can be checked with AccountTest.logIn
     * against the known old password.
     */
    private static final String PHONE = AccountTest.VERIFIED;

    /** Opens the reset screen from the login screen, asks for a code and fills the form with it. */
    private static FindBackPSWActivity resetForm(String newPassword) {
        MainActivity login = launch(MainActivity.class);
        click(login, R.id.textView1);
        Intent next = shadowOf(login).getNextStartedActivity();
        AccountTest.assertOpens(FindBackPSWActivity.class, next);
        FindBackPSWActivity reset = launch(FindBackPSWActivity.class, next);
        type(reset, R.id.phone, PHONE);
        click(reset, R.id.varify_btn);
        // The code arrives asynchronously. The test waits on the server state rather than on a
        // toast, so the code typed below already exists; if waitFor's 10 s run out, assertTrue
        // fails the test.
        assertTrue(waitFor(() -> StandInServer.state().securityCode(PHONE) != null));
        type(reset, R.id.psw, newPassword);
        type(reset, R.id.conpsw, newPassword);
        type(reset, R.id.varifycode, StandInServer.state().securityCode(PHONE));
        ShadowToast.reset();
        return reset;
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        FindBackPSWActivity reset = resetForm("newpass1");
        click(reset, R.id.next_btn);

        assertEquals("重置密码成功", waitForToast());
        assertTrue(reset.isFinishing());
        // The old password must now fail: logIn returns null because a toast, not a screen, ended
        // its wait.
        assertNull(AccountTest.logIn(PHONE, AccountTest.PASSWORD));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        AccountTest.assertOpens(MyGuideActivity.class, AccountTest.logIn(PHONE, "newpass1"));
    }

    @Test
    public void wrongSecurityCodeKeepsTheOldPassword() {
        FindBackPSWActivity reset = resetForm("newpass1");
        String sent = StandInServer.state().securityCode(PHONE);
        // Types a code that surely differs from the one sent: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(reset, R.id.varifycode, "000000".equals(sent) ? "111111" : "000000");
        click(reset, R.id.next_btn);

        assertEquals("验证码错误", waitForToast());
        assertFalse(reset.isFinishing());
        // The server still holds AccountTest's password, so the rejected request changed nothing.
        assertEquals(AccountTest.PASSWORD, StandInServer.state().doctorByPhone(PHONE).password);
    }

    @Test
    public void codeIsSentOnlyToARegisteredPhone() {
        FindBackPSWActivity reset = launch(FindBackPSWActivity.class);
        click(reset, R.id.varify_btn);
        // An empty phone is rejected before any request, so the toast is already there without
        // waiting.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.phone, "13900000009");
        // Clears the empty-phone toast; otherwise waitForToast would return it at once instead of
        // the server's answer.
        ShadowToast.reset();
        click(reset, R.id.varify_btn);
        assertEquals("该手机号未注册", waitForToast());
        assertNull(StandInServer.state().securityCode("13900000009"));
    }
}
