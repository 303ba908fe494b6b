/*
 * Walks through registration from the login screen against the server. The number step sends an
 * SMS code; the code step takes that code and a password and, on success, logs the user in. The
 * first test covers the resend countdown, showing and hiding the password, the terms page and a
 * successful registration. The second covers the refusals for a short number, a wrong code and a
 * number that already has an account.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTMoneytreeClause;

import org.junit.Test;

/** Register (MTRegisterAcitivity and its fragments), reached from the login screen. */
public class RegisterTest extends AccountTestBase {

    /**
     * Goes through the main screen's login text and then the login screen's register text; the 300
     * ms let the register screen settle.
     */
    private MTRegisterAcitivity openRegister(MTMyActivity main) {
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        click(login, "注册");
        MTRegisterAcitivity register = startNext(MTRegisterAcitivity.class);
        runFor(300);
        return register;
    }

    private void sendCode(MTRegisterAcitivity register, String phone) {
        type(register, R.id.register_account_number, phone);
        register.findViewById(R.id.get_auth_code).performClick();
        // The confirm button exists only once the code step shows, so its appearance marks that
        // the number was accepted.
        runUntil("the code step", 10, () -> register.findViewById(R.id.register_sure_to_login) != null);
    }

    @Test
    public void aNewAccountIsRegisteredWithTheSmsCodeAndLoggedIn() throws Exception {
        MTMyActivity main = launch();
        MTRegisterAcitivity register = openRegister(main);
        sendCode(register, "13800001111");
        // lastSmsCode reads the code the server sent to the number, as the user would from the
        // SMS.
        String first = server.lastSmsCode("13800001111");
        assertEquals("验证码已发送", toast());

        // The resend button counts down from 60 and sends a new code once it is enabled again.
        TextView resend = (TextView) register.findViewById(R.id.register_btn_auth_code_retry);
        // After 3 seconds a count starting at 60 reads about 57; the pattern allows 56 to 58 for
        // timing.
        runFor(3000);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString(), resend.getText().toString().matches("重新获取\\(5[6-8]\\)"));
        // 3 plus 58 seconds is past the 60-second count, so the button shows its plain text again.
        runFor(58000);
        assertEquals("重新获取", resend.getText().toString());
        resend.performClick();
        runUntil("a new code", 10, () -> !first.equals(server.lastSmsCode("13800001111")));

        // Show and hide the password; read the terms.
        EditText password = (EditText) register.findViewById(R.id.register_password);
        // The hidden input type is kept so the second tap can be checked to restore it exactly.
        int hidden = password.getInputType();
        register.findViewById(R.id.register_show_pwd).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        register.findViewById(R.id.register_show_pwd).performClick();
        assertEquals(hidden, password.getInputType());
        register.findViewById(R.id.moneytree_clause).performClick();
        // getNextStartedActivity takes the terms intent off the queue, so later checks do not see
        // it.
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(MTMoneytreeClause.class.getName(), terms.getComponent().getClassName());
        assertEquals(1, terms.getIntExtra("TERM_OF_SERVICE_STR", 0));

        // The newest code is typed, since the resend replaced the first one.
        type(register, R.id.register_auth_code, server.lastSmsCode("13800001111"));
        type(register, R.id.register_password, "secret1");
        register.findViewById(R.id.register_sure_to_login).performClick();
        // The register screen finishing marks a successful registration.
        runUntil("registered", 15, register::isFinishing);

        // Logged in: the main screen's header has no login text, the detail record and the account are kept.
        main = backToMain();
        assertNull(withText(main.getWindow().getDecorView(), "登录"));
        // The nickname is 用户 plus the number's last four digits: 13800001111 gives 用户1111.
        assertEquals("用户1111", UserDetailInfoBusiness.getInstance(main).queryBykey(
                MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id()).getNickname());
        // The user name is stored encrypted; decrypting it gives back the number.
        assertEquals("13800001111", AESClientUtil.Decrypt(MTUserInfoManager.getInstance().getUserName()));
        assertTrue(MTUserInfoManager.getInstance().haveLogined());
    }

    @Test
    public void aShortNumberAWrongCodeAndAKnownNumberAreRefused() throws Exception {
        MTMyActivity main = launch();
        createAccount("13800003333", "secret3");
        MTRegisterAcitivity register = openRegister(main);
        // Ten digits, one short of a phone number, are refused before any SMS is sent, so the
        // server holds no code for them.
        type(register, R.id.register_account_number, "1380000444");
        register.findViewById(R.id.get_auth_code).performClick();
        runFor(1000);
        assertEquals(register.getString(R.string.string_check_phone_right), toast());
        assertNull(server.lastSmsCode("1380000444"));

        sendCode(register, "13800004444");
        // A code certain to be wrong: 000000, or 111111 if the server happened to send 000000.
        type(register, R.id.register_auth_code, "000000".equals(server.lastSmsCode("13800004444")) ? "111111" : "000000");
        type(register, R.id.register_password, "secret4");
        register.findViewById(R.id.register_sure_to_login).performClick();
        runUntil("the code refused", 10, () -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
        assertFalse(MTUserInfoManager.getInstance().haveLogined());

        // Back to the number step: a number that has an account is refused with the stand-in's message.
        register.findViewById(R.id.login_btn_close).performClick();
        runFor(500);
        // The number createAccount already registered still gets a code; it is refused only at the
        // final step.
        sendCode(register, "13800003333");
        type(register, R.id.register_auth_code, server.lastSmsCode("13800003333"));
        type(register, R.id.register_password, "secret5");
        register.findViewById(R.id.register_sure_to_login).performClick();
        runUntil("the known number refused", 10, () -> "该手机号已注册".equals(toast()));
        assertFalse(register.isFinishing());
        assertFalse(MTUserInfoManager.getInstance().haveLogined());
    }
}
