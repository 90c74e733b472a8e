/*
 * Checks the about screen under Robolectric. With the default locale, the version text and the
 * list title are filled in and the privacy row is GONE. Under a German-in-Germany qualifier the
 * row is visible and its switch circle starts at the on offset. The test taps the row, answers the
 * dialog with its negative button and runs the main looper. It then expects the circle to sit at
 * zero translation.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WpAboutActivityTest {

    @Test
    public void showsTheVersionAndHidesThePrivacyRowOutsideTheGdprRegion() {
        WpAboutActivity activity = Robolectric.buildActivity(WpAboutActivity.class).setup().get();

        // The version is read straight from the text view. The list title must match the
        // about_title string resource exactly.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.wp_about_tv_version)).getText().toString());
        assertEquals(activity.getString(R.string.about_title),
                ((TextView) activity.findViewById(R.id.tv_about_list_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.wp_about_ll_gdpr_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheGdprRegionThePrivacyRowShowsAndFollowsTheUsersAnswer() {
        WpAboutActivity activity = Robolectric.buildActivity(WpAboutActivity.class).setup().get();
        View row = activity.findViewById(R.id.wp_about_ll_gdpr_layout);
        View circle = activity.findViewById(R.id.wp_about_iv_gdpr_circle);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Not refused: the switch is on.
        assertEquals(ConvertUtils.dip2px(activity, 14), circle.getTranslationX(), 0f);

        // Clicking the row opens an AlertDialog, which ShadowAlertDialog hands back as the latest
        // one shown.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted to the main looper, so that whatever the negative answer set off
        // has finished before the circle's offset is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, circle.getTranslationX(), 0f);
    }
}
