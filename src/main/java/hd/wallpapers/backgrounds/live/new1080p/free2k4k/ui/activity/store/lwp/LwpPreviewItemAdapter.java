/*
 * Binds preview data to grid items sized for two columns at a 9:16 portrait ratio. Each bind loads
 * the preview image with Glide, tags the container with the item's URLs for the fragment's
 * players, and wires two listeners: a throttled click that asks the presenter for file permission,
 * and a touch listener that shows a dark shade while the item is pressed. The list is replaced
 * whole by updateDataBeanNotifyChanged, which tracks the last notified size to choose between an
 * insert and a full change.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;
import java.util.List;

public class LwpPreviewItemAdapter extends RecyclerView.Adapter<LwpPreviewItemAdapter.TestVideoPlayer> {
    private Context mContext;
    /**
     * Item count last reported to RecyclerView; it decides which range a grown list reports as
     * inserted.
     */
    private int notifiedSize = 0;
    private LwpStorePresenter mPresenter;
    private List<ParticlePreviewConfigBean.DataBean> dataBeans;
    /**
     * Shared by all items, so an accepted click on any item blocks clicks on every item for 1.5
     * seconds.
     */
    private long lastClickTime = 0L;

    public List<ParticlePreviewConfigBean.DataBean> getDataBeans() {
        return dataBeans;
    }

    public LwpPreviewItemAdapter(Context context, LwpStorePresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.dataBeans = new ArrayList<>();
    }

    /**
     * Keeps the caller's list. When it grew, the new items are inserted: going from 20 to 40 items
     * notifies positions 20..39 as inserted. Any other update (a refresh replaced the list) changes
     * the whole list.
     */
    public void updateDataBeanNotifyChanged(List<ParticlePreviewConfigBean.DataBean> dataList) {
        this.dataBeans = dataList;
        if (dataBeans.size() > notifiedSize) {
            notifyItemRangeInserted(notifiedSize, dataBeans.size() - notifiedSize);
        } else {
            notifyDataSetChanged();
        }
        notifiedSize = dataBeans.size();
    }

    @NonNull
    @Override
    public TestVideoPlayer onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so onBindViewHolder
        // sets its own on each bind.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_home_item_exoplayer, null);
        return new TestVideoPlayer(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TestVideoPlayer holder, int position) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // The 36dp is the recycler's 12dp on each side plus the two 6dp inner margins. For
        // example, a 1080px screen at 3x density gives 1080 - 108 = 972, so each item is 486px
        // wide and 16/9 * 486 = 864px tall.
        int width = AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 36);
        params.width = width / 2;

        float height = 16 / ((float) 9) * params.width;
        params.height = (int) height;

        // Even positions form the left column and keep 6dp toward their right; odd positions form
        // the right column. New params on each bind keep a recycled view from carrying an old
        // margin.
        if (position % 2 == 0) {
            params.rightMargin = ConvertUtils.dip2px(mContext, 6);
        } else {
            params.leftMargin = ConvertUtils.dip2px(mContext, 6);
        }

        params.topMargin = ConvertUtils.dip2px(mContext, 12);
        holder.itemView.setLayoutParams(params);

        // The fragment's scroll listener reads this tag back from the fr_container_layout view to
        // find the video URL to play.
        LwpMaskViewBinder maskViewBinder = new LwpMaskViewBinder(dataBeans.get(position).getPreview_image_url(), dataBeans.get(position).getExtra().getConfig().getVideoPlayUrl());
        holder.frameLayout.setTag(maskViewBinder);

        ParticlePreviewConfigBean.DataBean dataBean = dataBeans.get(position);

        // Both views are shown again on each bind, so a recycled holder starts with its still
        // image and loading view visible.
        holder.imageMaskView.setVisibility(View.VISIBLE);
        holder.loadBg.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(ConvertUtils.dip2px(mContext, 2)))
                .placeholder(R.mipmap.ic_home_item_placeholder)
                .error(R.mipmap.ic_home_item_placeholder);
        // Both listener methods return false, so Glide itself still sets the image on success, or
        // the error placeholder on failure.
        Glide.with(mContext)
                .load(dataBean.getPreview_image_url())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.imageMaskView);

        holder.itemView.setOnClickListener(v -> {
            // Clicks within 1500ms of the last accepted click are ignored; position and dataBean
            // are the values captured at this bind.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 1500) {
                lastClickTime = currentTime;
                Log.d("LwpPreviewItemAdapter", "onBindViewHolder: " + position + "    " + dataBean.getExtra());
                mPresenter.requestFilePermission(mContext, holder, dataBean);
            }
        });

        // Returning false leaves the event unconsumed, so the click listener still fires; a cancel
        // hides the shade just as a release does.
        holder.itemView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.shaderView.setVisibility(View.VISIBLE);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.shaderView.setVisibility(View.GONE);
            }
            return false;
        });
    }

    /**
     * Fades the mask image in from transparent over 160ms, slowing toward the end.
     */
    private void startReadyAlphaAnim(TestVideoPlayer holder) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.imageMaskView, "alpha", 0f, 1f);
        alpha.setDuration(160L);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        alpha.start();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * Holds the item's player container, mask image, shading view and loading view, each looked up
     * once per inflated view.
     */
    public static class TestVideoPlayer extends RecyclerView.ViewHolder {
        ViewGroup frameLayout;
        ImageView imageMaskView;
        View shaderView;
        View loadBg;

        TestVideoPlayer(@NonNull View itemView) {
            super(itemView);
            shaderView = itemView.findViewById(R.id.view_bg_shader_black_view);
            imageMaskView = itemView.findViewById(R.id.iv_bg_mask_player_view);
            frameLayout = itemView.findViewById(R.id.fr_container_layout);
            loadBg = itemView.findViewById(R.id.iv_bg_loading);
        }
    }
}
