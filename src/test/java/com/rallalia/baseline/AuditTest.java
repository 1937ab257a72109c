/*
 * End-to-end Robolectric tests for conducting one audit. setUp logs in through TestApp, opens the
 * survey list and starts a survey, so each test begins on its first question. Helpers answer a
 * question, drive the No path through the options screen, priority, comment popup and Done, and
 * then feed a camera result into the ActivityCamera built from the intent MainActivity started.
 * Tests check the pager page, the photo thumbnails, the questions held in the User singleton, and
 * the audit saved in the database.
 */
package com.rallalia.baseline;

import static com.rallalia.baseline.TestApp.click;
import static com.rallalia.baseline.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.fragments.ActivityCamera;
import com.rallalia.baseline.fragments.FragmentSurveyList;
import com.rallalia.baseline.fragments.FragmentSurveyQuestions;
import com.rallalia.baseline.fragments.RejectedOptionsDialogFragment;
import com.rallalia.baseline.model.Comments;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuditTest {

    private MainActivity activity;
    private View root;

    @Before
    public void setUp() {
        activity = TestApp.start("1237");
        root = activity.getWindow().getDecorView();
        // Opens the survey list so its rows can be clicked.
        TestApp.openSurveyList(activity, 0);
        click(TestApp.row(activity, R.id.rec_survey_list, 2), R.id.txt_survey_list_start);   // AMUM0955544, Fort
        idle(1);
    }

    private void answer(int id) {
        click(root, id);
        // Two seconds lets the answer's animation and the page change finish.
        idle(2);
    }

    /** No on the current question: ticks an option, picks High, writes a comment, then Done. */
    private ActivityCamera answerNoUpToTheCamera() {
        click(root, R.id.rel_no);
        idle(1);
        ((ListView) activity.findViewById(R.id.listView_comments)).getChildAt(2).performClick();
        click(root, R.id.rel_high);
        click(root, R.id.edt_comments);
        idle(1);
        // The comment is typed into a popup dialog, not into the question screen.
        Dialog popUp = ShadowDialog.getLatestDialog();
        ((EditText) popUp.findViewById(R.id.edt_comment)).setText("Camera 2 is blind");
        popUp.findViewById(R.id.txt_ok).performClick();
        idle(0.5);
        click(root, R.id.btn_done);
        // Done starts ActivityCamera; Robolectric only records the intent, so the test builds that
        // activity from it.
        Intent cameraIntent = shadowOf(activity).getNextStartedActivity();
        idle(1.5);
        // Building it runs onCreate, which starts the camera capture request that answerCamera
        // answers.
        return Robolectric.buildActivity(ActivityCamera.class, cameraIntent).setup().get();
    }

    /** The device's camera app answers with a picture, or is cancelled. */
    private void answerCamera(ActivityCamera camera, boolean takePicture) {
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Intent result = new Intent();
        // A 40x30 bitmap in the "data" extra, where ActivityCamera reads it; the preview test
        // later checks its width.
        result.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The cancel case sends the same intent with a bitmap, so only the result code decides
        // whether a photo is saved.
        shadowOf(camera).receiveResult(capture, takePicture ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        // ActivityCamera finishes whether the capture succeeded or not.
        assertTrue(camera.isFinishing());
        idle(0.5);
    }

    private int page() {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    private LinearLayout thumbnails() {
        return activity.findViewById(R.id.lin_show_previews_camera_images);
    }

    @Test
    public void conductsAnAuditAndSavesIt() {
        assertEquals("Is the site maintained with proper security facilities?",
                ((TextView) activity.findViewById(R.id.txt_questions)).getText().toString());
        answer(R.id.rel_yes);
        // Answering Yes moves the pager from the first question to the second.
        assertEquals(1, page());

        answerCamera(answerNoUpToTheCamera(), true);
        List<SurveyQuestions> questions = User.getInstance().getList();
        assertEquals("No", questions.get(1).getAnswer());
        String photo = questions.get(1).getComments().getImagePath().get(0);
        assertTrue(new File(photo).exists());
        assertEquals(1, thumbnails().getChildCount());
        // The move to the next question comes some time after the camera returns, hence the
        // four-second idle.
        idle(4);
        assertEquals(2, page());

        answer(R.id.rel_na);
        // Questions 3 to 6 answered Yes complete the survey, which makes the done menu item
        // visible.
        for (int i = 3; i < 7; i++)
            answer(R.id.rel_yes);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.done).isVisible());
        shadowOf(activity).clickMenuItem(R.id.done);
        idle(1);

        assertEquals("Survey Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.screen(activity) instanceof FragmentSurveyList);
        SurveyAudit audit = new DatabaseHandler(activity).getSurveyAuditBySurveyId("AMUM0955544");
        // Saving marks the audit with status 1, today's date, a time and one history entry.
        assertEquals(1, audit.getStatus());
        assertEquals(Utility.getDate(), audit.getAuditDate());
        assertNotNull(audit.getAuditTime());
        assertEquals(1, audit.getSurveyAuditHistoryList().size());
        List<SurveyQuestions> saved = audit.getSurveyQuestionsList();
        assertEquals("Yes", saved.get(0).getAnswer());
        assertEquals("NA", saved.get(2).getAnswer());
        Comments comments = saved.get(1).getComments();
        assertEquals("No", saved.get(1).getAnswer());
        assertTrue(comments.getOptionsList().get(2).isSelected());
        assertFalse(comments.getOptionsList().get(0).isSelected());
        // High is stored as priority 2.
        assertEquals(2, comments.getPriority());
        assertEquals("Camera 2 is blind", comments.getManualComment());
        assertEquals(photo, comments.getImagePath().get(0));
        // The survey list row for this audit then shows "Today" as its date.
        assertEquals("Today", ((TextView) TestApp.row(activity, R.id.rec_survey_list, 2)
                .findViewById(R.id.txt_date)).getText().toString());
    }

    @Test
    public void thumbnailsPreviewAddAndGoButNeverTheLast() {
        answer(R.id.rel_yes);
        answerCamera(answerNoUpToTheCamera(), true);
        View thumbnail = thumbnails().getChildAt(0);

        thumbnail.findViewById(R.id.img_thumbnail_cancel).performClick();
        // Removing the only photo is refused with a toast, and its thumbnail stays.
        assertEquals("Atleast 1 image is compulsory", ShadowToast.getTextOfLatestToast());
        assertEquals(1, thumbnails().getChildCount());

        thumbnail.findViewById(R.id.img_thumbnail).performClick();
        Intent previewIntent = shadowOf(activity).getNextStartedActivity();
        // Clicking a thumbnail starts ActivityCamera in preview mode, which shows the stored 40 px
        // wide bitmap in a dialog.
        ActivityCamera preview = Robolectric.buildActivity(ActivityCamera.class, previewIntent).setup().get();
        idle(0.5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.dialog_image_preview);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Clicking the preview frame dismisses the dialog, and the lifecycle callback in
        // ActivityCamera then finishes it.
        dialog.findViewById(R.id.frame_layout_preview).performClick();
        idle(0.5);
        assertTrue(preview.isFinishing());

        idle(4);
        assertEquals(2, page());
        // The second tab brings back the second question, whose single thumbnail is still shown.
        click(root, R.id.tab2);
        idle(3);
        assertEquals(1, thumbnails().getChildCount());
        // The question's camera button adds a second photo to the same image list.
        click(root, R.id.ll_btn_camera);
        answerCamera(Robolectric.buildActivity(ActivityCamera.class,
                shadowOf(activity).getNextStartedActivity()).setup().get(), true);
        List<String> photos = User.getInstance().getList().get(1).getComments().getImagePath();
        assertEquals(2, photos.size());
        assertEquals(2, thumbnails().getChildCount());
        // With two photos, removing one is allowed; the path and the thumbnail both go, as the
        // shared photos list shows.
        thumbnails().getChildAt(1).findViewById(R.id.img_thumbnail_cancel).performClick();
        assertEquals(1, photos.size());
        assertEquals(1, thumbnails().getChildCount());
    }

    @Test
    public void aCancelledCameraLeavesTheQuestionUnanswered() {
        answer(R.id.rel_yes);
        answerCamera(answerNoUpToTheCamera(), false);
        idle(4);
        // A cancelled capture leaves the answer unset and the pager on the second question.
        assertNull(User.getInstance().getList().get(1).getAnswer());
        assertEquals(1, page());
    }

    @Test
    public void backFromTheOptionsScreenDropsItsEdits() {
        answer(R.id.rel_yes);
        // Pass 0 leaves the options screen with the back key, pass 1 with the toolbar's navigation
        // button.
        for (int way = 0; way < 2; way++) {
            click(root, R.id.rel_no);
            idle(1);
            assertTrue(TestApp.screen(activity) instanceof RejectedOptionsDialogFragment);
            ((ListView) activity.findViewById(R.id.listView_comments)).getChildAt(0).performClick();
            click(root, R.id.rel_high);
            if (way == 0) {
                activity.onBackPressed();
            } else {
                Toolbar toolbar = activity.findViewById(R.id.toolbar_main_activity);
                for (int i = 0; i < toolbar.getChildCount(); i++)
                    if (toolbar.getChildAt(i) instanceof ImageButton)
                        toolbar.getChildAt(i).performClick();
            }
            idle(1);
            assertTrue(TestApp.screen(activity) instanceof FragmentSurveyQuestions);
            Comments comments = User.getInstance().getList().get(1).getComments();
            // Leaving either way reverts the ticked option, the priority and the answer.
            assertFalse(comments.getOptionsList().get(0).isSelected());
            assertEquals(0, comments.getPriority());
            assertNull(User.getInstance().getList().get(1).getAnswer());
        }
    }

    @Test
    public void tabOneShowsTheFirstAnswerAndChangesIt() {
        answer(R.id.rel_yes);
        answer(R.id.rel_na);
        assertEquals(2, page());

        click(root, R.id.tab1);
        // The first tab jumps to the first question, whose Yes label is green to mark the earlier
        // answer.
        assertEquals(0, page());
        assertEquals(activity.getResources().getColor(R.color.green),
                ((TextView) activity.findViewById(R.id.txt_Yes)).getCurrentTextColor());
        answer(R.id.rel_na);

        // Answering NA replaces Yes and returns the pager to the third question.
        assertEquals("NA", User.getInstance().getList().get(0).getAnswer());
        assertEquals(2, page());
    }
}
