package com.prisanex.wplibrary.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loader (Glide); its load methods come with the screens that call them.
 */
public class AmberImageLoader {

    /**
     * Loads url into imageView, showing placeholderId until it comes and errorId if it fails.
     */
    public void loadImageContext(Context context, ImageView imageView, String url, int placeholderId, int errorId) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(errorId))
                .into(imageView);
    }
}
