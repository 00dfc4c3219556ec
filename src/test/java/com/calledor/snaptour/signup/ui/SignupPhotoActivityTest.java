/*
 * Tests the last sign-up step: a profile photo is picked and cropped, then Next uploads it and
 * creates the account. The helpers put into JoinMemberSet what the earlier steps store. Then
 * pickAndCrop feeds a small JPEG through the gallery pick and a real crop screen. The tests then
 * read the user held by BaseApplication, the sign-in values in RPreference, and the messages for a
 * refused join or a failed upload.
 */
package com.calledor.snaptour.signup.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the profile photo, picked and cropped, then the account is created. */
public class SignupPhotoActivityTest extends JoinTestBase {

    /** What the earlier sign-up screens stored for a phone sign-up. */
    private static void signedUpByPhone(int n, String phoneAuthToken) {
        JoinMemberSet join = JoinMemberSet.getInstance();
        join.setValue(JoinMemberSet.Key.phone, loginId(n));
        join.setValue(JoinMemberSet.Key.joinChannel, 0);
        join.setValue(JoinMemberSet.Key.phoneAuthToken, phoneAuthToken);
        join.setValue(JoinMemberSet.Key.pw, "abc123");
        // Phone, channel 0, token and password apply only to phone sign-ups; the remaining fields
        // are shared with the channel 2 test.
        filledIn(n);
    }

    private static void filledIn(int n) {
        JoinMemberSet join = JoinMemberSet.getInstance();
        join.setValue(JoinMemberSet.Key.email, email(n));
        join.setValue(JoinMemberSet.Key.nick, nick(n));
        join.setValue(JoinMemberSet.Key.gender, 2);
        join.setValue(JoinMemberSet.Key.birth, 19900507);
        join.setValue(JoinMemberSet.Key.registrationKey, "");
    }

    /** Opens the screen, picks a photo from the gallery and crops it, as the user does. */
    private static SignupPhotoActivity pickAndCrop() throws Exception {
        // Camera and storage permissions are granted to the application before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignupPhotoActivity screen = screen(SignupPhotoActivity.class, null);
        assertFalse(nextEnabled(screen));
        File photo = new File(screen.getCacheDir(), "picked.jpg");
        // A blank 300x200 RGB image saved as JPEG serves as the picked photo.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        tap(screen, R.id.card);
        chooseOnSheet(R.string.account_photo_gallery);
        // The picker start may come after the sheet choice is handled, so the test waits for it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returning the file URI as the gallery result makes the screen start the crop activity.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = nextStarted(CropImageActivity.class);
        // The crop screen is actually built and its OK tapped, so its own result code and intent
        // are handed back.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        tap(findText(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok)));
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // This drops the starts recorded during picking, so a later nextStarted sees only what
        // Next started.
        shadowOf(screen).clearNextStartedActivities();
        assertTrue(nextEnabled(screen));
        return screen;
    }

    @Test
    public void photoCreatesPhoneAccount() throws Exception {
        int n = unique();
        // A token verified for this phone lets the join succeed; refusedJoinIsShown passes an
        // unverified one instead.
        signedUpByPhone(n, verifiedToken(loginId(n)));
        SignupPhotoActivity screen = pickAndCrop();
        next(screen);
        assertTrue(hasFlags(nextStarted(SignupCompleteActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        MemberBean user = BaseApplication.getInstance().getUserBean();
        assertEquals(nick(n), user.getNick());
        assertEquals(1, user.getBoHiddenBirth());
        assertFalse(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.image1).isEmpty());
        // The uploaded image path kept in JoinMemberSet is non-empty and matches the created
        // user's first image.
        assertEquals(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.image1), user.getImg1());
        RPreference prefs = RPreference.getInstance(RuntimeEnvironment.getApplication());
        // A phone account saves the login id and password as param1 and param2, with param3 false.
        assertEquals(loginId(n), prefs.getString("param1"));
        assertEquals("abc123", prefs.getString("param2"));
        assertFalse(prefs.getBoolean("param3"));
    }

    @Test
    public void photoCreatesSnsAccount() throws Exception {
        int n = unique();
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, 2);
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.acKey, "kakao" + n);
        filledIn(n);
        SignupPhotoActivity screen = pickAndCrop();
        next(screen);
        nextStarted(SignupCompleteActivity.class);
        assertEquals(nick(n), BaseApplication.getInstance().getUserBean().getNick());
        RPreference prefs = RPreference.getInstance(RuntimeEnvironment.getApplication());
        // A channel 2 account saves "2" and the acKey instead, with param3 true.
        assertEquals("2", prefs.getString("param1"));
        assertEquals("kakao" + n, prefs.getString("param2"));
        assertTrue(prefs.getBoolean("param3"));
    }

    @Test
    public void deletedPhotoTurnsNextOff() throws Exception {
        SignupPhotoActivity screen = pickAndCrop();
        tap(screen, R.id.card);
        chooseOnSheet(R.string.account_photo_delete);
        assertFalse(nextEnabled(screen));
    }

    @Test
    public void refusedJoinIsShown() throws Exception {
        int n = unique();
        signedUpByPhone(n, "not-verified");
        SignupPhotoActivity screen = pickAndCrop();
        next(screen);
        assertEquals("The phone number is not verified", alertMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // After the refused join, the user number stays 0.
        assertEquals(0, BaseApplication.getInstance().getUserNumber());
    }

    @Test
    public void nextTriesAgainAfterAFailedUploadOrJoin() throws Exception {
        int n = unique();
        signedUpByPhone(n, "not-verified");
        SignupPhotoActivity screen = pickAndCrop();
        // The upload is made to fail, so the first Next ends with the failed-upload toast.
        rest.fail("uploadFilesWithBase64", 1);
        next(screen);
        waitUntil(() -> screen.getString(R.string.failed_to_image_upload).equals(ShadowToast.getTextOfLatestToast()));
        // The second Next uploads again and reaches the join, which is refused because the token
        // is not verified.
        next(screen);
        assertEquals("The phone number is not verified", alertMessage());
        // Clearing dialogs means the last alert check can only pass on a new dialog from the
        // repeated join.
        ShadowDialog.reset();
        next(screen);
        // the same join by phone is sent again
        assertEquals("The phone number is not verified", alertMessage());
    }
}
