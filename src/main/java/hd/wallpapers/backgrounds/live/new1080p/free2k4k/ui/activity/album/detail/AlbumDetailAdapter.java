/*
 * Shows each picture of one album as a full-size item in a RecyclerView, downloading the picture
 * on bind and loading the local file into the item once it arrives. The item count comes from the
 * album's description array, while the url comes from the url array at the same position, so the
 * url array must be at least as long. During a download, the itemView tag holds the picture name,
 * which lets a late callback for a recycled holder be ignored; after loading, it holds the file
 * uri. The icon's tag is false until that holder's picture loads, then true.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressAdapter;
import com.prisanex.wplibrary.image.AmberImageLoader;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.io.File;

public class AlbumDetailAdapter extends RecyclerView.Adapter<AlbumDetailAdapter.DetailViewHolder> {

    /**
     * Must be the AlbumDetailActivity itself: clicks cast it to that type, and the success path
     * checks whether it is finishing.
     */
    private Context mContext;

    private AlbumDetailBean albumDetailBean;

    private AmberPicDownload amberPicDownload;

    private AmberImageLoader amberImageLoader;

    public static final String FILE_URI_STR = "";

    public AlbumDetailAdapter(Context context, AlbumDetailBean albumDetailBean, AmberPicDownload amberPicDownload, AmberImageLoader amberImageLoader) {

        this.mContext = context;
        this.albumDetailBean = albumDetailBean;
        this.amberPicDownload = amberPicDownload;
        this.amberImageLoader = amberImageLoader;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout's root params are not applied; full-size
        // RecyclerView params are set next so each item fills the list.
        View view = View.inflate(mContext, R.layout.item_album_detail_child_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        holder.detailAlbumImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Swap the size segment of the url for the full picture size
        String size = mContext.getString(R.string.album_full_pic_size);
        String uri = albumDetailBean.getUriArrays()[position].replaceFirst("\\d{4}x\\d{4}", size);
        // For a url ending in a_1080x1920.jpg, the first four-digit x four-digit segment is
        // replaced by the full-size string. The name is then the text after the last slash minus
        // the last four characters: a_ followed by that size string, assuming a four-character
        // extension such as .jpg.
        String name = uri.substring(uri.lastIndexOf("/") + 1, uri.length() - 4);
        holder.itemView.setTag(name);
        // Reset on every bind because the holder may be recycled from a position whose picture had
        // already loaded.
        holder.detailAlbumIcon.setTag(false);

        holder.detailAlbumImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_album_item_default_black));

        holder.detailAlbumIcon.setVisibility(View.VISIBLE);

        amberPicDownload.downloadPic(uri, FILE_URI_STR, name + size + "_album", new ProgressAdapter() {
            // This download's own spinner, started in onStart.
            private AnimatorSet animatorSet;

            @Override
            public void onSuccess(File localFile, boolean cache) {
                super.onSuccess(localFile, cache);
                // The tag was set to this bind's name; if the holder has since been rebound, its
                // tag holds another name and this file is not shown there.
                if (localFile != null && localFile.getName().contains((CharSequence) holder.itemView.getTag())) {
                    try {
                        // isDestroyed exists only from API 17, so on older devices the whole
                        // condition is false and loading goes ahead. Returning here also leaves
                        // the icon visible and the spinner running.
                        if (mContext instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                            return;
                        }
                        amberImageLoader.loadImageFile(mContext, holder.detailAlbumImg, localFile);
                        // Once the tag holds the file uri instead of the bare name, a repeated
                        // success callback for this holder fails the name check above.
                        holder.itemView.setTag(Uri.fromFile(localFile).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The icon is marked done and hidden only when the file is this holder's; a
                    // holder rebound since keeps the icon of its own download.
                    holder.detailAlbumIcon.setTag(true);
                    holder.detailAlbumIcon.setVisibility(View.GONE);
                }
                // Only this download's spinner is cancelled, not one started by another item.
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
            }

            @Override
            public void onFailed() {
                super.onFailed();
                // Marks the picture as not loaded; the icon stays visible and the spinner is not
                // cancelled here.
                holder.detailAlbumIcon.setTag(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The fade goes from alpha 0 to 1 in 300 ms, while the rotation goes from 0 to
                // 3600 degrees, ten full turns, in 4000 ms; both start together.
                ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
                fadeAnim.setDuration(300);
                fadeAnim.setInterpolator(new com.prisanex.wplibrary.filedownload.EasyCubicInterpolator(0.42f, 0f, 1f, 1f));
                fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float alpha = (float) valueAnimator.getAnimatedValue();
                        holder.detailAlbumIcon.setAlpha(alpha);
                    }
                });

                ValueAnimator rotateAnim = ValueAnimator.ofFloat(0, 3600);
                rotateAnim.setDuration(4000);
                rotateAnim.setInterpolator(new com.prisanex.wplibrary.filedownload.EasyCubicInterpolator(0.88f, 0f, 1f, 1f));
                rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float rotate = (float) valueAnimator.getAnimatedValue();
                        holder.detailAlbumIcon.setRotation(rotate);
                    }
                });

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeAnim, rotateAnim);
                animatorSet.start();
            }
        });


        // Every tap on an item calls back into the activity without passing a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AlbumDetailActivity) mContext).updateSetActionAndIcon();
            }
        });
    }

    /**
     * Swaps the album shown and rebinds every visible item, which calls downloadPic again for each
     * of them.
     */
    void updateAlbumDetailBean(AlbumDetailBean bean) {
        albumDetailBean = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return albumDetailBean == null ? 0 : albumDetailBean.getDescArrays().length;
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView detailAlbumImg;
        public ImageView detailAlbumIcon;

        public DetailViewHolder(View itemView) {
            super(itemView);
            detailAlbumImg = itemView.findViewById(R.id.iv_album_detail_item_img);
            detailAlbumIcon = itemView.findViewById(R.id.iv_album_detail_item_circle);
        }
    }
}
