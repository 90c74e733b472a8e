/*
 * Hosts a libGDX preview where the user picks a touch effect for a wallpaper config passed in the
 * launch intent, then applies it. Each chosen list position updates both the preview listener's
 * config and the intent config under one rule: 0 is no effect, 1 is ripple, and 2 onward is
 * particle effect index plus 2. Saving checks the free limit and VIP status. It then either
 * rewrites the stored config and tells the wallpaper service through EventBus, posts a
 * touch-effect update event, or opens a dialog that asks before setting the wallpaper.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amber.lib.statistical.StatisticalManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.UpdateLwpTouchEffectEvent;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.AssetsUtils;
import com.prisanex.wplibrary.utils.PhoneNavBarUtils;
import com.prisanex.wplibrary.utils.WallpaperUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.SetEffectBeforeWallPaperDialog;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view, the click handler for the close and confirm buttons, the adapter's item
 * listener and the set-wallpaper dialog's callback.
 */
public class TouchEditActivity extends AndroidApplication implements ParticleTouchContract.View,
        View.OnClickListener, Particle2TouchTypeAdapter.OnItemClickListener,
        SetEffectBeforeWallPaperDialog.OnClickToSetWpListener {

    /**
     * List positions up to and including this value can be saved without VIP. Under the position
     * mapping that covers none, ripple and the first four particle effects (positions 2 to 5).
     */
    public static final int FREE_TOUCH_EFFECT_COUNT = 5;

    /**
     * Starts this screen for a result under REQUEST_CODE_PARTICLE_EDIT, with the config stored
     * under the "config" key that initData reads back.
     */
    public static void lanuchActivity(Activity activity, ParticleAllNewConfig particleConfig) {
        Intent intent = new Intent(activity, TouchEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", particleConfig);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_PARTICLE_EDIT);
    }

    /**
     * Drives the libGDX preview. It is created in initGdxListener and used by initData and
     * onItemClick, so it must exist before either runs.
     */
    private GdxWallPaperInputListener listener;
    private FrameLayout mEffectContainer;
    private View mCloseImg;
    private View mOkImg;
    private RecyclerView mParticleRv;
    private ParticleAllNewConfig particleAllNewConfig;
    private RelativeLayout mBackLayout;

    /**
     * Selected position in the adapter's numbering, not the particle index stored in the config;
     * saveTouchEffect compares it against the free limit.
     */
    private int mCurrentIndex;
    private Context mContext;
    public static final int REQUEST_CODE_PARTICLE_EDIT = 11000;
    public static final int REQUEST_CODE_SUBSCRIBE = 11001;
    private SetEffectBeforeWallPaperDialog setEffectDialog;

    @Inject
    Particle2TouchTypeAdapter touchAdapter;

    @Inject
    WallPaperSharePreference sharePreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_toucheffect_edit);
        // Injection must finish before initView, which registers this activity on touchAdapter and
        // would otherwise meet a null field.
        DaggerTouchEffectComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .particleTouchMoudle(new ParticleTouchMoudle(this, this))
                .build().inject(this);
        // initView runs first because initData attaches the adapter to mParticleRv and adds the
        // preview into mEffectContainer, both looked up there.
        initView();
        initData();

        StatisticalManager.getInstance().sendAllEvent(mContext, "touch_effect_pv");

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition on every finish
        // path, including after saving.
        overridePendingTransition(0, 0);
    }

    private void initView() {
        mParticleRv = findViewById(R.id.rv_particle_effect);
        mEffectContainer = findViewById(R.id.particle_edit_container);
        mCloseImg = findViewById(R.id.ic_edit_close);
        mOkImg = findViewById(R.id.ic_edit_ok);
        mBackLayout = findViewById(R.id.touch_edit_back_layout);

        mParticleRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mOkImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        touchAdapter.setOnItemClickListener(this);
        setEffectDialog = new SetEffectBeforeWallPaperDialog(this);
        setEffectDialog.setOnClickToSetWallpaper(this);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bottom placeholder is resized only on devices with a navigation bar. Where that
        // cannot be settled up front, the layout height check decides later, and only a reported
        // visible bar triggers the resize.
        if (AppUtils.hasNavBar(getContext())) {
            if (PhoneNavBarUtils.cannotAdaptNavBar()) {
                View rootView = findViewById(R.id.touch_layout);
                PhoneNavBarUtils.checkHeight(mContext, rootView, show -> {
                    if (show) {
                        adaptForNavBar();
                    }
                });
            } else {
                adaptForNavBar();
            }
        }

    }

    /**
     * 针对虚拟键处理
     */
    private void adaptForNavBar() {
        // Sizes the placeholder view to the navigation bar height; nothing changes when the bar is
        // not actually shown.
        if (PhoneNavBarUtils.realShowNavBar(mContext)) {
            View nabBarView = findViewById(R.id.view_touch_edit_navigation_bar_view);
            ViewGroup.LayoutParams layoutParams = nabBarView.getLayoutParams();
            layoutParams.height = AppUtils.getNavigationBarHeight(getContext());
            nabBarView.setLayoutParams(layoutParams);
        }
    }

    private void initData() {
        // The preview listener is created before the config is read because updateTexture below
        // needs it.
        initGdxListener();

        if (getIntent() != null) {
            particleAllNewConfig = (ParticleAllNewConfig) getIntent().getSerializableExtra("config");
        }

        // Without a config the adapter is never attached and the list stays empty, but drawing is
        // still switched on below.
        if (particleAllNewConfig != null) {
            // Converts stored state into a list position. Ripple on gives 1, and particle on gives
            // the particle index plus 2, so particle index 3 becomes position 5. With neither flag
            // set, the stored particle index is kept as is.
            mCurrentIndex = particleAllNewConfig.getParticleTouchEffectIndex();
            if (particleAllNewConfig.isRippleTouchEffectOpen()) {
                mCurrentIndex = 1;
            } else if (particleAllNewConfig.isParticleTouchEffectOpen()) {
                mCurrentIndex += 2;
            }
            touchAdapter.setCurrentSelectIndex(mCurrentIndex);
            mParticleRv.setAdapter(touchAdapter);
            mParticleRv.scrollToPosition(mCurrentIndex);

            // Loads the textures for the incoming config into the preview before drawing is
            // switched on.
            listener.updateTexture(true, particleAllNewConfig);
        }
        listener.setCanDraw(true);

    }


    private void initGdxListener() {
        listener = new GdxWallPaperInputListener(this);
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        // Drawing stays off until initData has loaded the config's textures.
        listener.setCanDraw(false);
        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        // initializeForView returns the libGDX surface view, which is placed inside the preview
        // container.
        View newEditParticle = initializeForView(listener, configuration);
        mEffectContainer.addView(newEditParticle);
    }


    @Override
    public void update() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_edit_ok) {
            saveTouchEffect(false);
        } else if (v.getId() == R.id.ic_edit_close) {
            finish();
        }
    }

    private void saveTouchEffect(boolean isFromPaypal) {
        // Positions above FREE_TOUCH_EFFECT_COUNT need VIP. For a non-VIP user, position 6
        // (particle index 4) opens the subscribe screen and nothing is saved. When called back
        // after subscribing (isFromPaypal true), it returns without opening that screen again.
        if (mCurrentIndex > FREE_TOUCH_EFFECT_COUNT && sharePreference.isVipUser() == false) {
            if (!isFromPaypal) {
                SubscribeActivity.launchSubscribeActivity(this, 2, REQUEST_CODE_SUBSCRIBE);
            }
            return;
        }
        // The config counts as the current wallpaper when its hashCode matches the one stored in
        // preferences.
        boolean isCurrentWallPaper = particleAllNewConfig.hashCode() == sharePreference.getCurrentWpHashCode();
        // If the live wallpaper is in use and this config is the current one, the stored JSON is
        // rewritten and the service is told to reload. If the wallpaper is in use with another
        // config, only a touch-effect event is posted. Otherwise the dialog asks before setting
        // the wallpaper.
        if (isCurrentWallPaper && WallpaperUtils.isWallpaperUsed(this)) {
            updateWallpaper();
        } else if (WallpaperUtils.isWallpaperUsed(this)) {
            EventBus.getDefault().post(new UpdateLwpTouchEffectEvent(particleAllNewConfig));
            finish();
        } else {
            setEffectDialog.show();
        }

    }

    private void updateWallpaper() {
        Gson gson = new Gson();
        String effectConfigJson = gson.toJson(particleAllNewConfig);
        // The JSON is stored only when serialization produced non-empty text; otherwise the
        // previously stored config is kept.
        if (effectConfigJson != null && !effectConfigJson.isEmpty()) {
            sharePreference.setCurrentWpEffectConfig(effectConfigJson);
        }
        // The event also carries the config object, and the screen closes right after posting it.
        EventBus.getDefault().post(new UpdateWallpaperServiceEvent(true, particleAllNewConfig));
        finish();
    }

    private void toSubscribe() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SUBSCRIBE) {
            // On return from subscribe, the save is retried only if the user is now VIP. Passing
            // true means a failed check would return without relaunching subscribe.
            if (sharePreference.isVipUser() == true) {
                saveTouchEffect(true);
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        mCurrentIndex = index;
        // Position 0 clears both effects. The intent config's particle index is also reset to 0,
        // while the listener's index is left as it was.
        if (index == 0) {
            listener.getParticleConfig().setRippleTouchEffectOpen(false);
            listener.getParticleConfig().setParticleTouchEffectOpen(false);
            listener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);

            particleAllNewConfig.setParticleTouchEffectIndex(0);
            particleAllNewConfig.setRippleTouchEffectOpen(false);
            particleAllNewConfig.setParticleTouchEffectOpen(false);
        } else if (index == 1) {
            //涟漪特效
            listener.getParticleConfig().setRippleTouchEffectOpen(true);
            listener.getParticleConfig().setParticleTouchEffectOpen(false);
            particleAllNewConfig.setRippleTouchEffectOpen(true);
            particleAllNewConfig.setParticleTouchEffectOpen(false);
            listener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
        } else {
            particleAllNewConfig.setRippleTouchEffectOpen(false);
            particleAllNewConfig.setParticleTouchEffectOpen(true);
            listener.getParticleConfig().setRippleTouchEffectOpen(false);
            listener.getParticleConfig().setParticleTouchEffectOpen(true);
            listener.getParticleConfig().setParticleTouchEffectIndex(index - 2);
            listener.getParticleConfig().setParticleTouchEffectName(AssetsUtils.queryParticleListByType(
                    this, "Toucheffect").get(index - 2));
            listener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
            particleAllNewConfig.setParticleTouchEffectIndex(index - 2);
            particleAllNewConfig.setParticleTouchEffectName(AssetsUtils.queryParticleListByType(
                    this, "Toucheffect").get(index - 2));
        }
    }


    @Override
    public void onClick() {
        // Dialog confirm callback: for a config flagged isLwp and a non-VIP user, the screen just
        // closes without applying anything.
        if (particleAllNewConfig.isLwp() && sharePreference.isVipUser() == false) {
            finish();
            return;
        }
        // If the live wallpaper is already in use, only the service is updated. Otherwise the JSON
        // is stored first and then the system wallpaper chooser is opened.
        if (WallpaperUtils.isWallpaperUsed(this)) {
            updateWallpaper();
        } else {
            Gson gson = new Gson();
            String effectConfigJson = gson.toJson(particleAllNewConfig);
            if (effectConfigJson != null && !effectConfigJson.isEmpty()) {
                sharePreference.setCurrentWpEffectConfig(effectConfigJson);
            }
            WallpaperUtils.launchWallpaperChooseOld(this);
        }
    }
}
