/*
 * Presenter for the live wallpaper detail screen that makes sure the particle effects a wallpaper
 * needs are present locally. splitUrlDownloadUnZip collects the hashes of overlay, sticker and
 * touch effects not yet downloaded and requests them together with the image hash code. It unzips
 * the returned file, then turns the store bean into a ParticleAllNewConfig, saves it to the
 * database and hands it to the view. checkoutAllParticleIsExist instead copies bundled effects
 * from the app's assets into copyPath on a background thread. The constructor only receives the
 * context, view and preferences, and the other two dependencies are set by field injection
 * afterwards.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.StickyInfo;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.AssetsUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.ParticlePreviewConfigBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class LwpDetailPresenter implements LwpDetailContract.Presenter {

    private Context mContext;
    private LwpDetailContract.BaseView mBaseView;
    private WallPaperSharePreference mPreference;

    /**
     * This field and downloadUnzipManger are filled by field injection after construction, so
     * neither may be used inside the constructor.
     */
    @Inject
    AmberHttp amberHttp;

    @Inject
    ParticleUnzipManger downloadUnzipManger;

    public static final String TAG = "PreviewPresenter";
    /**
     * Reused for every statistics event; each sender clears it first, so parameters never carry
     * over from one event to the next.
     */
    private final HashMap<String, String> hashMap;
    /**
     * Created lazily on the first unzip success and reused afterwards.
     */
    private DecimalFormat df;

    /**
     * Root for assets copied by checkoutAllParticleIsExist; it ends with a slash, so appending a
     * hash directly names that effect's folder.
     */
    private String copyPath;

    @Inject
    public LwpDetailPresenter(Context context, LwpDetailContract.BaseView baseView, WallPaperSharePreference preference) {
        this.mContext = context;
        this.mPreference = preference;
        mBaseView = baseView;
        hashMap = new HashMap<>();
        copyPath = Environment.getExternalStorageDirectory() + File.separator + "amberPic" + File.separator + "zip" + File.separator + "ef/";
    }

    @Override
    public void findWallPaper(String wallPaperName, String wallPaperPath) {

    }

    /**
     * Builds a comma-separated list of the effect hashes that are still missing, then downloads
     * and unzips them. Example: overlays a.p and b.p map to hashes h1 and h2, h1 is already
     * downloaded and the touch effect maps to h3, so the builder holds "h2,h3," and url becomes
     * "h2,h3". A null or empty hash is never added.
     */
    @Override
    public void splitUrlDownloadUnZip(ParticlePreviewConfigBean.DataBean particleBean) {

        Log.d(TAG, "splitUrlDownloadUnZip: split overlay");
        List<String> overlayList = particleBean.getExtra().getConfig().getOverlayParticleNames();
        StringBuilder stringBuilder = new StringBuilder();

        // 要获取最新的效果hash值
        downloadUnzipManger.updateHashDownloadParticle();
// 把所有区域的效果合成一个zip
        if (overlayList != null && overlayList.size() > 0) {
            for (String name : overlayList) {
                // replace removes every ".p" in the name, so "fire.p" is looked up as "fire";
                // download state is then checked by hash, not by name.
                String hashName = downloadUnzipManger.getParticleHash4Name(name.replace(".p", ""));
                Log.d(TAG, "Overlay " + name + "   " + hashName);
                boolean hasDownload = downloadUnzipManger.checkParticleHasDownload(hashName);
                if (!hasDownload) {
                    if (hashName != null && !hashName.isEmpty()) {
                        stringBuilder.append(hashName).append(",");
                    }
                } else {
                    Log.d(TAG, "splitUrlDownloadUnZip: " + hashName + "   has download");
                }
            }
        }

        // 把所有区域的效果合成一个zip

        Log.d(TAG, "splitUrlDownloadUnZip: split Sticker");
        List<ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean.StickyOutputInfoBean> stickers = particleBean.getExtra().getConfig().getStickyOutputInfos();

        if (stickers != null && stickers.size() > 0) {
            for (ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean.StickyOutputInfoBean name : stickers) {
                // Stickers use the same name-to-hash lookup as overlays, and only the missing ones
                // are queued.
                String hashName = downloadUnzipManger.getParticleHash4Name(name.getStickyName().replace(".p", ""));
                Log.d(TAG, "Sticker: " + name.getStickyName() + "   " + hashName);
                boolean hasDownload = downloadUnzipManger.checkParticleHasDownload(hashName);
                if (!hasDownload) {
                    if (hashName != null && !hashName.isEmpty()) {
                        stringBuilder.append(hashName).append(",");
                    }
                } else {
                    Log.d(TAG, "splitUrlDownloadUnZip: " + hashName + "   has download");
                }
            }
        }

        // 把所有区域的效果合成一个zip
        Log.d(TAG, "splitUrlDownloadUnZip: split TouchEffect");
        // There is a single touch effect, unlike the lists above; it is skipped when its name is
        // null or empty.
        String name = particleBean.getExtra().getConfig().getParticleTouchEffectName();
        if (name != null && !name.isEmpty()) {
            String hashName = downloadUnzipManger.getParticleHash4Name(name.replace(".p", ""));
            boolean hasDownload = downloadUnzipManger.checkParticleHasDownload(hashName);
            if (!hasDownload) {
                if (hashName != null && !hashName.isEmpty()) {
                    stringBuilder.append(hashName).append(",");
                }
            } else {
                Log.d(TAG, "splitUrlDownloadUnZip: " + hashName + "   has download");
            }
        }
        // 把所有区域的效果合成一个zip
        String url = "";
        // Drops the trailing comma left by the loops. When every effect is already present the
        // builder is empty and url stays empty, yet the download is still requested with the image
        // hash code.
        if (stringBuilder.length() > 0) {
            url = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
        }
        Log.d(TAG, "splitUrlDownloadUnZip: url  " + url + "    " + particleBean.getExtra().getConfig().getImgHashCode());
        // Start time for the download_time statistic. It is read only in onUnZipSuccess, so it
        // covers the request, the download and the unzip.
        long statDownloadTime = System.currentTimeMillis();
        amberHttp.downloadParticleZip(particleBean.getExtra().getConfig().getImgHashCode(), url, new ParticleUnzipManger.ParticleDownloadResultListener() {

            @Override
            public void onDownloadSuccess(File file) {
                Log.d(TAG, "splitUrlDownloadUnZip: down load success");
                // Passing this makes the same listener receive the unzip result, so onUnZipSuccess
                // or onUnZipFail follows a successful download.
                downloadUnzipManger.unZipFolder(file, this);
            }

            @Override
            public void onDownloadFail(String error) {

                mBaseView.downloadUnZipFail();

            }

            @Override
            public void onUnZipSuccess() {

                Log.d(TAG, "splitUrlDownloadUnZip: unzip");

                // converToConfig also saves the config to the database, so it is stored before the
                // view receives it.
                mBaseView.downloadUnZipSuccess(converToConfig(particleBean));

                // Elapsed milliseconds as seconds; for example, 3460 ms gives 3.46, which the
                // "0.0" pattern formats as 3.5.
                float timeCost = (System.currentTimeMillis() - statDownloadTime) / 1000f;
                if (df == null) {
                    df = new DecimalFormat("0.0");
                }

                hashMap.clear();
                hashMap.put("download_time", df.format(timeCost));
                StatisticalManager.getInstance().sendEvent(mContext, UmengEvent.getInstance().getType(), "dev_particle_download_success", hashMap);
            }

            @Override
            public void onUnZipFail(String error) {

                mBaseView.downloadUnZipFail();

            }
        });

    }

    @Override
    public void sendPreviewPvEvent(int type, ParticlePreviewConfigBean.DataBean particleBean) {
        // Only PREVIEW_TYPE_STORE with a non-null bean logs item_detail_live with the item id;
        // every other type sends nothing.
        switch (type) {
            case LwpDetailActivity.PREVIEW_TYPE_STORE:
                if (particleBean != null) {

                    hashMap.clear();
                    hashMap.put("item_id", String.valueOf(particleBean.getId()));
                    StatisticalManager.getInstance().sendAllEvent(mContext, "item_detail_live", hashMap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendPreviewSetWpEvent(int type, ParticlePreviewConfigBean.DataBean particleBean) {
    }

    @Override
    public void sendPreviewSetWpOkEvent(int type, ParticlePreviewConfigBean.DataBean particleBean) {
    }

    /**
     * Copies each bundled overlay and sticker effect from the asset folder particle/<name> into
     * copyPath plus its hash, on a new single-thread executor. The listener is then called on that
     * worker thread, not on the caller's thread. An existing folder counts as done and is not
     * refilled, and effects whose hash is empty are skipped.
     */
    @Override
    public void checkoutAllParticleIsExist(ParticleAllNewConfig previewConfig, CheckoutAllParticleIsExistListener listener) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            ParticleAllNewConfig config = previewConfig;
            // When the config lists overlays only by index, the names come from the asset list of
            // type Overlay (index 2 picks the third name). Each name is appended to the passed
            // config's own list, so the caller's config changes.
            if (config.getOverlayParticleNames().size() == 0 && config.getOverlayParticleIndexs().size() != 0) {
                List<Integer> indexs = config.getOverlayParticleIndexs();
                String[] names = AssetsUtils.queryParticleByType(mContext, "Overlay");
                for (Integer index : indexs) {
                    String name = names[index];
                    config.getOverlayParticleNames().add(name);
                    String hashName = downloadUnzipManger.getParticleHash4Name(name.replace(".p", ""));

                    if (hashName.isEmpty()) {
                        continue;
                    }

                    try {
                        File file = new File(copyPath + hashName);
                        if (file.exists()) {
                            Log.d("CopyToSdcard", "overlay index  copyFileFormAssetToSdcard: 已经存在" + name);
                            continue;
                        }
                        Log.d("CopyToSdcard", "overlay index copyFileFormAssetToSdcard: 创建目录");
                        // The folder is created before any file is copied, so a later call finds
                        // it and skips this effect even if a copy below failed.
                        file.mkdirs();
                        String[] files = mContext.getAssets().list("particle/" + name);
                        if (files != null) {
                            for (String s : files) {
                                copyFileToSdcard(name, s, file, hashName);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("CopyToSdcard", "copyFileFormAssetToSdcard: " + e.getMessage());
                    }
                }
            } else if (config.getOverlayParticleNames().size() != 0) {
                List<String> names = config.getOverlayParticleNames();
                for (String name : names) {
                    String hashName = downloadUnzipManger.getParticleHash4Name(name.replace(".p", ""));
                    if (hashName.isEmpty()) {
                        continue;
                    }
                    try {
                        File file = new File(copyPath + hashName);
                        if (file.exists()) {
                            Log.d("CopyToSdcard", "overlay path copyFileFormAssetToSdcard: 已经存在" + name);
                            continue;
                        } else {
                            Log.d("CopyToSdcard", "overlay path copyFileFormAssetToSdcard: 创建目录");
                            file.mkdirs();
                            String[] files = mContext.getAssets().list("particle/" + name);
                            if (files != null) {
                                for (String s : files) {
                                    copyFileToSdcard(name, s, file, hashName);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("CopyToSdcard", "copyFileFormAssetToSdcard: " + e.getMessage());
                    }
                }
            }

            // The listener is called either here, when there are no stickers, or at the end, never
            // both.
            if (config.getStickyOutputInfos() == null || config.getStickyOutputInfos().size() <= 0) {
                // 文件夹先全部创建
                listener.onAllParticleIsExist();
                return;
            }
            for (StickyInfo info : config.getStickyOutputInfos()) {
                String name = info.stickyName;
                // Every sticker is marked type 2 before the empty-hash skip, so even skipped
                // stickers change in the caller's config.
                info.type = 2;
                String hashName = downloadUnzipManger.getParticleHash4Name(name.replace(".p", ""));
                if (hashName.isEmpty()) {
                    continue;
                }
                try {
                    File file = new File(copyPath + hashName);
                    if (file.exists()) {
                        Log.d("CopyToSdcard", "sticker copyFileFormAssetToSdcard: 已经存在" + name);
                        continue;
                    } else {
                        Log.d("CopyToSdcard", "sticker copyFileFormAssetToSdcard: 创建目录");
                        file.mkdirs();
                        String[] files = mContext.getAssets().list("particle/" + name);
                        if (files != null) {
                            for (String s : files) {
                                copyFileToSdcard(name, s, file, hashName);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("CopyToSdcard", "copyFileFormAssetToSdcard: " + e.getMessage());
                }
            }
            // 文件夹先全部创建
            listener.onAllParticleIsExist();
        });
        // The thread ends once the check has run.
        executor.shutdown();

    }

    /**
     * Streams one asset file in 1 KB chunks into destDir. A ".p" file is renamed to the hash plus
     * ".p"; other files keep their names. IO errors are logged, not thrown, and both streams are
     * closed either way.
     */
    private void copyFileToSdcard(String particleName, String fileName, File destDir, String newName) {
        try (InputStream inputStream = mContext.getAssets().open("particle/" + particleName + "/" + fileName)) {
            byte[] buffer = new byte[1024];
            File file;
            if (fileName.endsWith(".p")) {
                file = new File(destDir, newName + ".p");
            } else {
                file = new File(destDir, fileName);
            }
            Log.d("CopyToSdcard", "particle/" + particleName + "/" + fileName + " ---->copyFileFormAssetToSdcard: " + file);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                int count;
                // read returns -1 only at end of stream; writing just count bytes keeps a short
                // last chunk from carrying stale buffer bytes.
                while ((count = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            Log.d("CopyToSdcard", "copyFileFormAssetToSdcard: " + e.getMessage());
        }
    }

    /**
     * Maps the store bean onto a fresh ParticleAllNewConfig. Flags, picture bounds and overlay
     * names are copied, the background points at zip/<image hash>, and sticker positions are
     * converted from picture coordinates into screen pixels. The result is saved to the database
     * under the bean id before it is returned.
     */
    private ParticleAllNewConfig converToConfig(ParticlePreviewConfigBean.DataBean bean) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean configBean = bean.getExtra().getConfig();
        config.setLwp(true);
        config.setConverPath(bean.getPreview_image_url());
        config.setPreviewNoTouch(configBean.isIsPreviewNoTouch());
        config.setParticleTouchEffectOpen(configBean.isParticleTouchEffectOpen());
        config.setRippleTouchEffectOpen(configBean.isRippleTouchEffectOpen());
        config.setOverlayFunctionOpen(configBean.isOverlayFunctionOpen());
        config.setStickyFunctionOpen(configBean.isStickyFunctionOpen());
        config.getPictureConfig().setBottom(configBean.getPictureConfig().getBottom());
        config.getPictureConfig().setCenterX(configBean.getPictureConfig().getCenterX());
        config.getPictureConfig().setCenterY(configBean.getPictureConfig().getCenterY());
        config.getPictureConfig().setLeft(configBean.getPictureConfig().getLeft());
        config.getPictureConfig().setRight(configBean.getPictureConfig().getRight());
        config.getPictureConfig().setTop(configBean.getPictureConfig().getTop());
        config.getPictureConfig().setScale(configBean.getPictureConfig().getScale());
        config.setOverlayParticleNames(configBean.getOverlayParticleNames());
        config.setBgFileName("zip" + File.separator + configBean.getImgHashCode());
        if (configBean.getStickyOutputInfos() != null) {
            ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean.PictureConfigBean pictureConfig = configBean.getPictureConfig();
            // Picture size after scaling; for example, top 0, bottom 960 and scale 2 give
            // picHeight 1920.
            float picHeight = (pictureConfig.getBottom() - pictureConfig.getTop()) * pictureConfig.getScale();
            float picWidth = (pictureConfig.getRight() - pictureConfig.getLeft()) * pictureConfig.getScale();
            // The helper's height is the fallback; on API 17 and later, the real display height,
            // which includes the system bars, replaces it.
            int screenHeight = AppUtils.getPhoneScreenHeight(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getRealMetrics(displayMetrics);

                    screenHeight = displayMetrics.heightPixels;
                }
            }

            float screenHeightF = (float) screenHeight;
            // width of a 9:16 picture filling the screen height
            int picScaleHeight = (int) (0.5625f * screenHeightF);
            // Height-to-width ratio of the unscaled picture as two-decimal text, compared as text
            // with the 16:9 value "1.78". Example: height 2000 and width 1000 give "2.00", which
            // sorts above it, so the scaled width becomes the screen width.
            String heightWidthRatio = String.format("%.2f", (configBean.getPictureConfig().getBottom() - configBean.getPictureConfig().getTop()) * 1.0f / ((configBean.getPictureConfig().getRight() - configBean.getPictureConfig().getLeft()) * 1.0f));
            if (heightWidthRatio.compareTo(String.format("%.2f", 16f / 9)) > 0) {
                picScaleHeight = AppUtils.getPhoneScreenWidth(mContext);
            }
            for (ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean.StickyOutputInfoBean infoBean : configBean.getStickyOutputInfos()) {
                StickyInfo info = new StickyInfo();
                info.type = 2;
                info.particleIndex = infoBean.getParticleIndex();
                // Without an x percentage, the absolute x is scaled from picWidth to
                // picScaleHeight and shifted left by half of the overflow past the screen width.
                // Example: on a 1080 by 1920 screen, picScaleHeight is 1080 and there is no shift,
                // so picWidth 1080 and x 270 give 270. The shift uses integer division here and
                // float division in the percentage branch.
                if (infoBean.getxPercent() == 0) {
                    info.postionX = (int) ((infoBean.getPostionX() * picScaleHeight) / picWidth) - ((picScaleHeight - AppUtils.getPhoneScreenWidth(mContext)) / 2);
                } else {
                    // With a percentage, x is that fraction of picScaleHeight minus the same half
                    // overflow; for example, 0.25 of 1080 is 270.
                    info.postionX = (int) (picScaleHeight * infoBean.getxPercent() * 1f - (picScaleHeight - AppUtils.getPhoneScreenWidth(mContext)) / 2f);
                }

                // y maps from picture height to the full screen height: y 480 with picHeight 1920
                // on a 1920 screen stays 480, while a y percentage of 0.5 gives 960.
                if (infoBean.getyPercent() == 0) {
                    info.postionY = (int) ((infoBean.getPostionY() * screenHeight) / picHeight);
                } else {
                    info.postionY = (int) (infoBean.getyPercent() * screenHeightF);
                }
                info.currentDegree = infoBean.getCurrentRotate();
                info.stickyName = infoBean.getStickyName();
                info.firstAngels = infoBean.getFirstAngels();
                info.zoomV = infoBean.getZoomV();
                config.getStickyOutputInfos().add(info);
            }
        }
        Log.d(TAG, "converToConfig: convert");
        // The saved effect and the config handed back to the caller are the same object.
        AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools().saveEffects(config, bean.getId());
        Log.d(TAG, "converToConfig: save to db");
        return config;
    }

    /**
     * Called once on the checking worker thread after all copy attempts are over, whether or not
     * each copy succeeded.
     */
    public interface CheckoutAllParticleIsExistListener {
        void onAllParticleIsExist();
    }
}
