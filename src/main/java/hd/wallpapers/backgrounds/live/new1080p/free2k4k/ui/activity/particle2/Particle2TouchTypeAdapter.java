/*
 * Backs a horizontal RecyclerView of touch effects: two fixed rows ("none" and "ripple") come
 * first, then one row per name returned by the asset query for "Toucheffect". Binding derives each
 * row's label and icon from that name and highlights the row at currentSelectIndex. A tap goes
 * through clickTypePosition. It writes the choice into the particle config held by the
 * GdxWallPaperInputListener and marks the config NEW_SETUP. It then stores the new index and
 * rebinds every row so the highlight moves. setAppListener must be called before the first tap,
 * because clickTypePosition dereferences appListener on every branch.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.utils.AssetsUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle.ParticleTouchTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class Particle2TouchTypeAdapter extends RecyclerView.Adapter<Particle2TouchTypeAdapter.TouchTypeViewHolder> {
    /**
     * Effect names from the asset query; the name at index i is shown at adapter position i + 2. A
     * null list yields zero rows.
     */
    private ArrayList<String> touchTypeArray;
    private HashMap<String, String> stringHashMap = new HashMap<>();

    private Activity activity;
    private final Resources resources;
    /**
     * Adapter position of the highlighted row. It starts at 0, so "none" is highlighted until the
     * first tap.
     */
    private int currentSelectIndex = 0;
    private WallPaperSharePreference sharedPreferences;
    private GdxWallPaperInputListener appListener;
    private ParticleTouchTypeAdapter.TouchItemClickListener touchItemClickListener;

    @Inject
    public Particle2TouchTypeAdapter(Particle2DetailContract.View mBaseView, WallPaperSharePreference sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        // The cast requires the injected view to be an Activity; any other implementation throws
        // ClassCastException here.
        this.activity = (Activity) mBaseView;
        // Queried once at construction, so the row set stays fixed for the adapter's lifetime.
        this.touchTypeArray = AssetsUtils.queryParticleListByType(this.activity, "Toucheffect");
        this.resources = this.activity.getResources();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops any layout params on the XML root, which is why
        // explicit RecyclerView params are built and set below.
        View rootView = View.inflate(this.activity, R.layout.item_touch_type_view, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each cell is 53dp wide, converted to pixels, with a 4dp gap on its right, and fills the
        // RecyclerView's height.
        layoutParams.width = ConvertUtils.dip2px(this.activity, 53);
        layoutParams.rightMargin = ConvertUtils.dip2px(this.activity, 4);
        rootView.setLayoutParams(layoutParams);
        return new TouchTypeViewHolder(rootView);
    }


    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder holder, int position) {
        if (position == 0) {
            holder.mTvTouchTypeTxt.setText(this.activity.getString(R.string.effect_none_txt));
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.mipmap.ic_effect_none));
        } else if (position == 1) {
            holder.mTvTouchTypeTxt.setText(this.activity.getString(R.string.effect_ripple_txt));
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.mipmap.ic_effect_ripple));
        } else {
            // Example: a name "a_b.p" at position 4 (index 2) splits into ["a", "b.p"], so the
            // label is "b.p". A name without "_" leaves the label as it was, which may be text
            // from a recycled row.
            String[] strings = this.touchTypeArray.get(position - 2).split("_");
            if (strings.length >= 2) {
                holder.mTvTouchTypeTxt.setText(strings[1]);
            }
            // The same "a_b.p" loses every ".p" occurrence and is lowercased to "a_b", so the
            // drawable looked up is mipmap "ic_a_b".
            String fileName = this.touchTypeArray.get(position - 2).replace(".p", "").toLowerCase();
            int resId = this.resources.getIdentifier("ic_" + fileName, "mipmap", this.activity.getPackageName());
            // getIdentifier returns 0 when no such drawable exists, so the "none" icon is used
            // instead.
            if (resId != 0) {
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, resId));
            } else {
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.mipmap.ic_effect_none));
            }
        }

        // Rows at position 6 and above show the unlock badge. Both branches set visibility because
        // recycled holders keep whatever the last bind left.
        if (position > 5) {
            holder.mIvTouchUnlockIcon.setVisibility(View.VISIBLE);
        }else{
            holder.mIvTouchUnlockIcon.setVisibility(View.GONE);
        }

        // Colour and background are likewise set on both branches so a recycled row never keeps a
        // stale highlight.
        if (position == this.currentSelectIndex) {
            holder.mTvTouchTypeTxt.setTextColor(Color.parseColor("#ff48be8d"));
            holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.item_touch_particle_type_click));
        } else {
            holder.mTvTouchTypeTxt.setTextColor(Color.parseColor("#FF969696"));
            holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.item_touch_particle_type_normal));
        }
        // The listener is replaced on every bind and captures the position of this bind.
        holder.itemView.setOnClickListener(view -> clickTypePosition(position));
    }

    @Override
    public int getItemCount() {
        // "none" and "ripple" come before the touch effects
        return this.touchTypeArray == null ? 0 : this.touchTypeArray.size() + 2;
    }

    public int getCurrentSelectIndex() {
        return this.currentSelectIndex;
    }

    /**
     * 用户真正点击素材的效果
     *
     * @param currentSelectIndex 选择index
     */
    public void clickTypePosition(int currentSelectIndex) {
        // Index 0 turns both effects off, index 1 turns on ripple only, and any higher index turns
        // on the particle effect at index − 2. For example, tapping position 3 selects particle
        // effect 1.
        if (currentSelectIndex == 0) {
            this.appListener.getParticleConfig().setRippleTouchEffectOpen(false);
            this.appListener.getParticleConfig().setParticleTouchEffectOpen(false);
            this.appListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
        } else if (currentSelectIndex == 1) {
            this.appListener.getParticleConfig().setRippleTouchEffectOpen(true);
            this.appListener.getParticleConfig().setParticleTouchEffectOpen(false);
            this.appListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
        } else {
            this.appListener.getParticleConfig().setRippleTouchEffectOpen(false);
            this.appListener.getParticleConfig().setParticleTouchEffectOpen(true);
            this.appListener.getParticleConfig().setParticleTouchEffectIndex(currentSelectIndex - 2);
            this.appListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
        }

        // NEW_SETUP is written after the flags and index so the config carries the full new
        // selection when its state changes.
        this.appListener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
        this.currentSelectIndex = currentSelectIndex;
        // A full refresh is needed because both the previously and the newly selected rows must be
        // rebound with new colours.
        this.notifyDataSetChanged();
    }

    public void setAppListener(GdxWallPaperInputListener appListener) {
        this.appListener = appListener;
    }

    void setTouchItemClickListener(ParticleTouchTypeAdapter.TouchItemClickListener touchItemClickListener) {
        this.touchItemClickListener = touchItemClickListener;
    }

    /**
     * Looks up the icon, label and unlock badge once per inflated cell so binding does no view
     * searches.
     */
    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTouchTypeIcon;
        TextView mTvTouchTypeTxt;
        ImageView mIvTouchUnlockIcon;

        TouchTypeViewHolder(View view) {
            super(view);
            this.mIvTouchTypeIcon = view.findViewById(R.id.iv_touch_type_icon);
            this.mTvTouchTypeTxt = view.findViewById(R.id.tv_touch_type_txt);
            this.mIvTouchUnlockIcon = view.findViewById(R.id.iv_touch_type_unlock_status);
        }
    }

    public interface TouchItemClickListener {
        void onUserNeedPayClick(int currentItem, String effect);
    }
}
