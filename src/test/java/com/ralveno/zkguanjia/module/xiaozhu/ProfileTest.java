/*
 * Drives the logged-in user's profile screens against ReplacementServer. Before each test a
 * NewPersonalActivity is set up and kept with its controller, so tests can pause and resume it to
 * make it reread data, or recreate it. Image tests answer the pick, crop and capture intents
 * themselves through receiveResult, and write the cropped file where the crop app would. The edit
 * tests open a sub-screen with open(), submit bad and then good input, and check the toast, the
 * server's user record and what the profile shows on resume.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import static com.ralveno.zkguanjia.JobTests.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.common.service.OSSUpdateService;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ChangePasswordActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ChangeTelOneActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ChangeTelTwoActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewPersonalActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.PersonalActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.RevisedEmailActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;
import com.ralveno.zkguanjia.util.AESOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The profile screen (NewPersonalActivity): avatar (J54), e-mail (J55), phone (J56), password (J57); the older PersonalActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Kept so tests can drive the profile's lifecycle; profile is the same activity instance.
     */
    private ActivityController<NewPersonalActivity> screen;
    private NewPersonalActivity profile;

    @Before
    public void openProfile() {
        JobTests.login();
        screen = Robolectric.buildActivity(NewPersonalActivity.class).setup();
        profile = screen.get();
    }

    /**
     * Clicks a row of the from screen and returns the activity it started, which must be of the
     * expected class.
     */
    private <T extends Activity> T open(Activity from, int clicked, Class<T> expected) {
        from.findViewById(clicked).performClick();
        return next(from, expected);
    }

    /** A small JPEG, as the gallery or the crop app would hand back. */
    private static byte[] jpeg(File to) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8×8 bitmap compressed as JPEG at quality 90 gives a small file with real JPEG bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Creates the parent folders first, because the crop output folder may not exist yet. The
        // bytes are returned so the test can compare them with what was uploaded.
        to.getParentFile().mkdirs();
        Files.write(to.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    @Test
    public void pickedAvatarIsCroppedUploadedAndStored() throws Exception {
        Robolectric.buildIntentService(OSSUpdateService.class, new Intent()).create().handleIntent();
        profile.findViewById(R.id.rl_img_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sdcard).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Only the Uri of the picked file is handed back; p.jpg is never written, because the
        // screen just passes the Uri on to the crop intent.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(profile.getCacheDir(), "p.jpg"))));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes the crop output to the path the screen asked for in EXTRA_OUTPUT, as the crop app
        // would, before reporting RESULT_OK.
        byte[] cropped = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload runs asynchronously. The server's picture field starts empty and gets filled
        // with the storage key once the upload is done.
        JobTests.waitFor(() -> !ReplacementServer.user(JobTests.MOBILE).getString("picture").isEmpty());
        String key = ReplacementServer.user(JobTests.MOBILE).getString("picture");
        assertTrue(key.startsWith("picture/1/userIcon"));
        // The object stored under the key must be byte-for-byte the file written at the crop
        // output path.
        assertArrayEquals(cropped, ReplacementServer.object(key));
        JobTests.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the server record, the app's cached user info must hold the new key.
        assertEquals(key, ZkgjApplication.getApplication().getUserInfo().picture);
    }

    @Test
    public void galleryPickBeforeAnyCaptureCropsIntoAnExistingFolder() {
        profile.findViewById(R.id.rl_img_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sdcard).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(profile.getCacheDir(), "p.jpg"))));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // Choosing the gallery without ever using the camera must still give a crop output path
        // whose folder exists.
        assertTrue(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getParentFile().isDirectory());
    }

    @Test
    public void captureResultAfterTheScreenWasRecreatedDoesNotCrash() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        profile.findViewById(R.id.rl_img_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Clears the capture intent, so the final null check only sees what the recreated screen
        // starts.
        shadowOf(profile.getApplication()).clearNextStartedActivities();
        // recreate() destroys the screen and builds a new instance, so state kept in fields before
        // the capture is gone when the result arrives. The result must neither crash the new
        // screen nor start a crop.
        NewPersonalActivity recreated = screen.recreate().get();
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(recreated).getNextStartedActivity());
    }

    @Test
    public void profileOpensWithoutUserInfo() {
        // With no cached user info the screen must still open, showing an empty phone number.
        ZkgjApplication.getApplication().setUserInfo(null);
        NewPersonalActivity empty = Robolectric.buildActivity(NewPersonalActivity.class).setup().get();
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_tel)).getText().toString());
    }

    @Test
    public void emailIsChanged() {
        RevisedEmailActivity email = open(profile, R.id.email, RevisedEmailActivity.class);
        EditText input = email.findViewById(R.id.input_email);
        // An address without "@" is rejected with a toast, and nothing is sent.
        input.setText("zhang.mail.example");
        email.findViewById(R.id.complete).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        input.setText("zhang.new@mail.example");
        email.findViewById(R.id.complete).performClick();
        JobTests.waitFor(email::isFinishing);
        assertEquals("zhang.new@mail.example", ReplacementServer.user(JobTests.MOBILE).getString("email"));
        // Pausing and resuming the profile makes it show the updated e-mail.
        screen.pause().resume();
        assertEquals("zhang.new@mail.example", ((TextView) profile.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void phoneIsChangedBySms() {
        ChangeTelOneActivity one = open(profile, R.id.tel, ChangeTelOneActivity.class);
        assertEquals("原手机号:" + JobTests.MOBILE, ((TextView) one.findViewById(R.id.tel)).getHint().toString());
        // Clicking next with an empty password field shows the 6-16 character toast.
        one.findViewById(R.id.next).performClick();
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        ((EditText) one.findViewById(R.id.input_password)).setText(JobTests.PASSWORD);
        one.findViewById(R.id.next).performClick();
        // Step one finishes once the password is accepted, and step two is the activity it
        // started.
        JobTests.waitFor(one::isFinishing);
        ChangeTelTwoActivity two = next(one, ChangeTelTwoActivity.class);
        String mobile = "13900000009";
        ((EditText) two.findViewById(R.id.input_phone)).setText(mobile);
        two.findViewById(R.id.send).performClick();
        // The code sent to the new number is read from the server and typed in, as a user would
        // from the SMS.
        JobTests.waitFor(() -> ReplacementServer.lastSmsCode(mobile) != null);
        ((EditText) two.findViewById(R.id.check)).setText(ReplacementServer.lastSmsCode(mobile));
        two.findViewById(R.id.complete).performClick();
        JobTests.waitFor(two::isFinishing);
        // The account moves to the new number: the old mobile no longer finds a user and the new
        // one does.
        assertNull(ReplacementServer.user(JobTests.MOBILE));
        assertNotNull(ReplacementServer.user(mobile));
        screen.pause().resume();
        assertEquals(mobile, ((TextView) profile.findViewById(R.id.tv_tel)).getText().toString());
    }

    @Test
    public void passwordIsChangedKnowingTheOldOne() {
        ChangePasswordActivity change = open(profile, R.id.password, ChangePasswordActivity.class);
        EditText oldPwd = change.findViewById(R.id.input_Password_1), newPwd = change.findViewById(R.id.input_Password_2);
        oldPwd.setText(JobTests.PASSWORD);
        newPwd.setText(JobTests.PASSWORD);
        change.findViewById(R.id.complete).performClick();
        // Equal old and new passwords are refused. The toast is waited for, not asserted at once,
        // because it may appear only after the click has been handled.
        JobTests.waitFor(() -> "新密码不能跟原密码相同".equals(ShadowToast.getTextOfLatestToast()));
        newPwd.setText("654321");
        change.findViewById(R.id.complete).performClick();
        JobTests.waitFor(change::isFinishing);
        assertEquals("654321", ReplacementServer.user(JobTests.MOBILE).getString("password"));
        // The new password is kept in the "user" preferences in its AESOperator-encrypted form,
        // not as plain text.
        assertEquals(AESOperator.getInstance().encrypt("654321"), change.getSharedPreferences("user", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void olderPersonalScreenShowsTheCroppedHead() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(personal.getString(R.string.personal), ((TextView) personal.findViewById(R.id.title)).getText().toString());
        personal.findViewById(R.id.camera).performClick();
        // The chooser dialog's options have no ids, so they are reached by child index inside the
        // dialog content's first child.
        ViewGroup chooser = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        chooser.getChildAt(2).performClick(); // 从图库剪切获得
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(personal.getCacheDir(), "p.jpg"))));
        Intent crop = shadowOf(personal).getNextStartedActivity();
        assertTrue(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getParentFile().isDirectory());
        Bitmap head = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // This screen takes the cropped image from the result's "data" extra, and the ImageView
        // must show that very bitmap instance.
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
        assertSame(head, ((BitmapDrawable) ((ImageView) personal.findViewById(R.id.head)).getDrawable()).getBitmap());
    }

    @Test
    public void olderPersonalScreenCropsNothingWhenTheCardWasMountedOnlyAfterTheCapture() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.camera).performClick();
        ViewGroup chooser = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        chooser.getChildAt(0).performClick(); // 从照相剪切获得
        // Storage is mounted only after the capture was started. A cancelled capture with null
        // data must then start no crop.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent capture = shadowOf(personal).getNextStartedActivity();
        shadowOf(personal.getApplication()).clearNextStartedActivities();
        shadowOf(personal).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(personal).getNextStartedActivity());
    }
}
