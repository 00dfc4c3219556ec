/*
 * Exercises the profile editor against stored member records. Saving writes the intro, the
 * hidden-age flag and the photo slots to the server, then restarts MainActivity in a new task.
 * Backing out after confirming leaves the photos as stored. A failing intro update shows an error
 * and keeps the screen open. A photo picked from the gallery, cropped and returned fills a second
 * slot, while a slot holding a full server address is kept.
 */
package com.calledor.snaptour.more.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.ServerConstants;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoModifyActivityTest extends SignedInTest {

    // J52
    @Test
    public void savesIntroSwitchesAndPhotos() {
        int me = phoneMember();
        // Gives the member two photos, a.jpg in slot 1 and b.jpg in slot 2, and leaves the other
        // four slots empty.
        answer(Api.getService().uptMemberForImages(me, "up/a.jpg", "up/b.jpg", "", "", "", ""));
        signIn(me);
        UserInfoModifyActivity activity = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recyclerViewProfileImage);
        // Photo cells exist only once the adapter has laid them out after loading.
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // A member made by phoneMember sees the phone section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerPhone).getVisibility());

        type(activity, R.id.editTextDescription, "Slow travel");
        activity.findViewById(R.id.chkHideMyAge).performClick();
        // Tapping a photo cell opens the sheet whose delete choice clears that slot.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseOnSheet(R.string.account_photo_delete);
        next(activity);
        ok(dialogWith(activity.getString(R.string.modify_complete_content)));

        Intent next = nextStarted(MainActivity.class);
        // CLEAR_TASK means the editor does not stay beneath Main.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MemberBean saved = member(me, me);
        assertEquals("Slow travel", saved.getIntro());
        assertEquals(1, saved.getBoHiddenBirth());
        // A deleted slot is saved as "deleted", while the untouched slot 2 keeps its path.
        assertEquals("deleted", saved.getImg1());
        assertEquals("up/b.jpg", saved.getImg2());
    }

    // J52, leaving: Main opens and the photo slots stay as saved; an SNS member has no phone section
    @Test
    public void backLeavesThePhotosUnsavedAndOpensMain() {
        // The last argument is the member's first photo, as the final check on getImg1 shows.
        int me = snsMember(2, "ac" + newPhone(), "", "sns" + newPhone(), 2, 19920202, "up/c.jpg");
        signIn(me);
        UserInfoModifyActivity activity = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recyclerViewProfileImage);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // The phone section is hidden for this member.
        assertEquals(View.GONE, activity.findViewById(R.id.containerPhone).getVisibility());

        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseOnSheet(R.string.account_photo_delete);
        // Leaving by back asks for confirmation, and accepting it discards the pending deletion.
        activity.onBackPressed();
        ok(dialogWith(activity.getString(R.string.sure_to_cancel_modify_content)));

        nextStarted(MainActivity.class);
        // Slot 1 still holds the image, because nothing was saved.
        assertEquals("up/c.jpg", member(me, me).getImg1());
    }

    // J52, a save the server did not take is not reported as done
    @Test
    public void failedSaveIsShownAndTheScreenStays() {
        int me = phoneMember();
        signIn(me);
        UserInfoModifyActivity activity = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recyclerViewProfileImage);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        type(activity, R.id.editTextDescription, "Slow travel");
        // Configures rest to fail uptMemberForIntro before Next is pressed.
        rest.fail("uptMemberForIntro", 1);
        next(activity);
        // The failure dialog is matched by its resource id instead of its text.
        dialogWith(R.string.modify_failed);
        assertFalse(activity.isFinishing());
        // The intro typed before the failed save was not stored.
        assertNotEquals("Slow travel", member(me, me).getIntro());
    }

    // J52, a new photo goes to its own slot; a slot holding a server address stays as it is
    @Test
    public void newPhotoBesideAServerAddress() throws Exception {
        // Slot 1 holds a full address built on UPLOADIMG instead of a relative up/ path.
        String remote = ServerConstants.UPLOADIMG + "480/up/face.png";
        int me = snsMember(2, "ac" + newPhone(), "", "sns" + newPhone(), 2, 19920202, remote);
        signIn(me);
        // Granted up front so the gallery choice is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoModifyActivity activity = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recyclerViewProfileImage);
        // The second cell, position 1, is the empty slot to fill.
        waitUntil(() -> photos.findViewHolderForAdapterPosition(1) != null);
        File photo = new File(activity.getCacheDir(), "picked.jpg");
        // A real 300 by 200 JPEG on disk gives the cropper an image it can decode.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        chooseOnSheet(R.string.account_photo_gallery);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns the file's URI as the gallery result, after which the activity starts the
        // cropper.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Confirms the crop by tapping the view labelled with the platform OK string.
        tap(findText(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok)));
        // Feeds the cropper's result code and intent back to the editor as the result for the crop
        // request.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        next(activity);
        ok(dialogWith(activity.getString(R.string.modify_complete_content)));

        MemberBean saved = member(me, me);
        // Slot 1 keeps the full server address, and slot 2 gets the uploaded path under up/.
        assertEquals(remote, saved.getImg1());
        assertTrue(saved.getImg2().startsWith("up/"));
    }
}
