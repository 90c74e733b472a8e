/*
 * Binds album set cards in a RecyclerView: each card shows a bean's title, description and preview
 * image, and a click opens that album set's detail screen and logs an album_click event. The
 * preview URL has its first four-digit-by-four-digit size token swapped for a size string from
 * resources. With both storage permissions, the image goes through the picture downloader under a
 * name built from the picture name and size and is loaded from the file; without them, it is
 * loaded straight from the URL. The card count is read from preferences.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressAdapter;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set.AlbumSetDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Album set cards. The item count comes from preferences, not from albumBeans.size(), and is held
 * to the list's size, so no card past the list is requested.
 */
public class AlbumStoreAdapter extends RecyclerView.Adapter<AlbumStoreAdapter.ViewHolder> {

    /**
     * Set by the constructor and again by the members injector after construction, both times from
     * the module's album list.
     */
    @Inject
    ArrayList<AlbumSetPreViewBean> albumBeans;
    private AmberPicDownload amberPicDownload;
    private WallPaperSharePreference sharePreference;
    private AmberImageLoader amberImageLoader;
    private Activity activity;
    private Fragment currentFragment;

    @Inject
    public AlbumStoreAdapter(Activity activity,
                             Fragment currentFragment,
                             AmberPicDownload amberPicDownload,
                             WallPaperSharePreference sharePreference,
                             ArrayList<AlbumSetPreViewBean> albumBeans,
                             AmberImageLoader amberImageLoader) {
        this.activity = activity;
        this.currentFragment = currentFragment;
        this.amberPicDownload = amberPicDownload;
        this.sharePreference = sharePreference;
        this.albumBeans = albumBeans;
        this.amberImageLoader = amberImageLoader;
    }

    @NonNull
    @Override
    public AlbumStoreAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params are set here: full width, 176dp high, with
        // 8dp margins on the left, right and bottom.
        View root = View.inflate(activity, R.layout.item_main_store_album_view, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ConvertUtils.dip2px(activity, 176);
        params.leftMargin = ConvertUtils.dip2px(activity, 8);
        params.rightMargin = ConvertUtils.dip2px(activity, 8);
        params.bottomMargin = ConvertUtils.dip2px(activity, 8);
        root.setLayoutParams(params);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumStoreAdapter.ViewHolder holder, int i) {
        // getItemCount is held to the list, so no position is past its end.
        if (i >= albumBeans.size()) {
            return;
        }
        holder.mTvAlbumDescTxt.setText(albumBeans.get(i).getDescTxt());
        holder.mTvAlbumTitleTxt.setText(albumBeans.get(i).getTitle());

        String picSize = activity.getString(R.string.album_head_pic_size);
        String uri = albumBeans.get(i).getPreViewImageUri();
        holder.itemView.setTag(i);
        // Only the first match is replaced; a URL with no four-digit-x-four-digit token is used
        // unchanged.
        String replaceUrl = uri.replaceFirst("\\d{4}x\\d{4}", picSize);

        // The picture name is the last path segment minus its last four characters, e.g.
        // .../sets/beach.jpg gives beach.
        String picName = uri.substring(uri.lastIndexOf("/") + 1, uri.length() - 4);
        // The tag holds the picture this holder now shows; onSuccess compares the downloaded
        // file's name against it.
        holder.itemView.setTag(picName);

        // Placeholder until the image arrives, so a recycled card does not keep the previous
        // album's picture.
        holder.mIvAlbumPreImg.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_album_set_loading));
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The cache name joins the picture name, the size string and _album, so each size of
            // each picture gets its own file.
            amberPicDownload.downloadPic(replaceUrl, "", picName + picSize + "_album", new ProgressAdapter() {
                @Override
                public void onSuccess(File file, boolean isFromCache) {
                    super.onSuccess(file, isFromCache);
                    // A download can finish after the holder has been rebound to another album;
                    // the name check drops such late results.
                    if (file != null && file.getName().contains((CharSequence) holder.itemView.getTag())) {
                        try {
                            // Skips loading once the fragment has lost its activity.
                            if (currentFragment == null || currentFragment.getActivity() == null) {
                                return;
                            }
                            amberImageLoader.loadImageFragment(currentFragment.getActivity(), holder.mIvAlbumPreImg, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    holder.mIvAlbumPreImg.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_album_set_error));
                }
            });
        } else {
            amberImageLoader.loadImageFragmentWithUrl(currentFragment.getActivity(), holder.mIvAlbumPreImg, replaceUrl);
        }

        holder.itemView.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            AlbumSetDetailActivity.startAlbumSetDetailActivity(activity, albumBeans.get(i).getTitle(),
                    albumBeans.get(i).getDescTxt(), albumBeans.get(i).getPreViewImageUri(), "feed", i);
            // The logged position counts back from pushIndex: with pushIndex 5 and no treat album,
            // card 0 logs 4 and card 4 logs 0; with the treat album shown, card i is counted as i
            // - 1, so card 1 logs 4.
            int position = i;
            if (sharePreference.getTreatAlbumAlbumShouldShow()) {
                position = i - 1;
            }
            map.put("position", String.valueOf(sharePreference.getAlbumSetPushIndex() - 1 - position));
            map.put("title", albumBeans.get(i).getTitle());
            StatisticalManager.getInstance().sendAllEvent(activity, "album_click", map);
        });
    }

    /**
     * pushIndex cards, or 0 when the list is null, plus 1 for the treat album that the module
     * inserts into the list, but never more cards than the list holds: a card past its end would
     * keep a recycled holder's album.
     */
    @Override
    public int getItemCount() {
        // Example: pushIndex 5 with the treat album shown gives 6, and a list of 4 caps that at 4.
        int realCount = 0;
        if (albumBeans != null) {
            realCount = sharePreference.getAlbumSetPushIndex();
        }
        if (sharePreference.getTreatAlbumAlbumShouldShow()) {
            realCount++;
        }
        return albumBeans == null ? realCount : Math.min(realCount, albumBeans.size());
    }

    /**
     * Holds the card's preview image, title and description views, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvAlbumPreImg;
        TextView mTvAlbumTitleTxt;
        TextView mTvAlbumDescTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvAlbumPreImg = itemView.findViewById(R.id.iv_album_store_pre_img);
            mTvAlbumTitleTxt = itemView.findViewById(R.id.tv_album_store_title_txt);
            mTvAlbumDescTxt = itemView.findViewById(R.id.tv_album_store_desc_txt);
        }
    }
}
