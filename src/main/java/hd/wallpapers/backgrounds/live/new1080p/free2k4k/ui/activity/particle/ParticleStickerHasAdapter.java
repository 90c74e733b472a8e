/*
 * Keeps the stickers the user has added as ParticleHasStickyBean entries and shows them as a row
 * of cells. The current cell is drawn with a highlighted background and a visible close button.
 * addHasStickyBean appends a sticker and makes it current. Tapping a cell makes it current and
 * switches the GdxWallPaperInputListener to NEW_STICKER. Tapping the close button removes the
 * sticker from this list and from the listener, then selects the last remaining entry or, when
 * none remain, notifies the StickerHasNoItemListener. setAppListener must be called before any
 * tap.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class ParticleStickerHasAdapter extends RecyclerView.Adapter<ParticleStickerHasAdapter.TouchTypeViewHolder>{

    private Activity activity;
    /**
     * Index of the highlighted entry, or -1 when nothing is selected; add and removal both move it
     * to the last index.
     */
    private int currentHasStickerIndex = -1;
    private StickerHasNoItemListener hasNoItemListener;
    /**
     * Optional label showing how many stickers have been added; it is updated only after a removal
     * and is skipped when null.
     */
    private TextView tvSelectedStickerCount;
    private ArrayList<ParticleHasStickyBean> hasStickyLists;
    private GdxWallPaperInputListener gdxWallPaperInputListener;

    @Inject
    public ParticleStickerHasAdapter(ParticleDetailContract.BaseView view){
        activity = (Activity) view;
        hasStickyLists = new ArrayList<>();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View typeView = View.inflate(activity, R.layout.item_touch_has_selected_type_view,null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ConvertUtils.dip2px(activity, 53);
        layoutParams.rightMargin = ConvertUtils.dip2px(activity, 4);
        typeView.setLayoutParams(layoutParams);
        return new TouchTypeViewHolder(typeView);
    }

    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder viewHolder, int position) {
        ParticleHasStickyBean particleHasStickyBean = hasStickyLists.get(position);
        // A null bean binds nothing, so the recycled cell keeps its previous contents.
        if (particleHasStickyBean != null) {
            String stickyName = particleHasStickyBean.getStickyName();
            if (stickyName != null && !stickyName.isEmpty()) {
                // Label rule: for an "area" type the label is the third underscore part, otherwise
                // the second.
                String[] split = stickyName.split("_");
                if (split.length > 0) {
                    String type = split[1];
                    if (type.equalsIgnoreCase("area")) {
                        viewHolder.mTvTouchTypeTxt.setText(split[2]);
                    } else {
                        viewHolder.mTvTouchTypeTxt.setText(split[1]);
                    }
                }
                String imgName = stickyName.replace(".p", "").toLowerCase();
                int id = activity.getResources().getIdentifier("ic_" + imgName, "mipmap", activity.getPackageName());
                // A missing mipmap gives id 0, which is replaced by ic_effect_none.
                id = id == 0 ? R.mipmap.ic_effect_none : id;
                viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, id));
            }
            // Only the current entry shows its close button, so only the selected sticker can be
            // removed.
            if (currentHasStickerIndex == position) {
                viewHolder.mIvTouchCloseSticky.setVisibility(View.VISIBLE);
                viewHolder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_click));
            } else {
                viewHolder.mIvTouchCloseSticky.setVisibility(View.GONE);
                viewHolder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_normal));
            }

            // notifyDataSetChanged rebinds every cell, so the previous highlight is cleared.
            viewHolder.itemView.setOnClickListener((View v) -> {
                currentHasStickerIndex = position;
                notifyDataSetChanged();
                gdxWallPaperInputListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_STICKER);
            });
            viewHolder.mIvTouchCloseSticky.setOnClickListener((View v) -> {
                // Removal uses the holder's position at tap time, and the same index is passed to
                // removeLastStickyEffect. For example, with three stickers and index 2 current,
                // closing it leaves two entries and selects index 1.
                hasStickyLists.remove(viewHolder.getPosition());
                gdxWallPaperInputListener.removeLastStickyEffect(viewHolder.getPosition());
                if (hasStickyLists.size() > 0) {
                    currentHasStickerIndex = hasStickyLists.size() - 1;
                    gdxWallPaperInputListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_STICKER);
                } else if (hasNoItemListener != null) {
                    hasNoItemListener.onNoItem();
                    currentHasStickerIndex = -1;
                }
                notifyDataSetChanged();
                if (tvSelectedStickerCount != null) {
                    tvSelectedStickerCount.setText(String.valueOf(hasStickyLists.size()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hasStickyLists.size();
    }

    /**
     * The new sticker becomes current: adding to an empty list sets the index to 0, and adding a
     * fourth sticker sets it to 3.
     */
    public void addHasStickyBean(ParticleHasStickyBean bean){
        hasStickyLists.add(bean);
        currentHasStickerIndex = hasStickyLists.size()-1;
        notifyDataSetChanged();
    }

    /**
     * The parameter is typed as ApplicationListener but is cast to GdxWallPaperInputListener, so
     * any other listener throws ClassCastException.
     */
    public void setAppListener(ApplicationListener listener) {
        gdxWallPaperInputListener = (GdxWallPaperInputListener) listener;
    }

    public int getCurrentHasStickerIndex() {
        return currentHasStickerIndex;
    }


    public interface StickerHasNoItemListener {
        void onNoItem();
    }

    public void setHasNoItemListener(StickerHasNoItemListener listener) {
        hasNoItemListener = listener;
    }

    /**
     * Package-private; lets the screen hand over the label that shows the sticker count.
     */
    void setTvSelectedView(TextView view) {
        tvSelectedStickerCount = view;
    }

    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTouchTypeIcon;
        TextView  mTvTouchTypeTxt;
        ImageView mIvTouchCloseSticky;
        TouchTypeViewHolder(View itemView) {
            super(itemView);
            mIvTouchTypeIcon  = (ImageView) itemView.findViewById(R.id.iv_touch_type_icon);
            mTvTouchTypeTxt   = (TextView) itemView.findViewById(R.id.tv_touch_type_txt);
            mIvTouchCloseSticky = (ImageView) itemView.findViewById(R.id.iv_touch_close_sticky);
        }
    }
}
