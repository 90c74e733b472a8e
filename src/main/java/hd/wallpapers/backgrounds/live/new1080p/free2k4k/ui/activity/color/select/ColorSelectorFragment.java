/*
 * Runs a circular color picker screen: arguments supply a starting "#RRGGBB" color and circle
 * progress, swipes on the circle repaint every preview view, and confirm or cancel hand a color
 * back to the host ColorPickFilterActivity through selectColorAgain. The fragment is hidden and
 * shown again rather than rebuilt, so onHiddenChanged re-reads the arguments, resets the views and
 * replays the staggered enter animation. The enabled state of colorOkTxtView gates both exits.
 * Confirm flips the circle away and plays a frame animation, then reports the current color and a
 * statistics event. Cancel slides the content out and, 450 ms later, returns the color captured on
 * entry.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.select;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.EasyCubicInterpolator;
import com.prisanex.wplibrary.mvp.BaseFragment;
import com.prisanex.wplibrary.utils.AppUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.ColorPickFilterActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter.ColorFilterFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.AnimationsFrameContainer;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.ColorPickCircleView;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.WhiteColorCircleView;

import java.util.HashMap;

public class ColorSelectorFragment extends BaseFragment {
    /**
     * Root inflated in onCreateView and returned to the fragment manager.
     */
    private View mRootView;
    private ImageView ivAnimLoadingFrame;
    private View toolbarColorPick;
    private ColorPickCircleView circleColorPickView;
    private View currentColorPickLayout;
    private TextView mCurrentColorDescTxt;
    private View alphaColorPickLayout;
    private WhiteColorCircleView containerWhiteCircleView;
    private WhiteColorCircleView toolbarWhiteCircleView;
    private View tvColorPickTitle;
    private View llColorSelectTxtLayout;
    private View colorOkTxtView;
    /**
     * Frame animation played after the confirm exit; initAndDoEnterAnim replaces it on every
     * entry.
     */
    private AnimationsFrameContainer.FramesSequenceAnimation framesSequenceAnimation;
    private ImageView toolbarBackAction;
    private View tvColorFilterTitle;

    private WallPaperSharePreference sharePreference;

    /**
     * Must be "#" plus six hex digits, because updateUserPickColor builds an ARGB string from it.
     * It is overwritten on every swipe and sent to the host on confirm.
     */
    private String currentColor = "#ff0000";
    /**
     * Circle position passed with the color to setSelectColor; the swipe listener keeps it
     * current.
     */
    private int currentProgress = 0;
    /**
     * Snapshot taken whenever arguments are read; cancel returns these two values.
     */
    private String lastCurrentColor = "#ff0000";
    private int lastCurrentProgress;

    /**
     * Becomes true once the views exist; onHiddenChanged does nothing before that, since its calls
     * need the views.
     */
    private boolean isAttachView;
    private boolean isUserSwipeCircle = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_color_pick_layout, null);
        // Arguments are read before initView because initView hands currentColor and
        // currentProgress to the circle.
        if (getArguments() != null) {
            currentColor = getArguments().getString(ColorFilterFragment.USER_PICK_COLOR, "#ff0000");
            currentProgress = getArguments().getInt(ColorFilterFragment.USER_PICK_COLOR_PROGRESS, 0);
            lastCurrentColor = currentColor;
            lastCurrentProgress = currentProgress;
        }
        initView(mRootView);
        sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        isAttachView = true;
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First display: paint the previews with the starting color, then play the enter
        // animation.
        updateUserPickColor(currentColor, currentProgress);
        initAndDoEnterAnim();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after a hide. The host may have replaced the arguments, so the color,
        // progress and cancel snapshot are all refreshed.
        if (!hidden) {
            if (!isAttachView) return;
            if (getArguments() != null) {
                currentColor = getArguments().getString(ColorFilterFragment.USER_PICK_COLOR, "#ff0000");
                currentProgress = getArguments().getInt(ColorFilterFragment.USER_PICK_COLOR_PROGRESS, 0);
                lastCurrentColor = currentColor;
                lastCurrentProgress = currentProgress;
            }
            updateUserPickColor(currentColor, currentProgress);
            // Confirm and cancel work again once the exit that disabled them is over.
            colorOkTxtView.setEnabled(true);
            // Brings back the thumb stroke that the confirm exit hid when its flip started.
            circleColorPickView.strokeThumbShow();
            initAndDoEnterAnim();
        }
    }

    /**
     * 初始化视图
     *
     * @param view view
     */
    private void initView(View view) {
        // Sizes the spacer to the status bar height so the toolbar sits below it; the cast assumes
        // the spacer's parent is a RelativeLayout.
        View statusBarView = view.findViewById(R.id.space_color_pick_status_bar_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                statusBarView.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight(mContext);
        statusBarView.setLayoutParams(layoutParams);

        mCurrentColorDescTxt = view.findViewById(R.id.current_color_desc_txt);
        alphaColorPickLayout = view.findViewById(R.id.color_pick_alpha_bg_layout);

        toolbarColorPick = view.findViewById(R.id.tl_color_pick_toolbar);
        toolbarWhiteCircleView = view.findViewById(R.id.color_pick_toolbar_circle_view);
        tvColorPickTitle = view.findViewById(R.id.tv_color_pick_title);
        tvColorFilterTitle = view.findViewById(R.id.tv_color_filter_title);
        currentColorPickLayout = view.findViewById(R.id.ll_current_color_layout);
        containerWhiteCircleView = view.findViewById(R.id.color_pick_white_view);
        circleColorPickView = view.findViewById(R.id.color_pick_circle_view);
        // The circle gets its starting color before the swipe listener is registered.
        circleColorPickView.setSelectColor(currentColor, currentProgress);
        llColorSelectTxtLayout = view.findViewById(R.id.ll_color_select_txt_layout);
        colorOkTxtView = view.findViewById(R.id.color_pick_ok_txt);
        colorOkTxtView.setEnabled(true);
        TextView cancelTxtView = view.findViewById(R.id.color_pick_cancel_txt);
        cancelTxtView.setVisibility(View.VISIBLE);

        ivAnimLoadingFrame = view.findViewById(R.id.iv_anim_loading_frame);
        ivAnimLoadingFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Built from the color_pick_loading_anim frame array and drawn into ivAnimLoadingFrame.
        AnimationsFrameContainer frameContainer = AnimationsFrameContainer.getInstance(R.array
                .color_pick_loading_anim, 50);
        framesSequenceAnimation = frameContainer.createProgressDialogAnim(ivAnimLoadingFrame);

        // Confirm runs its exit only while enabled; the exit disables it at once.
        colorOkTxtView.setOnClickListener(v -> {
            if (colorOkTxtView.isEnabled()) {
                userSelectColorDoExitAnim();
            }
        });

        cancelTxtView.setOnClickListener(v -> userCancelSelectAnim());

        // The circle reports color and progress on each swipe. Confirm is re-enabled if an exit
        // had turned it off, and every preview is repainted.
        circleColorPickView.setColorPickSelectorListener((color, progress) -> {
            isUserSwipeCircle = true;
            currentProgress = progress;
            if (!colorOkTxtView.isEnabled()) {
                colorOkTxtView.setEnabled(true);
            }
            updateUserPickColor(color, currentProgress);
        });
        // The toolbar button starts as a close icon; both exits swap it to a back arrow once the
        // picker title slides away.
        toolbarBackAction = view.findViewById(R.id.iv_color_pick_back_image);
        toolbarBackAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_detail_colse_action));
        toolbarBackAction.setOnClickListener(v -> userCancelSelectAnim());
    }

    private void userCancelSelectAnim() {
        // One exit at a time: a confirm or cancel already under way ignores this one.
        if (!colorOkTxtView.isEnabled()) return;
        colorOkTxtView.setEnabled(false);
        // The picker title slides 200 px left and fades. The icon swap runs on end and also on
        // cancel, so it happens even if the animation is interrupted.
        ViewCompat.animate(tvColorPickTitle)
                .translationX(-200)
                .alpha(0)
                .setDuration(280)
                .setStartDelay(80)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        toolbarBackAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_detail_back_btn_normal));
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        super.onAnimationCancel(view);
                        toolbarBackAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_detail_back_btn_normal));
                    }
                })
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        // The filter title returns from the 250 px offset and zero alpha that initAndDoEnterAnim
        // gave it.
        ViewCompat.animate(tvColorFilterTitle)
                .translationX(0)
                .alpha(1)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        // The text row, current-color row and circle slide up 146 px and fade, starting at 0, 80
        // and 160 ms; the circle ends last at 160 + 250 = 410 ms.
        ViewCompat.animate(llColorSelectTxtLayout)
                .alpha(0)
                .translationY(-146f)
                .setDuration(250)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();

        ViewCompat.animate(currentColorPickLayout)
                .alpha(0)
                .translationY(-146f)
                .setDuration(250)
                .setStartDelay(80)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        ViewCompat.animate(circleColorPickView)
                .alpha(0)
                .translationY(-146f)
                .setDuration(250)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        // The 450 ms wait outlasts the 410 ms slide-out. The activity check covers a fragment
        // detached during the wait.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getActivity() == null) return;
            if (getActivity() instanceof ColorPickFilterActivity) {
                ColorPickFilterActivity colorPickFilterActivity = (ColorPickFilterActivity) getActivity();
                // Cancel restores the color and progress captured when the picker was shown,
                // discarding any swipes. If no arguments were ever set, they are the defaults
                // "#ff0000" and 0.
                colorPickFilterActivity.selectColorAgain(lastCurrentColor, lastCurrentProgress);
            }
        }, 450);
    }

    /**
     * 更新用户选择的颜色
     *
     * @param userCurrentColor 颜色值
     * @param progress         进度
     */
    private void updateUserPickColor(String userCurrentColor, int progress) {
        // Storing the color here is what lets confirm send the latest swipe.
        currentColor = userCurrentColor;
        mCurrentColorDescTxt.setText(userCurrentColor);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mCurrentColorDescTxt.setTextColor(Color.parseColor(userCurrentColor));
        // Strips "#" and prefixes "#26" to get ARGB with alpha 0x26 (38 of 255, about 15%). For
        // example, "#00ff00" becomes "#2600ff00". Six hex digits are needed; an eight-digit input
        // would give ten digits, which parseColor rejects.
        alphaColorPickLayout.setBackgroundColor(Color.parseColor("#26" + userCurrentColor.replace
                ("#", "").trim()));
        containerWhiteCircleView.setCircleColor(Color.parseColor(userCurrentColor));
        toolbarWhiteCircleView.setCircleColor(Color.parseColor(userCurrentColor));
        // When called from the swipe listener, this passes the circle's own values back to it.
        circleColorPickView.setSelectColor(userCurrentColor, progress);
    }

    private void initAndDoEnterAnim() {
        // Resets every view that an exit moved, faded or flipped, including the -90 rotationX from
        // confirm, so each entry starts from the same pose.
        ViewCompat.setAlpha(toolbarColorPick, 0f);
        ViewCompat.setTranslationY(currentColorPickLayout, -340f);
        ViewCompat.setAlpha(currentColorPickLayout, 0f);
        ViewCompat.setTranslationY(circleColorPickView, -340f);
        ViewCompat.setRotationX(circleColorPickView, 0f);
        ViewCompat.setAlpha(circleColorPickView, 0f);
        ViewCompat.setTranslationY(llColorSelectTxtLayout, -340f);
        ViewCompat.setAlpha(llColorSelectTxtLayout, 0f);

        // Puts the picker title back where both exits slid it away from.
        ViewCompat.setAlpha(tvColorPickTitle, 1);
        ViewCompat.setTranslationX(tvColorPickTitle, 0);

        // Hides the toolbar circle; the confirm exit fades it in to show the chosen color.
        ViewCompat.setAlpha(toolbarWhiteCircleView, 0);
        // A new frame animation on every entry means confirm never starts one left over from an
        // earlier exit.
        framesSequenceAnimation = AnimationsFrameContainer.getInstance(R.array.color_pick_loading_anim, 50).createProgressDialogAnim
                (ivAnimLoadingFrame);
        // Parks the filter title 250 px right and invisible, ready for an exit to slide it in.
        ViewCompat.setAlpha(tvColorFilterTitle, 0);
        ViewCompat.setTranslationX(tvColorFilterTitle, 250);
        toolbarBackAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable
                .ic_detail_colse_action));
        // All four entries last 280 ms and are staggered: text row at 120 ms, toolbar at 160,
        // circle at 240, current-color row at 320.
        ViewCompat.animate(toolbarColorPick)
                .alpha(1f)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        ViewCompat.animate(currentColorPickLayout)
                .alpha(1f)
                .translationY(0f)
                .setDuration(280)
                .setStartDelay(320)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();

        ViewCompat.animate(circleColorPickView)
                .alpha(1f)
                .translationY(0)
                .setDuration(280)
                .setStartDelay(240)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        // The circle's size animation starts only once it has landed in place.
                        circleColorPickView.sizeChangeAnim();
                    }
                })
                .start();
        ViewCompat.animate(llColorSelectTxtLayout)
                .alpha(1f)
                .translationY(0)
                .setDuration(280)
                .setStartDelay(120)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
    }

    /**
     * 用户选中了背景颜色, 执行退出动画
     */
    private void userSelectColorDoExitAnim() {
        // Disabled until the picker is shown again, so a second tap or a cancel cannot rerun an
        // exit.
        colorOkTxtView.setEnabled(false);
        // Confirm exit: the text row rises 146 px, and after 160 ms the current-color row drops
        // 150 px while the circle flips edge-on.
        ViewCompat.animate(llColorSelectTxtLayout)
                .alpha(0)
                .translationY(-146f)
                .setDuration(280)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        ViewCompat.animate(currentColorPickLayout)
                .alpha(0)
                .translationY(150f)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();

        // Turning to -90 degrees on X makes the circle vanish without an alpha change; the next
        // entry resets the rotation to 0.
        ViewCompat.animate(circleColorPickView)
                .rotationX(-90)
                .setDuration(280)
                .setStartDelay(160)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        super.onAnimationStart(view);
                        // The thumb stroke is hidden as the flip begins; onHiddenChanged shows it
                        // again.
                        circleColorPickView.strokeThumbDismiss();
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        // The frames play only after the flip ends, and the host receives the
                        // color only when the frames stop.
                        if (framesSequenceAnimation != null) {
                            framesSequenceAnimation.start();
                            framesSequenceAnimation.setOnAnimStopListener(() -> {
                                if (getActivity() instanceof ColorPickFilterActivity) {
                                    ColorPickFilterActivity colorPickFilterActivity =
                                            (ColorPickFilterActivity) (getActivity());
                                    // Sends the live currentColor and currentProgress, not the
                                    // cancel snapshot.
                                    colorPickFilterActivity.selectColorAgain(currentColor, currentProgress);
                                    // Records the chosen color under the "color" key of a
                                    // "color_filter_select" statistics event.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("color", currentColor);
                                    StatisticalManager.getInstance().sendAllEvent(mContext, "color_filter_select", map);
                                }
                            });
                        }
                    }
                })
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        // Fades in the toolbar circle, which updateUserPickColor already painted with the chosen
        // color.
        ViewCompat.animate(toolbarWhiteCircleView)
                .alpha(1)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        // Same title and icon swap as the cancel exit, so both exits leave the toolbar in the same
        // state.
        ViewCompat.animate(tvColorPickTitle)
                .translationX(-200)
                .alpha(0)
                .setDuration(280)
                .setStartDelay(80)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        toolbarBackAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_detail_back_btn_normal));
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        super.onAnimationCancel(view);
                        toolbarBackAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_detail_back_btn_normal));
                    }
                })
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();
        ViewCompat.animate(tvColorFilterTitle)
                .translationX(0)
                .alpha(1)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.510f, 0.200f, 0.580f, 1.000f))
                .start();

    }
}
