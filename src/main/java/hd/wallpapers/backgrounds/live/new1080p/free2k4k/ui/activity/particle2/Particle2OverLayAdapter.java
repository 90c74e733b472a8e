/*
 * Lists overlay effects in a horizontal strip for the particle editor. Row 0 means no overlay and
 * row n stands for the nth title read from the Overlay assets. Rows work as toggles: the adapter
 * keeps the set of chosen row positions, and each click adds or removes the matching effect (row
 * minus one) through the wallpaper input listener. The click also updates the overlay on/off flag
 * in the listener's config and rebinds all rows. setAppListener must be called before the first
 * bind, because binding reads that config's overlay flag.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.utils.AssetsUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class Particle2OverLayAdapter extends RecyclerView.Adapter<Particle2OverLayAdapter.TouchTypeViewHolder> {

  private Particle2DetailActivity activity;

  private ArrayList<String> overLayTitleArray;

  private Resources resources;

  /**
   * Selected adapter positions, not title indexes; position p corresponds to effect index p - 1.
   */
  private List<Integer> overlayLists;

  private GdxWallPaperInputListener appListener;

  @Inject
  public Particle2OverLayAdapter(Particle2DetailContract.View view) {
    // The view must be the editor activity itself, since it is cast and then used as the context
    // for inflation, strings and drawables.
    this.activity = (Particle2DetailActivity) view;
    overLayTitleArray = AssetsUtils.queryParticleListByType(this.activity, "Overlay");
    resources = activity.getResources();
    overlayLists = new ArrayList<>();
  }

  @NonNull
  @Override
  public TouchTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = View.inflate(activity, R.layout.item_touch_type_view, null);
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Each item is a fixed 53dp wide with a 4dp gap on the right, at full parent height.
    params.width = ConvertUtils.dip2px(activity, 53);
    params.rightMargin = ConvertUtils.dip2px(activity, 4);
    itemView.setLayoutParams(params);
    return new TouchTypeViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull TouchTypeViewHolder viewHolder, int position) {

    if (position == 0) {
      viewHolder.mTvTouchTypeTxt.setText(activity.getString(R.string.effect_none_txt));
      viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
          R.mipmap.ic_effect_none));
    } else {
      if (position <= overLayTitleArray.size()) {
        // Offset by one because row 0 is the none entry.
        String leftTouchTitleStr = overLayTitleArray.get(position - 1);
        String[] itemTouchSplit = leftTouchTitleStr.split("_");
        // A title without "_" is shown whole, so a recycled row does not keep its old text.
        viewHolder.mTvTouchTypeTxt.setText(itemTouchSplit.length >= 2 ? itemTouchSplit[1] : leftTouchTitleStr);

        // The icon is looked up by name with every ".p" removed and the title lowercased, so
        // "Overlay_Snow.p" becomes mipmap "ic_overlay_snow". getIdentifier returns 0 when no such
        // icon exists, which selects the none icon.
        String removeTypeEndFileName = leftTouchTitleStr.replace(".p", "").toLowerCase();
        int resourceId = resources.getIdentifier("ic_" + removeTypeEndFileName, "mipmap",
            activity.getPackageName());
        if (resourceId != 0) {
          viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, resourceId));
        } else {
          viewHolder.mIvTouchTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
              R.mipmap.ic_effect_none));
        }
      }
    }
    viewHolder.mIvTouchUnlockIcon.setVisibility(View.GONE);

    // The none row is marked with grey text and the click background while the overlay function is
    // off. Any other row is marked while its position is selected, and unmarked rows get green
    // text and the normal background.
    if (position == 0) {
      if (!appListener.getParticleConfig().isOverlayFunctionOpen()) {
        viewHolder.mTvTouchTypeTxt.setTextColor(
            Color.parseColor("#FF969696"));
        viewHolder.mIvTouchTypeIcon.setBackground(
            ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_click));
      } else {
        viewHolder.mTvTouchTypeTxt.setTextColor(
            Color.parseColor("#ff48be8d"));
        viewHolder.mIvTouchTypeIcon.setBackground(
            ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_normal));
      }
    } else {
      if (overlayLists.contains(position)) {
        viewHolder.mTvTouchTypeTxt.setTextColor(
            Color.parseColor("#FF969696"));
        viewHolder.mIvTouchTypeIcon.setBackground(
            ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_click));
      } else {
        viewHolder.mTvTouchTypeTxt.setTextColor(
            Color.parseColor("#ff48be8d"));
        viewHolder.mIvTouchTypeIcon.setBackground(
            ContextCompat.getDrawable(activity, R.drawable.item_touch_particle_type_normal));
      }
    }
    // The position is captured at bind time; every click rebinds all rows, so the captured value
    // stays current.
    viewHolder.itemView.setOnClickListener(v -> clickOverLayPosition(position));
  }

  public void clickOverLayPosition(int position) {
    if (position == 0) {
      // Choosing "none" removes every active overlay, forgets the selection and switches the
      // function off.
      for (Integer current : overlayLists) {
        appListener.removeOverlayEffect(current - 1);
      }
      overlayLists.clear();
      appListener.getParticleConfig().setOverlayFunctionOpen(false);
    } else {
      if (overlayLists.contains(position)) {
        // The cast selects remove(Object); remove(int) would treat the position as a list index.
        overlayLists.remove((Integer) position);
        appListener.removeOverlayEffect(position - 1);
      } else {
        overlayLists.add(position);
        appListener.addNewOverlayEffect(position - 1);
      }
      // Only a non-empty selection sets the flag here; row 0 is what switches it off.
      if (overlayLists.size() > 0) {
        appListener.getParticleConfig().setOverlayFunctionOpen(true);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // One extra row for the none entry, and no rows when the title list is null.
    return overLayTitleArray == null ? 0 : overLayTitleArray.size() + 1;
  }

  public void setAppListener(GdxWallPaperInputListener appListener) {
    this.appListener = appListener;
  }

  /**
   * Holds the views of one strip item, looked up once for each inflated row.
   */
  class TouchTypeViewHolder extends RecyclerView.ViewHolder {

    ImageView mIvTouchTypeIcon;

    TextView mTvTouchTypeTxt;

    ImageView mIvTouchUnlockIcon;

    ImageView mTvTouchForegroundIcon;

    TouchTypeViewHolder(View itemView) {
      super(itemView);
      mIvTouchTypeIcon = itemView.findViewById(R.id.iv_touch_type_icon);
      mTvTouchTypeTxt = itemView.findViewById(R.id.tv_touch_type_txt);
      mIvTouchUnlockIcon = itemView.findViewById(R.id.iv_touch_type_unlock_status);
    }
  }
}
