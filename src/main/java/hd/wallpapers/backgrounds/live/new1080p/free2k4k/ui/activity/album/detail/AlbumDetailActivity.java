/*
 * Shows the pictures of one album set as a vertical, page-snapping list and lets the user step to
 * the previous or next set by pulling past either end, then apply the visible picture as a live
 * wallpaper. The injected list of album sets is indexed by currentShowSetPosition, and maxSetCount
 * caps how far forward paging may go. Scroll, refresh-header and refresh-footer callbacks keep the
 * description text, the pull enable flags and the end-of-data markers in step with the page shown.
 * Applying a wallpaper fills a shared effect config with the picture's file name, saves it to
 * preferences, and then either notifies the running wallpaper service over the event bus or opens
 * the system live wallpaper picker. onActivityResult confirms success when the user comes back
 * from the picker.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amber.lib.statistical.StatisticalManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.EasyCubicInterpolator;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;
import com.prisanex.wplibrary.utils.ConvertUtils;
import com.prisanex.wplibrary.utils.WallpaperUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.helper.BezierRefreshFooter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.helper.BezierRefreshHeader;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.Evaluation5StarDialog;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AlbumDetailActivity extends BaseActivity {
    public static final String ALBUM_SET_SHOW_POSITION = "album_set_show_position";
    public static final String ALBUM_PIC_INDEX = "album_pic_index";

    /**
     * One bean per album set, indexed by currentShowSetPosition; each holds parallel description
     * and uri arrays with one entry per picture.
     */
    @Inject ArrayList<AlbumDetailBean> albumDetailBeans;
    @Inject AmberImageLoader amberImageLoader;
    @Inject AmberPicDownload amberPicDownload;
    @Inject WallPaperSharePreference sharePreference;

    private View ivBackIconFinish;
    private TextView tvAlbumDetailDesc, tvSetDetailAction;
    private ImageView ivAlbumTxtMask;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Index of the picture the screen opened on, taken from the launch intent; only the initial
     * post in initView reads it.
     */
    private int currentPicPosition;
    /**
     * Index into albumDetailBeans of the set being shown; the load-more and refresh handlers move
     * it by exactly one.
     */
    private int currentShowSetPosition;
    /**
     * Number of sets the user may page through, so valid set positions run from 0 to maxSetCount -
     * 1.
     */
    private int maxSetCount;

    private PagerSnapHelper pagingSnapHelper = new PagerSnapHelper();

    private AlbumDetailAdapter albumDetailAdapter;
    private Context mContext;
    private ParticleAllNewConfig currentConfig;
    private static final int WALLPAPER_REQUEST_CODE = 100;
    private BezierRefreshHeader refreshHeader;
    private BezierRefreshFooter refreshFooter;
    /**
     * Reused event-parameter map, cleared before each swipe event so no key from an earlier event
     * is sent again.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    private boolean isBackAndSetActionShow = true;//是否back action显示，初始值为true

    /**
     * The scale-up starts from a zero-sized rect at half of sharedView's own x/y offset, measured
     * inside sharedView. picIndex is read back in onCreate.
     */
    public static void startAlbumDetailActivity(Activity activity, View sharedView, int currentShowSetPosition, int picIndex) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra(ALBUM_PIC_INDEX, picIndex);
        intent.putExtra(ALBUM_SET_SHOW_POSITION, currentShowSetPosition);
        //根据相对位置启动界面
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(sharedView
                , (int) (sharedView.getX() / 2), (int) (sharedView.getY() / 2), 0, 0);
        // The options bundle carries the scale-up animation; the two extras both fall back to 0 in
        // onCreate if absent.
        ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        mContext = this;
        //直接注入
        DaggerAlbumDetailComponent.builder().amberAppComponent(AmberWallpaperApplication.get()
                .getAppComponent()).albumDetailModule(new AlbumDetailModule(this)).build().inject(this);

        currentShowSetPosition = getIntent().getIntExtra(ALBUM_SET_SHOW_POSITION, 0);
        currentPicPosition = getIntent().getIntExtra(ALBUM_PIC_INDEX, 0);
        int albumSetPushIndex = sharePreference.getAlbumSetPushIndex();
        // For example, a stored push index of 3 with the extra-album flag set gives maxSetCount 4,
        // so set positions 0 to 3 can be reached.
        maxSetCount = albumSetPushIndex;
        if (sharePreference.getTreatAlbumAlbumShouldShow()) {//将Treat Album Push数量算入范围内
            maxSetCount++;
        }
        // Order matters: initView's posted callback uses the refresh header, footer and layout
        // built by initSmartRefresh, and initEnterTxtAnim offsets views that initView looks up.
        initSmartRefresh();
        initView();
        initEnterTxtAnim();
        showGuideAnim();
    }

    private void showGuideAnim() {
        // The flag is saved before the guide is inflated, so the swipe guide appears at most once
        // per install even if the user never taps it away.
        if (!sharePreference.getAlbumDetailAnimShowStatus()) {
            sharePreference.setAlbumDetailAnimShowStatus(true);
            ViewStub viewStub = findViewById(R.id.viewstub_swipe_guide_layout);
            //渲染创建另外一个layout
            final View guideView = viewStub.inflate();
            //点击隐藏
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initSmartRefresh() {
        smartRefreshLayout = findViewById(R.id.album_detail_rf_refreshLayout);
        refreshHeader = new BezierRefreshHeader(mContext);
        smartRefreshLayout.setRefreshHeader(refreshHeader);
        // The footer subclass hides the set button and the description while the user pulls up,
        // and brings them back when the pull is cancelled or the load finishes.
        refreshFooter = new BezierRefreshFooter(mContext) {
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                super.onStateChanged(refreshLayout, oldState, newState);
                switch (newState) {
                    case PullUpToLoad:
                        // The set button is only touched while the controls are in their shown
                        // state, so a pull does not reveal a button that updateSetActionAndIcon
                        // has slid away.
                        if (isBackAndSetActionShow) {
                            tvSetDetailAction.setVisibility(View.GONE);
                        }
                        tvAlbumDetailDesc.setAlpha(0f);
                        break;
                    case PullUpCanceled:
                        if (isBackAndSetActionShow) {
                            tvSetDetailAction.setVisibility(View.VISIBLE);
                        }
                        ViewCompat.animate(tvAlbumDetailDesc).alpha(1.0f).setDuration(300).start();
                        break;
                }
            }

            @Override
            public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
                if (isBackAndSetActionShow) {
                    tvSetDetailAction.setVisibility(View.VISIBLE);
                }
                ViewCompat.animate(tvAlbumDetailDesc).alpha(1.0f).setDuration(300).start();
                return super.onFinish(refreshLayout, success);
            }
        };
        smartRefreshLayout.setRefreshFooter(refreshFooter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The pull indicator is closed at once; the set switch itself runs 350 ms later on
                // the list's message queue, after the header has begun to retract.
                smartRefreshLayout.finishRefresh();
                if (currentShowSetPosition > 0) {//当前不是第一组
                    //延迟一段时间后获取上一组album数据
                    recyclerView.postDelayed(() -> getLastAlbumSetData(), 350);
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                // With maxSetCount 4, load more moves on only from positions 0 to 2; at position 3
                // the pull just closes.
                if (currentShowSetPosition < maxSetCount - 1) {//当前不是最后一组，则加载下一组
                    recyclerView.postDelayed(() -> getNextAlbumSetData(), 350);
                }
            }
        });
    }

    private void initView() {
        ivBackIconFinish = findViewById(R.id.iv_album_set_detail_back_image);
        ivBackIconFinish.setOnClickListener(view -> finish());
        tvAlbumDetailDesc = findViewById(R.id.tv_album_detail_desc);
        ivAlbumTxtMask = findViewById(R.id.iv_album_detail_tv_mask);
        tvSetDetailAction = findViewById(R.id.iv_album_detail_set_action);
        tvSetDetailAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the page at the top of the list as the current one and its view tag as the
                // picture url passed to applyWallPaper.
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View child = linearLayoutManager.findViewByPosition(firstItemPosition);
                String tag = (String) child.getTag();
                if (tag != null && !tag.isEmpty()) {
                    applyWallPaper(AlbumDetailActivity.this, tag);
                }
            }
        });
        //创建并填充数据
        recyclerView = findViewById(R.id.album_detail_rl_recyclerview);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the set chosen on launch; getNextAlbumSetData and
        // getLastAlbumSetData later swap its bean in place.
        albumDetailAdapter = new AlbumDetailAdapter(mContext, albumDetailBeans.get(currentShowSetPosition)
                , amberPicDownload, amberImageLoader);
        recyclerView.setAdapter(albumDetailAdapter);
        pagingSnapHelper.attachToRecyclerView(recyclerView);//整页吸附
        //点击跳转进来的初始View位置
        recyclerView.post(() -> {
            // Only the first page may pull down and only the last may pull up; each of these
            // branches enables one direction and leaves the other flag as it already was.
            if (currentPicPosition == 0) {//当前组第一张
                smartRefreshLayout.setEnableRefresh(true);
            } else if (currentPicPosition == albumDetailBeans.get(currentShowSetPosition)
                    .getDescArrays().length - 1) {//当前组最后一张
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setEnableRefresh(false);
            }
            recyclerView.scrollToPosition(currentPicPosition);
            tvAlbumDetailDesc.setText(albumDetailBeans.get(currentShowSetPosition).getDescArrays()[currentPicPosition]);
            // Marks the header or footer as having no further set at either end; a set in the
            // middle leaves both markers at their defaults.
            if (currentShowSetPosition == 0) {
                refreshHeader.setNoMoreAlbumData(true);
                refreshFooter.setNoMoreAlbumData(false);
            } else if (currentShowSetPosition == maxSetCount - 1) {
                refreshHeader.setNoMoreAlbumData(false);
                refreshFooter.setNoMoreAlbumData(true);
            }
        });
        //监听滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work is done only once the snap has settled, so the first visible position is
                // the page the user landed on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AlbumDetailBean albumDetailBean = albumDetailBeans.get(currentShowSetPosition);
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // The last-page test comes first, so in a one-picture set, where index 0 is
                    // also the last index, only load more is enabled.
                    if (firstVisibleItemPosition == albumDetailBeans
                            .get(currentShowSetPosition).getDescArrays().length - 1) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else if (firstVisibleItemPosition == 0) {
                        smartRefreshLayout.setEnableRefresh(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                        smartRefreshLayout.setEnableRefresh(false);
                    }
                    tvAlbumDetailDesc.setText(albumDetailBean.getDescArrays()[firstVisibleItemPosition]);
                    hashMap.clear();
                    View firstItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                    ImageView ivInfo = firstItemView.findViewById(R.id.iv_album_detail_item_circle);
                    // The circle image's tag is cast to a Boolean, so each page's view must carry
                    // one before a swipe ends on it; it is sent as "true" or "false" with the
                    // swipe event.
                    boolean isLoaded = (boolean) ivInfo.getTag();
                    hashMap.put("is_loaded", String.valueOf(isLoaded));
                    StatisticalManager.getInstance().sendAllEvent(mContext, "album_detail_swipe", hashMap);
                }
            }
        });
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initEnterTxtAnim() {
        // Starting point for the entrance animation run in onResume: both views begin 20 dp lower
        // and fully transparent.
        ViewCompat.setTranslationY(ivAlbumTxtMask, ConvertUtils.dip2px(mContext, 20));
        ViewCompat.setAlpha(ivAlbumTxtMask, 0.f);
        ViewCompat.setTranslationY(tvAlbumDetailDesc, ConvertUtils.dip2px(mContext, 20));
        ViewCompat.setAlpha(tvAlbumDetailDesc, 0.f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mask slides up over 300 ms right away and fades in after 200 ms; the description
        // fades and slides over 400 ms after a 400 ms delay, so the text follows the mask.
        ViewCompat.animate(ivAlbumTxtMask).setInterpolator(new EasyCubicInterpolator(0.42f, 0.f, 1f, 1f))
                .setDuration(300).translationY(0).start();
        ViewCompat.animate(ivAlbumTxtMask).setInterpolator(new EasyCubicInterpolator(0.42f, 0.f, 1f, 1f))
                .setDuration(300).setStartDelay(200).alpha(1).start();
        ViewCompat.animate(tvAlbumDetailDesc).setInterpolator(new EasyCubicInterpolator(0.42f, 0.f, 1f, 1f))
                .setDuration(400).setStartDelay(400).alpha(1).start();
        ViewCompat.animate(tvAlbumDetailDesc).setInterpolator(new EasyCubicInterpolator(0.42f, 0.f, 1f, 1f))
                .setDuration(400).setStartDelay(400).translationY(0).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and result code are not checked; success is judged only by whether this
        // app's wallpaper is now in use, and the applied config's hash is then stored so the same
        // picture is later reported as already applied.
        if (WallpaperUtils.isWallpaperUsed(getApplicationContext())) {
            Toast.makeText(mContext, getString(R.string.set_wallpaper_successfully), Toast.LENGTH_SHORT).show();
            if (currentConfig != null) {
                sharePreference.setCurrentWpHaseCode(currentConfig.hashCode());
            }
        }
    }

    /**
     * Toggles between shown and hidden controls; the flag flips at the end, so each branch reads
     * the state from before the call.
     */
    public void updateSetActionAndIcon() {
        AnimatorSet animatorSet = new AnimatorSet();
        if (isBackAndSetActionShow) {//隐藏
            // Hiding moves the description and set button 56 dp down and the back icon 50 dp to
            // the left, and switches the window to fullscreen to hide the status bar.
            ValueAnimator animator = ValueAnimator.ofFloat(0, ConvertUtils.dip2px(mContext, 56));
            animator.addUpdateListener(animation -> tvAlbumDetailDesc.setTranslationY((float) animation.getAnimatedValue()));
            ValueAnimator setIconAnim = ValueAnimator.ofFloat(0, ConvertUtils.dip2px(mContext, 56));
            setIconAnim.addUpdateListener(animation -> tvSetDetailAction.setTranslationY((float) animation.getAnimatedValue()));
            ValueAnimator backIconAnim = ValueAnimator.ofFloat(0, -ConvertUtils.dip2px(mContext, 50));
            backIconAnim.addUpdateListener(animation -> ivBackIconFinish.setTranslationX((float) animation.getAnimatedValue()));
            animatorSet.playTogether(animator, setIconAnim, backIconAnim);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator(1.5f));
            animatorSet.start();
            View decorView = getWindow().getDecorView();
            final int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        } else {//显示
            // Showing animates from wherever each view currently sits back to 0, so a toggle made
            // mid-animation still ends in place.
            ValueAnimator animator = ValueAnimator.ofFloat(tvAlbumDetailDesc.getTranslationY(), 0);
            animator.addUpdateListener(animation -> tvAlbumDetailDesc.setTranslationY((float) animation.getAnimatedValue()));
            ValueAnimator setIconAnim = ValueAnimator.ofFloat(tvSetDetailAction.getTranslationY(), 0);
            setIconAnim.addUpdateListener(animation -> tvSetDetailAction.setTranslationY((float) animation.getAnimatedValue()));
            ValueAnimator backIconAnim = ValueAnimator.ofFloat(ivBackIconFinish.getTranslationX(), 0);
            backIconAnim.addUpdateListener(animation -> ivBackIconFinish.setTranslationX((float) animation.getAnimatedValue()));
            animatorSet.playTogether(animator, setIconAnim, backIconAnim);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator(1.5f));
            animatorSet.start();
            View decorView = getWindow().getDecorView();
            final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        isBackAndSetActionShow = !isBackAndSetActionShow;
    }

    public void applyWallPaper(Activity activity, String url) {
        // A single config object is reused between calls, so only the background file name changes
        // from one applied picture to the next.
        if (currentConfig == null) {
            currentConfig = new ParticleAllNewConfig();
        }
        if (null != url && !url.isEmpty()) {
            //先设置效果，再判断是否已经应用，如果已经应用则不继续
            String[] split = url.split("/");
            if (split.length > 0) {
                String fileName = split[split.length - 1];
                currentConfig.setBgFileName(fileName);//文件名
                // The file name is set before the comparison so the hash reflects the chosen
                // picture; a stored hash of 0 means nothing has been recorded yet and never blocks
                // the apply.
                if (sharePreference.getCurrentWpHashCode() != 0 && currentConfig.hashCode() == sharePreference.getCurrentWpHashCode()) {
                    Toast.makeText(mContext, getString(R.string.album_it_has_been_applied_wallpaper), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The config is saved as JSON in every path that reaches here, before knowing
                // whether the picker will be needed.
                sharePreference.setCurrentWpEffectConfig(new Gson().toJson(currentConfig));//当前选中的配置信息
                // If this app's wallpaper is already active, the running service is told to reload
                // the config through the event bus and no picker is opened.
                if (WallpaperUtils.isWallpaperUsed(mContext)) {
                    sharePreference.setCurrentWpHaseCode(currentConfig.hashCode());
                    sharePreference.setNeedRefreshTouchTypeService(true);
                    EventBus.getDefault().post(new UpdateWallpaperServiceEvent(false, currentConfig));
                    Toast.makeText(mContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
                    //展示评分弹窗
                    if (!sharePreference.getIsShowGuideStarDialog() && sharePreference.getOnly2SetWallpaper()) {
                        sharePreference.setOnly2SetWallpaper(false);
                        Evaluation5StarDialog evaluationStarDialog = new Evaluation5StarDialog(mContext);
                        evaluationStarDialog.show();
                    }
                } else {
                    launchWallpaperChooseOld(activity);
                }
            }
        }
    }

    /**
     * 启动壁纸应用
     */
    private void launchWallpaperChooseOld(Activity activity) {
        Intent intent;
        try {
            // Asks the system to open the preview for this app's GdxWallpaperService directly; the
            // result comes back through onActivityResult with WALLPAPER_REQUEST_CODE.
            ComponentName componentName = new ComponentName(mContext.getPackageName(), GdxWallpaperService.class.getName());
            intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, WALLPAPER_REQUEST_CODE);

            // A touch effect picked before any wallpaper was set is flagged for the service to
            // reload, and the pending marker is cleared.
            if (sharePreference.getIsSelectTouchEffectBeforeSetWp()) {
                sharePreference.setNeedRefreshTouchTypeService(true);
                sharePreference.setIsSelectTouchEffectBeforeSetWp(false);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Fallback when the direct preview is not available: open the generic live wallpaper
            // list with a hint; if that also fails, show a settings hint. In both cases the
            // finally block starts the wallpaper service, but only on this fallback path.
            try {
                Toast toast = Toast.makeText(mContext, "Choose Parallax\n in the list to start the Live Wallpaper.",
                        Toast.LENGTH_LONG);
                intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent, WALLPAPER_REQUEST_CODE);
                toast.show();
            } catch (ActivityNotFoundException noChooser) {
                noChooser.printStackTrace();
                Toast toast = Toast
                        .makeText(
                                mContext ,
                                "Please go to your system settings or long press on your homescreen to set Live Wallpaper",
                                Toast.LENGTH_LONG);
                toast.show();
            } finally {
                //启动壁纸服务
                mContext.startService(new Intent(mContext, AmberLiveWallpaperService.class));
            }
        }
    }

    private void getNextAlbumSetData() {
        // The position is advanced before the lookup; the load-more guard keeps it below
        // maxSetCount. The null check covers a null entry in the list.
        currentShowSetPosition++;
        AlbumDetailBean albumDetailBean = albumDetailBeans.get(currentShowSetPosition);
        if (null != albumDetailBean) {
            albumDetailAdapter.updateAlbumDetailBean(albumDetailBean);
            albumDetailAdapter.notifyDataSetChanged();
            smartRefreshLayout.setEnableRefresh(true);
            // The new set opens on its first picture, which is why pull-down is enabled here and
            // the description shows index 0.
            linearLayoutManager.scrollToPosition(0);
            tvAlbumDetailDesc.setText(albumDetailBean.getDescArrays()[0]);
            // The list is pushed 60 dp down and slid back up over 300 ms so the switch reads as
            // the next set arriving from below.
            ViewCompat.setTranslationY(recyclerView, ConvertUtils.dip2px(mContext, 60));
            ViewCompat.animate(recyclerView).setInterpolator(new AccelerateInterpolator(1.5f)).translationY(0).setDuration(300).start();
            // The footer shows the end-of-albums marker only on the last reachable set; the header
            // is always cleared because a previous set now exists.
            if (currentShowSetPosition == maxSetCount - 1) {
                refreshFooter.setNoMoreAlbumData(true);
            } else {
                refreshFooter.setNoMoreAlbumData(false);
            }
            refreshHeader.setNoMoreAlbumData(false);
        }
    }

    private void getLastAlbumSetData() {
        // Moves back one set; the refresh guard allows this only when the position was above 0, so
        // it never goes below 0.
        currentShowSetPosition--;
        AlbumDetailBean albumDetailBean = albumDetailBeans.get(currentShowSetPosition);
        if (null != albumDetailBean) {
            albumDetailAdapter.updateAlbumDetailBean(albumDetailBean);
            smartRefreshLayout.setEnableLoadMore(true);
            // The previous set opens on its last picture, taken from the uri array length, for
            // example index 4 for five uris; the description uses that same index, so both arrays
            // must be the same length.
            linearLayoutManager.scrollToPosition(albumDetailBeans.get(currentShowSetPosition).getUriArrays().length - 1);
            tvAlbumDetailDesc.setText(albumDetailBean.getDescArrays()[albumDetailBeans
                    .get(currentShowSetPosition).getUriArrays().length - 1]);

            // Position 0 has no earlier set, so the header shows its end marker there; the footer
            // is cleared because a later set now exists.
            if (currentShowSetPosition == 0) {
                refreshHeader.setNoMoreAlbumData(true);
            } else {
                refreshHeader.setNoMoreAlbumData(false);
            }
            refreshFooter.setNoMoreAlbumData(false);
        }
    }
}
