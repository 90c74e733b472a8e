/*
 * Shows a rating dialog whose submit button stays grayed out until the user picks at least one
 * star. On submit with a nonzero rating, a rating below five also opens the feedback dialog. Every
 * such submit then sets the star-guide flag in shared preferences and closes this dialog. The
 * close icon only dismisses, and tapping outside does not close the dialog.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * @描述 五星好评
 */
public class Evaluation5StarDialog extends BaseDialog {

    /**
     * Star input; its rating both styles the submit button and decides, on submit, whether the
     * feedback dialog is opened.
     */
    private AppCompatRatingBar mRatingBarView;
    /**
     * Submit button. It is assigned after the rating listener is registered, but the listener only
     * reads it when the rating changes, and by then it is set.
     */
    private TextView evaluationTv;

    public Evaluation5StarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evalution_5_star_layout);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        if (p != null) {
            // Dialog width is the screen width minus 60dp, leaving 30dp on each side; on a
            // 1080px-wide screen at density 3 that is 1080 - 180 = 900px.
            p.width = AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 60);
            window.setAttributes(p);
        }

        FrameLayout closeIconView = findViewById(R.id.fr_dialog_close_icon);
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mRatingBarView = findViewById(R.id.ratingBarView);
        mRatingBarView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any nonzero rating gives the button its active background and dark text; going
                // back to zero restores the gray style set below.
                if (rating > 0) {
                    evaluationTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_tv_click_selector));
                    evaluationTv.setTextColor(Color.parseColor("#2E3434"));
                } else {
                    evaluationTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_tv_click_gray));
                    evaluationTv.setTextColor(Color.parseColor("#E0E0E0"));
                }
            }
        });
        evaluationTv = findViewById(R.id.tv_submit_evaluation_star);
        // Starts in the gray style to match the initial zero rating.
        evaluationTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_tv_click_gray));
        evaluationTv.setTextColor(Color.parseColor("#E0E0E0"));
        evaluationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero stars the tap does nothing and the dialog stays open.
                if (mRatingBarView.getRating() > 0) {

                    // isDestroyed exists only from API 17, hence the version check; if the host
                    // activity is finishing or destroyed, the tap opens nothing, saves nothing and
                    // leaves this dialog open.
                    if (mContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                            return;
                        }
                    }
                    // For example, 4 stars opens FeedbackBetterDialog while 5 stars skips it; in
                    // both cases the preference is then set and this dialog closes.
                    if ((mRatingBarView.getRating() != 5)) {//反馈dialog
                        FeedbackBetterDialog feedbackBetterDialog = new FeedbackBetterDialog(mContext);
                        feedbackBetterDialog.show();
                    }
                    AmberWallpaperApplication.get().getAppComponent().provideSharePreference().setIsShowGuideStarDialog(true);

                    dismiss();

                }
            }
        });
    }

}
