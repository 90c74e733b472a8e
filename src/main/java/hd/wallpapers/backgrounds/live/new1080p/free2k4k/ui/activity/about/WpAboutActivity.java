/*
 * Shows the About screen with the app version and a GDPR data-collection switch. onCreate sets the
 * layout, injects the presenter through Dagger, binds the views and then asks the presenter to set
 * up GDPR, which answers through showGDPRView or dismissGDPRView to show or hide the switch row.
 * The switch's look is always read from PrivacyManager's refusal flag. Tapping the row opens the
 * consent dialog, and the switch is redrawn from that flag when the dialog closes.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amber.lib.statistical.privacy.PrivacyManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;
import com.prisanex.wplibrary.utils.StatusBarUtil;
import com.prisanex.wplibrary.utils.WindowScreenUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import javax.inject.Inject;

/**
 * 应用简介
 */
public class WpAboutActivity extends BaseActivity implements AboutContract.BaseView {
    private LinearLayout mWpAboutLlGdprLayout;
    private ImageView mWpAboutIvGdprLine;
    private ImageView mWpAboutIvGdprCircle;
    @Inject
    AboutPresenter mPresenter;
    private Context mContext;

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void launchActivity(Activity activity) {

        Intent intent = new Intent(activity, WpAboutActivity.class);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_about);

        // mPresenter is null until inject runs, so this must come before mPresenter.initGDPR
        // below.
        DaggerAboutComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .aboutModule(new AboutModule(this))
                .build().inject(this);

        // initView must run before initGDPR, because the presenter's callbacks change the
        // visibility of mWpAboutLlGdprLayout, which is only assigned here.
        initView();

        WindowScreenUtils.setActivity4FullScreen(this);//全面屏适配

        mPresenter.initGDPR();

    }

    private void initView() {
        LinearLayout idc_tl_about_toolbar = findViewById(R.id.tl_about_toolbar);
        // Both the toolbar row and the back image close the screen.
        idc_tl_about_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView idc_tv_about_list_title = findViewById(R.id.tv_about_list_title);
        idc_tv_about_list_title.setText(mContext.getString(R.string.about_title));

        StatusBarUtil.setColor(this, Color.parseColor("#FF070A09"));
        ImageView iv_back_image = findViewById(R.id.iv_about_detail_back_image);
        iv_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView wp_about_tv_version = findViewById(R.id.wp_about_tv_version);
        wp_about_tv_version.setText(AppUtils.getVName(mContext));

        mWpAboutLlGdprLayout = findViewById(R.id.wp_about_ll_gdpr_layout);
        mWpAboutLlGdprLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGDPRDialog();
            }
        });

        mWpAboutIvGdprLine = findViewById(R.id.wp_about_iv_gdpr_line);
        mWpAboutIvGdprCircle = findViewById(R.id.wp_about_iv_gdpr_circle);
        // Runs after the line and circle views are found, since it draws the initial switch state
        // on them.
        onCheckGdprShown();

    }

    @Override
    public void showGDPRView() {
        mWpAboutLlGdprLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissGDPRView() {
        mWpAboutLlGdprLayout.setVisibility(View.GONE);
    }

    private void showGDPRDialog() {
        // The cast holds because mContext is set to this activity in onCreate.
        PrivacyManager.getInstance().showGDPRDialogNow(
                (Activity) mContext, new PrivacyManager.IPrivacyDialogListener() {
                    @Override
                    public void onDismissed(int result) {
                        // Re-reads the stored consent state whatever result the dialog reports, so
                        // the switch matches any change the user made.
                        onCheckGdprShown();
                    }

                    @Override
                    public void onShow() {

                    }
                });
    }

    /**
     * When collection is not refused, the switch shows as on: the track is tinted green and the
     * "on" knob is shifted 14 dp right. When it is refused, the track is grey and the "off" knob
     * sits at 0.
     */
    private void onCheckGdprShown() {
        boolean isRefuseGDPRAuth = PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext);
        if (!isRefuseGDPRAuth) {
            mWpAboutIvGdprLine.setColorFilter(Color.parseColor("#FF3BFFAD"));
            mWpAboutIvGdprCircle.setImageResource(R.mipmap.ic_about_gdpr_on_circle);
            mWpAboutIvGdprCircle.setTranslationX(ConvertUtils.dip2px(mContext, 14));
        } else {
            mWpAboutIvGdprLine.setColorFilter(Color.parseColor("#FF9A9A9A"));
            mWpAboutIvGdprCircle.setImageResource(R.mipmap.ic_about_gdpr_off_circle);
            mWpAboutIvGdprCircle.setTranslationX(0);
        }
    }
}
