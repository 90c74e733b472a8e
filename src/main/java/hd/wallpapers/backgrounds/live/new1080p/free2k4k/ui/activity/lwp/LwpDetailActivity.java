/*
 * Shows a full-screen preview of one particle live wallpaper and lets the user apply it, open
 * touch-effect editing or go to the subscription screen. The two startActivity helpers put a
 * preview type into the Intent, together with either a ParticleAllNewConfig or a store DataBean.
 * onCreate injects the presenter and database, builds a libGDX view inside mContainer, and then
 * initPreview picks where the config comes from based on that type. A config that arrives is
 * passed to setParticleConfig, which hands it to the GDX listener and turns drawing on. After
 * that, applying the wallpaper, activity results and EventBus updates keep particleCOnfig, the
 * stored hash code and the Apply button in step.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.dao.DataBaseTools;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.event.FirstUseTouchEffectEvent;
import com.prisanex.wplibrary.event.UpdateLwpTouchEffectEvent;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.event.UseSystemPicEvent;
import com.prisanex.wplibrary.event.WpSystemActivityBackEvent;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;
import com.prisanex.wplibrary.subscale.ImageSource;
import com.prisanex.wplibrary.subscale.SubsamplingScaleImageView;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;
import com.prisanex.wplibrary.utils.PhoneNavBarUtils;
import com.prisanex.wplibrary.utils.PhoneStatusBarUtils;
import com.prisanex.wplibrary.utils.ToastUtil;
import com.prisanex.wplibrary.utils.WallpaperUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.LwpPreviewItemAdapter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.ParticlePreviewConfigBean;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect.TouchEditActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.utils.TransformtionUtils;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.PreviewScaleImageView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LwpDetailActivity extends AndroidApplication implements LwpDetailContract.BaseView, View.OnClickListener {
    /**
     * Read from the Intent in bindData and 0 if the extra is missing, which matches no case in
     * initPreview. It also decides where updateLwp saves an updated config.
     */
    public int previewType;
    public static final String PREVIEW_TYPE_FROM = "preview_type_from";
    public static final int PREVIEW_TYPE_MIEN = 1;
    public static final int PREVIEW_TYPE_STORE = 2;
    public static final int PREVIEW_TYPE_CUSTOM = 3;
    /**
     * SUBSCRIBE_REQUEST_CODE marks the subscription screen's result so onActivityResult can retry
     * the apply. REVIEW_REQUEST_CODE is the code under which the first startActivity helper opens
     * this screen.
     */
    public static final int REVIEW_REQUEST_CODE = 15525;
    public static final int SUBSCRIBE_REQUEST_CODE = 15526;
    public static final String PARTICLE_BEAN = "particle_bean";
    public static final String END_X = "end_x";
    public static final String END_Y = "end_y";
    public static final String PARTICLE_CONFIG = "config";
    public static final String PREVIEW_FROM_MINE_IS_APPLY = "preview_from_mine_is_apply";
    private LinearLayout mBottomLayout;
    private RelativeLayout mLoadingProgress;
    private FrameLayout mContainer;
    private ParticleAllNewConfig particleCOnfig;
    private ParticlePreviewConfigBean.DataBean dataBean;
    private View mToolBarView;
    private ImageView mBack;
    private TextView mApplyBtn;
    private PreviewScaleImageView mPreviewImg;
    private SubsamplingScaleImageView mPreviewScaleView;
    private TranslateAnimation toolbarAnim;
    private TranslateAnimation reviewBottomAnim;
    private boolean isHideStatusBar;
    private TextView mVipTv;
    private RelativeLayout mTouchEffectLayout;
    private ConstraintLayout mLoadingLayout;
    private boolean isRenderFinished;
    private GdxWallPaperInputListener listener;
    /**
     * Both are filled by setParticleConfig. setWallPaper sends currentImagePath in a
     * UseSystemPicEvent when the service is not running and the config uses a system-picked
     * picture.
     */
    private boolean isSystemPickImage;
    private String currentImagePath;
    private WallPaperSharePreference mPreference;
    @Inject
    LwpDetailPresenter mPresenter;
    @Inject
    DataBaseTools dataBaseTools;

    /**
     * Opens the screen for a config the caller already holds, for a result under
     * REVIEW_REQUEST_CODE. The boolean is boxed and stored as a Serializable under
     * PREVIEW_FROM_MINE_IS_APPLY.
     */
    public static void startActivity(Activity cxt, ParticleAllNewConfig particleCOnfig, int previewType, boolean isPreviewFromMine) {
        Intent mIntent = new Intent(cxt, LwpDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt(PREVIEW_TYPE_FROM, previewType);
        mBundle.putSerializable(PARTICLE_CONFIG, particleCOnfig);
        mBundle.putSerializable(PREVIEW_FROM_MINE_IS_APPLY, isPreviewFromMine);
        mIntent.putExtras(mBundle);
        cxt.startActivityForResult(mIntent, REVIEW_REQUEST_CODE);
    }

    /**
     * Opens a store preview with a scale-up animation from the list item, using half the item's
     * position and half its size. END_X and END_Y hold the item's on-screen centre: a 400x600 item
     * at (100, 300) gives (300, 600). FLAG_ACTIVITY_NEW_TASK lets a plain Context start it.
     */
    public static void startActivity(Context cxt, LwpPreviewItemAdapter.TestVideoPlayer player, ParticlePreviewConfigBean.DataBean entity, int previewType) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(player.itemView,
                (int) (player.itemView.getX() / 2), (int) (player.itemView.getY() / 2),
                player.itemView.getWidth() / 2, player.itemView.getHeight() / 2);
        int[] location = new int[2];
        player.itemView.getLocationOnScreen(location);
        Intent intent = new Intent(cxt, LwpDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARTICLE_BEAN, entity);
        bundle.putInt(PREVIEW_TYPE_FROM, previewType);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(END_X, (float) location[0] + (float) player.itemView.getMeasuredWidth() / 2);
        intent.putExtra(END_Y, (float) location[1] + (float) player.itemView.getMeasuredHeight() / 2f);
        ActivityCompat.startActivity(cxt, intent, optionsCompat.toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so both @Subscribe handlers can receive update events for the whole
        // life of the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The result is kept because initView sizes the toolbar differently when the status bar is
        // hidden.
        isHideStatusBar = PhoneStatusBarUtils.hideStatusBar(this, getWindow());
        setContentView(R.layout.activity_lwp_detail_layout);
        // Injection must come before bindData, because initPreview and previewStore call
        // mPresenter and dataBaseTools right away.
        DaggerLwpDetailComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .lwpDetailModule(new LwpDetailModule(this, this))
                .build()
                .inject(this);
        initView();
        if (AppUtils.hasNavBar(getContext())) {
            // When cannotAdaptNavBar is true, adaptation waits for the checkHeight callback to
            // confirm it; otherwise it runs at once.
            if (PhoneNavBarUtils.cannotAdaptNavBar()) {
                PhoneNavBarUtils.checkHeight(this, findViewById(R.id.preview_layout), isAdapt -> {
                    if (isAdapt) adaptForNavBar();
                });
            } else {
                adaptForNavBar();
            }
        }
        bindData();
    }

    /**
     * Acts only when the navigation bar is really showing. It raises the bottom controls by the
     * bar's height and gives the placeholder view that same height.
     */
    private void adaptForNavBar() {
        if (PhoneNavBarUtils.realShowNavBar(this)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
            lp.bottomMargin = AppUtils.getNavigationBarHeight(getContext());
            mBottomLayout.setLayoutParams(lp);
            View vNavBar = findViewById(R.id.view_navigation_bar_view);
            ViewGroup.LayoutParams paramsNavBar = vNavBar.getLayoutParams();
            paramsNavBar.height = AppUtils.getNavigationBarHeight(getContext());
            vNavBar.setLayoutParams(paramsNavBar);
        }
    }

    @Override
    public void downloadUnZipSuccess(ParticleAllNewConfig particleCOnfig) {
        // Arrives on the download's thread; posted through handler because setParticleConfig
        // changes views.
        handler.post(() -> {
            this.particleCOnfig = particleCOnfig;
            setParticleConfig(this.particleCOnfig);
            // Sent after the config is set, the same order as the cached-config branch in
            // previewStore.
            this.mPresenter.sendPreviewPvEvent(previewType, dataBean);
        });
    }

    @Override
    public void downloadUnZipFail() {
    }

    @Override
    public void delteSuccess() {
    }

    private void initView() {
        mToolBarView = findViewById(R.id.tl_review_toolbar);
        mBack = findViewById(R.id.iv_review_detail_back_image);
        mContainer = findViewById(R.id.review_fr_particle_pr_layout);
        mBottomLayout = findViewById(R.id.ll_review_bottom_layout);
        mLoadingLayout = findViewById(R.id.preview_loading_layout);
        // The empty listener makes the loading overlay take all taps, so controls under it can't
        // be pressed while a download runs.
        mLoadingLayout.setOnClickListener(v -> {
        });
        mPreviewImg = findViewById(R.id.preview_img);
        mPreviewScaleView = findViewById(R.id.preview_image_scale_view);
        // Center-crop with zoom and pan off keeps the still image fixed. loadPreviewImgAndConfig
        // then applies the saved scale and centre.
        mPreviewScaleView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        mPreviewScaleView.setZoomEnabled(false);
        mPreviewScaleView.setPanEnabled(false);
        mLoadingProgress = findViewById(R.id.save_loading_progress);
        mApplyBtn = findViewById(R.id.btn_apply);
        mVipTv = findViewById(R.id.vip_tip_tv);
        mTouchEffectLayout = findViewById(R.id.rl_touch_effect);
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        if (AppUtils.hasNavBar(this)) {
            if (PhoneNavBarUtils.cannotAdaptNavBar()) {
                PhoneNavBarUtils.checkHeight(this, findViewById(R.id.preview_layout), isAdapt -> {
                    if (isAdapt) adaptForNavBar();
                });
            } else {
                adaptForNavBar();
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mToolBarView.getLayoutParams();
        // With the status bar hidden the toolbar is 70dp tall with 14dp top padding; otherwise it
        // is 90dp with 34dp. The extra 20dp in both values leaves room for the visible status bar.
        if (isHideStatusBar) {
            lp.height = ConvertUtils.dip2px(this, 70);
            mToolBarView.setPadding(mToolBarView.getPaddingLeft(), ConvertUtils.dip2px(this, 14),
                    mToolBarView.getPaddingRight(), mToolBarView.getPaddingBottom());
        } else {
            lp.height = ConvertUtils.dip2px(this, 90);
            mToolBarView.setPadding(mToolBarView.getPaddingLeft(), ConvertUtils.dip2px(this, 34),
                    mToolBarView.getPaddingRight(), mToolBarView.getPaddingBottom());
        }
        mToolBarView.setLayoutParams(lp);
    }

    private void bindData() {
        previewType = getIntent().getIntExtra(PREVIEW_TYPE_FROM, 0);
        mPreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        mPreference.setNeedRefreshTouchType(false);
        // Must run before initPreview, since setParticleConfig calls methods on listener and would
        // fail while it is still null.
        initParticleListener();
        initPreview(previewType);
        bindListener();
    }

    private void bindListener() {
        mToolBarView.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);
        mTouchEffectLayout.setOnClickListener(this);
    }

    /**
     * Mine and custom previews take the config from the Intent and set it once
     * checkoutAllParticleIsExist calls back, posted to the main thread. If the cover path is
     * empty, the mine preview falls back to the current effect picture. The custom preview does
     * not fall back, so loadPreviewImgAndConfig shows nothing, and it also hides the back button.
     */
    private void initPreview(int previewType) {
        switch (previewType) {
            case PREVIEW_TYPE_MIEN:
                particleCOnfig = (ParticleAllNewConfig) getIntent().getSerializableExtra(PARTICLE_CONFIG);
                mPresenter.checkoutAllParticleIsExist(particleCOnfig, () -> handler.post(() -> setParticleConfig(particleCOnfig)));
                mPreviewImg.setVisibility(View.GONE);
                mPreviewScaleView.setVisibility(View.VISIBLE);
                String currentImagePath = particleCOnfig.getConverPath();
                if (TextUtils.isEmpty(currentImagePath)) {
                    currentImagePath = particleCOnfig.getCurrentEffectPicturePath();
                }
                loadPreviewImgAndConfig(mPreviewScaleView, currentImagePath, particleCOnfig.getPictureConfig());
                break;
            case PREVIEW_TYPE_STORE:
                previewStore();
                break;
            case PREVIEW_TYPE_CUSTOM:
                mBack.setVisibility(View.GONE);
                particleCOnfig = (ParticleAllNewConfig) getIntent().getSerializableExtra(PARTICLE_CONFIG);
                mPresenter.checkoutAllParticleIsExist(particleCOnfig, () -> handler.post(() -> setParticleConfig(particleCOnfig)));
                mPreviewImg.setVisibility(View.GONE);
                mPreviewScaleView.setVisibility(View.VISIBLE);
                loadPreviewImgAndConfig(mPreviewScaleView, particleCOnfig.getConverPath(), particleCOnfig.getPictureConfig());
                break;
        }
    }

    /**
     * Builds the libGDX view with the sensors, immersive mode and status-bar hiding turned off.
     * Drawing stays disabled until setParticleConfig supplies a config.
     */
    private void initParticleListener() {
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        configuration.useImmersiveMode = false;
        configuration.hideStatusBar = false;
        listener = new GdxWallPaperInputListener(this);
        listener.setCanDraw(false);
        listener.setRenderProgressListener(new GdxWallPaperInputListener.RenderEffectProgressListener() {
            @Override
            public void onStickerTouchDownEvent() {
            }

            @Override
            public void onStickerPanEvent() {
            }

            @Override
            public void onStickerPanContinueEvent(int x, int y) {
            }

            @Override
            public void onStickerTouchUpEvent() {
            }

            @Override
            public void onRenderFinish() {
                // Posted to the handler because this callback can come from the render thread,
                // while the toolbar and loading overlay are views.
                handler.post(() -> {
                    if (mToolBarView.getVisibility() == View.INVISIBLE) {
                        mToolBarView.setVisibility(View.VISIBLE);
                    }
                    isRenderFinished = true;
                    if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        /** 增加粒子效果preview **/
        View mGdxView = initializeForView(listener, configuration);
        mContainer.addView(mGdxView);
        // Gives the GL surface a translucent format and media-overlay Z order, so it can be
        // transparent wherever no particles are drawn.
        if (mGdxView instanceof SurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Looks up a saved config by the bean's id. If one is found it is shown at once; if not, the
     * loading overlay appears and the presenter downloads the config, which returns through
     * downloadUnZipSuccess. The network preview image loads in both cases.
     */
    private void previewStore() {
        dataBean = (ParticlePreviewConfigBean.DataBean) getIntent().getSerializableExtra(PARTICLE_BEAN);
        particleCOnfig = dataBaseTools.getWallpaperById(String.valueOf(dataBean.getId()));
        loadPreviewImg(dataBean.getPreview_image_url(), dataBean.getExtra().getConfig());
        if (particleCOnfig != null) {
            setParticleConfig(particleCOnfig);
            mPresenter.sendPreviewPvEvent(previewType, dataBean);
        } else {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.VISIBLE);
            mPresenter.splitUrlDownloadUnZip(dataBean);
        }
    }

    /**
     * Feeds the config to the listener and records the background path: bgFileName for a
     * system-picked picture, otherwise the current effect picture. The VIP tip is hidden for
     * configs where isLwp is false.
     */
    private void setParticleConfig(ParticleAllNewConfig particleCOnfig) {
        listener.updateTexture(true, particleCOnfig);
        isSystemPickImage = particleCOnfig.isSystemPicImage();
        currentImagePath = isSystemPickImage ? particleCOnfig.getBgFileName() : particleCOnfig.getCurrentEffectPicturePath();
        listener.setCanDraw(true);
        if (!particleCOnfig.isLwp()) {
            mVipTv.setVisibility(View.GONE);
        }
        /*** 根据壁纸的hashCode ，来决定按钮是否显示 ***/
        if (particleCOnfig.hashCode() == mPreference.getCurrentWpHashCode() && WallpaperUtils.isWallpaperUsed(this)) {
            // Reached only when this config's hashCode equals the one saved after a successful
            // apply and the app's wallpaper is in use.
            mApplyBtn.setText("Applied");
            mApplyBtn.setBackgroundResource(R.drawable.shape_lwp_bg_applied);
        }
    }

    private void loadPreviewImg(String url, ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean configBean) {
        configBean.getImgOriginalHeight();
        configBean.getImgOriginalWidth();
        // Compares the picture rectangle's height/width ratio, formatted to two decimals, as text
        // against 16/9 ("1.78"). For example, 1080x1920 gives "1.78" and counts as narrow, while
        // 1080x2340 gives "2.17" and does not.
        boolean isNarrowWallpaper = String.format("%.2f", (float) (configBean.getPictureConfig().getBottom() - configBean.getPictureConfig().getTop()) * 1.0f / ((configBean.getPictureConfig().getRight() - configBean.getPictureConfig().getLeft()) * 1.0f)).compareTo(String.format("%.2f", (float) 16 / 9)) <= 0;
        Glide.with(this).asBitmap().load(url).into(new TransformtionUtils(mPreviewImg, isNarrowWallpaper));
    }

    /**
     * A null or empty url leaves the view untouched. Otherwise it sets the image and applies the
     * saved scale and centre point.
     */
    private void loadPreviewImgAndConfig(SubsamplingScaleImageView view, String url, PictureScaleConfig config) {
        if (!TextUtils.isEmpty(url)) {
            view.setImage(ImageSource.uri(url));
            view.setScaleAndCenter(config.scale, new PointF(config.centerX, config.centerY));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_review_detail_back_image:
                finish();
                break;
            case R.id.btn_apply:
                setWallPaper(false);
                break;
            case R.id.rl_touch_effect:
                // Drawing pauses while the editor is in front; onActivityResult turns it back on.
                TouchEditActivity.lanuchActivity(this, particleCOnfig);
                listener.setCanDraw(false);
                break;
        }
    }

    /**
     * Passing isSubScribed as true skips relaunching the subscription screen when the user is
     * still not VIP. If the config is already the applied wallpaper, nothing happens. Otherwise
     * the config is saved as JSON, and then either the running service is notified or the system
     * wallpaper chooser opens.
     */
    public void setWallPaper(boolean isSubScribed) {
        if (particleCOnfig.isLwp() && !mPreference.isVipUser()) {       // 需要购买VIP 但是没有购买。
            if (!isSubScribed) {
                SubscribeActivity.launchSubscribeActivity(this, 1, SUBSCRIBE_REQUEST_CODE);
            }
            return;
        }
        // 壁纸 正在使用中 并且是这个 壁纸， 则返回
        if (WallpaperUtils.isWallpaperUsed(this) && mPreference.getCurrentWpHashCode() == particleCOnfig.hashCode()) {
            return;
        }
        // Sent after both early returns, so it goes out only when an apply really goes ahead.
        this.mPresenter.sendPreviewSetWpEvent(previewType, dataBean);
        String gson = new Gson().toJson(particleCOnfig);
        if (gson != null && !gson.isEmpty()) {
            mPreference.setCurrentWpEffectConfig(gson);
        }

        if (AppUtils.isServiceRunning(this, GdxWallpaperService.class.getName())) {
            // The flag is cleared before posting, so FirstUseTouchEffectEvent is sent at most once
            // while the preference holds.
            if (mPreference.getFirstUseTouchEffectAndSave()) {
                mPreference.setFirstUseTouchEffectAndSave(false);
                EventBus.getDefault().post(new FirstUseTouchEffectEvent());
            }
            ToastUtil.show(this, getString(R.string.set_wallpaper_successfully));
            mPreference.setCurrentWpHaseCode(particleCOnfig.hashCode());
            mApplyBtn.setText(getString(R.string.wallpaper_setted));
            mApplyBtn.setBackgroundResource(R.drawable.shape_lwp_bg_applied);
            EventBus.getDefault().post(new UpdateWallpaperServiceEvent(false, particleCOnfig));
        } else {
            // Only configs with a system-picked picture send their image path before the chooser
            // opens.
            if (isSystemPickImage) {
                EventBus.getDefault().post(new UseSystemPicEvent(currentImagePath));
            }
            WallpaperUtils.launchWallpaperChooseOld(this);
            // Drawing stops while the chooser is in front; onActivityResult turns it back on.
            listener.setCanDraw(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new WpSystemActivityBackEvent());
        listener.setCanDraw(true);

        if (requestCode == WallpaperUtils.REQUEST_CODE_LAUNCHER_WALLPAPER) {
            if (WallpaperUtils.isWallpaperUsed(getApplicationContext())) {
                mApplyBtn.setText(getString(R.string.wallpaper_setted));
                mApplyBtn.setBackgroundResource(R.drawable.shape_lwp_bg_applied);
                mPreference.setCurrentWpHaseCode(particleCOnfig.hashCode());
                ToastUtil.show(this, getString(R.string.set_wallpaper_successfully));
            }
        } else {
            if (requestCode == TouchEditActivity.REQUEST_CODE_PARTICLE_EDIT) {
                // nothing to handle for this request
            } else if (requestCode == SUBSCRIBE_REQUEST_CODE) {
                if (mPreference.isVipUser()) {
                    setWallPaper(true);
                }
            }
        }
    }

    /**
     * Both handlers run on the main thread and do nothing until the GDX listener exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWallpaper(UpdateWallpaperServiceEvent event) {
        if (listener == null)
            return;
        if (event != null && event.config != null) {
            updateLwp(event.config);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWallpaper(UpdateLwpTouchEffectEvent event) {
        if (listener == null)
            return;
        if (event != null && event.config != null) {
            updateLwp(event.config);
        }
    }

    /**
     * Replaces the current config, reapplies its touch effect and sets the particle state to
     * NEW_SETUP. Mine previews of non-Lwp configs are saved to the user-created effects in
     * preferences. Store previews are saved in the database under the bean's id. Other cases are
     * not saved here.
     */
    private void updateLwp(ParticleAllNewConfig config) {
        particleCOnfig = config;
        listener.updateTouchEffect(true, particleCOnfig);
        listener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
        if (previewType == LwpDetailActivity.PREVIEW_TYPE_MIEN && !particleCOnfig.isLwp()) {
            mPreference.saveUserCreateEffects(particleCOnfig);
        } else if (previewType == LwpDetailActivity.PREVIEW_TYPE_STORE) {
            DataBaseTools dataBase = AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools();
            dataBase.saveEffects(particleCOnfig, dataBean.getId());
        }
    }
    @Override
    public void setTouchEffect() {

    }
}
