/*
 * Exercises login, registration, password reset and the profile screens, checking each outcome
 * both on screen and through the user stored by UserHelper. Tests that need a fresh account get
 * one from register, which walks the register page of ActivityLogin and takes the texted code from
 * verifyCode; newPhone keeps those numbers distinct within a run. CzkUser.login returns the login
 * screen, and whether it is finishing is how the tests tell a successful sign-in from a refused
 * one.
 */
package com.beltetec.czklibrary.mvp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.mvp.person.ActivityPersonCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

/** Log in, register, the person centre and profile editing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPersonTest {

    /**
     * Seeds the phone counter from the clock, reduced below 1000000 so it fits the eight digits
     * newPhone pads to.
     */
    private static int next = (int) (System.nanoTime() % 1000000);

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Registers a new phone account through the register page of the login screen. */
    private static ActivityLogin register(String phone, String password) {
        ActivityLogin login = Screens.open(ActivityLogin.class);
        View root = login.getWindow().getDecorView();
        // The register link swaps in the register fragment, whose view holds the fields filled
        // below.
        root.findViewById(R.id.tv_user_reg).performClick();
        View page = login.getFragmentUserRegister().getView();
        type(page, R.id.et_user_account, phone);
        // A code is requested for the phone before verifyCode is asked for it, and the pause lets
        // that request finish.
        page.findViewById(R.id.tv_send_code).performClick();
        Screens.settle(1000);
        type(page, R.id.et_user_code, StandInServer.verifyCode(phone));
        type(page, R.id.et_user_pwd, password);
        ((CheckBox) page.findViewById(R.id.cb_user_agreement)).setChecked(true);
        page.findViewById(R.id.btn_register).performClick();
        // A registration that succeeds closes the login screen, which settleUntilClosed waits for.
        CzkUser.settleUntilClosed(login);
        return login;
    }

    private static String newPhone() {
        // Example: a counter of 12345 gives 139 followed by 00012345, the eleven-digit
        // 13900012345.
        return "139" + String.format("%08d", next++);
    }

    @Test
    public void loginSignsInAndClosesTheScreen() {
        ActivityLogin login = CzkUser.login("13800000002", "secret02");
        assertTrue(UserHelper.isLogin());
        assertEquals("Bob", UserHelper.getUserInfo().getName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPassword() {
        ActivityLogin login = CzkUser.login("13800000001", "wrong-one");
        assertFalse(UserHelper.isLogin());
        assertFalse(login.isFinishing());
        // A refused login leaves the screen open and gives the reason in a toast.
        assertEquals(login.getString(R.string.czk_user_account_error_or_pwd_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerCreatesTheAccountAndSignsIn() {
        String phone = newPhone();
        ActivityLogin login = register(phone, "pass1234");
        assertTrue(login.isFinishing());
        assertTrue(UserHelper.isLogin());
        assertEquals(phone, UserHelper.getUserInfo().getPhone());

        // Logging in again with the same password shows the server kept the new account.
        CzkUser.login(phone, "pass1234");
        assertTrue(UserHelper.isLogin());
    }

    @Test
    public void personCentreChangesTheNickname() {
        register(newPhone(), "pass1234");
        ActivityPersonCenter centre = Screens.open(ActivityPersonCenter.class);
        // The logout label shows that the centre opened for the signed-in account.
        assertTrue(Screens.texts(centre).contains("退出登录"));
        centre.findViewById(R.id.iv_edit_info).performClick();
        Screens.settle(500);
        DialogFragment dialog = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("ChangeNickNameDialogFragment");
        type(dialog.getView(), R.id.et_input_name, "Nova");
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        Screens.settle(2000);

        // The new name is checked both in the stored user and on the screen.
        assertEquals("Nova", UserHelper.getUserInfo().getName());
        assertTrue(Screens.texts(centre).contains("Nova"));
    }

    @Test
    public void editProfileSavesTheNickname() {
        register(newPhone(), "pass1234");
        ActivityEditUserInfo edit = Screens.open(ActivityEditUserInfo.class);
        type(edit.getWindow().getDecorView(), R.id.et_user_nickname, "Quill");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle(2000);

        assertEquals(edit.getString(R.string.czk_change_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("Quill", UserHelper.getUserInfo().getName());
    }

    @Test
    public void cameraForTheAvatarWritesThroughTheFileProvider() {
        CzkUser.loginAlice();
        // Camera permission is granted before the picker opens so the camera intent can be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityEditUserInfo edit = Screens.open(ActivityEditUserInfo.class);
        edit.findViewById(R.id.ll_edit_user_header).performClick();
        Screens.settle(300);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("PicSelectUiDialogFragment"))
                .getDialog().findViewById(R.id.tv_net_res).performClick();
        // The camera intent's output Uri is where the photo would be written; its scheme tells a
        // FileProvider content Uri from a raw file path.
        Uri output = shadowOf(edit).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // a file Uri makes Android 7 and later throw FileUriExposedException
        assertEquals("content", output.getScheme());
    }

    @Test
    public void forgotPasswordResetsItWithTheTextedCode() {
        String phone = newPhone();
        register(phone, "pass1234");
        ActivityLogin login = Screens.open(ActivityLogin.class);
        login.findViewById(R.id.tv_user_change_pwd).performClick();
        Screens.settle(500);
        View dialog = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ResetPwdDialogFragment")).getView();
        type(dialog, R.id.et_input_account, phone);
        dialog.findViewById(R.id.tv_send_code).performClick();
        Screens.settle(1000);
        type(dialog, R.id.et_input_code, StandInServer.verifyCode(phone));
        type(dialog, R.id.et_input_pwd, "newpass99");
        dialog.findViewById(R.id.btn_ok).performClick();
        Screens.settle(1000);

        // After the reset the old password is refused and the new one closes the login screen.
        assertFalse(CzkUser.login(phone, "pass1234").isFinishing());
        assertTrue(CzkUser.login(phone, "newpass99").isFinishing());
    }
}
