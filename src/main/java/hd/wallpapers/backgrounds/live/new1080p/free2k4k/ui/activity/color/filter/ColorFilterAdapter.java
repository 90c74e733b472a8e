/*
 * Feeds a three-column grid of wallpaper previews for one color, starting from nine placeholder
 * entries that render as invisible, disabled cells. The first page of real entries replaces the
 * placeholders and later pages are appended; clearing restores the nine placeholders before a new
 * color loads. Each cell's image URL is looked up by a width value from getPicW, and tapping an
 * enabled cell opens the detail screen with a scale-up animation and the cell's on-screen center.
 * The tap also looks the preview up in Glide's disk cache on the main thread and, on a hit, passes
 * that file's path along and has a single background thread copy it to external storage.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;
import com.prisanex.wplibrary.utils.FileUtils;
import com.prisanex.wplibrary.utils.glidecache.DataCacheKey;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.ColorPickViewHolder> {

    /**
     * Used as the context for inflation, screen measures, image loading and launching the detail
     * screen.
     */
    private Activity activity;
    /**
     * A placeholder is an entity whose preview URL collection is null; nine of them fill the grid
     * before any data arrives.
     */
    private List<AmberCategoryEntity> resultBeans = null;
    private AmberImageLoader mImageLoader;
    /**
     * A single thread, so preview copies run one after another in tap order.
     */
    private ExecutorService mService;
    /**
     * Color string the shown results belong to; it decides whether cells show the white stroke.
     */
    private String currentColor;

    @Inject
    public ColorFilterAdapter(Activity mActivity, AmberImageLoader amberImageLoader) {
        this.activity = mActivity;
        mImageLoader = amberImageLoader;
        resultBeans = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            resultBeans.add(new AmberCategoryEntity());
        }
        mService = Executors.newSingleThreadExecutor();
    }

    void setCurrentColor(String currentColor) {
        this.currentColor = currentColor;
    }

    /**
     * Placeholder detection looks only at element 0: an empty first page clears the placeholders
     * and leaves the list empty, and later pages are appended as they come, duplicates included.
     */
    void updateColorPickData(List<AmberCategoryEntity> data) {
        // if is first upload data we should replace current placeholder data else add all the data
        if (resultBeans.get(0).getPreview_image_url() == null) {
            resultBeans.clear();
            resultBeans.addAll(data);
        } else {
            resultBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Used on a color change so the grid goes back to nine hidden cells, which the new color's
     * first page then replaces through updateColorPickData.
     */
    void clearPreviewColorUpdateColor() {
        resultBeans.clear();
        for (int i = 0; i < 9; i++) {
            resultBeans.add(new AmberCategoryEntity());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorPickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_main_store_feature, null);
        // Cell width is the screen width less 2 dp, split in three, and height is that width times
        // 16 / 9 in integer math; on a 1080 px screen where 2 dp is 6 px, (1080 - 6) / 3 = 358 px
        // wide and 358 * 16 / 9 = 636 px tall.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((AppUtils.getPhoneScreenWidth(activity) - ConvertUtils.dip2px(activity, 2)) / 3,
                (AppUtils.getPhoneScreenWidth(activity) - ConvertUtils.dip2px(activity, 2)) / 3 * 16 / 9);//三列
        view.setLayoutParams(lp);
        return new ColorPickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorPickViewHolder holder, int position) {
        // Only entries with a preview URL collection get an enabled cell and a real image.
        if (resultBeans.get(position).getPreview_image_url() != null) {
            holder.itemView.setEnabled(true);
            // The stroke shows only when the color string is exactly "#000000"; the comparison is
            // case-sensitive and a null color means no stroke.
            if (currentColor != null && currentColor.equals("#000000")) {
                holder.mWhiteStrokeView.setVisibility(View.VISIBLE);
            } else {
                holder.mWhiteStrokeView.setVisibility(View.GONE);
            }

            String url = resultBeans.get(position).getPreview_image_url().get(AmberApiUtils.getPicW(activity, false));
            mImageLoader.loadImageContext(activity, holder.mPreviewImageView, url, R.drawable.main_store_item_default, R.drawable.main_store_item_failed);
        } else {
            // Placeholders are disabled and fully transparent and use the default drawable for
            // both loading and error, so they show nothing and ignore taps.
            holder.itemView.setEnabled(false);
            holder.itemView.setAlpha(0);
            mImageLoader.loadImageContext(activity, holder.mPreviewImageView, "", R.drawable.main_store_item_default, R.drawable.main_store_item_default);
        }

        //跳转到大图界面
        AmberCategoryEntity storeLwpEntity = resultBeans.get(position);
        holder.mClickImage.setOnClickListener(v -> {
            // The enabled state is what keeps taps on placeholder cells from opening anything.
            if (holder.itemView.isEnabled()) {
                // The scale-up starts at half the cell's x and y within its parent and grows from
                // zero size.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(holder.itemView,
                        (int) (holder.itemView.getX() / 2), (int) (holder.itemView.getY() / 2), 0, 0);

                Intent intent = new Intent(activity, WallPaperDetailActivity.class);
                intent.putExtra(WallPaperDetailActivity.TYPE_START, 2);
                intent.putExtra(WallPaperDetailActivity.CATEGORY_DETAIL, storeLwpEntity);
                int[] locations = new int[2];
                holder.itemView.getLocationOnScreen(locations);
                // END_X and END_Y are the cell's center in screen coordinates; a 358 px wide cell
                // whose left edge is at 358 gives 358 + 179 = 537.
                intent.putExtra(WallPaperDetailActivity.END_X, locations[0] + holder.itemView.getMeasuredWidth() / 2f);
                intent.putExtra(WallPaperDetailActivity.END_Y, locations[1] + holder.itemView.getMeasuredHeight() / 2f);

                // The cache lookup runs on the main thread at click time. The copy, of a preview
                // the cache holds, then runs later on the executor.
                File cacheFile = getGlideCacheBitmapFile(storeLwpEntity.getPreview_image_url().get(AmberApiUtils.getPicW(activity, false)));
                if (cacheFile != null) {
                    mService.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The copy goes to a fixed folder under the external storage root,
                            // named from the entity id with a "_preview" suffix.
                            File path = new File(Environment.getExternalStorageDirectory(), "amberPic");
                            FileUtils.copyFileToSDCard(storeLwpEntity.getId(), cacheFile.toString(), "_preview", path.getPath());
                        }
                    });
                }
                if (cacheFile != null) {
                    // The detail screen receives a cached file path only on a cache hit; on a miss
                    // this extra is absent.
                    intent.putExtra(WallPaperDetailActivity.CATEGORY_BITMAP_CACHE_URL, cacheFile.toString());
                }
                ActivityCompat.startActivity(activity, intent, compat.toBundle());
            }
        });
    }

    /**
     * Rebuilds the key Glide uses for a URL's untransformed source data, a GlideUrl plus an empty
     * signature hashed by SafeKeyGenerator, so it finds only images loaded from that exact URL
     * string with no signature; returns null for a null or empty URL, a miss or an IOException.
     */
    private File getGlideCacheBitmapFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        GlideUrl stringGlideUrl = new GlideUrl(url);
        DataCacheKey dataKey = new DataCacheKey(stringGlideUrl, EmptySignature.obtain());
        String safeKey = new SafeKeyGenerator().getSafeKey(dataKey);

        DiskLruCache diskLruCache;
        try {
            // Opens the directory Glide uses by default with app version 1, one value per entry
            // and a limit of 100000000 bytes; these must match what Glide wrote, since
            // DiskLruCache discards a directory whose journal header differs.
            diskLruCache = DiskLruCache.open(new File(activity.getCacheDir(), "image_manager_disk_cache"), 1, 1, 100000000);
            DiskLruCache.Value value = diskLruCache.get(safeKey);
            // Closed once read: the entry's file stays, and Glide keeps its own cache open.
            diskLruCache.close();
            if (value != null) {
                // Index 0 is the only value slot, matching the value count of 1 passed to open.
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts placeholders too, so a grid that looks empty still reports nine items.
        return resultBeans.size();
    }

    /**
     * mItemView is the same view as itemView; mClickImage takes the taps and mWhiteStrokeView is
     * the stroke toggled for black.
     */
    class ColorPickViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ImageView mPreviewImageView, mClickImage;
        View mWhiteStrokeView;

        ColorPickViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mPreviewImageView = itemView.findViewById(R.id.main_feature_preview_image);
            mClickImage = itemView.findViewById(R.id.main_feature_click_image);
            mWhiteStrokeView = itemView.findViewById(R.id.main_feature_solid_storke);
        }
    }
}
