/*
 * Shows a guide dialog that plays a bundled touch-particle demo video and has a button that opens
 * Particle2DetailActivity. Layout, width, vertical offset and the analytics "position" value
 * depend on whether the host is MainActivity, WallPaperDetailActivity or another activity. A
 * caller can pass a wallpaper file through setWpUriFileName before the button is tapped, and the
 * detail screen then receives it. Showing clears the first-touch preference flag and reports a
 * show event; tapping the button reports a click event, both with the same position map.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.umeng.analytics.MobclickAgent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main.MainActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2.Particle2DetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.video.PurePlayerView;

import java.util.HashMap;

/**
 * 显示动态触屏粒子演示的引导弹窗
 */
public class TouchParticleDialog extends BaseDialog {

    /**
     * Demo video view; found in onCreate, given a player and the video on attach, released on
     * detach.
     */
    private PurePlayerView purePlayerView;
    private String fileUrl;
    private String fileName;
    private boolean isSystemPickImage;
    /**
     * Analytics parameters; holds only "position", filled in onCreate and sent with both the show
     * and click events.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    public TouchParticleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity gets the left-pointing layout variant; every other host gets the default
        // layout.
        if (mContext instanceof MainActivity) {
            setContentView(R.layout.dialog_touch_left_particle_layout);
        } else {
            setContentView(R.layout.dialog_touch_particle_layout);
        }

        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        ImageView iconView = findViewById(R.id.iv_triangle_view);
        View ivDetailParticleView = findViewById(R.id.iv_detail_particle_view);
        WindowManager.LayoutParams p = window.getAttributes();
        if (p != null) {
            // Detail screen: width is the screen minus 40dp, 35dp from the top, the extra particle
            // view is shown and the position is "first_setted". Any other host keeps the layout
            // width, sits 140dp down and reports "top".
            if (mContext instanceof WallPaperDetailActivity) {
                p.width = AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 40);
                p.y = ConvertUtils.dip2px(mContext, 35);
                ivDetailParticleView.setVisibility(View.VISIBLE);
                hashMap.put("position", "first_setted");
            } else {
                p.y = ConvertUtils.dip2px(mContext, 140);
                hashMap.put("position", "top");
            }
            // TOP gravity makes p.y an offset from the top edge of the screen.
            p.gravity = Gravity.TOP;
            window.setAttributes(p);
        }
        // Both branches give the triangle icon the same 16dp right margin.
        if (mContext instanceof WallPaperDetailActivity) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.rightMargin = ConvertUtils.dip2px(mContext,16);
            iconView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.rightMargin = ConvertUtils.dip2px(mContext,16);
            iconView.setLayoutParams(layoutParams);
        }
        purePlayerView = findViewById(R.id.touch_pure_player_view);
        purePlayerView.setMaskViewImg(mContext, R.mipmap.touch_view_particle_mask);
        findViewById(R.id.tv_try_it_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Particle2DetailActivity.class);
                // File extras are added only when both url and name are non-empty, so without an
                // earlier setWpUriFileName call the detail screen gets only the entrance flags.
                if (!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(fileName)) {
                    intent.putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PATH, fileUrl);
                    intent.putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID, fileName);
                    intent.putExtra(Particle2DetailActivity.CURRENT_EXTRA_IS_SYSTEM_PICK, isSystemPickImage);
                }
                // The entrance extra mirrors the "position" value in hashMap, so the event and the
                // launched screen record the same origin.
                if (mContext instanceof WallPaperDetailActivity) {
                    intent.putExtra("entrance", "first_setted");
                } else {
                    intent.putExtra("entrance", "top");
                }
                intent.putExtra("is_first_touch_dialog", true);
                mContext.startActivity(intent);
                dismiss();

                // The event type is the bitwise OR of the Firebase and Facebook type values, so
                // one call reports to both; Umeng receives the same name and parameters
                // separately.
                StatisticalManager.getInstance().sendEvent(mContext, FirebaseEvent.getInstance(mContext).getType()
                        | FacebookEvent.getInstance().getType(), "touch_guide_dialog_click", hashMap);
                MobclickAgent.onEvent(mContext, "touch_guide_dialog_click", hashMap);
            }
        });

    }

    /**
     * Releasing the player on detach frees it each time the dialog is dismissed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (purePlayerView != null) {
            purePlayerView.releasePlayer();
        }
    }

    /**
     * A player is set up on every attach, so a dialog shown again after dismissal plays the demo
     * on a fresh player.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (purePlayerView != null) {
            purePlayerView.initializePlayer();
            purePlayerView.setVideoPath("file:///android_asset/touch_particle_demo.mp4");
        }
    }

    /**
     * Stores the wallpaper to forward when the button is tapped; it only has an effect if called
     * before that tap, and the values are not checked here.
     */
    public void setWpUriFileName(String fileUrl, String fileName, boolean isSystemPickImage) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.isSystemPickImage = isSystemPickImage;
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first show, so hashMap already holds "position" when
        // the events below are sent.
        super.show();
        // The flag is cleared on every show, not only the first.
        AmberWallpaperApplication.get().getAppComponent().provideSharePreference().setFirstTouchShowDialog(false);
        StatisticalManager.getInstance().sendEvent(mContext, FirebaseEvent.getInstance(mContext).getType()
                | FacebookEvent.getInstance().getType(), "touch_guide_dialog_show", hashMap);
        MobclickAgent.onEvent(mContext, "touch_guide_dialog_show", hashMap);
    }
}
