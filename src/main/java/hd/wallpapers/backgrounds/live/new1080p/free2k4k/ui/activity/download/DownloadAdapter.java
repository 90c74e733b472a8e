/*
 * Binds the activity's file list to a grid of fixed-size cells. Position 0 is always an add tile
 * that opens the system image picker, and later positions show image previews. For each file, a
 * wallpaper URI is derived and the in-use marker is set. A tap either reports that the item is
 * already set or opens the detail screen. Every tap sends a "downloaded_click" event whose
 * item_status is "more", "setted" or "to_set".
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {


    private AmberImageLoader mImageLoader;
    private Context mContext;
    private List<File> mFiles;
    private Activity activity;
    private WallPaperSharePreference sharedPreferences;
    private String downloadWpUri;

    @Inject
    public DownloadAdapter(Context mContext, AmberImageLoader mImageLoader, Activity activity, WallPaperSharePreference sharedPreferences) {
        this.mContext = mContext;
        this.mImageLoader = mImageLoader;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
        this.mFiles = new ArrayList<>();
    }

    /**
     * Replaces the contents with a blank placeholder followed by the given files, so two files
     * give three cells. A null list is ignored and leaves the old contents.
     */
    public void setData(List<File> files) {
        synchronized (this) {
            if (files != null) {
                mFiles.clear();
                // The placeholder has an empty name, which the empty-name check in
                // onBindViewHolder relies on to keep it unmarked.
                mFiles.add(0, new File(""));
                mFiles.addAll(files);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_pic_download, null);
        // Cell width is (screen width − 2dp) / 3 and height is width × 16 / 9, in integer math.
        // For example, a 1080px screen at density 3 gives (1080 − 6) / 3 = 358 wide and 358 × 16 /
        // 9 = 636 tall.
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams((AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 2)) / 3,
                        (AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 2)) / 3 * 16 / 9);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = mFiles.get(position);
        if (file == null) {
            return;
        }
        holder.itemView.setTag(position);
        //显示用户可以添加的imageview
        if (position == 0) {
            //显示添加图片
            holder.mPreviewImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.item_add_mine_pic));
        } else if (position == (int) holder.itemView.getTag()) {
            //展示预览图
            mImageLoader.loadImageActivity(mContext, holder.mPreviewImage, file, R.drawable.main_store_item_default);
        }
        // For an album file, wpUri is its file URI plus ".jpg". Otherwise it is the file's URI
        // with "_preview" removed plus ".jpg", so /x/abc_preview becomes file:/x/abc.jpg.
        String currentWpUri = sharedPreferences.getCurrentWpUri();
        final String wpUri;
        if (file.getAbsolutePath().contains("_album")){
             wpUri = Uri.fromFile(file).toString()+".jpg";
        }else{
             wpUri = file.toURI().toString().replace("_preview", "").trim() + ".jpg";
        }

        //是否是在设置中的
        if (AmberLiveWallpaperService.isWallpaperUsed(mContext) && currentWpUri.contains(file.getName().replace("_preview", "")) && !file.getName().isEmpty()) {
            holder.mStateImage.setVisibility(View.VISIBLE);
        } else {
            holder.mStateImage.setVisibility(View.GONE);
        }

        holder.mClickImage.setOnClickListener(v -> {
            HashMap<String, String> item_status = new HashMap<>();

            //添加更多此相册
            if (position == 0) {
                // The picker starts only if some app can handle it. Its result returns to the
                // launching activity's onActivityResult under DOWNLOAD_PICK_SYSTEM_PICK.
                Intent mediaChooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    if (mediaChooser.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(mediaChooser, DownloadActivity.DOWNLOAD_PICK_SYSTEM_PICK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item_status.put("item_status", "more");
                notifyDataSetChanged();
            } else {
                // This needs an exact string match with the stored URI, which is stricter than the
                // "contains" test used for the marker.
                if (wpUri.equals(currentWpUri) && AmberLiveWallpaperService.isWallpaperUsed(mContext)) {
                    Toast.makeText(mContext, "The item is setted", Toast.LENGTH_SHORT).show();
                    item_status.put("item_status", "setted");
                    // This branch sends its own event and returns, so it skips the shared send at
                    // the end.
                    StatisticalManager.getInstance().sendAllEvent(activity, "downloaded_click", item_status);
                    notifyDataSetChanged();
                    return;
                } else {
                    // Preview and album files open the detail screen by their derived URI, while
                    // system pictures open it by their raw path.
                    if (file.getAbsolutePath().contains("_album") || file.getAbsolutePath().contains("_preview")) {
                        WallPaperDetailActivity.startWallPaperDetailActivity4Download(activity, wpUri);
                    } else {
                        WallPaperDetailActivity.startWallPaperDetailActivity4SystemPic(activity, file.getAbsolutePath(), true);
                    }
                }
                item_status.put("item_status", "to_set");

            }
            StatisticalManager.getInstance().sendAllEvent(activity, "downloaded_click", item_status);
        });

    }


    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        //预览图片
        ImageView mPreviewImage;
        ImageView mClickImage;
        ImageView mStateImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mPreviewImage = itemView.findViewById(R.id.iv_download_item_preview);
            mClickImage = itemView.findViewById(R.id.iv_download_click_image);
            mStateImage = itemView.findViewById(R.id.iv_download_item_state);
        }
    }
}
