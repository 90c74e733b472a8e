/*
 * Wires the detail screen's views. They are a zoom-disabled subsampling view for the full picture,
 * a blurred preview and a sharp preview shown beneath it while it loads, and a download progress
 * layout. The constructor finds the views, sets the progress to its starting state and loads the
 * preview, either from a local file or through Glide. updateProgressLayout then fades the blurred
 * preview as progress rises and, at status 3, swaps in the downloaded file. The onlyChange methods
 * jump straight to the finished state for a file or a cached bitmap. Once the full image has
 * loaded, its bitmap goes into the application component's LRU bitmap cache under cacheKey.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.image.viewer.DownloadProgressLayout;
import com.prisanex.wplibrary.image.viewer.SystemPicRotateUtils;
import com.prisanex.wplibrary.subscale.ImageSource;
import com.prisanex.wplibrary.subscale.SubsamplingScaleImageView;

import java.io.File;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import net.qiujuer.genius.graphics.Blur;

class WallPaperDetailViewModel {

    private SubsamplingScaleImageView scaleImageView;
    private DownloadProgressLayout downloadProgressLayout;
    private ImageView mPreViewImageBlur;
    private ImageView preViewImage;
    private Activity mActivity;

    /**
     * A null cacheKey turns off caching of the loaded full image.
     */
    WallPaperDetailViewModel(Activity activity, String preViewUrl, String cacheKey) {
        mActivity = activity;
        //大图
        scaleImageView = activity.findViewById(R.id.iv_detail_sub_scale_view);
        // Center crop fills the view, and with zoom disabled the full picture stays at that fit.
        scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        scaleImageView.setZoomEnabled(false);
        scaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                super.onImageLoaded();
                //缓存BITMAP
                if (cacheKey != null && scaleImageView.getBitmap() != null) {
                    AmberWallpaperApplication.get().getAppComponent().provideAmberLruCacheBitmap().addBitmapToMemory(cacheKey, scaleImageView.getBitmap());
                }
            }
        });

        downloadProgressLayout = activity.findViewById(R.id.detail_download_progress_view);

        //加载小图做preview，高斯模糊
        mPreViewImageBlur = activity.findViewById(R.id.detail_picture_iv_pre_blur);

        //大图未加载完以前显示底部点位图
        preViewImage = activity.findViewById(R.id.detail_picture_iv_pre);
        preViewImage.setVisibility(View.VISIBLE);


        // Starts at progress 0 and status 1, so the blur is fully opaque (alpha 255); the empty
        // files array keeps the status-3 path off.
        updateProgressLayout(0, 1);
        initDownloadProgress();

        //小图
        if (TextUtils.isEmpty(preViewUrl)) {
            preViewImage.setVisibility(View.GONE);
            mPreViewImageBlur.setVisibility(View.GONE);
        } else {
            // A local path decodes directly; anything decodeFile cannot read, such as a remote
            // URL, returns null and falls through to Glide.
            Bitmap bitmap = BitmapFactory.decodeFile(preViewUrl);
            //本地图片直接解码
            if (bitmap != null) {
                // Blurred in place; the sharp view loads its own copy from the URI, so only the
                // blur view shows the blurred pixels.
                Blur.onStackBlurClip(bitmap, 20);
                mPreViewImageBlur.setImageBitmap(bitmap);
                preViewImage.setImageURI(Uri.parse(preViewUrl));
            } else {
                //压缩尺寸
                Glide.with(activity)
                        .asBitmap()
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // A blurred copy goes to the blur view; returning false lets Glide
                                // set the sharp resource on preViewImage as usual.
                                Bitmap blurred = resource.copy(Bitmap.Config.ARGB_8888, true);
                                // The copy is needed because the blur writes into the bitmap,
                                // while the original resource must stay sharp for preViewImage.
                                Blur.onStackBlurClip(blurred, 20);
                                mPreViewImageBlur.setImageBitmap(blurred);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide's normal handling;
                                // the blur view keeps whatever it held.
                                return false;
                            }
                        })
                        .load(preViewUrl)
                        .into(preViewImage);
            }
        }
    }

    private void initDownloadProgress() {
        //判断是否已经下载完成 点击事件进入粒子视图
        downloadProgressLayout.setOnClickListener(v -> {
            DownloadProgressLayout progressView = (DownloadProgressLayout) v;
            // Only status 3, the finished state this class sets together with progress 100, opens
            // the particle screen, which needs the host to be a WallPaperDetailActivity; statuses
            // 1 and 2 ignore taps.
            switch (progressView.getDownloadStatus()) {
                case 1:
                case 2:
                    break;
                case 3:
                    ((WallPaperDetailActivity) mActivity).select2ParticleDetailActivity();
                    break;
            }
        });
    }

    SubsamplingScaleImageView getScaleImageView() {
        return scaleImageView;
    }

    void updateProgressLayout(int progress, int status, File... files) {
        if (downloadProgressLayout != null) {
            downloadProgressLayout.updateCurrentProgress(progress, status);
            // The blur fades as progress rises, using integer math: 0 gives alpha 255, 50 gives
            // 127 and 100 gives 0.
            mPreViewImageBlur.setImageAlpha((100 - progress) * 255 / 100);
        }

        // Status 3 with a file swaps in the full image: the sharp preview hides, the rotation read
        // from the file is applied, and then the image loads. The blur view stays visible, but at
        // progress 100 its alpha is already 0.
        if (status == 3 && files != null) {

            Log.d("Young", "updateProgressLayout: ");
            preViewImage.setVisibility(View.GONE);

            int rotate = SystemPicRotateUtils.readPictureDegree(files[0].getAbsolutePath());
            scaleImageView.setOrientation(rotate);
            scaleImageView.setVisibility(View.VISIBLE);
            scaleImageView.setImage(ImageSource.uri(files[0].getAbsolutePath()));
        }
    }

    /**
     * Marks the layout finished without touching the images or the blur alpha.
     */
    void onlyChangeProgressLayout() {
        if (downloadProgressLayout != null) {
            downloadProgressLayout.updateCurrentProgress(100, 3);
        }
    }

    /**
     * Shows a finished file without changing the progress layout, and hides both previews outright
     * instead of fading them.
     */
    void onlyChangeWallPaperPic(File... files) {
        if (files != null) {
            preViewImage.setVisibility(View.GONE);
            mPreViewImageBlur.setVisibility(View.GONE);

            int rotate = SystemPicRotateUtils.readPictureDegree(files[0].getAbsolutePath());
            scaleImageView.setOrientation(rotate);
            scaleImageView.setImage(ImageSource.uri(files[0].getAbsolutePath()));
            scaleImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cache path: it marks the progress finished and shows the bitmap directly; no rotation is
     * read, because there is no file.
     */
    void onlyChangeWallPaperFromCache(Bitmap bitmap) {
        if (bitmap != null) {
            downloadProgressLayout.updateCurrentProgress(100, 3);
            preViewImage.setVisibility(View.GONE);
            mPreViewImageBlur.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.VISIBLE);
            scaleImageView.setImage(ImageSource.bitmap(bitmap));
        }
    }


}
