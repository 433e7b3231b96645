package com.beltetec.czklibrary.mvp.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beltetec.czklibrary.CzkUser;
import com.beltetec.czklibrary.R;
import com.beltetec.czklibrary.api.AuthorService;
import com.beltetec.czklibrary.mvp.login.ActivityLogin;
import com.beltetec.czklibrary.mvp.storymanage.ActivityStoryManage;
import com.beltetec.czklibrary.ui.acitivity.login.ActivityNavigator;
import com.beltetec.crop.CropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import lon.ei.acncb.Screens;
import stubs.server.StandInServer;

/** Becoming an author with an avatar from the gallery, changing the author profile, earnings. */
@RunWith(RobolectricTestRunner.class)
public class AuthorProfileTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Registers and signs in a new phone account through the login screen's register page. */
    private static void registerNewUser() {
        // The number is 137 followed by the last eight digits of nanoTime, zero padded, so 42
        // gives 13700000042; in practice each call registers an account not yet taken.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        ActivityLogin login = Screens.open(ActivityLogin.class);
        // Switches the login screen to its register page, whose fragment view holds the form
        // fields.
        login.findViewById(R.id.tv_user_reg).performClick();
        View page = login.getFragmentUserRegister().getView();
        type(page, R.id.et_user_account, phone);
        page.findViewById(R.id.tv_send_code).performClick();
        // Lets the send-code request reach the server so verifyCode can read the code it issued
        // for this phone.
        Screens.settle(1000);
        type(page, R.id.et_user_code, StandInServer.verifyCode(phone));
        type(page, R.id.et_user_pwd, "pass1234");
        ((CheckBox) page.findViewById(R.id.cb_user_agreement)).setChecked(true);
        page.findViewById(R.id.btn_register).performClick();
        // Registration also signs the new user in; this waits until the login screen finishes.
        CzkUser.settleUntilClosed(login);
    }

    /** A picture in the app's cache, as the gallery would hand it back. */
    private static Uri galleryPicture() throws Exception {
        // Written to the cache dir so the file URI points into the app's own storage.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        writePicture(file);
        return Uri.fromFile(file);
    }

    private static void writePicture(File file) throws Exception {
        // A 64 by 64 solid red image; PNG is lossless, so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void becomingAnAuthorUploadsTheCroppedAvatarAndOpensMyWorks() throws Exception {
        registerNewUser();
        // The earnings screen serves only as a host activity for the navigator call.
        Activity host = Screens.open(ActivityEarningsDetail.class);
        ActivityNavigator.openCreateInfo(host, false);
        ActivityAuthorCreateInfo create = (ActivityAuthorCreateInfo) Screens.follow(host);
        type(create.getWindow().getDecorView(), R.id.et_author_name, "Inkwell");
        type(create.getWindow().getDecorView(), R.id.et_author_phone, "Li Lei");
        type(create.getWindow().getDecorView(), R.id.et_author_id_card, "11010519491231002X");

        create.findViewById(R.id.iv_story_header).performClick();
        // Clicking the header starts the gallery request for a result; the picked file's URI goes
        // back as the result data.
        Intent gallery = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // After the gallery result the screen asks for a crop, which is run for real in
        // CropActivity.
        Intent cropRequest = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity crop = Screens.open(CropActivity.class, cropRequest);
        Screens.settle(1000);
        // The crop must have succeeded before its result intent is handed back to the create
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(create).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        create.findViewById(R.id.tv_commit).performClick();
        // Lets the avatar upload and author creation requests finish.
        Screens.settle(3000);
        // isAuthor is an Observable; blockingFirst waits for its first value.
        assertTrue(AuthorService.isAuthor().blockingFirst());
        assertEquals("Inkwell", AuthorService.getAuthorInfo().getName());
        // A non-empty avatar shows the cropped picture was uploaded and stored.
        assertTrue(AuthorService.getAuthorInfo().getAvatar().length() > 0);
        // On success the create screen goes on to ActivityStoryManage.
        assertEquals(ActivityStoryManage.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeInfoShowsAndRenamesTheAuthor() throws Exception {
        CzkUser.loginBob();
        Activity host = Screens.open(ActivityEarningsDetail.class);
        ActivityNavigator.openChangeInfo(host);
        ActivityAuthorChangeInfo change = (ActivityAuthorChangeInfo) Screens.follow(host);
        EditText name = change.findViewById(R.id.et_author_name);
        // The screen is prefilled with the seeded author name for Bob.
        assertEquals("Bob", name.getText().toString());

        name.setText("Bob the Scribe");
        change.findViewById(R.id.tv_commit).performClick();
        Screens.settle(2000);
        assertEquals("Bob the Scribe", AuthorService.getAuthorInfo().getName());
        // A successful change closes the screen.
        assertTrue(change.isFinishing());
    }

    @Test
    public void earningsDetailLeadsToTheIncomeRecord() {
        CzkUser.loginBob();
        ActivityEarningsDetail detail = Screens.open(ActivityEarningsDetail.class);
        // The earnings screen shows its detail label.
        assertTrue(Screens.texts(detail).contains(detail.getString(R.string.czk_earning_detail)));
        detail.findViewById(R.id.tv_detail).performClick();
        // The detail link starts the income record screen.
        assertTrue(Screens.follow(detail) instanceof ActivityAuthorIncomeRecord);
    }
}
