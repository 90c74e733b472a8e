/*
 * Shows one album set as a list whose first row is the set's description text and whose other rows
 * are image tiles, one per entry in the set's image arrays. getItemViewType returns a layout
 * resource id, and onCreateViewHolder inflates it directly, so each holder finds either the text
 * view or the image view and the other stays null. Each image row rewrites its uri to the
 * full-size variant and downloads it through the shared downloader. When the file arrives for the
 * same row, the row loads it and enables the click that opens the detail screen at that image.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressAdapter;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail.AlbumDetailActivity;

import java.io.File;

public class AlbumSetDetailAdapter extends RecyclerView.Adapter<AlbumSetDetailAdapter.ViewHolder>{
    private Activity activity;
    private AlbumSetDetailBean albumSetDetailBean;
    private AmberPicDownload amberPicDownload;
    private AmberImageLoader amberImageLoader;

    public AlbumSetDetailAdapter(Activity activity, AlbumSetDetailBean albumSetDetailBean, AmberPicDownload amberPicDownload, AmberImageLoader amberImageLoader){
        this.activity=activity;
        this.albumSetDetailBean=albumSetDetailBean;
        this.amberPicDownload = amberPicDownload;
        this.amberImageLoader = amberImageLoader;
    }

    @NonNull
    @Override
    public AlbumSetDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated as it is.
        View view = View.inflate(activity, viewType, null);
        return new AlbumSetDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumSetDetailAdapter.ViewHolder holder, int position) {
        // Row 0 is the description header, and any other position p shows image p - 1.
        if (position==0) {
            if (holder.tvDescAlbumSet != null) {holder.tvDescAlbumSet.setText(albumSetDetailBean.getAlbumDetailDescTxt());}
        } else {
            // The row is disabled on every bind because a recycled holder may still be enabled
            // from its previous image; the click below does nothing until the download succeeds.
            holder.itemView.setEnabled(false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );

            // Two tiles share the screen width after 16dp on each side and 8dp between them are
            // taken out. With dip2px giving 48 for 16 and 24 for 8, a 1080px screen gives (1080 -
            // 96 - 24) / 2 = 480px.
            layoutParams.width = (AppUtils.getPhoneScreenWidth(activity)
                    - ConvertUtils.dip2px(activity, 16) * 2
                    - ConvertUtils.dip2px(activity, 8)) / 2;
            // Odd positions get a 4dp right margin and even positions a 4dp left margin; together
            // they make the 8dp subtracted from the width.
            if (position % 2 == 1) {
                layoutParams.rightMargin = ConvertUtils.dip2px(activity, 4);
            } else {
                layoutParams.leftMargin = ConvertUtils.dip2px(activity, 4);
            }
            layoutParams.bottomMargin = ConvertUtils.dip2px(activity, 10);
            holder.itemView.setLayoutParams(layoutParams);

            if (holder.preImageViewSet != null) {

                String appPicSize = activity.getString(R.string.album_full_pic_size);
                // Only the first run of four digits, "x", four digits in the uri is replaced.
                // getItemCount counts descriptions while this line indexes uris, so the uri array
                // must be at least as long as the description array.
                String fullPicUri = albumSetDetailBean.getAlbumImgUris()[position - 1].replaceFirst("\\d{4}x\\d{4}", appPicSize);
                // Keeps the text after the last "/" and drops the final four characters, so
                // "a/b/pic.jpg" gives "pic".
                String picName = fullPicUri.substring(fullPicUri.lastIndexOf("/") + 1, fullPicUri.length() - 4);

                // The tag records which image this holder shows now; the callbacks compare against
                // it so that a late result for a recycled holder is ignored.
                holder.itemView.setTag(picName);
                holder.preImageViewSet.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.preImageViewSet.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.bg_album_detail_loading_img));
                // The cached file is named from the image name, the size string and "_album".
                amberPicDownload.downloadPic(fullPicUri, "", picName+appPicSize+"_album", new ProgressAdapter() {
                    @Override
                    public void onSuccess(File file, boolean isExistCache) {
                        super.onSuccess(file, isExistCache);
                        if(file == null) {
                            return;
                        }
                        try {
                            // A match means the holder has not been rebound to another image since
                            // the request was made.
                            if(file.getName().contains((String) holder.itemView.getTag())) {
                                if (activity == null) {
                                    return;
                                }
                                amberImageLoader.loadImageFile(activity, holder.preImageViewSet, file);
                                holder.itemView.setEnabled(true);
                            }

                        }catch (Exception e){
                           e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                        // On failure the error image is shown and the row stays disabled, unless
                        // the holder has been rebound to another image since.
                        if (picName.equals(holder.itemView.getTag())) {
                            holder.preImageViewSet.setImageDrawable(ContextCompat.getDrawable(activity,R.mipmap.bg_album_detail_error_img));
                        }
                    }
                });
            }
            // position is captured at bind time, so the click passes image index position - 1,
            // together with the set index, to the detail screen.
            holder.itemView.setOnClickListener(view -> {
                if (holder.itemView.isEnabled()) {
                    AlbumDetailActivity.startAlbumDetailActivity(
                            activity,
                            holder.itemView,
                            albumSetDetailBean.getCurrentAlbumSetIndex(),
                            position - 1);
                }
            });
        }
    }

    /**
     * Decodes the file twice: first bounds only, then pixels with a sample size chosen against the
     * preview size resource, which is read as "widthxheight". A non-numeric part throws
     * NumberFormatException.
     */
    private Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String[] previewSize = activity.getString(R.string.album_preview_pic_size).split("x");
        options.inSampleSize = calculateInSampleSize(options, Integer.parseInt(previewSize[0]), Integer.parseInt(previewSize[1]));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Takes the smaller of the two rounded ratios so the less oversized side stays near its
        // requested size. For example, a 4000x3000 image against 1000x1000 gives ratios 4 and 3,
        // so the sample size is 3.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the description header; a null description array gives an empty list
        // with no header either.
        return albumSetDetailBean.getAlbumImgDescs() == null ? 0 : albumSetDetailBean.getAlbumImgDescs().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return R.layout.item_album_set_tv_desc_layout;
        }else {
            return R.layout.item_album_set_iv_child_layout;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView preImageViewSet;
        TextView tvDescAlbumSet;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the inflated layout lacks that id, which is why the
            // bind checks both fields.
            preImageViewSet = itemView.findViewById(R.id.iv_album_set_preview_img);
            tvDescAlbumSet = itemView.findViewById(R.id.tv_album_set_desc_txt);
        }
    }

}
