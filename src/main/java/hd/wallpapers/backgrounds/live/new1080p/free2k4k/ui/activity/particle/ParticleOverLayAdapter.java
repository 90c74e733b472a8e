/*
 * Lists the overlay particle choices: a leading "none" entry, one entry per overlay title read
 * from the assets, and a trailing "3D" entry. Tapping an entry switches the overlay function of
 * the listener's particle config on or off, marks the config for a new setup, and redraws every
 * item so only the selected one is highlighted. The activity is taken from the injected view, and
 * setAppListener must be called before any tap.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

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

import javax.inject.Inject;

public class ParticleOverLayAdapter extends RecyclerView.Adapter<ParticleOverLayAdapter.TouchTypeViewHolder> {

    private ParticleDetailActivity activity;

    /**
     * Starts at 0, so the "none" entry is highlighted until the user picks another.
     */
    private int currentSelectIndex = 0;

    private GdxWallPaperInputListener appListener;

    private WallPaperSharePreference sharePreference;

    /**
     * If this is null, getItemCount reports no items, so no binding reads it.
     */
    private ArrayList<String> overLayTitleArray ;
    private final Resources resources;

    @Inject
    public ParticleOverLayAdapter(ParticleDetailContract.BaseView view, WallPaperSharePreference sharePreference) {
        this.sharePreference = sharePreference;
        // The view must be the ParticleDetailActivity itself; any other BaseView makes this cast
        // throw ClassCastException.
        this.activity = (ParticleDetailActivity) view;
        overLayTitleArray = AssetsUtils.queryParticleListByType(activity, "Overlay");
        resources = activity.getResources();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are not applied; they are set
        // here instead: 53dp wide, full height, with a 4dp gap on the right.
        View itemView = View.inflate(activity, R.layout.item_touch_type_view, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ConvertUtils.dip2px(activity, 53);
        layoutParams.rightMargin = ConvertUtils.dip2px(activity, 4);
        itemView.setLayoutParams(layoutParams);
        return new TouchTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder holder, int position) {
        // Positions map as 0 = none, 1..size = the title at position - 1, and size + 1 = "3D". For
        // example, with 3 titles the count is 5 and position 4 is "3D".
        if (position == 0) {
            holder.mTvTouchTypeTxt.setText(activity.getString(R.string.effect_none_txt));
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_effect_none));
        } else if (position <= overLayTitleArray.size()) {
            String itemTxt = overLayTitleArray.get(position - 1);
            String[] split = itemTxt.split("_");
            // Titles without "_" are shown whole. "a_Rain" shows "Rain"; "a_Rain.p" shows "Rain.p".
            holder.mTvTouchTypeTxt.setText(split.length>=2 ? split[1] : itemTxt);
            // Every ".p" is dropped and the rest lowercased, so "a_Rain.p" looks up mipmap
            // "ic_a_rain". getIdentifier returns 0 when no such resource exists, which falls back
            // to the none icon.
            String lowerCase = overLayTitleArray.get(position - 1).replace(".p", "").toLowerCase();
            String drawableName = "ic_" + lowerCase;
            int overlayIcon = resources.getIdentifier(drawableName, "mipmap", activity.getPackageName());
            if (overlayIcon != 0) {
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, overlayIcon));
            } else {
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_effect_none));
            }
        } else {
            holder.mTvTouchTypeTxt.setText("3D");
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_effect_none));
        }
        // The unlock badge is hidden for every overlay entry.
        holder.mIvTouchUnlockIcon.setVisibility(View.GONE);
        // Both branches set the colour and background, so a recycled holder never keeps the
        // highlight of a previous position.
        if (position == currentSelectIndex) {
            holder.mTvTouchTypeTxt.setTextColor(Color.parseColor("#ff48be8d"));
            holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_click));

        } else {
            holder.mTvTouchTypeTxt.setTextColor(Color.parseColor("#FF969696"));
            holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_normal));
        }
        // Captures the bound position; the full refresh after each click rebinds every item, so
        // the captured value stays current.
        holder.itemView.setOnClickListener(v -> clickOverLayPosition(position));
    }

    public void clickOverLayPosition(int position) {
        // Only the none entry turns the overlay off; every title entry and the "3D" entry turn it
        // on. Throws NullPointerException if setAppListener was not called first.
        if (position == 0){
            appListener.getParticleConfig().setOverlayFunctionOpen(false);
        }else {
            appListener.getParticleConfig().setOverlayFunctionOpen(true);
        }
        appListener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
        currentSelectIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two more than the title count, for the leading none entry and the trailing "3D" entry.
        return overLayTitleArray == null ? 0 : overLayTitleArray.size() + 2;
    }

    public void setAppListener(GdxWallPaperInputListener appListener) {
        this.appListener = appListener;
    }

    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTouchTypeIcon;
        TextView mTvTouchTypeTxt;
        ImageView mIvTouchUnlockIcon;

        TouchTypeViewHolder(View itemView) {
            super(itemView);
            mIvTouchTypeIcon = itemView.findViewById(R.id.iv_touch_type_icon);
            mTvTouchTypeTxt = itemView.findViewById(R.id.tv_touch_type_txt);
            mIvTouchUnlockIcon = itemView.findViewById(R.id.iv_touch_type_unlock_status);
        }
    }
}
