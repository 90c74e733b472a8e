/*
 * Checks what the settings screen's clicks do: feedback shows the star-rating dialog, about starts
 * the about screen, and back finishes the activity. The rating dialog's submit path is traced
 * through the guide-star flag in the preference store, which submitting any rating sets. Dialogs
 * are reached as the latest one shown through ShadowDialog.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about.WpAboutActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.Evaluation5StarDialog;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.FeedbackBetterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void feedbackOpensTheRatingDialogAboutOpensAboutAndBackCloses() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.wp_setting_feedback_layout).performClick();
        // ShadowDialog keeps the dialog shown last, and the feedback click must have produced an
        // Evaluation5StarDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Evaluation5StarDialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        activity.findViewById(R.id.wp_setting_about_layout).performClick();
        assertEquals(WpAboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_setting_detail_back_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRatingUnderFiveAsksForFeedbackAndAnyRatingRecordsThePrompt() {
        WallPaperSharePreference preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Dialog rating = openRating(activity);
        TextView submit = rating.findViewById(R.id.tv_submit_evaluation_star);
        // No star yet: submitting does nothing.
        submit.performClick();
        assertTrue(rating.isShowing());
        // The flag stays false, because nothing was submitted.
        assertFalse(preference.getIsShowGuideStarDialog());

        ((RatingBar) rating.findViewById(R.id.ratingBarView)).setRating(3);
        // Three stars turn the submit text to #2E3434. The click that follows closes the rating
        // dialog and opens FeedbackBetterDialog.
        assertEquals(Color.parseColor("#2E3434"), submit.getCurrentTextColor());
        submit.performClick();
        assertFalse(rating.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackBetterDialog);
        assertTrue(feedback.isShowing());
        assertTrue(preference.getIsShowGuideStarDialog());
        feedback.dismiss();

        // Cleared again so that the five-star check proves that path sets the flag by itself.
        preference.setIsShowGuideStarDialog(false);
        Dialog fiveStars = openRating(activity);
        ((RatingBar) fiveStars.findViewById(R.id.ratingBarView)).setRating(5);
        fiveStars.findViewById(R.id.tv_submit_evaluation_star).performClick();
        assertFalse(fiveStars.isShowing());
        // The latest dialog is still the rating one, so five stars opens no feedback dialog.
        assertEquals(fiveStars, ShadowDialog.getLatestDialog());
        assertTrue(preference.getIsShowGuideStarDialog());
    }

    /**
     * Clicks feedback and returns whatever dialog that shows, which is a new rating dialog each
     * time in these tests.
     */
    private static Dialog openRating(SettingActivity activity) {
        activity.findViewById(R.id.wp_setting_feedback_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
