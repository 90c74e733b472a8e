/*
 * Shows each sticker particle name that AssetsUtils returns for the "Sticker" type as a tile with
 * a label and an icon, and turns a tap into a new sticky effect on the wallpaper renderer. Binding
 * takes the label from the underscore-separated name and finds the icon as an ic_ mipmap resource
 * built from that name. A tap calls clickFrontPosition, which switches the sticky function on,
 * adds the effect through the GdxWallPaperInputListener and sets the particle state to NEW_SETUP,
 * and then reports a ParticleHasStickyBean to the StickerItemListener. setAppListener must be
 * called before any tap, because clickFrontPosition uses appListener without a null check.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.utils.AssetsUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle.ParticleHasStickyBean;

import java.util.ArrayList;

import javax.inject.Inject;

public class Particle2StickerAdapter extends RecyclerView.Adapter<Particle2StickerAdapter.TouchTypeViewHolder> {

    private final Resources resources;
    /**
     * Receives a bean holding the tapped sticker's name and its resolved icon resource id.
     */
    public interface StickerItemListener {
        void onClickItem(ParticleHasStickyBean particleHasStickyBean);
    }

    /**
     * Asset names for the Sticker type, loaded once in the constructor; a tile's position in this
     * list is the index passed to addNewStickyEffect.
     */
    private ArrayList<String> stickerArray;

    private GdxWallPaperInputListener appListener;

    private StickerItemListener stickerItemListener;

    private Activity activity;

    public void setAppListener(GdxWallPaperInputListener appListener) {
        this.appListener = appListener;
    }

    private int currentSelectIndex = -1;
    private WallPaperSharePreference sharePreference;

    @Inject
    public Particle2StickerAdapter(Particle2DetailContract.View view, WallPaperSharePreference sharePreference){
        this.sharePreference = sharePreference;
        // The injected view must be an Activity or this cast fails; the activity supplies the
        // resources, the package name and the context used for inflation.
        activity = (Activity) view;
        stickerArray = AssetsUtils.queryParticleListByType(activity,"Sticker");
        resources = activity.getResources();
    }

    @Override
    public void onBindViewHolder(@NonNull final TouchTypeViewHolder holder, final int position) {
        // Example: "x_area_fire.p" splits to [x, area, fire.p] and shows "fire.p", while
        // "x_snow.p" shows "snow.p"; the label keeps the suffix because the split happens before
        // ".p" is removed.
        String[] strings = stickerArray.get(position).split("_");
        if(strings.length > 0){
            if(strings[1].equalsIgnoreCase("area")){
                holder.mTvTouchTypeTxt.setText(strings[2]);
            }else{
                holder.mTvTouchTypeTxt.setText(strings[1]);
            }
        }
        // "x_snow.p" becomes "x_snow" and is looked up as mipmap ic_x_snow; getIdentifier returns
        // 0 when no such resource exists, and the code then falls back to ic_effect_none.
        String imgName = stickerArray.get(position).replace(".p", "").toLowerCase();
        int drawableResNormal = resources.getIdentifier("ic_"+imgName,"mipmap", activity.getPackageName());
        if(drawableResNormal != 0){
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,drawableResNormal));
        }else{
            holder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.ic_effect_none));
        }
        holder.mIvTouchUnlockIcon.setVisibility(View.GONE);
        // The listener captures the position at bind time; clickFrontPosition calls
        // notifyDataSetChanged, so every tile is rebound and its listener refreshed.
        holder.itemView.setOnClickListener(v -> {
            clickFrontPosition(position);
            if(stickerItemListener != null){
                ParticleHasStickyBean particleHasStickyBean = new ParticleHasStickyBean();
                particleHasStickyBean.setStickyName(stickerArray.get(position));
                // The icon is resolved again in the same way as in binding, so the bean always
                // carries a usable mipmap id, ic_effect_none when the lookup fails.
                String stickyImgName = stickerArray.get(position).replace(".p", "").toLowerCase();
                int stickyDrawableRes = resources.getIdentifier("ic_"+stickyImgName,"mipmap", activity.getPackageName());
                if(stickyDrawableRes == 0){
                    stickyDrawableRes = R.mipmap.ic_effect_none;
                }
                particleHasStickyBean.setDrawableResNormal(stickyDrawableRes);
                stickerItemListener.onClickItem(particleHasStickyBean);
            }
        });
    }

    /**
     * Position -1 turns the sticky function off and adds nothing; any other position turns it on
     * and adds the sticker at that index with a final argument of 1. In both cases the particle
     * state becomes NEW_SETUP and the whole list is redrawn.
     */
    public void clickFrontPosition(int position){
        if(position == -1){
            appListener.getParticleConfig().setStickyFunctionOpen(false);
        }else{
            appListener.getParticleConfig().setStickyFunctionOpen(true);
            appListener.addNewStickyEffect(position,stickerArray.get(position),1);
        }
        appListener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
        notifyDataSetChanged();
    }

    public void setStickerItemListener(StickerItemListener stickerItemListener) {
        this.stickerItemListener = stickerItemListener;
    }


    @Override
    public int getItemCount() {
        return stickerArray == null ? 0 : stickerArray.size();
    }

    @NonNull
    @Override
    public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_touch_type_view, null);
        // Each tile is 53dp wide with a 4dp right gap and fills the list's height; the params are
        // set here because the view is inflated without a parent.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.width = ConvertUtils.dip2px(activity, 53);
        lp.rightMargin = ConvertUtils.dip2px(activity, 4);
        view.setLayoutParams(lp);
        return new TouchTypeViewHolder(view);
    }


    class TouchTypeViewHolder extends RecyclerView.ViewHolder {
         ImageView mIvTouchTypeIcon;
         TextView mTvTouchTypeTxt;
         ImageView mIvTouchUnlockIcon;

         TouchTypeViewHolder(View view) {
            super(view);
            // Press feedback only: on down the icon gets the click background and the text a
            // highlight color, and on up or cancel both revert. Returning false lets the event
            // continue, so the item's click listener still fires. The fields are read only when a
            // touch arrives, after the lookups below have run.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_click));
                        mTvTouchTypeTxt.setTextColor(Color.parseColor("#ff48be8d"));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mIvTouchTypeIcon.setBackground(ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_normal));
                        mTvTouchTypeTxt.setTextColor(Color.parseColor("#FF969696"));
                    }
                    return false;
                }
            });
            mIvTouchTypeIcon = view.findViewById(R.id.iv_touch_type_icon);
            mTvTouchTypeTxt = view.findViewById(R.id.tv_touch_type_txt);
            mIvTouchUnlockIcon = view.findViewById(R.id.iv_touch_type_unlock_status);
        }
    }

}
