/*
 * Shows a list of AmberCategoryEntity as bare ImageViews sized from the screen width, loads each
 * preview through the image loader, and opens the detail screen on tap. The list starts empty, so
 * nothing shows until setData is called; each setData replaces the whole list and redraws every
 * row.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.utils.AppUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Three columns of wallpaper previews, 9:16 each; a preview opens the wallpaper's detail screen.
 * Also the list of CategoryListActivity.
 */
public class FeatureStoreAdapter extends RecyclerView.Adapter<FeatureStoreAdapter.ViewHolder> {

    private Activity mActivity;
    private AmberImageLoader mImageLoader;
    /**
     * Held by the adapter, not shared with the caller, so later changes to the caller's list show
     * only after another setData.
     */
    private List<AmberCategoryEntity> mList = new ArrayList<>();

    @Inject
    public FeatureStoreAdapter(Activity activity, AmberImageLoader imageLoader) {
        this.mActivity = activity;
        this.mImageLoader = imageLoader;
    }

    /**
     * Takes a copy of every wallpaper to show.
     */
    public void setData(List<AmberCategoryEntity> data) {
        // Clearing first makes this a full replace; an empty input gives an empty grid.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Integer maths: on a 1080-pixel-wide screen a cell is 360 wide and 360*16/9 = 640 tall;
        // any remainder of the width is dropped.
        int width = AppUtils.getPhoneScreenWidth(mActivity) / 3;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, width * 16 / 9));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AmberCategoryEntity entity = mList.get(position);
        // url stays null for an entity with no previews; getPicW picks which preview to ask for,
        // and the two drawables cover the loading and failed states.
        String url = entity.getPreview_image_url() == null ? null
                : entity.getPreview_image_url().get(AmberApiUtils.getPicW(mActivity, false));
        mImageLoader.loadImageContext(mActivity, holder.mPreviewImage, url,
                R.drawable.main_category_load_default, R.drawable.main_category_load_failed);
        // Set on every bind, replacing the listener from the view's last position, so a recycled
        // view opens the entity it now shows.
        holder.mPreviewImage.setOnClickListener(v -> WallPaperDetailActivity.startWallPaperDetailActivity(mActivity, entity));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPreviewImage;

        ViewHolder(ImageView itemView) {
            super(itemView);
            mPreviewImage = itemView;
        }
    }
}
