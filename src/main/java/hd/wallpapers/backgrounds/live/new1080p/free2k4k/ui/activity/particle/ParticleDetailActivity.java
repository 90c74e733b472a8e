/*
 * Shows a libGDX preview of a particle wallpaper over a still background image, lets the user pick
 * touch, overlay and sticker effects from a bottom panel, then saves the effect config and sets
 * the live wallpaper. onCreate injects dependencies, builds the GDX listener and its view,
 * restores a config from the intent or works out the background image from extras or the stored
 * wallpaper URI, then wires up the panel. All adapters share the one GdxWallPaperInputListener,
 * whose config is the live state they edit. saveParticleConfig stores that config and keeps it as
 * JSON, and setWallPaper either finishes at once when a wallpaper service is already active or
 * opens the system live-wallpaper picker, whose return is handled in onActivityResult. EventBus
 * carries outcome events out and sticker positions in.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.FirstUseTouchEffectEvent;
import com.prisanex.wplibrary.event.SaveEffectFinishDetailEvent;
import com.prisanex.wplibrary.event.StickyParticleEvent;
import com.prisanex.wplibrary.event.UseParticleAndSetWpSuccEvent;
import com.prisanex.wplibrary.event.UseSystemPicEvent;
import com.prisanex.wplibrary.event.WpSystemActivityBackEvent;
import com.prisanex.wplibrary.image.viewer.SystemPicRotateUtils;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;
import com.prisanex.wplibrary.subscale.ImageSource;
import com.prisanex.wplibrary.subscale.SubsamplingScaleImageView;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;
import com.prisanex.wplibrary.utils.WindowScreenUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.ParticleExitNotSaveEffectDialog;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户编辑粒子效果的类
 */
public class ParticleDetailActivity extends AndroidApplication implements ParticleDetailContract.BaseView {

	/**
	 * Intent extra keys read by getParamsAndFindView when no saved config is passed: image path,
	 * picture id, and whether the image came from the system picker.
	 */
	public static final String CURRENT_EXTRA_FILE_PATH = "current_extra_file_path";
	public static final String CURRENT_EXTRA_FILE_PICTURE_ID = "current_extra_file_picture_id";
	public static final String CURRENT_EXTRA_IS_SYSTEM_PICK = "current_extra_is_system_pick";
	//用户选择的粒子效果配置信息
	public static final String USER_SELECT_IMAGE_CONFIG = "user_select_image_config";
	public static final String USER_SHOW_PICTURE_PERCENT = "user_show_picture_percent";

	/**
	 * Background image path; for system picks it holds the bare path with the "file:" prefix
	 * removed.
	 */
	private String currentImagePath;

	/**
	 * Picture id without ".jpg", or a full name containing "_album" that is used as is when
	 * building the background file name.
	 */
	private String fileName;

	private boolean isSystemPickImage;

	@Inject
	WallPaperSharePreference sharePreference;

	/**
	 * Asked by getParamsAndFindView to find the background image when it is not a system pick.
	 */
	@Inject
	ParticleDetailPresenter mPresenter;

	/**
	 * The set-wallpaper button stays hidden until the effect is saved, so its visibility is also
	 * the "saved" flag read by cancelParticleEffects.
	 */
	private TextView textSetView;

	/**
	 * Shown by cancelParticleEffects when the user leaves before saving.
	 */
	private ParticleExitNotSaveEffectDialog notSaveEffectDialog;

	//触摸特效的adapter
	@Inject
	ParticleTouchTypeAdapter touchAdapter;

	//顶部粒子的adapter
	@Inject
	ParticleOverLayAdapter overLayAdapter;

	//中间粒子的adapter
	@Inject
	ParticleStickerAdapter stickerAdapter;

	//用户已经选中的粒子的adapter
	@Inject
	ParticleStickerHasAdapter stickerHasAdapter;

	//选中素材的背景区域
	private View stickySelectedArea;

	/**
	 * Snapshot of the listener config taken at startup; the back key compares its hash with the
	 * live config's hash.
	 */
	private ParticleAllNewConfig lastConfig;

	//底部所有粒子列表展开的view
	private LinearLayout particleItemBottomLayout;
	//用户已经选中粒子的文案显示的区域
	private LinearLayout bottomSelectedTxtLayout;
	//用户已选中素材的个数
	private TextView tvSelectedStickerCount;
	//用户已经选择的特效粒子列表
	private RecyclerView rvHasSelectedEffect;
	//点击特效之后的列表展示所有特效
	private RecyclerView rvToBeSelectView;
	//用户点击底部我已经选中粒子列表展开收缩的ImageView
	private ImageView ivOpenCloseSelectedView;
	//底部粒子item 列表展开的状态
	private boolean isBottomLayoutOpen = true;
	//展开收起底部粒子列表的箭头
	private ImageView ivBottomArrowIcon;

	//背景图片的view
	private SubsamplingScaleImageView mSubParticleScaleView;

	private ImageView mIvTouchEffectIcon;
	private TextView mTvTouchEffectTxt;
	private ImageView mIvOverlayEffectIcon;
	private TextView mTvOverlayEffectTxt;
	private ImageView mIvStickerEffectIcon;
	private TextView mTvStickerEffectTxt;
	//点击顶部粒子和摄影粒子底部粒子列表&图标位置的线条显示
	private View mEffectLineView;
	//粒子效果的配置信息SharePreference Save
	private String config;
	/**
	 * Replaced with this activity in onCreate, before any view code uses it for layout math,
	 * toasts or the dialog.
	 */
	private Context mContext;

	public ParticleDetailActivity() {
	}

	public ParticleDetailActivity(Context context) {
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_particle_detail);
		ParticleDetailComponent particleDetailComponent = DaggerParticleDetailComponent
				.builder()
				.amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
				.particleDetailModule(new ParticleDetailModule(this))
				.build();
		// Injection must come before initParticleListener, which hands the listener to the
		// injected adapters.
		particleDetailComponent.inject(ParticleDetailActivity.this);
		mContext = ParticleDetailActivity.this;
		// Built before the listener callbacks are set, because every callback posts its view work
		// through it.
		handler = new Handler(Looper.getMainLooper());
		//进入了个性化的页面
		sharePreference.setNeedRefreshTouchType(false);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		//设置全屏
		WindowScreenUtils.setActivity4FullScreen(this);
		// Runs before getParamsAndFindView because that step reads and changes the listener's
		// config.
		initParticleListener();
		//初始化页面中的控件和相关配置信息
		getParamsAndFindView();
		// The baseline is a copy of the config as the screen opened, so later changes to the live
		// config show against it.
		lastConfig = new Gson().fromJson(new Gson().toJson(lastConfig), ParticleAllNewConfig.class);
		stickySelectedArea = findViewById(R.id.v_sticky_select_background_area);
		//触摸旋转图标的事件（旋转用户选中的素材）
		final View stickyRotateIcon = findViewById(R.id.iv_sticky_rotate_icon);
		// The pivot is the icon's top-left corner on screen, not its middle. `first` is set only
		// on DOWN, so every MOVE measures the whole angle from the press point. The angle is added
		// to the area's rotation at DOWN, so a new gesture goes on from the last one. Returning
		// true keeps the gesture so MOVE events arrive.
		stickyRotateIcon.setOnTouchListener(new View.OnTouchListener() {
			// Screen position of the rotate icon, used as the pivot.
			Point center = new Point();
			Point first = new Point();
			Point second = new Point();
			// Rotation of the selection area captured on ACTION_DOWN.
			float orgition;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					int[] locationArray = new int[2];
					stickyRotateIcon.getLocationOnScreen(locationArray);
					center.set(locationArray[0], locationArray[1]);
					first.set((int) motionEvent.getRawX(),
							(int) motionEvent.getRawY());
					orgition = stickySelectedArea.getRotation();
				} else if (motionEvent
						.getAction() == MotionEvent.ACTION_MOVE) {
					second.set((int) motionEvent.getRawX(),
							(int) motionEvent.getRawY());
					// Worked example: pivot (0,0), press at (10,0), drag to (0,10) gives 90
					// degrees with a positive sign. Screen y grows downward, so this is a
					// clockwise drag, and View.setRotation turns the area clockwise for positive
					// degrees.
					float rotation = angle(center, first, second);
					stickySelectedArea
							.setRotation(orgition + rotation);
				}
				return true;
			}
		});
		//注册eventBus的监听
		EventBus.getDefault().register(this);
	}

	//对Gdx画面的各个回调进行初始化
	private void initParticleListener() {
		// Accelerometer and compass are turned off for this preview.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// `listener` is cast to GdxWallPaperInputListener at every use in this class.
		listener = new GdxWallPaperInputListener(this);
		// Every effect is switched off for the preview. onCreate then keeps a copy of the config
		// as opened, whose hash onKeyDown compares with the current config's.
		lastConfig = ((GdxWallPaperInputListener) listener).getParticleConfig();
		lastConfig.setPreviewNoTouch(true);
		lastConfig.setParticleTouchEffectOpen(false);
		lastConfig.setRippleTouchEffectOpen(false);
		lastConfig.setOverlayFunctionOpen(false);
		lastConfig.setStickyFunctionOpen(false);
		getIntent();
		((GdxWallPaperInputListener) listener).setRenderProgressListener(new GdxWallPaperInputListener.RenderEffectProgressListener() {
			@Override
			public void onRenderFinish() {
				// Hides the still background image once the GDX scene has rendered, so the image
				// only covers the gap before the first frame.
				handler.post(() -> {
					if (mSubParticleScaleView != null && mSubParticleScaleView.getVisibility() == View.VISIBLE) {
						mSubParticleScaleView.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onStickerPanEvent() {
				// While a sticker is dragged, the panel slides down by its own measured height,
				// fully out of view, and the selected-count text is hidden as the slide starts.
				handler.post(() -> ViewCompat.animate(particleItemBottomLayout)
						.translationY(particleItemBottomLayout.getMeasuredHeight())
						.setDuration(500)
						.setListener(new ViewPropertyAnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(View view) {
								super.onAnimationStart(view);
								bottomSelectedTxtLayout.setVisibility(View.GONE);
							}
						})
						.start());
			}

			@Override
			public void onStickerPanContinueEvent(int x, int y) {
				// Re-centres the selection area on the drag point. For example, a 130px-wide area
				// at x=500 gets a left margin of 435. Nothing moves while the area is hidden.
				handler.post(() -> {
					if (stickySelectedArea.getVisibility() == View.VISIBLE) {
						ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) stickySelectedArea
								.getLayoutParams();
						params.leftMargin = x - params.width / 2;
						params.topMargin = y - params.height / 2;
						stickySelectedArea.setLayoutParams(params);
					}
				});
			}

			@Override
			public void onStickerTouchUpEvent() {
				// Brings the panel back; the count text is shown again only if the selected list
				// and the panel are both still visible when the slide ends.
				handler.post(() -> ViewCompat.animate(particleItemBottomLayout)
						.translationY(0)
						.setDuration(500)
						.setListener(new ViewPropertyAnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(View view) {
								super.onAnimationEnd(view);
								if (rvHasSelectedEffect.getVisibility() == View.VISIBLE && particleItemBottomLayout.getVisibility() == View.VISIBLE) {
									bottomSelectedTxtLayout.setVisibility(View.VISIBLE);
								}
							}
						})
						.start());
			}

			@Override
			public void onStickerTouchDownEvent() {
				// When a sticker is touched, the selected list widens to the screen width minus
				// the arrow, as in the expand branch of changeHasSelectStickerParams. This happens
				// only if the list is currently collapsed.
				handler.post(() -> {
					if (ivOpenCloseSelectedView != null && !ivOpenCloseSelectedView.isSelected()) {
						ivOpenCloseSelectedView.setSelected(true);
						ViewGroup.LayoutParams params = rvHasSelectedEffect.getLayoutParams();
						params.width = AppUtils.getPhoneScreenWidth(mContext) - ivOpenCloseSelectedView.getMeasuredWidth();
						rvHasSelectedEffect.setLayoutParams(params);
						ivOpenCloseSelectedView.setRotation(180);
					}
				});
			}
		});
		// All adapters drive the same listener, so a pick in any list changes the one shared
		// config.
		touchAdapter.setAppListener((GdxWallPaperInputListener) listener);
		overLayAdapter.setAppListener((GdxWallPaperInputListener) listener);
		stickerAdapter.setAppListener((GdxWallPaperInputListener) listener);
		stickerHasAdapter.setAppListener(listener);
		// initializeForView builds the GDX rendering view, which then goes into the preview frame.
		View gameView = initializeForView(listener, config);
		FrameLayout layout = findViewById(R.id.fr_particle_pr_layout);
		layout.setVisibility(View.VISIBLE);
		layout.addView(gameView);
	}

	//initialize primary layout
	//根据传入的参数还原配置信息或读取图片路径
	private void getParamsAndFindView() {
		//初始化底部粒子效果列表的布局
		initBottomParticleLayout();
		Intent intent = getIntent();
		// A saved config passed in the extras takes priority. Without one, the path, id and
		// system-pick extras are read, and then the stored wallpaper URI is used as a fallback.
		ParticleAllNewConfig particleAllChoiceConfig = (ParticleAllNewConfig) intent.getSerializableExtra(USER_SELECT_IMAGE_CONFIG);
		if (particleAllChoiceConfig != null) {
			//将页面还原成为之前用户设置的样式
			ParticleAllNewConfig config = ((GdxWallPaperInputListener) listener).getParticleConfig();
			config.setRippleTouchEffectOpen(particleAllChoiceConfig.isRippleTouchEffectOpen());
			config.setParticleTouchEffectOpen(particleAllChoiceConfig.isParticleTouchEffectOpen());
			config.setParticleTouchEffectIndex(particleAllChoiceConfig.getParticleTouchEffectIndex());
			config.setRippleTouchEffectOpen(particleAllChoiceConfig.isRippleTouchEffectOpen());
			((GdxWallPaperInputListener) listener).setWallPaperBgName(particleAllChoiceConfig.getBgFileName());
			config.setSystemPicImage(particleAllChoiceConfig.isSystemPicImage());
			if (config.isRippleTouchEffectOpen()) {
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
				// Touch adapter positions are 0 for none, 1 for ripple, and particle index + 2 for
				// particle effects. This matches the mapping in the touch tab click handler, so
				// particle index 0 is position 2.
				touchAdapter.clickTypePosition(1);
			} else if (config.isParticleTouchEffectOpen()) {
				//显示粒子效果的touch面板
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
				touchAdapter.clickTypePosition(particleAllChoiceConfig.getParticleTouchEffectIndex() + 2);
			} else {
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
			}
			// Overlay index n sits at overlay adapter position n + 1.
			if (particleAllChoiceConfig.isOverlayFunctionOpen() && !particleAllChoiceConfig.getOverlayParticleIndexs().isEmpty()) {
				overLayAdapter.clickOverLayPosition(particleAllChoiceConfig.getOverlayParticleIndexs().get(0) + 1);
			}
			config.setPreviewNoTouch(particleAllChoiceConfig.isPreviewNoTouch());
			config.setOverlayFunctionOpen(particleAllChoiceConfig.isOverlayFunctionOpen());
			config.setStickyFunctionOpen(particleAllChoiceConfig.isStickyFunctionOpen());
			isSystemPickImage = particleAllChoiceConfig.isSystemPicImage();
			// For a system pick the background file name holds the image path itself, as set by
			// setWallPaperBgName at the system-pick branch below.
			currentImagePath = isSystemPickImage ? particleAllChoiceConfig.getBgFileName() : particleAllChoiceConfig.getCurrentEffectPicturePath();
			// Removes every ".jpg" from the name, so "123.jpg" becomes "123"; the ".jpg" is added
			// back when the background name is rebuilt.
			fileName = particleAllChoiceConfig.getBgFileName().replace(".jpg", "");
		} else {
			if (intent != null) {
				currentImagePath = intent.getStringExtra(CURRENT_EXTRA_FILE_PATH);
				fileName = intent.getStringExtra(CURRENT_EXTRA_FILE_PICTURE_ID);
				isSystemPickImage = intent.getBooleanExtra(CURRENT_EXTRA_IS_SYSTEM_PICK, false);
			}
			if (TextUtils.isEmpty(currentImagePath)) {
				//没有传入路径的时候使用当前壁纸的路径
				currentImagePath = sharePreference.getCurrentWpUri();
				if (!isSystemPickImage) {
					if (!currentImagePath.isEmpty()) {
						// Album names keep their whole last path segment. Other names drop their
						// last four characters first, so "file:/pics/123.jpg" yields fileName
						// "123".
						if (currentImagePath.contains("_album")) {
							String name = currentImagePath;
							String[] strs = name.split("/");
							if (strs.length != 0) {
								fileName = strs[strs.length - 1];
							}
						} else {
							String name = currentImagePath.substring(0, currentImagePath.length() - 4);
							String[] strs = name.split("/");
							if (strs.length != 0) {
								fileName = strs[strs.length - 1];
							}
						}
					}
				} else {
					//系统图片的路径有前缀所以要去掉前面
					if (currentImagePath != null && currentImagePath.length() != 0) {
						// Removes the five characters of the "file:" prefix, so
						// "file:/sdcard/a.png" becomes "/sdcard/a.png".
						currentImagePath = currentImagePath.substring(5, currentImagePath.length());
					}
				}
			}
			// Writes the flag and URI back so the next fallback read above finds this image again.
			if (isSystemPickImage) { //系统图片
				((GdxWallPaperInputListener) listener).getParticleConfig().setSystemPicImage(true);
				((GdxWallPaperInputListener) listener).setWallPaperBgName(currentImagePath);
				sharePreference.setCurrentWpUriIsSystemPic(true);
				sharePreference.setCurrentWpUri("file:" + currentImagePath);
			} else {
				((GdxWallPaperInputListener) listener).getParticleConfig().setSystemPicImage(false);
				//永远是非系统图片
				sharePreference.setCurrentWpUriIsSystemPic(false);
				// Album names are used verbatim and others get ".jpg" appended, the same rule that
				// saveParticleConfig applies.
				if (fileName != null && fileName.contains("_album")) {
					((GdxWallPaperInputListener) listener).setWallPaperBgName(fileName);
				} else {
					((GdxWallPaperInputListener) listener).setWallPaperBgName(fileName + ".jpg");
				}
				// The stored URI is the download directory plus the background file name just set
				// on the config.
				sharePreference.setCurrentWpUri("file:" + AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir()
						+ File.separator + ((GdxWallPaperInputListener) listener).getParticleConfig().getBgFileName());
			}
		}
		mSubParticleScaleView = findViewById(R.id.sub_particle_scale_view);
		// System picks are shown directly from their path; other images are located by the
		// presenter using the path and id.
		if (isSystemPickImage) {
			//赋值当前用户选择图片的值
			uploadSuccess(new File(currentImagePath));
		} else {
			//查找壁纸图片 填充到背景图片上面
			mPresenter.findWallPaper(currentImagePath, fileName);
		}
		// The on-screen back icon follows the same unsaved-check as cancelParticleEffects.
		findViewById(R.id.iv_detail_back_image).setOnClickListener(click -> cancelParticleEffects());
	}

	//初始化粒子列表的Item View
	private void initBottomParticleLayout() {
		particleItemBottomLayout = findViewById(R.id.ll_particle_bottom_layout);
		bottomSelectedTxtLayout = findViewById(R.id.ll_bottom_selected_txt_layout);
		tvSelectedStickerCount = findViewById(R.id.tv_bottom_selected_txt);
		ivBottomArrowIcon = findViewById(R.id.iv_bottom_arrow_icon);
		// Collapsing slides the panel down by its height minus the arrow's height, leaving the
		// arrow visible. With a 300px panel and a 40px arrow, the panel moves 260px. The flag
		// flips on the tap, not when the animation ends, so each tap reverses the last one.
		ivBottomArrowIcon.setOnClickListener(v -> {
			if (isBottomLayoutOpen) {
				ViewCompat.animate(particleItemBottomLayout)
						.translationY(particleItemBottomLayout.getMeasuredHeight() - ivBottomArrowIcon.getMeasuredHeight())
						.setDuration(500)
						.setListener(new ViewPropertyAnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(View view) {
								super.onAnimationEnd(view);
								ivBottomArrowIcon.setRotation(180);
							}
						})
						.start();
			} else {
				ViewCompat.animate(particleItemBottomLayout)
						.translationY(0)
						.setDuration(500)
						.setListener(new ViewPropertyAnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(View view) {
								super.onAnimationEnd(view);
								ivBottomArrowIcon.setRotation(0);
							}

							@Override
							public void onAnimationStart(View view) {
								super.onAnimationStart(view);
							}
						})
						.start();
			}
			isBottomLayoutOpen = !isBottomLayoutOpen;
		});
		mIvTouchEffectIcon = findViewById(R.id.iv_touch_effect_icon);
		mTvTouchEffectTxt = findViewById(R.id.tv_touch_effect_txt);
		mIvOverlayEffectIcon = findViewById(R.id.iv_overlay_effect_icon);
		mTvOverlayEffectTxt = findViewById(R.id.tv_overlay_effect_txt);
		mIvStickerEffectIcon = findViewById(R.id.iv_sticker_effect_icon);
		mTvStickerEffectTxt = findViewById(R.id.tv_sticker_effect_txt);

		rvHasSelectedEffect = findViewById(R.id.rv_has_been_selected_effect);
		mEffectLineView = findViewById(R.id.iv_has_been_selected_space_line);
		rvHasSelectedEffect.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		rvHasSelectedEffect.setAdapter(stickerHasAdapter);
		// The adapter keeps this count text in sync as items are removed.
		stickerHasAdapter.setTvSelectedView(tvSelectedStickerCount);
		rvToBeSelectView = findViewById(R.id.rv_to_be_selected_effect);
		ivOpenCloseSelectedView = findViewById(R.id.iv_has_been_selected_arrow);
		ivOpenCloseSelectedView.setOnClickListener(v -> {
			changeHasSelectStickerParams();
		});
		rvToBeSelectView.setLayoutManager((new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)));
		rvToBeSelectView.setAdapter(touchAdapter);
		// The touch tab is the starting tab.
		updateEffectStatus(1);
		// Adds the tapped sticker to the selected list. The first sticker reveals the list at a
		// collapsed 80dp width, with its text strip 80dp plus the arrow width wide and raised
		// above the panel by the panel's full height.
		stickerAdapter.setStickerItemListener(new ParticleStickerAdapter.StickerItemListener() {
			@Override
			public void onClickItem(ParticleHasStickyBean particleHasStickyBean) {
				stickerHasAdapter.addHasStickyBean(particleHasStickyBean);
				if (rvHasSelectedEffect.getVisibility() == View.GONE) {
					ViewGroup.LayoutParams params = rvHasSelectedEffect.getLayoutParams();
					params.width = ConvertUtils.dip2px(mContext, 80);
					rvHasSelectedEffect.setLayoutParams(params);
					ConstraintLayout.LayoutParams txtLayoutLayoutParams = (ConstraintLayout.LayoutParams) bottomSelectedTxtLayout.getLayoutParams();
					txtLayoutLayoutParams.width = ConvertUtils.dip2px(mContext, 80) + (int) mContext.getResources().getDimension(R.dimen.icon_arrow_has_selected_width);
					txtLayoutLayoutParams.bottomMargin = particleItemBottomLayout.getMeasuredHeight();
					bottomSelectedTxtLayout.setLayoutParams(txtLayoutLayoutParams);
					rvHasSelectedEffect.setVisibility(View.VISIBLE);
					ivOpenCloseSelectedView.setVisibility(View.VISIBLE);
					mEffectLineView.setVisibility(View.VISIBLE);
					bottomSelectedTxtLayout.setVisibility(View.VISIBLE);
				}
				if (tvSelectedStickerCount != null) {
					tvSelectedStickerCount.setText(String.valueOf(stickerHasAdapter.getItemCount()));
				}
				// Scrolls to the newest sticker, which is the last item.
				rvHasSelectedEffect.scrollToPosition(stickerHasAdapter.getItemCount() - 1);
			}
		});
		// When the last selected sticker is removed, the list, arrow, divider line and text are
		// all hidden together.
		stickerHasAdapter.setHasNoItemListener(new ParticleStickerHasAdapter.StickerHasNoItemListener() {
			@Override
			public void onNoItem() {
				if (rvHasSelectedEffect.getVisibility() == View.VISIBLE) {
					rvHasSelectedEffect.setVisibility(View.GONE);
					ivOpenCloseSelectedView.setVisibility(View.GONE);
					mEffectLineView.setVisibility(View.GONE);
					bottomSelectedTxtLayout.setVisibility(View.GONE);
				}
			}
		});
		textSetView = findViewById(R.id.tv_particle_review_set_view);
		textSetView.setVisibility(View.GONE);
		textSetView.setOnClickListener(v -> {
			setWallPaper();
		});
		// Shows the touch list and puts the listener in the mode for the touch adapter's current
		// position: 0 none, 1 ripple, anything else particle touch.
		findViewById(R.id.ll_touch_effect_layout).setOnClickListener(v -> {
			rvToBeSelectView.setAdapter(touchAdapter);
			updateEffectStatus(1);
			if (touchAdapter.getCurrentSelectIndex() == 0) {
				//用户选择的触摸的默认类型
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
			} else if (touchAdapter.getCurrentSelectIndex() == 1) {
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
			} else {
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
			}
		});
		findViewById(R.id.ll_touch_overlay_layout).setOnClickListener(v -> {
			rvToBeSelectView.setAdapter(overLayAdapter);
			updateEffectStatus(2);
			((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_OVERLAY);
		});
		// Tapping the sticker tab while it is already selected only expands or collapses the
		// selected list, and only if that list is visible.
		findViewById(R.id.ll_touch_sticker_layout).setOnClickListener(v -> {
			if (mIvStickerEffectIcon.isSelected()) {
				if (rvHasSelectedEffect.getVisibility() == View.VISIBLE) {
					changeHasSelectStickerParams();
				}
			} else {
				rvToBeSelectView.setAdapter(stickerAdapter);
				updateEffectStatus(3);
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_STICKER);
			}
		});
		// Saving hides the editing panel and shows the set button, then puts the listener back
		// into the touch mode for the touch adapter's choice (the same mapping as the touch tab)
		// before the config is stored.
		findViewById(R.id.tv_save_particle_effect).setOnClickListener(v -> {
			textSetView.setVisibility(View.VISIBLE);
			bottomSelectedTxtLayout.setVisibility(View.GONE);
			particleItemBottomLayout.setVisibility(View.GONE);
			if (touchAdapter.getCurrentSelectIndex() == 1) {
				//之前选中的是Ripple的波纹效果
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
			} else if (touchAdapter.getCurrentSelectIndex() == 0) {
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
			} else {
				((GdxWallPaperInputListener) listener).changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
			}
			saveParticleConfig();
		});
		notSaveEffectDialog = new ParticleExitNotSaveEffectDialog(mContext);
	}

	/**
	 * The arrow's selected state doubles as the "expanded" flag. Expanded, the list fills the
	 * screen width minus the arrow and the arrow turns 180 degrees; collapsed, it goes back to
	 * 80dp and the text strip width is reset.
	 */
	private void changeHasSelectStickerParams() {
		if (!ivOpenCloseSelectedView.isSelected()) {
			ivOpenCloseSelectedView.setSelected(true);
			ViewGroup.LayoutParams params = rvHasSelectedEffect.getLayoutParams();
			params.width = AppUtils.getPhoneScreenWidth(mContext) - ivOpenCloseSelectedView.getMeasuredWidth();
			rvHasSelectedEffect.setLayoutParams(params);
			ivOpenCloseSelectedView.setRotation(180);
		} else {
			ivOpenCloseSelectedView.setSelected(false);
			ViewGroup.LayoutParams params = rvHasSelectedEffect.getLayoutParams();
			params.width = ConvertUtils.dip2px(mContext, 80);
			rvHasSelectedEffect.setLayoutParams(params);
			ViewGroup.LayoutParams txtLayoutLayoutParams = bottomSelectedTxtLayout.getLayoutParams();
			txtLayoutLayoutParams.width = ConvertUtils.dip2px(mContext, 80) + (int) mContext.getResources().getDimension(R.dimen.icon_arrow_has_selected_width);
			bottomSelectedTxtLayout.setLayoutParams(txtLayoutLayoutParams);
			ivOpenCloseSelectedView.setRotation(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts and stops the Umeng analytics session together with the activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Position 1 selects touch, 2 overlay, and any other value stickers. The touch and overlay
	 * tabs hide the selected-sticker list. The sticker tab hides the panel arrow and shows the
	 * list collapsed, but only if it has items; its text strip is lifted by the panel height minus
	 * the arrow height.
	 */
	private void updateEffectStatus(int position) {
		//用户点击触摸的时候要展示 底部的箭头
		if (position == 1) {
			mIvTouchEffectIcon.setSelected(true);
			mIvOverlayEffectIcon.setSelected(false);
			mIvStickerEffectIcon.setSelected(false);
			ivBottomArrowIcon.setVisibility(View.VISIBLE);
			mTvTouchEffectTxt.setTextColor(Color.parseColor("#ff48be8d"));
			mTvOverlayEffectTxt.setTextColor(Color.parseColor("#FF969696"));
			mTvStickerEffectTxt.setTextColor(Color.parseColor("#FF969696"));
			if (ivOpenCloseSelectedView.getVisibility() == View.VISIBLE) {
				ivOpenCloseSelectedView.setVisibility(View.GONE);
				rvHasSelectedEffect.setVisibility(View.GONE);
				mEffectLineView.setVisibility(View.GONE);
				bottomSelectedTxtLayout.setVisibility(View.GONE);
			}
		} else if (position == 2) {
			mIvStickerEffectIcon.setSelected(false);
			mIvOverlayEffectIcon.setSelected(true);
			mIvTouchEffectIcon.setSelected(false);
			ivBottomArrowIcon.setVisibility(View.VISIBLE);
			mTvTouchEffectTxt.setTextColor(Color.parseColor("#FF969696"));
			mTvOverlayEffectTxt.setTextColor(Color.parseColor("#ff48be8d"));
			mTvStickerEffectTxt.setTextColor(Color.parseColor("#FF969696"));
			if (ivOpenCloseSelectedView.getVisibility() == View.VISIBLE) {
				ivOpenCloseSelectedView.setVisibility(View.GONE);
				rvHasSelectedEffect.setVisibility(View.GONE);
				mEffectLineView.setVisibility(View.GONE);
				bottomSelectedTxtLayout.setVisibility(View.GONE);
			}
		} else {
			mIvTouchEffectIcon.setSelected(false);
			mIvOverlayEffectIcon.setSelected(false);
			mIvStickerEffectIcon.setSelected(true);
			ivBottomArrowIcon.setVisibility(View.GONE);
			mTvTouchEffectTxt.setTextColor(Color.parseColor("#FF969696"));
			mTvOverlayEffectTxt.setTextColor(Color.parseColor("#FF969696"));
			mTvStickerEffectTxt.setTextColor(Color.parseColor("#ff48be8d"));
			if (ivOpenCloseSelectedView.getVisibility() == View.GONE && stickerHasAdapter.getItemCount() > 0) {
				ivOpenCloseSelectedView.setVisibility(View.VISIBLE);
				rvHasSelectedEffect.setVisibility(View.VISIBLE);
				mEffectLineView.setVisibility(View.VISIBLE);
				bottomSelectedTxtLayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = rvHasSelectedEffect.getLayoutParams();
				params.width = ConvertUtils.dip2px(mContext, 80);
				rvHasSelectedEffect.setLayoutParams(params);
				ConstraintLayout.LayoutParams txtLayoutLayoutParams = (ConstraintLayout.LayoutParams) bottomSelectedTxtLayout.getLayoutParams();
				txtLayoutLayoutParams.width = ConvertUtils.dip2px(mContext, 80) + (int) mContext.getResources().getDimension(R.dimen.icon_arrow_has_selected_width);
				txtLayoutLayoutParams.bottomMargin = particleItemBottomLayout.getMeasuredHeight() - ivBottomArrowIcon.getMeasuredHeight();
				bottomSelectedTxtLayout.setLayoutParams(txtLayoutLayoutParams);
				ivOpenCloseSelectedView.setRotation(0);
				if (tvSelectedStickerCount != null) {
					tvSelectedStickerCount.setText(String.valueOf(stickerHasAdapter.getItemCount()));
				}
				rvHasSelectedEffect.scrollToPosition(stickerHasAdapter.getItemCount() - 1);
			}
		}
	}


	/**
	 * Before saving, the set button is hidden, so the unsaved dialog is shown if it is not already
	 * up. After saving, the screen simply finishes.
	 */
	@Override
	public void cancelParticleEffects() {
		if (textSetView.getVisibility() == View.GONE) {
			if (notSaveEffectDialog != null && !notSaveEffectDialog.isShowing()) {
				notSaveEffectDialog.show();
			}
		} else {
			finish();
		}
	}

	/**
	 * `config` is the JSON kept by saveParticleConfig; it stays null if the effect was never
	 * saved, and then nothing is written to preferences.
	 */
	@Override
	public void setWallPaper() {
		//保存本次的粒子效果配置
		if (config != null) {
			if (!config.isEmpty()) {
				sharePreference.setCurrentWpEffectConfig(config);
			}
		}
		// If the GDX wallpaper service is not running and the live wallpaper is not in use, the
		// system picker opens and onActivityResult decides the outcome. Otherwise the wallpaper is
		// already active, so the success events are posted and the screen closes.
		if (!AppUtils.isServiceRunning(this, GdxWallpaperService.class.getName()) &&
				!AmberLiveWallpaperService.isWallpaperUsed(this)) {
			//用户点击直接弹出弹框直接设置壁纸(保存粒子效果)
			if (isSystemPickImage) {
				EventBus.getDefault().post(new UseSystemPicEvent(currentImagePath));
			}
			launchWallpaperChooseOld();
			sharePreference.setNeedRefreshTouchTypeService(true);
		} else {
			//当前壁纸服务已经启动
			//用户第一次使用触摸的粒子和壁纸
			if (sharePreference.getFirstUseTouchEffectAndSave()) {
				sharePreference.setFirstUseTouchEffectAndSave(false);
				EventBus.getDefault().post(new FirstUseTouchEffectEvent());
			}
			// Success is reported here only for non-system images.
			if (!isSystemPickImage) {
				//从系统图片设置壁纸不上报
				EventBus.getDefault().post(new UseParticleAndSetWpSuccEvent());
			}
			EventBus.getDefault().post(new SaveEffectFinishDetailEvent());
			sharePreference.setNeedRefreshTouchTypeService(true);
			finish();
		}
	}

	/**
	 * save that the user still selected touch style
	 * the next time the wallpaper is set, the particle configuration will be displayed
	 */
	@Override
	public void saveParticleConfig() {
		ParticleAllNewConfig config = ((GdxWallPaperInputListener) listener).getParticleConfig();
		if (config != null) {
			config.setCurrentEffectPicturePath(currentImagePath);
			if (!isSystemPickImage) {
				if (fileName.contains("_album")) {
					config.setBgFileName(fileName);
				} else {
					config.setBgFileName(fileName + ".jpg");
				}
			}
			//用户已经保存了所有的粒子特效列表
			sharePreference.saveUserCreateEffects(config);
			Gson gson = new Gson();
			this.config = gson.toJson(config);
		}
		Toast.makeText(mContext, getString(R.string.save_wallpaper_effect_successfully), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stops GDX drawing before the activity finishes.
	 */
	@Override
	public void finish() {
		((GdxWallPaperInputListener) listener).setCanDraw(false);
		super.finish();
	}

	/**
	 * Launch the wallpaper chooser for a specific wallpapers
	 */
	private void launchWallpaperChooseOld() {

		try {
			ComponentName compName = new ComponentName(getPackageName(),
					GdxWallpaperService.class.getName());
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					compName);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, ParticleDetailPresenter.WALLPAPER_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();

			try {
				Toast launcherToast = Toast.makeText(this, "Choose Parallax\n in the list to start the Live Wallpaper.", Toast.LENGTH_LONG);
				Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				chooserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(chooserIntent, ParticleDetailPresenter.WALLPAPER_REQUEST_CODE);
				launcherToast.show();
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
				Toast.makeText(this, "Please go to your system settings or long press on your homescreen to set Live Wallpaper", Toast.LENGTH_LONG).show();
			} finally {
				startService(new Intent(this, AmberLiveWallpaperService.class));
			}
		}
	}

	/**
	 * Handles any request code. Success is judged only by whether the live wallpaper is in use
	 * afterwards; on failure the stored effect config is cleared and the screen still closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//不管返回什么值都可以关闭 系统壁纸页面埋点
		EventBus.getDefault().post(new WpSystemActivityBackEvent());
		//这个时候返回的两种情况都会进来到这里
		if (AmberLiveWallpaperService.isWallpaperUsed(getApplicationContext())) {
			//当前壁纸服务已经启动
			EventBus.getDefault().post(new UseParticleAndSetWpSuccEvent());
			//用户第一次使用触摸的粒子和壁纸
			if (sharePreference.getFirstUseTouchEffectAndSave()) {
				sharePreference.setFirstUseTouchEffectAndSave(false);
				EventBus.getDefault().post(new FirstUseTouchEffectEvent());
			}
			EventBus.getDefault().post(new SaveEffectFinishDetailEvent());
			sharePreference.setNeedRefreshTouchType(true);
			finish();
		} else {
			Toast.makeText(mContext, R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
			sharePreference.setCurrentWpEffectConfig("");
			finish();
		}
	}

	/**
	 * Lets a save-finished event from anywhere, including this activity's own post, close the
	 * screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSaveEffectFinishDetailEvent(SaveEffectFinishDetailEvent event) {
		finish();
	}

	/**
	 * Sizes the selection area 30px larger than the sticker in each dimension and centres it. For
	 * example, a 100x60 sticker at (400,300) gives a 130x90 area with margins 335 and 255. The
	 * first event also makes the area visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStickyParticleEvent(StickyParticleEvent particleEvent) {
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stickySelectedArea.getLayoutParams();
		layoutParams.width = particleEvent.getWidth() + 30;
		layoutParams.height = particleEvent.getHeight() + 30;
		layoutParams.leftMargin = particleEvent.getCenterX() - layoutParams.width / 2;
		layoutParams.topMargin = particleEvent.getCenterY() - layoutParams.height / 2;
		stickySelectedArea.setLayoutParams(layoutParams);
		if (stickySelectedArea.getVisibility() == View.GONE) {
			stickySelectedArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the angle read from the file as the view's orientation, then shows the image
	 * centre-cropped with zoom and pan off so it acts as a still background. Does nothing if the
	 * file or the view is null.
	 */
	@Override
	public void uploadSuccess(File file) {
		if (file != null && mSubParticleScaleView != null) {
			int angle = SystemPicRotateUtils.readPictureDegree(file.getAbsolutePath());
			mSubParticleScaleView.setOrientation(angle);
			mSubParticleScaleView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
			mSubParticleScaleView.setZoomEnabled(false);
			mSubParticleScaleView.setPanEnabled(false);
			mSubParticleScaleView.setImage(ImageSource.uri(file.getAbsolutePath()));
			mSubParticleScaleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void uploadFailed() {

	}

	/**
	 * Main-looper handler created in onCreate; the render callbacks post UI work to it.
	 */
	private Handler handler;

	//根据余弦定理计算以center为顶点的夹角，逆时针为负
	private float angle(Point center, Point first, Point second) {
		float dx1, dx2, dy1, dy2;
		dx1 = first.x - center.x;
		dy1 = first.y - center.y;
		dx2 = second.x - center.x;
		dy2 = second.y - center.y;
		//三角形三条边长度的平方
		float c = (second.x - first.x) * (second.x - first.x) + (second.y - first.y) * (second.y - first.y);
		float a = dx1 * dx1 + dy1 * dy1;
		float b = dx2 * dx2 + dy2 * dy2;
		float d = (first.x - center.x) * (second.y - center.y) -
				(first.y - center.y) * (second.x - center.x);
		int sign = 0;
		if (d > 0) {
			sign = 1;
		}
		// Clamped to [-1, 1] because float rounding can push the ratio just outside the domain of
		// acos.
		double cosB = (a + b - c) / (2.0 * Math.sqrt(a) * Math.sqrt(b));
		if (cosB > 1) {
			cosB = 1;
		} else if (cosB < -1) {
			cosB = -1;
		}
		double angleB = Math.acos(cosB);
		float B = (float) Math.toDegrees(angleB);
		// A d of exactly zero counts as negative, so a drag straight through the pivot to the
		// opposite side returns -180.
		return sign != 0 ? B : -B;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ParticleAllNewConfig config = ((GdxWallPaperInputListener) listener).getParticleConfig();
			if (config != null) {
				// Back runs cancelParticleEffects only when the hashes differ; in every case the
				// key event is still passed to the superclass.
				if (lastConfig.hashCode() != config.hashCode()) {
					cancelParticleEffects();
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
