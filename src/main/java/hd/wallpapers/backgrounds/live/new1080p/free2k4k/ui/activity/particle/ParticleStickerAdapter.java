/*
 * Shows the particle stickers that AssetsUtils lists under the "Sticker" type as a row of
 * fixed-width cells. Each cell has a label and an icon, both taken from the asset name. Tapping a
 * cell calls clickFrontPosition, which turns the sticky function on in the shared particle config,
 * asks the GdxWallPaperInputListener to add that sticker effect, marks the config NEW_SETUP and
 * rebinds every cell. It then hands a ParticleHasStickyBean to the StickerItemListener, if one is
 * set. setAppListener must be called before any tap, because clickFrontPosition uses appListener
 * directly.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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

public class ParticleStickerAdapter extends RecyclerView.Adapter<ParticleStickerAdapter.TouchTypeViewHolder>{

    private final Resources resources;
    private WallPaperSharePreference sharePreference;
    private ArrayList<String> stickerArray;
    private int currentSelectIndex = -1;
    private GdxWallPaperInputListener appListener;
    private ParticleDetailActivity activity;
    private StickerItemListener stickerItemListener;

    @Inject
    public ParticleStickerAdapter(ParticleDetailContract.BaseView view, WallPaperSharePreference sharePreference){
        this.sharePreference = sharePreference;
        // The view is cast to ParticleDetailActivity, so any other BaseView implementation throws
        // ClassCastException here.
        activity = (ParticleDetailActivity) view;
        // The sticker names are loaded once, at construction; this class never reloads them.
        stickerArray = AssetsUtils.queryParticleListByType(activity,"Sticker");
        resources = activity.getResources();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the layout's own root params are dropped.
        // The params set below fix each cell at 53dp wide, with a 4dp gap on the right, at full
        // row height.
        View typeView = View.inflate(activity, R.layout.item_touch_type_view,null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ConvertUtils.dip2px(activity, 53);
        layoutParams.rightMargin = ConvertUtils.dip2px(activity, 4);
        typeView.setLayoutParams(layoutParams);
        return new TouchTypeViewHolder(typeView);
    }

    @Override
    public void onBindViewHolder(@NonNull TouchTypeViewHolder viewHolder, int position) {
        // Names are split on underscores. For an "area" type the label is the third part,
        // otherwise the second: "a_area_b" shows "b" and "a_heart_b" shows "heart".
        String[] split = stickerArray.get(position).split("_");
        if (split.length > 0) {
            String type = split[1];
            if (type.equalsIgnoreCase("area")) {
                viewHolder.mTvTouchTypeTxt.setText(split[2]);

            } else {
                viewHolder.mTvTouchTypeTxt.setText(split[1]);
            }
        }
        // The icon resource name is "ic_" plus the lowercased asset name with ".p" removed, so
        // "A_Heart.p" looks up mipmap ic_a_heart. getIdentifier returns 0 when no such mipmap
        // exists, which selects ic_effect_none.
        String imgName = stickerArray.get(position).replace(".p","").toLowerCase();
        int id = resources.getIdentifier("ic_" + imgName, "mipmap", activity.getPackageName());
        if (id != 0) {
            viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,id));
        } else {
            viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_none));
        }
        // Sticker cells always hide the lock badge.
        viewHolder.mIvTouchUnlockIcon.setVisibility(View.GONE);
        // The listener captures the position at bind time; notifyDataSetChanged in
        // clickFrontPosition rebinds every cell afterwards.
        viewHolder.itemView.setOnClickListener((view -> {
            clickFrontPosition(position);
            if (stickerItemListener != null) {
                ParticleHasStickyBean hasStickyBean = new ParticleHasStickyBean();
                hasStickyBean.setStickyName(stickerArray.get(position));
                // The icon id is resolved the same way as in binding, so the bean carries either
                // an existing mipmap or ic_effect_none.
                String stickyImgName = stickerArray.get(position).replace(".p","").toLowerCase();
                int stickyIconId = resources.getIdentifier("ic_" + stickyImgName, "mipmap", activity.getPackageName());
                hasStickyBean.setDrawableResNormal(stickyIconId != 0 ? stickyIconId : R.mipmap.ic_effect_none);
                stickerItemListener.onClickItem(hasStickyBean);
            }
        }));
    }

    /**
     * Position -1 only switches the sticky function off. Any other value must be a valid index
     * into stickerArray; it switches the function on and adds that sticker with the count argument
     * 1. Both paths then mark the config NEW_SETUP.
     */
    public void clickFrontPosition(int position) {
        if(position == -1){
            appListener.getParticleConfig().setStickyFunctionOpen(false);
        }else{
            appListener.getParticleConfig().setStickyFunctionOpen(true);
            appListener.addNewStickyEffect(position, stickerArray.get(position),1);
        }

        appListener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
        notifyDataSetChanged();
    }

    public void setStickerItemListener(StickerItemListener listener) {
        stickerItemListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty row.
        return stickerArray == null ? 0 : stickerArray.size();
    }

    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTouchTypeIcon;
        TextView  mTvTouchTypeTxt;
        ImageView mIvTouchUnlockIcon;

        TouchTypeViewHolder(View itemView) {
            super(itemView);
            // Recolors the icon background and label while the finger is down and restores them on
            // up or cancel. Returning false lets the click listener still receive the event.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_click));
                        mTvTouchTypeTxt.setTextColor(Color.parseColor("#ff48be8d"));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity,R.drawable.item_touch_particle_type_normal));
                        mTvTouchTypeTxt.setTextColor(Color.parseColor("#FF969696"));
                    }
                    return false;
                }
            });
            // These fields are assigned after the touch listener is installed, which works because
            // the listener reads them only when a touch arrives.
            mIvTouchTypeIcon  = (ImageView) itemView.findViewById(R.id.iv_touch_type_icon);
            mTvTouchTypeTxt   = (TextView) itemView.findViewById(R.id.tv_touch_type_txt);
            mIvTouchUnlockIcon = (ImageView) itemView.findViewById(R.id.iv_touch_type_unlock_status);
        }
    }

    public void setAppListener(GdxWallPaperInputListener listener) {
        appListener = listener;
    }

    /**
     * Receives the tapped sticker as a bean holding its asset name and its icon resource id.
     */
    public interface StickerItemListener{
        void onClickItem(ParticleHasStickyBean bean);
    }

}
