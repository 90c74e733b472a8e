/*
 * Feeds the mine grid. Position 0 uses the add-picture layout and every other position uses the
 * download layout, with each cell sized to a third of the screen width in a 9:16 portrait shape.
 * setData replaces the whole list and rebinds all rows. Binding loads each cover through the image
 * loader with the given activity, and attaches a tap handler that reports to MineItemClickListener
 * according to the entry's FuncType.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    /**
     * Owned by the adapter and starts empty. setData copies elements into it, so the caller's list
     * object is not kept.
     */
    private List<MineEntity> mineEntities;
    private AmberImageLoader mImageLoader;

    private MineItemClickListener mineItemClickListener;

    public MineAdapter(Context context, AmberImageLoader amberImageLoader,Activity activity ,MineItemClickListener mineItemClickListener) {
        this.mContext = context;
        this.mActivity=activity;
        this.mImageLoader = amberImageLoader;
        this.mineItemClickListener = mineItemClickListener;
        mineEntities = new ArrayList<>();
    }

    /**
     * list must be non-null, because addAll would throw on null. notifyDataSetChanged rebinds
     * every visible row, since no finer change is tracked.
     */
    public void setData(List<MineEntity>list) {
        if(mineEntities != null){
            mineEntities.clear();
        }
        mineEntities.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated directly. The
        // view is inflated without a parent, which is why layout params are set on the next line.
        View inflate = View.inflate(parent.getContext(), viewType, null);
        // Width is (screen width minus a 2dp gap) divided by 3, and height is that width times
        // 16/9 in integer math. Example: if the screen is 1080px and dip2px returns 6, the width
        // is (1080-6)/3 = 358 and the height is 358*16/9 = 636.
        inflate.setLayoutParams(new RecyclerView.LayoutParams((AppUtils.getPhoneScreenWidth(parent.getContext())-ConvertUtils.dip2px(parent.getContext(),2))/3,(AppUtils.getPhoneScreenWidth(parent.getContext())-ConvertUtils.dip2px(parent.getContext(),2))/3*16/9));
        return viewType == R.layout.item_pic_download_add_mypicture ? new AddMyViewHolder(inflate) : new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the same view
        // type.
        if (holder instanceof AddMyViewHolder) {
            ((AddMyViewHolder) holder).bindData(mineEntities.get(position));
        } else {
            ((ViewHolder) holder).bindData(mineEntities.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mineEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first item is always the "add my picture" entry
        return position == 0 ? R.layout.item_pic_download_add_mypicture : R.layout.item_pic_download;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPreviewImage;
        ImageView mClickImage;
        ImageView mStateImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mPreviewImage=itemView.findViewById(R.id.iv_download_item_preview);
            mClickImage=itemView.findViewById(R.id.iv_download_click_image);
            mStateImage=itemView.findViewById(R.id.iv_download_item_state);
        }

        void bindData(final MineEntity entity){
            Context context=itemView.getContext();
            // RES entries show the bundled add-picture mipmap. PATH entries load strCover, using
            // the options variant for system pictures and the plain variant otherwise.
            if(entity.getCoverType() == MineEntity.CoverType.RES){
                mPreviewImage.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.item_add_mine_pic));
            }else{
              if(!TextUtils.isEmpty(entity.getStrCover())){
                  if(entity.isSystemPic()){
                      MineAdapter.this.mImageLoader.loadImageActivityWithOptions(MineAdapter.this.mActivity,mPreviewImage,entity.getStrCover(),R.drawable.main_store_item_default);
                  }else {
                      MineAdapter.this.mImageLoader.loadImageActivity(MineAdapter.this.mActivity,mPreviewImage,entity.getStrCover(),R.drawable.main_store_item_default);
                  }
              }else{
                  // When strCover is null or empty, the cover is loaded from fileName instead.
                  MineAdapter.this.mImageLoader.loadImageActivityWithOptions(MineAdapter.this.mActivity,mPreviewImage,entity.getFileName(),R.drawable.main_store_item_default);
              }
            }

            // Set on every bind because holders are recycled; without this, a reused cell would
            // keep the previous entry's overlay.
            mStateImage.setVisibility(entity.isStatus() ? View.VISIBLE : View.GONE);
            // A new listener replaces the old one on each bind, so a recycled cell reports the
            // entity it currently shows. A null listener makes taps do nothing.
            mClickImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.getType() ==  MineEntity.FuncType.ALBUM){
                        if(mineItemClickListener != null) mineItemClickListener.onClickToTransformAlbum();
                    }else if(entity.getType() == MineEntity.FuncType.CREATE_EFFECT){
                        if(mineItemClickListener != null) mineItemClickListener.onClickToDetailWithEffect(entity);
                    }else if(entity.getType() == MineEntity.FuncType.PIC){
                        if(mineItemClickListener != null) mineItemClickListener.onClickToDetailWithPic(entity);
                    }
                }
            });
        }
    }

    class AddMyViewHolder extends RecyclerView.ViewHolder {
        ImageView mClickImage;

        AddMyViewHolder(View itemView) {
            super(itemView);
            mClickImage=itemView.findViewById(R.id.iv_add_my_download_click_image);
        }

        void bindData(final MineEntity entity) {
            mClickImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an ALBUM entry reacts to taps, so the entry at position 0 must be ALBUM
                    // for the add tile to work.
                    if (entity.getType() == MineEntity.FuncType.ALBUM && mineItemClickListener != null) {
                        mineItemClickListener.onClickToTransformAlbum();
                    }
                }
            });
        }
    }
    /**
     * Implemented by MineFragment, which forwards the two detail calls to its presenter.
     */
    public interface MineItemClickListener{
        void onClickToTransformAlbum();
        void onClickToDetailWithEffect(MineEntity mineEntity);
        void onClickToDetailWithPic(MineEntity mineEntity);
    }
}
