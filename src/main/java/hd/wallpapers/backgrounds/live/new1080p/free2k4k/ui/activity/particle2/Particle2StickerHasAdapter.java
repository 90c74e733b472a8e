/*
 * Keeps the list of stickers the user has already added and shows each one as a selectable tile
 * with a close button. Beans arrive through addHasStickyBean, which selects the newest one.
 * Tapping a tile selects it and tells the GdxWallPaperInputListener to switch the selected effect
 * to NEW_STICKER. The close button removes the sticker from this list and from the renderer,
 * reselects the last remaining sticker and updates an optional count TextView. setAppListener must
 * be given a GdxWallPaperInputListener before any tap, and when the list becomes empty the
 * StickerHasNoItemListener is notified.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle.ParticleHasStickyBean;

import java.util.ArrayList;

import javax.inject.Inject;

public class Particle2StickerHasAdapter extends RecyclerView.Adapter<Particle2StickerHasAdapter.TouchTypeViewHolder> {

    /**
     * Called when closing a sticker leaves the list empty.
     */
    public interface StickerHasNoItemListener {
        void onNoItem();
    }

    private StickerHasNoItemListener hasNoItemListener;

    private GdxWallPaperInputListener gdxWallPaperInputListener;

    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder holder, final int position) {
        // Label and icon come from the sticker name as in the sticker picker: the label is the
        // second underscore part, or the third when the second is "area", and the icon is mipmap
        // ic_ plus the lower-cased name without ".p", falling back to ic_effect_none.
        ParticleHasStickyBean particleHasStickyBean = hasStickyLists.get(position);
        if(particleHasStickyBean != null){
            String stickyName = particleHasStickyBean.getStickyName();
            if(stickyName != null && !stickyName.isEmpty()){
                String[] strings = stickyName.split("_");
                if(strings.length > 0){
                    if(strings[1].equalsIgnoreCase("area")){
                        holder.mTvTouchTypeTxt.setText(strings[2]);
                    }else{
                        holder.mTvTouchTypeTxt.setText(strings[1]);
                    }
                }
                String imgName = stickyName.replace(".p", "").toLowerCase();
                Resources resources = activity.getResources();
                int drawableResNormal = resources.getIdentifier("ic_"+imgName,"mipmap", activity.getPackageName());
                if(drawableResNormal == 0){
                    drawableResNormal = R.mipmap.ic_effect_none;
                }
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,drawableResNormal));
            }
            // Only the selected tile shows its close button and the click background, so a sticker
            // can be closed only after it has been selected.
            if ( currentHasStickerIndex == position) {
                holder.mIvTouchCloseSticky.setVisibility(View.VISIBLE);
                holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_click));
            }else{
                holder.mIvTouchCloseSticky.setVisibility(View.GONE);
                holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_normal));
            }
            holder.itemView.setOnClickListener(v -> {
                // The index is the bind-time position; notifyDataSetChanged rebinds all tiles, so
                // the previous selection loses its highlight.
                currentHasStickerIndex = position;
                notifyDataSetChanged();
                gdxWallPaperInputListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_STICKER);
            });
            holder.mIvTouchCloseSticky.setOnClickListener(v -> {
                if(hasStickyLists == null || hasStickyLists.size() == 0){
                    return;
                }
                // getPosition reads the holder's current layout position rather than the one
                // captured at bind time; positions at or beyond the list size are ignored.
                if(holder.getPosition() >= hasStickyLists.size()){
                    return;
                }
                hasStickyLists.remove(holder.getPosition());
                // The same index goes to removeLastStickyEffect, so this list and the renderer's
                // sticky effects have to stay in the same order.
                gdxWallPaperInputListener.removeLastStickyEffect(holder.getPosition());
                if(hasStickyLists.size() > 0){
                    // Example: closing index 0 of three stickers leaves two, and the selection
                    // moves to index 1, the last one, not to the tile next to the closed one.
                    currentHasStickerIndex = hasStickyLists.size() - 1 ;
                    gdxWallPaperInputListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_STICKER);
                }else{
                    if(hasNoItemListener != null){
                        hasNoItemListener.onNoItem();
                        // The selection is reset to -1 only when a no-item listener is set.
                        currentHasStickerIndex = -1;
                    }
                }
                notifyDataSetChanged();
                // The count view is optional and is set through setTvSelectedView.
                if(tvSelectedStickerCount != null){
                    tvSelectedStickerCount.setText(String.valueOf(hasStickyLists.size()));
                }
            });
        }
    }

    /**
     * Created empty in the constructor and never reassigned, so it is never null; entries stay in
     * the order they were added.
     */
    private ArrayList<ParticleHasStickyBean> hasStickyLists;

    private Activity activity;

    @Inject
    public Particle2StickerHasAdapter(Particle2DetailContract.View view){
        activity = (Activity) view;
        hasStickyLists = new ArrayList<>();
    }

    public void addHasStickyBean(ParticleHasStickyBean particleHasStickyBean){
        hasStickyLists.add(particleHasStickyBean);
        // A newly added sticker becomes the selected tile; for example, adding to a list of two
        // selects index 2.
        currentHasStickerIndex = hasStickyLists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * The listener is cast to GdxWallPaperInputListener, so passing any other ApplicationListener
     * fails here.
     */
    public void setAppListener(ApplicationListener appListener) {
        gdxWallPaperInputListener = (GdxWallPaperInputListener) appListener;
    }

    @Override
    public int getItemCount() {
        return hasStickyLists.size();
    }

    /**
     * -1 means that no tile is selected.
     */
    private int currentHasStickerIndex = -1;
    private TextView tvSelectedStickerCount;

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same tile sizing as the sticker picker: 53dp wide with a 4dp right gap, set here because
        // the view is inflated without a parent.
        View view = View.inflate(activity, R.layout.item_touch_has_selected_type_view, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.width = ConvertUtils.dip2px(activity, 53);
        lp.rightMargin = ConvertUtils.dip2px(activity, 4);
        view.setLayoutParams(lp);
        return new TouchTypeViewHolder(view);
    }

    public void setHasNoItemListener(StickerHasNoItemListener hasNoItemListener) {
        this.hasNoItemListener = hasNoItemListener;
    }

    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
         ImageView mIvTouchTypeIcon;
         TextView mTvTouchTypeTxt;
         ImageView mIvTouchCloseSticky;

         TouchTypeViewHolder(View view) {
            super(view);
            mIvTouchTypeIcon = view.findViewById(R.id.iv_touch_type_icon);
            mTvTouchTypeTxt = view.findViewById(R.id.tv_touch_type_txt);
            mIvTouchCloseSticky = view.findViewById(R.id.iv_touch_close_sticky);
        }
    }

    void setTvSelectedView(TextView tvSelectedStickerCount) {
        this.tvSelectedStickerCount = tvSelectedStickerCount;
    }
}
