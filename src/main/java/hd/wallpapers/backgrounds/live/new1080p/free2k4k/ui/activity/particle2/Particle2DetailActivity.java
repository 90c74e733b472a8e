/*
 * Previews and edits a live-wallpaper effect: a libGDX OpenGL view is drawn translucently over a
 * zoomable background image, and a bottom panel picks touch effects, sprite overlays and stickers.
 * The three category tabs swap one horizontal list between injected adapters, and each tab or save
 * also tells the shared GdxWallPaperInputListener which effect category is active. The presenter
 * receives the launch intent and the edited config, and it drives this view through callbacks that
 * load a stored config and a background picture. Injection must finish before initView and
 * bindData, because both use the injected adapters and preference store. The first rendered frame
 * sets isRenderFinished, which gates saving, and leaving compares the live config's hash with the
 * presenter's last config to decide whether to warn about unsaved work.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.effects.StickyInfo;
import com.prisanex.wplibrary.event.SaveEffectFinishDetailEvent;
import com.prisanex.wplibrary.image.viewer.SystemPicRotateUtils;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;
import com.prisanex.wplibrary.subscale.ImageSource;
import com.prisanex.wplibrary.subscale.SubsamplingScaleImageView;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;
import com.prisanex.wplibrary.utils.PhoneNavBarUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle.ParticleHasStickyBean;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.ParticleExitNotSaveEffectDialog;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Particle2DetailActivity extends AndroidApplication implements Particle2DetailContract.View,
        View.OnClickListener, GdxWallPaperInputListener.RenderEffectProgressListener, Particle2StickerAdapter.StickerItemListener, Particle2StickerHasAdapter.StickerHasNoItemListener {

    /**
     * Intent extra keys and values. Of these keys, only TYPE_START is read directly in this class;
     * the whole launch intent is handed to the presenter in onCreate.
     */
    public static final String CURRENT_EXTRA_FILE_PATH = "current_extra_file_path";
    public static final String CURRENT_EXTRA_FILE_PICTURE_ID = "current_extra_file_picture_id";
    public static final String CURRENT_EXTRA_IS_SYSTEM_PICK = "current_extra_is_system_pick";//是否是系统图库的图片文件

    public static final String TYPE_START = "type_start";
    public static final String TYPE_SET_STATUS = "status";
    public static final String USER_SELECT_PARTICLE_CONFIG = "user_select_particle_config";
    public static final String USER_SELECT_IMAGE_SELELCT_CONFIG = "user_select_image_selelct_config";

    /**
     * Values for the TYPE_START extra. START_REVIEW opens on the review bar, and START_DETAIL and
     * START_COLOR open the edit panel. Any other value leaves both bars at their layout defaults.
     */
    public static final int START_DETAIL = 0;
    public static final int START_REVIEW = 1;
    public static final int START_COLOR = 2;

    /**
     * Overwritten from the intent in bindData. It is also passed to the presenter when setting the
     * wallpaper and checked by onBackClick.
     */
    private int mStartType = START_DETAIL;

    /**
     * The injected fields are filled by the component's inject call in onCreate, so they are null
     * until that call has run.
     */
    @Inject
    WallPaperSharePreference mSharedPreference;

    @Inject
    Particle2DetailPresenter mPresenter;

    @Inject
    Particle2TouchTypeAdapter touchAdapter;
    @Inject
    Particle2OverLayAdapter overLayAdapter;
    @Inject
    Particle2StickerAdapter stickerAdapter; //贴纸选择适配器
    @Inject
    Particle2StickerHasAdapter stickerHasAdapter; //已被选中的贴纸适配器

    boolean status;

    private Context mContext;
    private FrameLayout mContainer;
    private SubsamplingScaleImageView mBackground2View;

    private View mSetView;
    private View mEditParticleView;
    private View mHiddenIcon;

    private RecyclerView mRecyclerView;
    private View ivOpenCloseSelectedView;
    private RecyclerView mSelectedEffect;

    private View mTouchLayout;
    private ImageView mTouchIcon;       // 交互特效
    private TextView mTouchTitle;

    private View mOverlayLayout;
    private ImageView mOverlayIcon;     // 精灵覆盖
    private TextView mOverlayTitle;

    private View mStickerLayout;
    private ImageView mStickerIcon;
    private TextView mStickerTitle;

    private View mBackView;
    private TextView mSelectedCount;
    private View mSelectLayout;
    private View mEffectLineView;

    //下方保存当前交互特效栏
    private View mSave;

    private View mReviewBottomBar;
    private View mEditView;
    private TextView mSetBtn;


    /**
     * The listener's particle config as it was fetched in bindData, where it is preset to the
     * preview state with every feature switched off.
     */
    private ParticleAllNewConfig lastConfig;

    /**
     * Created once in initView and reused by onShowBackIndicate each time the user leaves with
     * unsaved changes.
     */
    private ParticleExitNotSaveEffectDialog notSaveEffectDialog;

    //设置的请求码
    public static final int REVIEW_REQUEST_CODE = 15525;
    //订阅请求码
    public static final int SUBSCRIBE_REQUEST_CODE = 15526;
    //是否渲染完成的标志
    boolean isRenderFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout must be set before initView looks up views, and
        // injection must precede initView because initView already calls into stickerHasAdapter.
        // bindData creates the render listener that the presenter's callbacks cast and use, so
        // setParamConfig runs after it.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_particle2_layout);

        DaggerParticle2DetailComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .particle2DetailModule(new Particle2DetailModule(this, this))
                .build().inject(this);

        initView();
        bindListener();
        bindData();

        mPresenter.setParamConfig(getIntent());

        // Registers for SaveEffectFinishDetailEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics session tracking, paired with the matching call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the system live-wallpaper screen, this stores the hash of the live config
        // in preferences, then lets the presenter handle the result. The cast relies on bindData
        // having assigned listener.
        if (requestCode == REVIEW_REQUEST_CODE) {
            mSharedPreference.setCurrentWpHaseCode(((GdxWallPaperInputListener) listener).getParticleConfig().hashCode());
            mPresenter.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SUBSCRIBE_REQUEST_CODE) {
            //订阅完成
            //开通会员处理
            boolean isSubscribe = mSharedPreference.isVipUser();
            // Back from the subscription screen, the save is retried only if the user is now a
            // VIP. Otherwise nothing happens and the editor stays as it was. Any other request
            // code, such as 100 from the chooser fallback, falls through both branches.
            if (isSubscribe) {
                //保存效果
                saveEffect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the registration done at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化view
     */
    private void initView() {

        // The casts must match the widget types declared in activity_particle2_layout, or the
        // lookup fails with a ClassCastException.
        mContainer = (FrameLayout) findViewById(R.id.fr_particle2_pr_layout);
        mBackground2View = (SubsamplingScaleImageView) findViewById(R.id.sub_particle2_scale_view);

        mSetView = findViewById(R.id.tv_particle2_review_set_view);
        mEditParticleView = findViewById(R.id.ll_particle2_bottom_layout);
        mHiddenIcon = findViewById(R.id.iv_bottom_arrow_icon);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_has_been_selected_effect);
        ivOpenCloseSelectedView = findViewById(R.id.iv_has_been_selected_arrow);
        mSelectedEffect = (RecyclerView) findViewById(R.id.rv_to_be_selected_effect);
        mEffectLineView = findViewById(R.id.iv_has_been_selected_space_line);
        mSave = findViewById(R.id.tv_save_particle2_effect);

        mTouchLayout = findViewById(R.id.ll_touch_effect_layout);
        mTouchIcon = (ImageView) findViewById(R.id.iv_touch_effect_icon);
        mTouchTitle = (TextView) findViewById(R.id.tv_touch_effect_txt);

        mOverlayLayout = findViewById(R.id.ll_touch_overlay_layout);
        mOverlayIcon = (ImageView) findViewById(R.id.iv_overlay_effect_icon);
        mOverlayTitle = (TextView) findViewById(R.id.tv_overlay_effect_txt);

        mStickerLayout = findViewById(R.id.ll_touch_sticker_layout);
        mStickerIcon = (ImageView) findViewById(R.id.iv_sticker_effect_icon);
        mStickerTitle = (TextView) findViewById(R.id.tv_sticker_effect_txt);

        //编辑整体
        mBackView = findViewById(R.id.iv_detail_back_image);
        mSelectLayout = findViewById(R.id.ll_bottom_selected_txt_layout);
        mSelectedCount = (TextView) findViewById(R.id.tv_bottom_selected_txt);
        // Gives the chosen-sticker adapter the same count label that this activity updates in
        // onClickItem and onStickerSelected.
        stickerHasAdapter.setTvSelectedView(mSelectedCount);

        //底部整体
        mReviewBottomBar = findViewById(R.id.review_bottom_bar_view);
        mEditView = findViewById(R.id.review_edit_view);
        mSetBtn = (TextView) findViewById(R.id.review_set_view);


        // 初始化未保存退出提示框
        notSaveEffectDialog = new ParticleExitNotSaveEffectDialog(this);

        // Navigation-bar handling runs only on devices that have a bar. When PhoneNavBarUtils
        // reports that the bar cannot be handled up front, adaptation waits for the checkHeight
        // callback and runs only when that callback reports the bar as shown.
        if (AppUtils.hasNavBar(getContext())) {
            //无法直接适配导航栏时，等待导航栏显示后再处理
            if (PhoneNavBarUtils.cannotAdaptNavBar()) {
                PhoneNavBarUtils.checkHeight(this, findViewById(R.id.particle2_layout), isShow -> {
                    if (isShow) {
                        adaptForNavBar();
                    }
                });
            } else {
                adaptForNavBar();
            }
        }
    }

    /**
     * Sets the spacer view's height to the navigation bar height, but only while the bar is really
     * showing. If it is not showing, the spacer keeps its layout height.
     */
    private void adaptForNavBar() {
        if (PhoneNavBarUtils.realShowNavBar(getContext())) {
            View transNavigationBarView = findViewById(R.id.trans_navigation_bar_view);
            ViewGroup.LayoutParams layoutParams = transNavigationBarView.getLayoutParams();
            layoutParams.height = AppUtils.getNavigationBarHeight(mContext);
            transNavigationBarView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 按钮点击事件监听；
     */
    private void bindListener() {

        // Every view click goes to onClick, which dispatches on the view id.
        mHiddenIcon.setOnClickListener(this);
        ivOpenCloseSelectedView.setOnClickListener(this);
        mSetView.setOnClickListener(this);

        mTouchLayout.setOnClickListener(this);
        mOverlayLayout.setOnClickListener(this);
        mStickerLayout.setOnClickListener(this);

        mBackView.setOnClickListener(this);

        // This activity receives sticker picks through onClickItem, and the notice that the chosen
        // list became empty through onNoItem.
        stickerAdapter.setStickerItemListener(this);
        stickerHasAdapter.setHasNoItemListener(this);
        mSave.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mSetBtn.setOnClickListener(this);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        //启动类型
        mStartType = getIntent().getIntExtra(TYPE_START, START_DETAIL);

        // An intent without the extra falls back to START_DETAIL.
        if (mStartType == START_REVIEW) {
            // A saved creation opens on the review bar; its edit button opens the edit panel.
            mReviewBottomBar.setVisibility(View.VISIBLE);
            mEditParticleView.setVisibility(View.GONE);
        } else if (mStartType == START_DETAIL || mStartType == START_COLOR) {
            mReviewBottomBar.setVisibility(View.GONE);
            mEditParticleView.setVisibility(View.VISIBLE);
        }

        // mRecyclerView holds the stickers already chosen. mSelectedEffect lists the choices of
        // the active tab and starts on the touch adapter, which onTouchSelected then highlights.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(stickerHasAdapter);

        mSelectedEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedEffect.setAdapter(touchAdapter);
        onTouchSelected();

        // The accelerometer and compass are not needed for the touch-driven preview, so they are
        // turned off.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        //初始化背景绘制功能
        listener = new GdxWallPaperInputListener(this);
        // Taken before the flags below are set, so the preview starts with no touch, ripple,
        // overlay or sticker effect active.
        lastConfig = ((GdxWallPaperInputListener) listener).getParticleConfig();
        //设置预览环境下的触摸标识
        lastConfig.setPreviewNoTouch(true);
        //preview界面，所有的功能都默认关闭
        lastConfig.setParticleTouchEffectOpen(false);
        lastConfig.setRippleTouchEffectOpen(false);
        lastConfig.setOverlayFunctionOpen(false);
        lastConfig.setStickyFunctionOpen(false);
        ((GdxWallPaperInputListener) listener).setRenderProgressListener(this);
        // All four adapters receive the same listener instance, which is the one also handed to
        // libGDX below.
        touchAdapter.setAppListener((GdxWallPaperInputListener) listener);
        overLayAdapter.setAppListener((GdxWallPaperInputListener) listener);
        stickerAdapter.setAppListener((GdxWallPaperInputListener) listener);
        stickerHasAdapter.setAppListener(listener);

        //交互帧动画组件OpenGL ES组件渲染
        View gameView = initializeForView(listener, config);
        mContainer.addView(gameView);

        //将组件配置为透明，使下方的背景可见
        if (gameView instanceof SurfaceView) {
            // The check is for SurfaceView, but the cast is to GLSurfaceView, so this relies on
            // libGDX's Android view being a GLSurfaceView subclass.
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            // A translucent surface format lets the background image behind the GL view show
            // through wherever the effect draws nothing.
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            /*true indicating this view should be on top of the window that owns
             * it, but before the actual window.*/
            glView.setZOrderMediaOverlay(true);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked view; an id that matches no branch does nothing.
        if (v.getId() == R.id.iv_bottom_arrow_icon) {
            mPresenter.onBottomArrowClick();

        } else if (v.getId() == R.id.iv_has_been_selected_arrow) {
            // Toggles the chosen-sticker strip between its collapsed and expanded widths.
            changeHasSelectStickerParams();

        } else if (v.getId() == R.id.tv_particle2_review_set_view) {
            mPresenter.onSetWallpaper(mStartType);

        } else if (v.getId() == R.id.ll_touch_effect_layout) {
            // Switching to the touch tab re-applies the category from the adapter's remembered
            // index: 0 is none, 1 is ripple, and 2 and above are particle touch effects. For
            // example, index 4 selects NEW_TOUCH.
            mSelectedEffect.setAdapter(touchAdapter);
            onTouchSelected();
            if (touchAdapter.getCurrentSelectIndex() == 0) {
                ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
            } else if (touchAdapter.getCurrentSelectIndex() == 0 + 1) {
                ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
            } else {
                ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
            }

        } else if (v.getId() == R.id.ll_touch_overlay_layout) {
            // The overlay tab always switches the listener to the overlay category, whatever the
            // overlay adapter's state.
            mSelectedEffect.setAdapter(overLayAdapter);
            onOverlaySelected();
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_OVERLAY);

        } else if (v.getId() == R.id.ll_touch_sticker_layout) {
            // A second tap on an already selected sticker tab toggles the chosen-sticker strip,
            // but only while the effect list is visible. A first tap switches the list and
            // category to stickers.
            if (mStickerIcon.isSelected()) {
                if (mSelectedEffect.getVisibility() == View.VISIBLE) {
                    changeHasSelectStickerParams();
                }
            } else {
                mSelectedEffect.setAdapter(stickerAdapter);
                onStickerSelected();
                ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_STICKER);
            }
        } else if (v.getId() == R.id.tv_save_particle2_effect) {
            saveEffect();

        } else if (v.getId() == R.id.iv_detail_back_image) {
            onBackClick();

        } else if (v.getId() == R.id.review_edit_view) {

            // Leaves review mode for editing; the review bar does not come back without
            // relaunching.
            mReviewBottomBar.setVisibility(View.GONE);
            mEditParticleView.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.review_set_view) {
            mPresenter.onReviewSetWallpaper();
        }
    }

    /**
     * 保存当前的特效
     */
    private void saveEffect() {
        //特效正在渲染中……
        if (!isRenderFinished) {
            // Saving is ignored silently until the first frame has rendered, because only then
            // does onRenderFinish set the flag.
            return;
        }

        //选中的特效超出免费范围且用户不是VIP会员时跳转至订阅页面
        if (touchAdapter.getCurrentSelectIndex() > 5 && !mSharedPreference.isVipUser()) {
            SubscribeActivity.launchSubscribeActivity(this, 2, SUBSCRIBE_REQUEST_CODE);
            return;
        }

        // Saving shows the Set button and hides the selection strip and the edit panel. The
        // visible Set button is also what lets onShowBackIndicate exit without warning.
        mSetView.setVisibility(View.VISIBLE);
        mSelectLayout.setVisibility(View.GONE);
        mEditParticleView.setVisibility(View.GONE);
        // Uses the same index mapping as the touch tab, so the saved config records the touch
        // category even if another tab was active. For example, index 1 records ripple.
        if (touchAdapter.getCurrentSelectIndex() == 0 + 1) {
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
        } else if (touchAdapter.getCurrentSelectIndex() == 0) {
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
        } else {
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
        }
        mPresenter.onSaveWallpaperConfig((((GdxWallPaperInputListener) listener).getParticleConfig()));
    }

    @Override
    public void onUpdateConfigInListener(ParticleAllNewConfig config) {
        // Copies a stored config into the listener's live config field by field, then moves the
        // adapters to match. It works on the config returned by the listener rather than replacing
        // that object.
        ParticleAllNewConfig particleAllNewConfig = ((GdxWallPaperInputListener) listener).getParticleConfig();

        particleAllNewConfig.setRippleTouchEffectOpen(config.isRippleTouchEffectOpen());
        particleAllNewConfig.setParticleTouchEffectOpen(config.isParticleTouchEffectOpen());
        particleAllNewConfig.setParticleTouchEffectIndex(config.getParticleTouchEffectIndex());
        particleAllNewConfig.setRippleTouchEffectOpen(config.isRippleTouchEffectOpen());

        ((GdxWallPaperInputListener) listener).setWallPaperBgName(config.getBgFileName());
        particleAllNewConfig.setSystemPicImage(config.isSystemPicImage());

        // Ripple takes precedence when both ripple and particle touch are open. Touch-list
        // positions for particle effects are the stored index plus 2, because positions 0 and 1
        // are none and ripple; stored index 3, for example, clicks position 5.
        if (particleAllNewConfig.isRippleTouchEffectOpen()) {
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
            touchAdapter.clickTypePosition(1);
        } else if (particleAllNewConfig.isParticleTouchEffectOpen()) {
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
            touchAdapter.clickTypePosition(config.getParticleTouchEffectIndex() + 0 + 1 + 1);
        } else {
            ((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
        }

        // These flags are copied only after the category has been chosen above. They include the
        // no-touch preview flag that bindData had set to true.
        particleAllNewConfig.setPreviewNoTouch(config.isPreviewNoTouch());
        particleAllNewConfig.setOverlayFunctionOpen(config.isOverlayFunctionOpen());
        particleAllNewConfig.setStickyFunctionOpen(config.isStickyFunctionOpen());
        particleAllNewConfig.setPictureConfig(config.getPictureConfig());

        //配置原生精灵覆盖动画效果
        if (config.getOverlayParticleIndexs() != null && config.getOverlayParticleIndexs().size() > 0) {
            for (Integer particleIndex : config.getOverlayParticleIndexs()) {
                overLayAdapter.clickOverLayPosition(particleIndex + 0 + 1);
            }

        }
        //配置贴纸的动画效果
        List<StickyInfo> stickyInfos = config.getStickyOutputInfos();
        // Stickers are replaced only when the stored list is non-empty; a null or empty list
        // leaves the current stickers as they are. The current particles are cleared first so that
        // repeated loads do not stack, and each info is given type 1 before it is added.
        if (stickyInfos != null && stickyInfos.size() > 0) {
            ((GdxWallPaperInputListener) listener).getStickyParticle().getmParticles().clear();
            for (StickyInfo info : stickyInfos) {
                info.type = 1;
                ((GdxWallPaperInputListener) listener).getStickyParticle().addParticle(info);
            }
        }
    }

    /**
     * Records the background file name, its system-picture flag and its scale config on the
     * listener, without touching the effect selection.
     */
    @Override
    public void onUpdateConfig(PictureScaleConfig config, String imageFileName, boolean isSystemPic) {
        ((GdxWallPaperInputListener) listener).getParticleConfig().setSystemPicImage(isSystemPic);
        ((GdxWallPaperInputListener) listener).setWallPaperBgName(imageFileName);
        ((GdxWallPaperInputListener) listener).getParticleConfig().setPictureConfig(config);
    }

    @Override
    public void onUpdateBackgroundWithCachePicture(Bitmap currentBitmap, PictureScaleConfig config) {
        // Shows a cached bitmap under the GL view until the first frame renders and onRenderFinish
        // hides it. A null config keeps the view's default scale and centre.
        if (mBackground2View == null) {
            return;
        }
        mBackground2View.setImage(ImageSource.bitmap(currentBitmap));
        if (config != null) {
            mBackground2View.setScaleAndCenter(config.scale, new PointF(config.centerX, config.centerY));
        }
        mBackground2View.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateBackgroundWithFilePicture(File targetImage, PictureScaleConfig config) {

        // A null file, or a view that is not yet found, skips the update and leaves the current
        // background in place.
        if (targetImage == null) {
            return;
        }

        if (mBackground2View == null) {
            return;
        }
        mBackground2View.setImage(ImageSource.uri(targetImage.getAbsolutePath()));

        if (config != null) {
            mBackground2View.setScaleAndCenter(config.scale, new PointF(config.centerX, config.centerY));
        }
        mBackground2View.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateBackgroundWithSystemPicture(File targetImage, PictureScaleConfig config) {

        if (targetImage == null) {
            return;
        }

        if (mBackground2View == null) {
            return;
        }

        // A gallery file may carry a stored rotation, so its degree is read from the file and
        // applied before the image is set. Otherwise the picture could appear turned.
        int degree = SystemPicRotateUtils.readPictureDegree(targetImage.getAbsolutePath());
        mBackground2View.setOrientation(degree);

        mBackground2View.setImage(ImageSource.uri(targetImage.getAbsolutePath()));
        if (config != null) {
            mBackground2View.setScaleAndCenter(config.scale, new PointF(config.centerX, config.centerY));
        }
        mBackground2View.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityFinished() {
        // Returns RESULT_OK to the caller and closes without a transition animation.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onHiddenEditParticleView() {
        // Slides the panel down by its height minus the arrow's height, so the arrow stays on
        // screen, then flips the arrow when the slide ends. If this runs before layout, the
        // measured heights are 0 and nothing moves.
        ViewCompat.animate(mEditParticleView)
                .translationY(mEditParticleView.getMeasuredHeight() - mHiddenIcon.getMeasuredHeight())
                .setDuration(500L)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        mHiddenIcon.setRotation(180);
                    }
                }).start();
    }

    @Override
    public void onShowEditParticleView() {
        // Slides the panel back to its resting place and resets the arrow to point up.
        ViewCompat.animate(mEditParticleView)
                .translationY(0f)
                .setDuration(500L)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        super.onAnimationStart(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        mHiddenIcon.setRotation(0);
                    }
                })
                .start();
    }

    /**
     * The arrow's selected state records whether the strip is expanded. Expanded width is the
     * screen width minus the arrow's width, so a 1080 px screen with a 60 px arrow gives 1020 px.
     * Collapsed width is 80 dp, and the container becomes 80 dp plus the arrow dimension.
     */
    private void changeHasSelectStickerParams() {
        if (!ivOpenCloseSelectedView.isSelected()) {
            ivOpenCloseSelectedView.setSelected(true);
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.width = AppUtils.getPhoneScreenWidth(this) - ivOpenCloseSelectedView.getMeasuredWidth();
            mRecyclerView.setLayoutParams(layoutParams);
            ivOpenCloseSelectedView.setRotation(180);
        } else {
            ivOpenCloseSelectedView.setSelected(false);
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.width = ConvertUtils.dip2px(this, 80);
            mRecyclerView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams params = mSelectLayout.getLayoutParams();
            params.width = ConvertUtils.dip2px(this, 80) + (int) getResources().getDimension(R.dimen.icon_arrow_has_selected_width);
            mSelectLayout.setLayoutParams(params);
            ivOpenCloseSelectedView.setRotation(0);
        }
    }

    @Override
    public void onLaunchWallpaperChooseOld() {

        // Opens the system preview for this app's GdxWallpaperService. Its result comes back to
        // onActivityResult under REVIEW_REQUEST_CODE.
        ComponentName wallper = new ComponentName(getPackageName(), GdxWallpaperService.class.getName());
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallper);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REVIEW_REQUEST_CODE);
    }


    @Override
    public void onLaunchWallpaperChooseOldException() {
        // Fallback to the generic live-wallpaper chooser with request code 100. If no activity can
        // handle it, a settings hint is shown instead. The finally block starts
        // AmberLiveWallpaperService whether or not the chooser opened.
        try {
            Toast toast = Toast.makeText(this, "Choose Parallax\n in the list to start the Live Wallpaper.", Toast.LENGTH_LONG);
            Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 100);
            toast.show();
        } catch (ActivityNotFoundException ex) {
            ThrowableExtension.printStackTrace(ex);
            Toast.makeText(this, "Please go to your system settings or long press on your homescreen to set Live Wallpaper",
                    Toast.LENGTH_LONG).show();
        } finally {
            startService(new Intent(this, AmberLiveWallpaperService.class));
        }
    }


    @Override
    public void onShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 交互特效被选中
     */
    public void onTouchSelected() {
        // Highlights the touch tab and shows the panel's hide arrow. The chosen-sticker strip's
        // four views are shown and hidden together, so checking the arrow's visibility covers all
        // of them.
        mTouchIcon.setSelected(true);
        mOverlayIcon.setSelected(false);
        mStickerIcon.setSelected(false);

        mHiddenIcon.setVisibility(View.VISIBLE);
        mTouchTitle.setTextColor(Color.parseColor("#ff48be8d"));
        mOverlayTitle.setTextColor(Color.parseColor("#FF969696"));
        mStickerTitle.setTextColor(Color.parseColor("#FF969696"));
        if (ivOpenCloseSelectedView.getVisibility() == View.VISIBLE) {
            ivOpenCloseSelectedView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEffectLineView.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 精灵覆盖被选中
     */
    public void onOverlaySelected() {
        // Same steps as onTouchSelected, with the overlay tab highlighted instead.
        mStickerIcon.setSelected(false);
        mOverlayIcon.setSelected(true);
        mTouchIcon.setSelected(false);

        mHiddenIcon.setVisibility(View.VISIBLE);
        mTouchTitle.setTextColor(Color.parseColor("#FF969696"));
        mOverlayTitle.setTextColor(Color.parseColor("#ff48be8d"));
        mStickerTitle.setTextColor(Color.parseColor("#FF969696"));
        if (ivOpenCloseSelectedView.getVisibility() == View.VISIBLE) {
            ivOpenCloseSelectedView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEffectLineView.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 贴纸特效被选中
     */
    public void onStickerSelected() {
        // The sticker tab hides the panel's hide arrow. The strip is shown only if it is hidden
        // and at least one sticker is chosen; it then resets to the collapsed 80 dp width, updates
        // the count and scrolls to the newest entry. With no stickers chosen it stays hidden.
        mTouchIcon.setSelected(false);
        mOverlayIcon.setSelected(false);
        mStickerIcon.setSelected(true);

        mHiddenIcon.setVisibility(View.GONE);
        mTouchTitle.setTextColor(Color.parseColor("#FF969696"));
        mOverlayTitle.setTextColor(Color.parseColor("#FF969696"));
        mStickerTitle.setTextColor(Color.parseColor("#ff48be8d"));
        if (ivOpenCloseSelectedView.getVisibility() == View.GONE
                && stickerHasAdapter.getItemCount() > 0) {
            ivOpenCloseSelectedView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEffectLineView.setVisibility(View.VISIBLE);
            mSelectLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.width = ConvertUtils.dip2px(this, 80);
            mRecyclerView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectLayout.getLayoutParams();
            params.width = ConvertUtils.dip2px(this, 80) + (int) getResources().getDimension(R.dimen.icon_arrow_has_selected_width);
            mSelectLayout.setLayoutParams(params);
            ivOpenCloseSelectedView.setRotation(0);
            if (mSelectedCount != null) {
                mSelectedCount.setText(String.valueOf(stickerHasAdapter.getItemCount()));
            }
            mRecyclerView.scrollToPosition(stickerHasAdapter.getItemCount() - 1);
        }
    }

    /**
     * 编辑界面点击返回键事件
     */
    public void onBackClick() {
        //设置状态，点击返回不保存，直接退出
        if (mStartType == START_REVIEW && mReviewBottomBar.getVisibility() == View.VISIBLE) {
            onActivityFinished();
            return;
        }

        ParticleAllNewConfig config = ((GdxWallPaperInputListener) listener).getParticleConfig();

        if (config == null) {
            onActivityFinished();
            return;
        }

        if (mPresenter == null || mPresenter.getLastConfig() == null) {
            if (!config.isParticleTouchEffectOpen() && !config.isOverlayFunctionOpen()
                    && !config.isRippleTouchEffectOpen() && !config.isStickyFunctionOpen()) {
                onActivityFinished();
            } else {
                onShowBackIndicate();
            }

        } else {
            if (config.hashCode() == mPresenter.getLastConfig().hashCode()) {
                onActivityFinished();
            } else {
                onShowBackIndicate();
            }
        }
    }


    /**
     * 显示退出提示框
     */
    private void onShowBackIndicate() {
        // A warning is shown only while the Set button is hidden, which means nothing has been
        // saved in this session. If the dialog is already showing, back exits instead.
        if (mSetView.getVisibility() == View.GONE) {
            if (notSaveEffectDialog != null && !notSaveEffectDialog.isShowing()) {
                notSaveEffectDialog.show();
            } else {
                onActivityFinished();
            }

        } else {
            onActivityFinished();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key runs the same leave logic as the on-screen back button, and the event still
        // goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRenderFinish() {
        // Posted to the inherited handler so that the view changes run on the thread that handler
        // belongs to, not on the caller's thread. Hiding the placeholder reveals the rendered
        // frame, and setting the flag unlocks saving.
        handler.post(() -> {
            if (mBackground2View != null && mBackground2View.getVisibility() == View.VISIBLE) {
                mBackground2View.setVisibility(View.GONE);
            }
            isRenderFinished = true;
        });
    }
    @Override
    public void onStickerPanEvent() {
        handler.post(() -> {
            // While a sticker is dragged, the edit panel slides fully off screen, and the
            // selection strip is hidden as the slide starts.
            ViewCompat.animate(mEditParticleView)
                    .translationY(mEditParticleView.getMeasuredHeight())
                    .setDuration(500L)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            super.onAnimationStart(view);
                            mSelectLayout.setVisibility(View.GONE);
                        }
                    }).start();
        });
    }

    @Override
    public void onStickerPanContinueEvent(int x, int y) {

    }

    @Override
    public void onStickerTouchDownEvent() {
        // A touch on a sticker expands the chosen strip to full width, using the same sizes as
        // changeHasSelectStickerParams, but only if it is collapsed. A second touch does not
        // collapse it again.
        handler.post(() -> {
            if (ivOpenCloseSelectedView != null && !ivOpenCloseSelectedView.isSelected()) {
                ivOpenCloseSelectedView.setSelected(true);
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                layoutParams.width = AppUtils.getPhoneScreenWidth(this) - ivOpenCloseSelectedView.getMeasuredWidth();
                mRecyclerView.setLayoutParams(layoutParams);
                ivOpenCloseSelectedView.setRotation(180);
            }
        });
    }

    @Override
    public void onStickerTouchUpEvent() {
        handler.post(() -> {
            // When the finger lifts, the panel slides back. The selection strip returns only if
            // both the chosen list and the panel are visible.
            ViewCompat.animate(mEditParticleView)
                    .translationY(0f)
                    .setDuration(500)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            super.onAnimationEnd(view);

                            if (mRecyclerView.getVisibility() == View.VISIBLE && mEditParticleView.getVisibility() == View.VISIBLE) {
                                mSelectLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }).start();
        });
    }

    @Override
    public void onClickItem(ParticleHasStickyBean bean) {
        // The first added sticker makes the strip appear at its collapsed 80 dp width. The count
        // then follows the adapter, and the list scrolls to the newest entry; after a third
        // sticker, for example, the label reads 3 and the list scrolls to position 2.
        stickerHasAdapter.addHasStickyBean(bean);

        if (mRecyclerView.getVisibility() == View.GONE) {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.width = ConvertUtils.dip2px(this, 80);
            mRecyclerView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectLayout.getLayoutParams();
            params.width = ConvertUtils.dip2px(this, 80) + (int) getResources().getDimension(R.dimen.icon_arrow_has_selected_width);
            mSelectLayout.setLayoutParams(params);

            mRecyclerView.setVisibility(View.VISIBLE);
            ivOpenCloseSelectedView.setVisibility(View.VISIBLE);
            mEffectLineView.setVisibility(View.VISIBLE);
            mSelectLayout.setVisibility(View.VISIBLE);
        }
        if (mSelectedCount != null) {
            mSelectedCount.setText(String.valueOf(stickerHasAdapter.getItemCount()));
        }
        mRecyclerView.scrollToPosition(stickerHasAdapter.getItemCount() - 1);
    }

    @Override
    public void onNoItem() {
        // Called when the chosen list becomes empty. It hides the whole strip, which onClickItem
        // shows again on the next pick.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
            ivOpenCloseSelectedView.setVisibility(View.GONE);
            mEffectLineView.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEffectFinishDetailEvent(SaveEffectFinishDetailEvent event) {
        // Delivered on the main thread. It closes this screen without setting a result, unlike
        // onActivityFinished.
        finish();
    }

}
