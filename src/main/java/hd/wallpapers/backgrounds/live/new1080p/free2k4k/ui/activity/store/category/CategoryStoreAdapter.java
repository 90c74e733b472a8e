/*
 * Renders one RecyclerView row per category: a title and up to four square preview images. setData
 * replaces the adapter's own list; onCreateViewHolder sizes the four image slots from the screen
 * width; onBindViewHolder resolves the title through string resources and shows as many previews
 * as the category has. A tap on the card opens the category list, and a tap on an image opens the
 * wallpaper detail screen; both also send a statistics event carrying the category key.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.categorylist.CategoryListActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CategoryStoreAdapter extends RecyclerView.Adapter<CategoryStoreAdapter.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    /**
     * The adapter's own list; setData copies elements into it, so later changes to the caller's
     * list are not seen until setData runs again.
     */
    private List<CategoryAdapterEntity> mList;
    private AmberImageLoader mImageLoader;

    @Inject
    public CategoryStoreAdapter(Context context,final AmberImageLoader mImageLoader,Activity activity) {

        this.mList = new ArrayList<>();
        this.mContext = context;
        this.mImageLoader = mImageLoader;
        this.mActivity=activity;
    }

    /**
     * The first fill of an empty list is reported as an insertion of data.size() rows at 0; any
     * later call swaps all contents and triggers a full refresh.
     */
    public void setData(List<CategoryAdapterEntity> data) {
        if (mList.size() == 0) {
            mList.clear();
            mList.addAll(data);
            notifyItemRangeInserted(0, data.size());
        } else {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_main_store_category, null);
        CategoryStoreAdapter.ViewHolder viewHolder = new CategoryStoreAdapter.ViewHolder(view);
        // Horizontal space not given to images: 18 dp converted to pixels plus 30 px, which equals
        // the three 10 px left margins set below. Example: a 1080 px screen at density 3 gives 54
        // + 30 = 84, so each image is (1080 − 84) / 4 = 249 px, with the integer remainder
        // dropped.
        int usedWidth = (ConvertUtils.dip2px(mContext, 18) + 30);
        int screenWidth = AppUtils.getPhoneScreenWidth(mContext);
        int imageSize = (screenWidth - usedWidth) / 4;
        LinearLayout.LayoutParams pic1LayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        viewHolder.mPreviewImagePo1.setLayoutParams(pic1LayoutParams);
        // One params object is shared by slots two to four, so a change to it affects all three
        // images.
        LinearLayout.LayoutParams othersLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        othersLayoutParams.leftMargin = 10;
        viewHolder.mPreviewImagePo2.setLayoutParams(othersLayoutParams);
        viewHolder.mPreviewImagePo3.setLayoutParams(othersLayoutParams);
        viewHolder.mPreviewImagePo4.setLayoutParams(othersLayoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Guards against binding when there is no data.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final CategoryAdapterEntity adapterEntity = mList.get(position);
        // An empty title leaves the text view as it was. Otherwise the key is lowercased into a
        // resource name, e.g. "Nature" becomes "category_store_nature"; getIdentifier returns 0
        // when no such string exists, and the raw key is shown instead.
        if (!TextUtils.isEmpty(adapterEntity.mCategoryTilte)) {
            ///根据从 category/index 接口动态获取的中英文名称  通过i18n转换
            int id= mContext.getResources().
                    getIdentifier("category_store_"+adapterEntity.mCategoryTilte.toLowerCase(), "string",
                            mContext.getPackageName());
            if(id!=0){
                holder.mTitleText.setText(mContext.getResources().getString(id));
            }else {
                holder.mTitleText.setText(adapterEntity.mCategoryTilte);
            }
        }
        // Reset on every bind so a recycled card opens the category now bound to it; the event's
        // position is 1-based, so row 0 reports "1".
        holder.mItemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryListActivity.startCategoryListActivity(mContext,adapterEntity.mCategoryTilte);
                Map<String, String> extraJson = new HashMap<>();
                extraJson.put("key",adapterEntity.mCategoryTilte);//当前分类ID
                extraJson.put("position",String.valueOf(position+1));//点击的屏位 (有效值1~total)
                StatisticalManager.getInstance().sendAllEvent(mContext, "category_click", extraJson);
            }
        });
        List<AmberCategoryEntity> mCategoryList = adapterEntity.mCategoryList;
        if (mCategoryList != null && mCategoryList.size() != 0) {//显示图片预览数量
            // Slots beyond the preview count are hidden: with num = 2, slots one and two show and
            // three and four are gone.
            int num = mCategoryList.size();
            holder.mPreviewImagePo1.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            holder.mPreviewImagePo2.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
            holder.mPreviewImagePo3.setVisibility(num > 2 ? View.VISIBLE : View.GONE);
            holder.mPreviewImagePo4.setVisibility(num > 3 ? View.VISIBLE : View.GONE);
            // Entries past the fourth match no branch and are not displayed.
            for (int i = 0; i < mCategoryList.size(); i++) {
                final AmberCategoryEntity categoryEntity = mCategoryList.get(i);
                if (i == 0) {
                    loadImage(holder.mPreviewImagePo1, categoryEntity,adapterEntity.mCategoryTilte);
                } else if (i == 1) {
                    loadImage(holder.mPreviewImagePo2, categoryEntity,adapterEntity.mCategoryTilte);
                } else if (i == 2) {
                    loadImage(holder.mPreviewImagePo3, categoryEntity,adapterEntity.mCategoryTilte);
                } else if (i == 3) {
                    loadImage(holder.mPreviewImagePo4, categoryEntity,adapterEntity.mCategoryTilte);
                }
            }
        } else {
            // No previews: a recycled row hides the previous category's images.
            holder.mPreviewImagePo1.setVisibility(View.GONE);
            holder.mPreviewImagePo2.setVisibility(View.GONE);
            holder.mPreviewImagePo3.setVisibility(View.GONE);
            holder.mPreviewImagePo4.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the preview URL looked up with the key from AmberApiUtils.getPicW, passes the default
     * and failed category drawables to the loader, and replaces the image's click listener so it
     * refers to this entity.
     */
    private void loadImage(ImageView imagView, final AmberCategoryEntity categoryEntity,final String category) {
        mImageLoader.loadImageContext(mContext, imagView, categoryEntity.getPreview_image_url().get(AmberApiUtils.getPicW(mContext,true)),
                R.drawable.main_category_load_default, R.drawable.main_category_load_failed);
        imagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Activity, not the stored Context, to open the detail screen.
                WallPaperDetailActivity.startWallPaperDetailActivity(mActivity, categoryEntity);
                Map<String, String> extraJson = new HashMap<>();
                extraJson.put("category",category);//包含预览图的 category
                extraJson.put("picture_id",categoryEntity.getId());//点击图片的 id
                // The tags string has each ", " replaced by "_", so "sky, sea" is sent as
                // "sky_sea".
                extraJson.put("tags",categoryEntity.getTags().toString().replace(", ","_"));//当前图片标签 用, 隔开，把空格替换成下划线
                StatisticalManager.getInstance().sendAllEvent(mContext, "item_click_card", extraJson);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the number of categories in the copied list.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPreviewImagePo1;
        ImageView mPreviewImagePo2;
        ImageView mPreviewImagePo3;
        ImageView mPreviewImagePo4;
        TextView mTitleText;
        LinearLayout mPicLayout;
        RelativeLayout mItemCard;
        RelativeLayout mTitleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemCard = itemView.findViewById(R.id.main_rl_category_card);
            mTitleText = itemView.findViewById(R.id.main_tv_category_title);
            mTitleLayout = itemView.findViewById(R.id.main_ll_category_title);
            mPicLayout = itemView.findViewById(R.id.main_ll_category_pic);
            mPreviewImagePo1 = itemView.findViewById(R.id.main_iv_category_pos1);
            mPreviewImagePo2 = itemView.findViewById(R.id.main_iv_category_pos2);
            mPreviewImagePo3 = itemView.findViewById(R.id.main_iv_category_pos3);
            mPreviewImagePo4 = itemView.findViewById(R.id.main_iv_category_pos4);
        }

        /**
         * Hides a row by shrinking it to 0 × 0 rather than changing View visibility, so it takes
         * no space; showing it restores wrap-content height and full width. The cast needs
         * RecyclerView layout params already set on itemView.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
