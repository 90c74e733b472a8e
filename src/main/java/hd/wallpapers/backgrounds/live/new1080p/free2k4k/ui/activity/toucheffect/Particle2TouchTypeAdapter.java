/*
 * RecyclerView adapter listing touch effects: two fixed rows, None at position 0 and Ripple at
 * position 1, followed by one row per name returned from the assets for "Toucheffect". Each bind
 * works out the row's label and icon, shows the unlock-status icon from position 6 on, and
 * highlights the selected row, storing its label as currentEffectName. A click selects the row,
 * asks for a redraw of all rows and then calls the listener. Dagger creates the adapter with the
 * contract view, which is cast to TouchEditActivity for context and resources.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.utils.AssetsUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class Particle2TouchTypeAdapter extends RecyclerView.Adapter<Particle2TouchTypeAdapter.TouchTypeViewHolder> {
    /**
     * Adapter position p maps to index p - 2 of this list. If the list is null, getItemCount
     * returns 0, hiding the fixed rows as well.
     */
    private ArrayList<String> touchTypeArray;
    private final Resources resources;
    private TouchEditActivity activity;
    private int currentSelectIndex = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only changed while the selected row is being bound, so it holds the last label bound at
     * currentSelectIndex and stays "None" until that happens.
     */
    private String currentEffectName = "None";

    private WallPaperSharePreference sharedPreferences;

    @Inject
    public Particle2TouchTypeAdapter(ParticleTouchContract.View mBaseView, WallPaperSharePreference sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        // Throws ClassCastException if the view passed in is not a TouchEditActivity.
        this.activity = (TouchEditActivity) mBaseView;
        touchTypeArray = AssetsUtils.queryParticleListByType(activity, "Toucheffect");
        resources = activity.getResources();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params are set by hand: 53dp wide, full height, and
        // a 4dp right margin.
        View view = View.inflate(activity, R.layout.item_touch_type_view, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = ConvertUtils.dip2px(activity, 53);
        params.rightMargin = ConvertUtils.dip2px(activity, 4);
        view.setLayoutParams(params);
        return new TouchTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder holder, final int position) {
        if (position == 0) {
            holder.mTvTouchTypeTxt.setText(activity.getString(R.string.effect_none_txt));
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_none));
        } else if (position == 1) {
            holder.mTvTouchTypeTxt.setText(activity.getString(R.string.effect_ripple_txt));
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_ripple));
        } else {
            // The label is the second "_"-separated piece, so "ab_cd" shows "cd". A name with no
            // underscore leaves whatever text the recycled holder already had.
            String[] strings = touchTypeArray.get(position - 2).split("_");
            if (strings.length >= 2) {
                holder.mTvTouchTypeTxt.setText(strings[1]);
            }
            //get icon resource
            String imgName = touchTypeArray.get(position - 2).replace(".p", "").toLowerCase();
            // The icon name is the entry with every ".p" removed, lowercased and prefixed with
            // "ic_": "ab_Cd.p" becomes "ic_ab_cd". getIdentifier returns 0 when there is no such
            // mipmap, and the None icon is used instead.
            int iconResourceId = resources.getIdentifier("ic_" + imgName, "mipmap", activity.getPackageName());
            if (iconResourceId != 0) {
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,iconResourceId));
            } else {
                holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_none));
            }

        }
        // Because of the two fixed rows, position 6 is list index 4, so the fifth asset entry
        // onward shows the unlock-status icon.
        if (position > 5) {
            holder.mIvTouchUnlockIcon.setVisibility(View.VISIBLE);

        } else {
            holder.mIvTouchUnlockIcon.setVisibility(View.GONE);
        }
        if (position == currentSelectIndex) {
            holder.mTvTouchTypeTxt.setTextColor(ContextCompat.getColor(activity, R.color.particle_click_color));
            holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_click));
            // Binding has a side effect here: it records the selected label for
            // getCurrentEffectName.
            currentEffectName = holder.mTvTouchTypeTxt.getText().toString();
        } else {
            holder.mTvTouchTypeTxt.setTextColor(resources.getColor(R.color.particle_normal_color));
            holder.mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_normal));
        }
        // The lambda keeps the position from bind time. With no listener set, a click does
        // nothing, not even a change of selection. notifyDataSetChanged only schedules the rebind,
        // so inside onItemClick getCurrentEffectName can still return the previous label.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                currentSelectIndex = position;
                notifyDataSetChanged();
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds 2 for the None and Ripple rows.
        return touchTypeArray == null ? 0 : touchTypeArray.size() + 2;
    }

    public int getCurrentSelectIndex() {
        return currentSelectIndex;
    }

    /**
     * Does not notify the adapter. The caller must refresh it for the highlight to move.
     */
    public void setCurrentSelectIndex(int currentSelectIndex) {
        this.currentSelectIndex = currentSelectIndex;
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

    public String getCurrentEffectName() {
        return currentEffectName;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
