/*
 * Tests of the Letsgo writing wizard. Each screen puts its input into the process-wide InsPlanSet,
 * which the base class clears before and after every test, and the preview screen sends that form
 * to the server. The main test opens each step with screen(), feeds it input through its views,
 * and presses Next. Results between steps are handed back by hand with receiveResult. Pictures are
 * chosen through the library picker, which reads the media store that Pictures provides. The saved
 * plan is then read back from the server and checked field by field.
 */
package com.calledor.snaptour.letsgo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pyxis.uzuki.live.naraeimagepicker.PickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a Letsgo plan (J19): agreement, place and dates, people, cost, pictures, contents, tags, preview, done. */
public class LetsgoWizardTest extends PlanTestBase {

    /** J19: every step in turn, each holding Next until its input is complete; the plan reaches the server whole. */
    @Test
    public void newPlanGoesThroughEveryStep() throws Exception {
        MemberBean me = join("Writer", 1);
        signIn(me);
        String title = "Osaka with " + me.getNick();

        LetsgoAgreementActivity agreement = screen(LetsgoAgreementActivity.class, new Intent(app(), LetsgoAgreementActivity.class));
        agreement.findViewById(R.id.chkAgree1).performClick();
        // With only the first box ticked, Next stays disabled; both agreements are needed.
        assertFalse(nextEnabled(agreement));
        agreement.findViewById(R.id.chkAgree2).performClick();
        next(agreement);

        LetsgoDateActivity date = screen(LetsgoDateActivity.class);
        date.findViewById(R.id.btnOverseas).performClick();
        ((EditText) date.findViewById(R.id.editCity)).setText("Japan");
        date.findViewById(R.id.txtStartDate).performClick();
        Intent toDates = started(LetsgoDateSelectActivity.class);
        LetsgoDateSelectActivity dates = screen(LetsgoDateSelectActivity.class, toDates);
        pickToday(dates);
        dates.findViewById(R.id.btnDayTrip).performClick();
        // The range screen's result is delivered to the place screen by hand, as the start date
        // click would receive it.
        shadowOf(date).receiveResult(toDates, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        assertFalse(nextEnabled(date));   // abroad, the city is needed too
        ((EditText) date.findViewById(R.id.editSubCity)).setText("Osaka");
        next(date);

        LetsgoPeopleActivity people = screen(LetsgoPeopleActivity.class);
        assertFalse(nextEnabled(people));
        // Spinners are chosen by their shown text; the not-care gender is expected to be stored as
        // -1.
        pick(people.findViewById(R.id.spinPeople), "3");
        pick(people.findViewById(R.id.spinGender), people.getString(R.string.not_care));
        next(people);

        LetsgoMoneyActivity money = screen(LetsgoMoneyActivity.class);
        EditText amount = money.findViewById(R.id.editMoney);
        amount.setText("1234567890123456789");   // more than 18 digits: Next does nothing
        // Drains earlier intents, so a null next intent below proves that Next started nothing.
        forgetStarted();
        next(money);
        assertNull(shadowOf(app()).getNextStartedActivity());
        amount.setText("120000");
        // Choosing won should make the plan's currency K, as checked after saving.
        money.findViewById(R.id.currencyWon).performClick();
        next(money);

        LetsgoPictureActivity picture = screen(LetsgoPictureActivity.class);
        // A small file with known bytes, so the uploaded image can later be compared with it byte
        // for byte.
        File photo = new File(app().getCacheDir(), "beach.png");
        Files.write(photo.toPath(), "a photo of the beach".getBytes(StandardCharsets.UTF_8));
        pickPhoto(picture, photo.getPath());
        // Next is enabled only after the picked picture has been taken in, which happens after the
        // picker closes.
        waitUntil(() -> nextEnabled(picture));
        next(picture);
        // back from the contents, Next goes on with the picture sent, without sending it again
        Intent toContent = started(LetsgoContentActivity.class);
        // The picture value stored after the upload, before going back.
        String sent = InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.mainPicture);
        shadowOf(picture).receiveResult(toContent, Activity.RESULT_CANCELED, null);
        next(picture);

        LetsgoContentActivity content = screen(LetsgoContentActivity.class);
        // The same stored picture after Next is pressed again shows that the picture was not
        // uploaded a second time.
        assertTrue(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.mainPicture).endsWith(sent));
        ((EditText) content.findViewById(R.id.editTitle)).setText(title);
        assertFalse(nextEnabled(content));
        ((EditText) content.findViewById(R.id.editContent)).setText("Street food every night");
        next(content);

        LetsgoTagActivity tag = screen(LetsgoTagActivity.class);
        EditText keyword = tag.findViewById(R.id.editKeyword);
        keyword.setText("abcdefghijklmnopqrstu");   // 21 characters: not taken
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(nextEnabled(tag));
        // The done action adds the typed keyword; the preview and the saved plan then show it as
        // #takoyaki.
        keyword.setText("takoyaki");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        next(tag);

        LetsgoDetailsActivity details = screen(LetsgoDetailsActivity.class);
        // A day trip picked on today gives the same day for start and end, formatted yyyy-MM-dd as
        // the preview shows it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(title, text(details, R.id.txtLetsgoTitle));
        assertEquals("Japan Osaka", text(details, R.id.txtLocation));
        assertEquals(today + " ~ " + today, text(details, R.id.txtDate));
        // The amount 120000 is shown with grouping commas inside the letsgo_detail_money_k
        // pattern.
        assertEquals(String.format(details.getString(R.string.letsgo_detail_money_k), "120,000"), text(details, R.id.txtMoney));
        assertEquals("#takoyaki", text(details, R.id.txtKeyword));
        next(details);

        LetsgoCompleteActivity complete = screen(LetsgoCompleteActivity.class);
        PlanBean saved = myPlan(me, 10, title);
        // whereType 2 follows from choosing overseas on the place step.
        assertEquals(2, saved.getWhereType());
        assertEquals("Japan", saved.getNation());
        assertEquals("Osaka", saved.getArea());
        assertEquals(3, saved.getNPlanPerson());
        assertEquals(-1, saved.getPlanGender());
        assertEquals(120000L, saved.getNPlanCostPerPerson().longValue());
        assertEquals("K", saved.getCurrency());
        assertEquals("#takoyaki", saved.getKeywords());
        // The saved start time is formatted in the default time zone and compared with today.
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(saved.getStartDT().getTime())));
        // The uploaded image, fetched from the server's image path, must hold exactly the bytes of
        // the picked file.
        try (InputStream served = new URL(Api.getServerImagePath(saved.getImg1())).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }

        forgetStarted();
        complete.findViewById(R.id.btnComplete).performClick();
        // Completing returns to a cleared main task and empties the form, so the title reads null.
        assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.title));
    }

    /** J19: leaving the agreement asks first, then goes back to the main screen. */
    @Test
    public void leavingTheAgreementAsksFirst() {
        signIn(join("Doubter", 2));
        LetsgoAgreementActivity agreement = screen(LetsgoAgreementActivity.class, new Intent(app(), LetsgoAgreementActivity.class));

        agreement.onBackPressed();
        // Accepts the confirmation dialog the back press opened.
        confirm(DialogConfirm.class);
        assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** J19: when no picture could be sent, the step says so and asks for the pictures again. */
    @Test
    public void picturesThatCannotBeSentAreAskedForAgain() throws Exception {
        signIn(join("Snap", 1));
        LetsgoPictureActivity picture = screen(LetsgoPictureActivity.class, new Intent(app(), LetsgoPictureActivity.class));
        File empty = new File(app().getCacheDir(), "empty.png");   // nothing in it to send
        Files.write(empty.toPath(), new byte[0]);

        pickPhoto(picture, empty.getPath());
        waitUntil(() -> nextEnabled(picture));
        next(picture);
        // The alert's text must be the upload-failure message.
        DialogAlert alert = dialog(DialogAlert.class);
        assertEquals(picture.getString(R.string.letsgo_picture_upload_fail), content(alert));
        confirm(DialogAlert.class);
        // After the alert, picture selection is shown again and Next is disabled until a new pick.
        assertTrue(shown(picture.findViewById(R.id.containerSelect)));
        assertFalse(nextEnabled(picture));
    }

    /** J19: a plan the server refuses shows its message and stays on the preview. */
    @Test
    public void refusedPlanShowsTheServerMessage() {
        MemberBean me = join("Leaver", 1);
        signIn(me);
        // The member is withdrawn before sending, so the server refuses the plan.
        ok(Api.getService().withdrawMember(me.getMemNo()));
        // The form is filled directly with every value the earlier steps would set, so the test
        // can start at the preview.
        InsPlanSet plan = InsPlanSet.getInstance();
        plan.setValue(InsPlanSet.Key.type, 10);
        plan.setValue(InsPlanSet.Key.whereType, 1);
        plan.setValue(InsPlanSet.Key.nation, "Seoul");
        plan.setValue(InsPlanSet.Key.area, "Mapo");
        plan.setValue(InsPlanSet.Key.startYMD, "2030-05-01");
        plan.setValue(InsPlanSet.Key.endYMD, "2030-05-02");
        plan.setValue(InsPlanSet.Key.nPlanPerson, 2);
        plan.setValue(InsPlanSet.Key.planGender, -1);
        plan.setValue(InsPlanSet.Key.nPlanCostPerPerson, 1000L);
        plan.setValue(InsPlanSet.Key.currency, "O");
        plan.setValue(InsPlanSet.Key.pictures, new ArrayList<String>());
        plan.setValue(InsPlanSet.Key.title, "Last trip");
        plan.setValue(InsPlanSet.Key.contents, "Never mind");
        plan.setValue(InsPlanSet.Key.keywords, "#bye");
        LetsgoDetailsActivity details = screen(LetsgoDetailsActivity.class, new Intent(app(), LetsgoDetailsActivity.class));

        forgetStarted();
        next(details);
        // The refusal message is the answer the server gives to the form's own request; the toast
        // is expected to show it.
        String refusal = answer(InsPlanSet.getInstance().getApiRequest()).getRmsg();
        waitUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        // A refused plan starts no completion screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Chooses one picture in the picker, from the pictures the device's media store lists. */
    private static void pickPhoto(LetsgoPictureActivity picture, String path) {
        // Set before registration, because the provider's query reads it.
        Pictures.path = path;
        // Registered under the media store authority, so the picker's queries for images reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        picture.findViewById(R.id.imgSelect).performClick();
        // The picker is built from the intent the picture screen started.
        ActivityController<PickerActivity> picker = Robolectric.buildActivity(PickerActivity.class, started(PickerActivity.class)).setup();
        View root = picker.get().getWindow().getDecorView();
        GridView grid = find(root, GridView.class);
        grid.performItemClick(null, 0, 0);   // the folder
        grid.performItemClick(null, 0, 0);   // its picture
        // Confirms the choice by clicking the first Button found in the picker's views.
        find(root, Button.class).performClick();
        // Closing the picker and moving the clock on 100 ms lets the picture screen take in the
        // choice.
        picker.pause().stop().destroy();
        settle(100);
    }

    /**
     * Depth-first search that returns root itself when it matches, else the first match among its
     * descendants, or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The device's media store: one picture, in a "Camera" folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the instance made by setupContentProvider reads the path the test set.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The row holds two values, the path and then the folder name, so the caller's
            // projection must name exactly two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed image/png, matching the single picture listed.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no uri, and delete and update change no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
