/*
 * Runs the color-pick step of a color filter flow: a ring picker whose chosen hex color tints a
 * label, a translucent page background and two white-circle views. When the view is created, the
 * parts slide and fade in one after another. The end of that entry animation may show a one-time
 * swipe guide. Tapping OK plays an exit animation and then a frame loading animation. When the
 * frames stop, the host activity is asked to switch to the filter page with the chosen color and
 * ring progress, and a statistics event is sent.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.pick;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.AnimationsFrameContainer;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.ColorPickCircleView;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.WhiteColorCircleView;

import java.util.HashMap;


/**
 * Holds the chosen color in currentColor and the ring position in currentProgress until the exit
 * animation hands both to ColorPickFilterActivity.
 */
public class ColorPickFragment extends BaseFragment {

    //容器布局View
    private View colorPickContainer;
    /**
     * Kept after onCreateView because the delayed swipe guide later looks up its ViewStub in this
     * root.
     */
    private View mRootView;
    //所选色值描述
    private TextView mCurrentColorDescTxt;
    //当前所选颜色半透明背景镶嵌页面--当前page主体背景
    private View alphaColorPickLayout;
    //容器白色圆视图
    private WhiteColorCircleView containerWhiteCircleView;
    //头部toolbar
    private View toolbarColorPick;
    //头部标题值
    private View tvColorPickTitle;
    //头部标题值2
    private View tvColorFilterTitle;
    //头部白色圆视图
    private WhiteColorCircleView toolbarWhiteCircleView;
    //中心所选颜色描述+透明背景容器
    private View currentColorPickLayout;
    //圆环颜色所选视图
    private ColorPickCircleView circleColorPickView;
    //颜色选择结束后点击提交按钮
    private View colorOkTxtView;
    //颜色提交动画结束后所选颜色回调
    private String currentColor = "#ff0000";

    /**
     * Built in initView from the color_pick_loading_anim frames and shown in the
     * iv_anim_loading_frame image; started only after the ring's exit flip ends.
     */
    private AnimationsFrameContainer.FramesSequenceAnimation framesSequenceAnimation;

    //默认值为false,当用户滑动圆环颜色选择或者点击提交按钮后此属性置为true
    private boolean isUserSwipeCircleOrClickOk = false;

    /**
     * Taken from the app component after initView, and read only later inside the delayed guide
     * check.
     */
    private WallPaperSharePreference sharePreference;

    //滑动圆环时的当前进度
    private int currentProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root is not attached to container here;
        // the returned view is attached by the fragment framework.
        mRootView = inflater.inflate(R.layout.fragment_color_pick_layout, null);
        initView(mRootView);
        sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The entry animation starts here, once the views from initView exist, so the hidden start
        // offsets are set before the first frame draws.
        initAndDoEnterAnim();
    }

    private void initView(View rootView) {
        View space_color_pick_status_bar_view = rootView.findViewById(R.id.space_color_pick_status_bar_view);
        RelativeLayout.LayoutParams status_bar_layout_params = (RelativeLayout.LayoutParams) space_color_pick_status_bar_view.getLayoutParams();
        // Sizes the top spacer to the status bar height so the toolbar below it starts under the
        // status bar.
        status_bar_layout_params.height = AppUtils.getStatusBarHeight(mContext);
        space_color_pick_status_bar_view.setLayoutParams(status_bar_layout_params);

        colorPickContainer = rootView.findViewById(R.id.color_pick_layout);
        mCurrentColorDescTxt = rootView.findViewById(R.id.current_color_desc_txt);
        alphaColorPickLayout = rootView.findViewById(R.id.color_pick_alpha_bg_layout);
        toolbarColorPick = rootView.findViewById(R.id.tl_color_pick_toolbar);
        toolbarWhiteCircleView = rootView.findViewById(R.id.color_pick_toolbar_circle_view);
        tvColorPickTitle = rootView.findViewById(R.id.tv_color_pick_title);
        tvColorFilterTitle = rootView.findViewById(R.id.tv_color_filter_title);
        currentColorPickLayout = rootView.findViewById(R.id.ll_current_color_layout);
        containerWhiteCircleView = rootView.findViewById(R.id.color_pick_white_view);
        circleColorPickView = rootView.findViewById(R.id.color_pick_circle_view);
        colorOkTxtView = rootView.findViewById(R.id.color_pick_ok_txt);

        ImageView mFrameImgView = rootView.findViewById(R.id.iv_anim_loading_frame);
        mFrameImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Binds the frame sequence to mFrameImgView once, so the OK handler can start it without
        // looking up views again.
        framesSequenceAnimation = AnimationsFrameContainer.getInstance(R.array.color_pick_loading_anim, 50).createProgressDialogAnim(mFrameImgView);

        //color pick ok txt btn listener
        colorOkTxtView.setOnClickListener(v -> {
            // One exit only: a second tap while it runs would play it and its frames again.
            if (!colorOkTxtView.isEnabled()) return;
            colorOkTxtView.setEnabled(false);
            //颜色选择完之后开始执行退出动画进入滤镜动画
            isUserSwipeCircleOrClickOk = true;
            // The flag is set before the exit animation starts, so a guide whose 500 ms delay is
            // still pending will not appear over the exit.
            userSelectColorDoExitAnim();
        });

        //circle color pick view listener
        circleColorPickView.setColorPickSelectorListener(new ColorPickCircleView.ColorPickSelectorListener() {
            @Override
            public void onColorPick(String currentColorHex, int currentPg) {
                // A swipe also sets the flag, so the first-run guide is skipped for users who
                // already found the ring.
                isUserSwipeCircleOrClickOk = true;
                // currentPg is not used on this page; it is only passed on to
                // changeToColorFilterFragment so the next page gets the ring position.
                currentProgress = currentPg;
                updateUserPickColor(currentColorHex);
            }
        });

        //top back click listener
        rootView.findViewById(R.id.iv_color_pick_back_image).setOnClickListener(v -> {
            if (getActivity() != null) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // Paints the default "#ff0000" into every tinted view before the entry animation reveals
        // them.
        updateUserPickColor(currentColor);
    }

    /**
     * Updates the one stored color and all the views that show it from the same hex string.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the picker
     * must pass #RRGGBB values.
     */
    private void updateUserPickColor(String currentColorHex) {
        currentColor = currentColorHex;
        mCurrentColorDescTxt.setText(currentColorHex);
        mCurrentColorDescTxt.setTextColor(Color.parseColor(currentColorHex));
        // Puts "26" in front as the alpha byte (0x26 = 38 of 255, about 15% opacity), so the page
        // gets a faint tint. For example, "#ff0000" becomes "#26ff0000". An input that already has
        // an alpha byte would make a ten-digit string that parseColor rejects.
        alphaColorPickLayout.setBackgroundColor(Color.parseColor("#26" + currentColorHex.replace("#", "").trim()));
        containerWhiteCircleView.setCircleColor(Color.parseColor(currentColorHex));
        toolbarWhiteCircleView.setCircleColor(Color.parseColor(currentColorHex));
    }

    /**
     * 进入动画初始化+执行(translation + alpha)
     */
    private void initAndDoEnterAnim() {

        ViewCompat.setAlpha(colorPickContainer, 0f);
        // The container starts one full screen height above its place and drops in. The other
        // parts start 340 px higher and are revealed on staggered delays.
        ViewCompat.setTranslationY(colorPickContainer, -AppUtils.getPhoneScreenHeight(mContext));

        ViewCompat.setAlpha(toolbarColorPick, 0f);

        ViewCompat.setTranslationY(currentColorPickLayout, -340);
        ViewCompat.setAlpha(currentColorPickLayout, 0);

        ViewCompat.setTranslationY(circleColorPickView, -340);
        ViewCompat.setAlpha(circleColorPickView, 0);

        ViewCompat.setTranslationY(colorOkTxtView, -340);
        ViewCompat.setAlpha(colorOkTxtView, 0);

        ViewCompat.setAlpha(tvColorFilterTitle, 0);
        // The filter title waits 250 px to the right, invisible, until the exit animation slides
        // it into the place the pick title leaves.
        ViewCompat.setTranslationX(tvColorFilterTitle, 250);

        // Entry timeline: the container runs from 0 to 240 ms, the OK button from 120 to 400 ms,
        // the toolbar from 160 to 440 ms, the ring from 240 to 520 ms, and the center label from
        // 320 to 600 ms. The center label finishes last, so its end listener starts the guide.
        ViewCompat.animate(colorPickContainer)
                .alpha(1f)
                .translationY(0)
                .setDuration(240)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        ViewCompat.animate(toolbarColorPick)
                .alpha(1f)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        ViewCompat.animate(currentColorPickLayout)
                .alpha(1f)
                .translationY(0)
                .setDuration(280)
                .setStartDelay(320)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        //用户滑动取色上下左右圆环导向
                        userSwipeCircleGuideShow();
                    }
                })
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        ViewCompat.animate(circleColorPickView)
                .alpha(1f)
                .translationY(0)
                .setDuration(280)
                .setStartDelay(240)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        // The ring runs its own size animation only after it has landed, so the
                        // two motions do not overlap.
                        circleColorPickView.sizeChangeAnim();
                    }
                })
                .start();

        ViewCompat.animate(colorOkTxtView)
                .alpha(1f)
                .translationY(0)
                .setDuration(280)
                .setStartDelay(120)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();
    }

    /**
     * 用户选择完颜色执行退出动画
     * <p>
     * 退出动画包括:
     * (1) : ok按钮与中心颜色描述 alpha + translation
     * (2)：圆环视图 rotationX, 结束后播放加载帧动画并切换到滤镜页面
     */
    private void userSelectColorDoExitAnim() {

        // Exit timeline: the OK button rises 146 px and fades from 0 to 280 ms. The label drops
        // 150 px, and the ring flips to -90° on the X axis, both from 160 to 440 ms, so at its end
        // the ring is edge-on and not visible.
        ViewCompat.animate(colorOkTxtView)
                .alpha(0f)
                .translationY(-146f)
                .setDuration(280)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        ViewCompat.animate(currentColorPickLayout)
                .alpha(0f)
                .translationY(150)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        ViewCompat.animate(circleColorPickView)
                .rotationX(-90)
                .setDuration(280)
                .setStartDelay(160)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(View view) {
                        super.onAnimationStart(view);
                        // The ring's thumb is dismissed as the flip begins, so it does not show
                        // while the ring turns.
                        circleColorPickView.strokeThumbDismiss();
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        // If the frame animation was never built, nothing further happens and the
                        // page stays on its exit state with no switch.
                        if (framesSequenceAnimation != null) {
                            framesSequenceAnimation.start();
                            // The switch waits until the loading frames stop, so the filter page
                            // replaces this one only after the loading animation has played.
                            framesSequenceAnimation.setOnAnimStopListener(() -> {
                                // The instanceof check also fails when the fragment is detached
                                // and getActivity() returns null. In that case neither the switch
                                // nor the event happens.
                                if (getActivity() instanceof ColorPickFilterActivity) {
                                    ((ColorPickFilterActivity) getActivity()).changeToColorFilterFragment(currentColor, currentProgress);
                                    HashMap<String, String> stringObjectHashMap = new HashMap<>();
                                    stringObjectHashMap.put("color", currentColor);
                                    // Sends the "color_filter_select" event with the final hex
                                    // color under the key "color", right after the switch request.
                                    StatisticalManager.getInstance().sendAllEvent(mContext, "color_filter_select", stringObjectHashMap);
                                }
                            });
                        }
                    }
                })
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        // Fades the toolbar circle, already tinted by updateUserPickColor, to full opacity while
        // the titles swap.
        ViewCompat.animate(toolbarWhiteCircleView)
                .alpha(1f)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        // Title swap: the pick title slides 200 px left and fades from 80 ms, while the filter
        // title slides in from the right from 160 ms.
        ViewCompat.animate(tvColorPickTitle)
                .translationX(-200)
                .alpha(0)
                .setDuration(280)
                .setStartDelay(80)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();

        ViewCompat.animate(tvColorFilterTitle)
                .translationX(0)
                .alpha(1)
                .setDuration(280)
                .setStartDelay(160)
                .setInterpolator(new EasyCubicInterpolator(0.51f, 0.2f, 0.58f, 1f))
                .start();
    }

    /**
     * 用户第一次进入且未滑动或提交时，显示滑动取色圆环导向
     */
    private void userSwipeCircleGuideShow() {
        // new Handler() binds to the current thread's Looper. This runs from an animation listener
        // on the UI thread, so the delayed check runs on the main thread 500 ms after the entry
        // ends.
        new Handler().postDelayed(() -> {
            // The guide needs two things: the saved flag shows it was never displayed before, and
            // the user has not swiped or tapped OK during the delay.
            if (!sharePreference.getColorPickSwipeGuideShow()) {
                //用户滑动取色上下左右圆环导向
                if (!isUserSwipeCircleOrClickOk) {
                    // The flag is saved before the inflate, so the guide appears at most once
                    // across launches even if the inflate fails.
                    sharePreference.setColorPickSwipeGuideShow(true);
                    final ViewStub vsSwipeGuide = mRootView.findViewById(R.id.vb_swipe_guide_layout);
                    // After one inflate, the stub is replaced in the view tree, so findViewById
                    // returns null and the null check stops a second inflate.
                    if (vsSwipeGuide != null) {
                        View swipeGuideView = vsSwipeGuide.inflate();
                        if (swipeGuideView != null) {
                            // Tapping anywhere on the guide hides it with GONE. It stays in the
                            // tree but no longer takes space or touches.
                            swipeGuideView.setOnClickListener(v -> swipeGuideView.setVisibility(View.GONE));

                        }
                    }
                }
            }
        }, 500);
    }


}
