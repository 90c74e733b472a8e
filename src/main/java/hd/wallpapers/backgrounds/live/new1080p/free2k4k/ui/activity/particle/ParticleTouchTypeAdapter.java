/*
 * Shows the touch-effect choices as a row of fixed-width cells: two built-in entries, none and
 * ripple, followed by every particle asset that AssetsUtils lists under "Toucheffect". The
 * highlighted cell is currentSelectIndex, which starts at 0, the none entry. Tapping a cell calls
 * clickTypePosition, which sets the ripple and particle-touch flags in the shared particle config
 * and sets the effect index for asset entries. It then tells the GdxWallPaperInputListener which
 * effect type is selected, marks the config NEW_SETUP and rebinds every cell. setAppListener must
 * be called before any tap.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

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

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class ParticleTouchTypeAdapter extends RecyclerView.Adapter<ParticleTouchTypeAdapter.TouchTypeViewHolder>{

    private final Resources resources;
    private WallPaperSharePreference sharedPreferences;
    private ArrayList<String> touchTypeArray;
    /**
     * This is an adapter position, not an index into touchTypeArray; asset entries start at
     * position 2.
     */
    private int currentSelectIndex = 0;
    private HashMap<String, String> stringHashMap = new HashMap<>();
    private TouchItemClickListener touchItemClickListener;
    private GdxWallPaperInputListener appListener;
    private Activity activity;

    @Inject
    public ParticleTouchTypeAdapter(ParticleDetailContract.BaseView view, WallPaperSharePreference sharedPreferences){
        this.sharedPreferences = sharedPreferences;
        // The view must be a ParticleDetailActivity, or this cast throws.
        activity = (ParticleDetailActivity) view;
        // The asset names are loaded once, at construction; getItemCount adds two for the built-in
        // entries.
        touchTypeArray = AssetsUtils.queryParticleListByType(activity,"Toucheffect");
        resources = activity.getResources();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View typeView = View.inflate(activity, R.layout.item_touch_type_view,null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ConvertUtils.dip2px(activity, 53);
        layoutParams.rightMargin = ConvertUtils.dip2px(activity, 4);
        typeView.setLayoutParams(layoutParams);
        return new TouchTypeViewHolder(typeView);
    }

    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder viewHolder, int i) {
        // Positions 0 and 1 are the fixed "none" and "ripple" entries; the asset effects follow.
        if (i == 0) {
            viewHolder.mTvTouchTypeTxt.setText(activity.getString(R.string.effect_none_txt));
            viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_none));
        } else if (i == 1) {
            viewHolder.mTvTouchTypeTxt.setText(activity.getString(R.string.effect_ripple_txt));
            viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_ripple));
        } else {
            // Adapter position i maps to asset index i - 2, so position 2 is the first asset. The
            // label is the second underscore part, with no special case for "area".
            String[] split = touchTypeArray.get(i - 2).split("_");
            if (split.length >= 2) {
                viewHolder.mTvTouchTypeTxt.setText(split[1]);
            }
            // Same icon lookup as the sticker lists: "ic_" plus the lowercased name without ".p",
            // falling back to ic_effect_none when getIdentifier returns 0.
            String imgName = touchTypeArray.get(i - 2).replace(".p","").toLowerCase();
            int id = resources.getIdentifier("ic_" + imgName, "mipmap", activity.getPackageName());
            if (id != 0) {
                viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, id));
            } else
                viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_none));
        }

        viewHolder.mIvTouchUnlockIcon.setVisibility(View.GONE);

        // Text color and background are set on every bind, so a recycled cell never keeps an
        // earlier highlight.
        if (i == currentSelectIndex) {
            viewHolder.mTvTouchTypeTxt.setTextColor(Color.parseColor("#ff48be8d"));
            viewHolder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_click));
        } else {
            viewHolder.mTvTouchTypeTxt.setTextColor(Color.parseColor("#FF969696"));
            viewHolder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_normal));
        }

        viewHolder.itemView.setOnClickListener((v)->{
            clickTypePosition(i);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, hiding even the two built-in entries; an empty list still
        // gives two.
        return touchTypeArray == null ? 0 : touchTypeArray.size()+2;
    }

    public int getCurrentSelectIndex() {
        return currentSelectIndex;
    }

    /**
     * Only one mode is on afterwards. Position 0 clears both flags, position 1 enables only
     * ripple, and any other position enables only particle touch with index position - 2, so
     * position 5 selects asset 3.
     */
    public void clickTypePosition(int position) {
        if (position == 0) {
            appListener.getParticleConfig().setRippleTouchEffectOpen(false);
            appListener.getParticleConfig().setParticleTouchEffectOpen(false);
            appListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_NONE);
        } else if (position == 1) {
            appListener.getParticleConfig().setRippleTouchEffectOpen(true);
            appListener.getParticleConfig().setParticleTouchEffectOpen(false);
            appListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_RIPPLE);
        } else {
            appListener.getParticleConfig().setRippleTouchEffectOpen(false);
            appListener.getParticleConfig().setParticleTouchEffectOpen(true);
            appListener.getParticleConfig().setParticleTouchEffectIndex(position - 2);
            appListener.changeSelectedEffectParticle(GdxWallPaperInputListener.ParticleSelectedIndex.NEW_TOUCH);
        }
        // Every branch marks the state NEW_SETUP after the flags and index have been written.
        appListener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
        currentSelectIndex = position;
        notifyDataSetChanged();
    }

    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTouchTypeIcon;
        TextView  mTvTouchTypeTxt;
        ImageView mIvTouchUnlockIcon;
        TouchTypeViewHolder(View itemView) {
            super(itemView);
            mIvTouchTypeIcon  = (ImageView) itemView.findViewById(R.id.iv_touch_type_icon);
            mTvTouchTypeTxt   = (TextView) itemView.findViewById(R.id.tv_touch_type_txt);
            mIvTouchUnlockIcon = (ImageView) itemView.findViewById(R.id.iv_touch_type_unlock_status);
        }
    }

    public void setAppListener(GdxWallPaperInputListener listener) {
        this.appListener = listener;
    }

    void setTouchItemClickListener(TouchItemClickListener listener) {
        this.touchItemClickListener = listener;
    }

    public interface TouchItemClickListener {
        void onUserNeedPayClick(int index, String effectId);
    }


}
