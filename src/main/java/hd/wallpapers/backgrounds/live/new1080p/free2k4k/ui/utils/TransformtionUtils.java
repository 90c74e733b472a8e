/*
 * Glide target that passes each loaded bitmap to a PreviewScaleImageView together with the
 * isKuanTu flag given at construction. For any other ImageView, or for a null resource such as
 * when the request is cleared, setResource does nothing and the view keeps its current content.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.utils;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.PreviewScaleImageView;

/**
 * 将bitmap设置到PreviewScaleImageView上
 */
public class TransformtionUtils extends ImageViewTarget<Bitmap> {

    private boolean isKuanTu;
    private ImageView target;

    public TransformtionUtils(ImageView view, boolean isKuanTu) {
        super(view);
        this.target = view;
        this.isKuanTu = isKuanTu;
    }

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        if (target instanceof PreviewScaleImageView) {
            if (resource != null) {
                ((PreviewScaleImageView) target).setDrawBitmap(resource, isKuanTu);
            }
        }
    }
}
