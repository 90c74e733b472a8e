/*
 * Shows one wallpaper picture full screen, lets the user pan and scale it, then passes the chosen
 * region to Particle2DetailActivity. onCreate injects the presenter, turns the launch intent into
 * picture path, id and tag fields, and requests file permission. The BaseView callbacks drive
 * loading: startDownload creates the WallPaperDetailViewModel and starts a download or system-pick
 * load, and the progress, success, cache and failure callbacks update that view model, so they
 * depend on startDownload having run first. Back presses open the not-saved dialog, and a
 * SaveEffectFinishDetailEvent from EventBus closes the screen.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.event.SaveEffectFinishDetailEvent;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.PhoneNavBarUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2.Particle2DetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.ParticleExitNotSaveEffectDialog;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.CircleSpreadAnimView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallPaperDetailActivity extends BaseActivity
        implements WallPaperDetailContract.BaseView {

    // value in intent if start
    public static final String CATEGORY_DETAIL = "category_detail";
    public static final String CATEGORY_URL = "category_url";
    /**
     * None of the starters below set this extra, so bitmapCacheUrl stays null unless a caller adds
     * it. startDownload then takes the preview URL from the entity instead.
     */
    public static final String CATEGORY_BITMAP_CACHE_URL = "cache_url";
    public static final String END_X = "end_x";
    public static final String END_Y = "end_y";
    public static final String SYSTEM_PICK_IMAGE = "system_pick_image";
    public static final String TYPE_START = "type_start";
    public static final String TYPE_SET_STATUS = "status";
    public static final String USER_SELECT_IMAGE_CONFIG = "user_select_image_config";
    public static final String EXTRA_IS_FROM_DOWNLOAD = "extra_is_from_download";

    /**
     * START_DETAIL is the default when TYPE_START is absent. START_REVIEW reopens the screen from
     * a serialized ParticleAllNewConfig instead of an entity or URL.
     */
    public static final int START_DETAIL = 0;
    public static final int START_REVIEW = 1;

    /**
     * Stays null until startDownload runs. onStart uses that null to decide whether the loading
     * animation is still needed.
     */
    private WallPaperDetailViewModel detailViewModel;

    /**
     * Holds the entity tags, each followed by an underscore: ["sky", "sea"] becomes "sky_sea_". It
     * is "" for local files and null when there are no tags.
     */
    private String mTags;

    private ParticleExitNotSaveEffectDialog notSaveEffectDialog;
    private AmberCategoryEntity mDetailEntity;
    private boolean isSystemPickImage;
    private CircleSpreadAnimView spreadView;
    /**
     * fileName is the picture id or the last path segment. fileNameUrl is the path or URL handed
     * to the presenter and to Particle2DetailActivity.
     */
    private String fileName;
    private String fileNameUrl;
    private LottieAnimationView lottieAnimationView;
    private String bitmapCacheUrl;
    private Context mContext;
    private boolean isExtraFromDownload = false;
    private int mStartType = START_DETAIL;
    private ParticleAllNewConfig mLastConfig;

    @Inject
    WallPaperDetailPresenter mPresenter;
    @Inject
    WallPaperSharePreference sharePreference;

    public static void startWallPaperDetailActivity(Context context, AmberCategoryEntity entity) {
        Intent intent = new Intent(context, WallPaperDetailActivity.class);
        intent.putExtra(CATEGORY_DETAIL, entity);
        context.startActivity(intent);
    }

    /**
     * Uses request code 100, the same as the other result-returning starters. It marks the launch
     * as coming from downloads, and that flag is passed on to downloadWallPaper.
     */
    public static void startWallPaperDetailActivity4Download(Activity activity, String url) {
        Intent intent = new Intent(activity, WallPaperDetailActivity.class);
        intent.putExtra(CATEGORY_URL, url);
        intent.putExtra(EXTRA_IS_FROM_DOWNLOAD, true);
        activity.startActivityForResult(intent, 100);
    }

    public static void startWallPaperDetailActivity4SystemPic(Activity activity, String url, boolean isSystemPick) {
        Intent intent = new Intent(activity, WallPaperDetailActivity.class);
        intent.putExtra(CATEGORY_URL, url);
        intent.putExtra(SYSTEM_PICK_IMAGE, isSystemPick);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Review launch: the config travels as a Serializable in the extras bundle, and
     * getParamsIntent rebuilds the picture path from it.
     */
    public static void startWallpaperDetailActivityWithConfig(Activity activity, boolean status, ParticleAllNewConfig config) {
        Intent intent = new Intent(activity, WallPaperDetailActivity.class);
        intent.putExtra(TYPE_START, START_REVIEW);
        intent.putExtra(TYPE_SET_STATUS, status);
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_SELECT_IMAGE_CONFIG, config);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wall_paper_detail);
        // Injection has to happen before getParamsIntent and sendEvent, because mPresenter is null
        // until inject() assigns it.
        DaggerWallPaperDetailComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .wallPaperDetailModule(new WallPaperDetailModule(this))
                .build()
                .inject(this);

        // Must come before sendEvent, because it fills mTags and fileName.
        getParamsIntent();
        initViewAndAnim();
        mPresenter.sendEvent(mTags, fileName);
        // Registration pairs with unregister in onDestroy. Without it,
        // onSaveEffectFinishDetailEvent would never run.
        EventBus.getDefault().register(this);
        // Any exception from the permission request is only printed. The screen then stays in its
        // loading state with no view model.
        try {
            mPresenter.requestFilePermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading animation plays until the picture starts loading, which comes before the
        // first onStart when the storage permission is already granted.
        if (detailViewModel != null) return;
        lottieAnimationView = findViewById(R.id.detail_lottie_loading);
        // The animation loops with RESTART until startDownload cancels and hides it.
        LottieComposition.Factory.fromAssetFileName(mContext, "main_middle_loading.json",
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        if (composition != null) {
                            lottieAnimationView.setComposition(composition);
                            lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
                            lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                            lottieAnimationView.playAnimation();
                        }

                    }
                });
    }

    //获取数据
    private void getParamsIntent() {
        Intent intent = getIntent();
        // With no intent, every field keeps its default, and mStartType stays START_DETAIL.
        if (intent == null) return;
        mStartType = intent.getIntExtra(TYPE_START, START_DETAIL);
        String url = "";
        // A system-picked picture is addressed by the config's background file name. Otherwise the
        // effect picture path is used.
        if (mStartType == START_REVIEW) {
            mLastConfig = (ParticleAllNewConfig) intent.getSerializableExtra(USER_SELECT_IMAGE_CONFIG);
            isSystemPickImage = mLastConfig.isSystemPicImage();
            if (isSystemPickImage) {
                url = mLastConfig.getBgFileName();
            } else {
                url = mLastConfig.getCurrentEffectPicturePath();
            }
            fileNameUrl = url;
            // local pic is jpg
            if (!isSystemPickImage) {
                fileName = mLastConfig.getBgFileName();
                if (fileName.contains(".jpg")) {
                    // Drops the last four characters, so "sunset.jpg" (10 chars) becomes "sunset".
                    fileName = fileName.substring(0, fileName.length() - 4);
                }
            }
        } else {
            mDetailEntity = (AmberCategoryEntity) intent.getSerializableExtra(CATEGORY_DETAIL);
            url = intent.getStringExtra(CATEGORY_URL);
            bitmapCacheUrl = intent.getStringExtra(CATEGORY_BITMAP_CACHE_URL);
            isExtraFromDownload = intent.getBooleanExtra(EXTRA_IS_FROM_DOWNLOAD, false);
            isSystemPickImage = intent.getBooleanExtra(SYSTEM_PICK_IMAGE, false);
        }
        if (mDetailEntity != null && mDetailEntity.getTags() != null && mDetailEntity.getTags().size() > 0) {
            StringBuilder b = new StringBuilder();
            for (String s : mDetailEntity.getTags()) {
                b.append(s + "_");
            }
            mTags = b.toString();
        }

        // Review mode has already set both names above. Otherwise, one of three sources decides
        // them: a server entity, a local file, or a system-picked image.
        if (mStartType != START_REVIEW) {
            // filename 从json apk为编辑图片名字，手机为本地图片存储名
            if (mDetailEntity != null) {
                //service download url
                fileNameUrl = mDetailEntity.getPromotion_image_url();
                // Server pictures use the promotion URL as the path and the entity id as the
                // picture name.
                fileName = mDetailEntity.getId();
            } else if (!isSystemPickImage) { // local pic is jpg
                //手机存储图片
                fileNameUrl = url.substring(0, url.length() - 4);
                String[] sArr = fileNameUrl.split("/");
                fileName = sArr[sArr.length - 1];
                mTags = "";
            } else {
                // System-picked paths keep their extension, so "/a/b/c.png" gives fileName
                // "c.png".
                fileNameUrl = url;
                String[] sArr = fileNameUrl.split("/");
                fileName = sArr[sArr.length - 1];
            }
        }
    }

    //初始化view
    private void initViewAndAnim() {
        // The dialog is created once and shown only when not already showing, so repeated taps on
        // back or the back key do not stack dialogs.
        notSaveEffectDialog = new ParticleExitNotSaveEffectDialog(mContext);
        findViewById(R.id.iv_detail_back_image).setOnClickListener(v -> {
            if (notSaveEffectDialog != null && !notSaveEffectDialog.isShowing()) {
                notSaveEffectDialog.show();
            }
        });
        spreadView = findViewById(R.id.csav_spread_view);
        if (AppUtils.hasNavBar(mContext)) {
            // When the bar cannot be judged directly, checkHeight measures the layout and calls
            // back, and the placeholder is resized only if the bar is shown.
            if (PhoneNavBarUtils.cannotAdaptNavBar()) {
                PhoneNavBarUtils.checkHeight(this, findViewById(R.id.wall_paper_detail_layout),
                        isShowNavBar -> {
                            if (isShowNavBar) {
                                adaptForNavBar();
                            }
                        });
            } else {
                adaptForNavBar();
            }
        }
    }

    private void adaptForNavBar() {
        View v = findViewById(R.id.trans_navigation_bar_view);
        // If the bar is not actually displayed, the placeholder keeps its layout height.
        if (!PhoneNavBarUtils.realShowNavBar(mContext)) return;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = AppUtils.getNavigationBarHeight(mContext);
        v.setLayoutParams(params);
    }

    //开始download
    @Override
    public void startDownload() {
        if (mDetailEntity != null) {
            // A cached URL, when given, becomes the view model's preview, and the presenter then
            // gets null as cacheUrl. Otherwise the preview URL is chosen from the entity's map by
            // the width key from AmberApiUtils.getPicW.
            if (bitmapCacheUrl != null) {
                detailViewModel = new WallPaperDetailViewModel(this, bitmapCacheUrl, fileName);
            } else {
                detailViewModel = new WallPaperDetailViewModel(this, mDetailEntity.getPreview_image_url().get(AmberApiUtils.getPicW(mContext, false)), fileName);
            }
            mPresenter.downloadWallPaper(mDetailEntity.getPromotion_image_url(),
                    bitmapCacheUrl != null ? null : mDetailEntity.getPreview_image_url().get(AmberApiUtils.
                            getPicW(mContext, false)), mTags, fileName, isExtraFromDownload);
        } else {
            // Without an entity there is no preview, so the view model gets "". Local files go
            // through downloadWallPaper, while system-picked images go through
            // loadSystemPickImage.
            if (!isSystemPickImage) {
                detailViewModel = new WallPaperDetailViewModel(this, "", fileName);
                //local picture
                mPresenter.downloadWallPaper(fileNameUrl, "", mTags, fileName, isExtraFromDownload);
            } else {
                detailViewModel = new WallPaperDetailViewModel(this, "", fileName);
                //select from system
                mPresenter.loadSystemPickImage(fileNameUrl);
            }
        }
        // lottieAnimationView is assigned only in onStart, so it is still null if this runs before
        // the first onStart.
        if (lottieAnimationView != null && lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
    }

    //更新进度条
    @Override
    public void downloadProgress(float fPercent) {
        // The cast truncates toward zero, so 57.9 percent shows as 57.
        detailViewModel.updateProgressLayout((int) fPercent, 2);
    }

    //下载成功
    @Override
    public void uploadSuccess(File file, boolean isCrop) {
        // A null file is ignored, leaving the progress layout as it was.
        if (file != null) {
            // Non-cropped results play the spread animation first. The picture is swapped in when
            // the scale phase ends, and the progress layout changes when the animation ends.
            // Cropped results skip the animation.
            if (spreadView != null && !isCrop) {
                spreadView.startSpreadAnim(new CircleSpreadAnimView.CircleSpreadProgressListener() {
                    @Override
                    public void onAnimationEnd() {
                        detailViewModel.onlyChangeProgressLayout();
                    }

                    @Override
                    public void onAnimationScaleEnd() {
                        // The downloaded event is sent only for pictures that were not picked from
                        // the system.
                        if (!isSystemPickImage) {
                            AmberWallpaperApplication.get().getAmberStatistical()
                                    .onSendAllEvent("editor_picture_downloaded", new HashMap<>());
                        }
                        detailViewModel.onlyChangeWallPaperPic(file);
                    }
                });
            } else {
                if (!isSystemPickImage) {
                    AmberWallpaperApplication.get().getAmberStatistical()
                            .onSendAllEvent("editor_picture_downloaded", new HashMap<>());
                }
                // Any file whose name contains "gif" is refused with a toast, and the screen
                // closes.
                if (file.getName().contains("gif")) {
                    Toast.makeText(this, getResources().getString(R.string.not_support_gif_txt), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    detailViewModel.updateProgressLayout(100,
                            3, file);
                }
            }
        }
    }

    @Override
    public void uploadCacheBitmap(Bitmap bitmap) {
        detailViewModel.onlyChangeWallPaperFromCache(bitmap);
    }

    //下载失败
    @Override
    public void uploadFailed() {
        detailViewModel.updateProgressLayout(0, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed() || isFinishing()) return;
        }
    }

    public void cancelDwonloadTask() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onCreate: the presenter stops its download and the EventBus registration is
        // removed.
        mPresenter.cancelDownloadTask();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed (true), so it never closes the screen directly.
                // Only the dialog decides, and other keys fall through to super.
                if (notSaveEffectDialog != null && !notSaveEffectDialog.isShowing()) {
                    notSaveEffectDialog.show();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit transition for every finish, including the ones triggered by the event
        // and by select2ParticleDetailActivity.
        overridePendingTransition(0, 0);
    }

    public void select2ParticleDetailActivity() {
        // Review mode hands the previous config back to the particle screen and waits for
        // REVIEW_REQUEST_CODE.
        if (mStartType == START_REVIEW) {
            Intent intent = new Intent(this, Particle2DetailActivity.class);
            intent.putExtra(TYPE_START, Particle2DetailActivity.START_REVIEW);

            Rect rect = new Rect();
            detailViewModel.getScaleImageView().visibleFileRect(rect);

            PictureScaleConfig config = new PictureScaleConfig();
            config.left = rect.left;
            config.right = rect.right;
            config.bottom = rect.bottom;
            config.top = rect.top;
            // getCenter may be null, and then centerX and centerY keep their PictureScaleConfig
            // defaults.
            if (detailViewModel.getScaleImageView().getCenter() != null) {
                config.centerX = detailViewModel.getScaleImageView().getCenter().x;
                config.centerY = detailViewModel.getScaleImageView().getCenter().y;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_select_particle_config", mLastConfig);
            intent.putExtras(bundle);
            startActivityForResult(intent, Particle2DetailActivity.REVIEW_REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, Particle2DetailActivity.class);
            intent.putExtra("current_extra_file_path", fileNameUrl);
            intent.putExtra("current_extra_file_picture_id", fileName);
            // START_COLOR is forwarded only if this screen was started with it; every other start
            // type maps to START_DETAIL.
            if (getIntent().getIntExtra(TYPE_START, START_DETAIL) == Particle2DetailActivity.START_COLOR) {
                intent.putExtra(TYPE_START, Particle2DetailActivity.START_COLOR);
            } else {
                intent.putExtra(TYPE_START, Particle2DetailActivity.START_DETAIL);
            }
            intent.putExtra("current_extra_is_system_pick", isSystemPickImage);

            intent.putExtra("entrance", "detail");

            Rect rect = new Rect();
            detailViewModel.getScaleImageView().visibleFileRect(rect);
            Bundle bundle = new Bundle();

            // Records the visible rectangle, scale and center of the scale image view so the next
            // screen can reproduce the same crop.
            PictureScaleConfig config = new PictureScaleConfig();
            config.left = rect.left;
            config.right = rect.right;
            config.bottom = rect.bottom;
            config.top = rect.top;
            config.scale = detailViewModel.getScaleImageView().getScale();
            if (detailViewModel.getScaleImageView().getCenter() != null) {
                config.centerX = detailViewModel.getScaleImageView().getCenter().x;
                config.centerY = detailViewModel.getScaleImageView().getCenter().y;
            }
            bundle.putSerializable("user_select_image_selelct_config", config);
            intent.putExtras(bundle);

            startActivity(intent);
            Map<String, String> extra = new HashMap<>();
            extra.put("is_croped", "false");
            AmberWallpaperApplication.get().getAmberStatistical()
                    .onSendAllEvent("editor_picture_next", extra);
        }
        // Runs after either branch, so this screen does not stay in the back stack.
        finish();
        StatisticalManager.getInstance().sendAllEvent(mContext, "touch_click_detail");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveEffectFinishDetailEvent(SaveEffectFinishDetailEvent event) {
        finish();
    }
}
