package com.prisanex.wplibrary.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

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

    /**
     * A picture file in a grid cell, showing placeholderId until it comes.
     */
    public void loadImageActivity(Context context, ImageView imageView, File file, int placeholderId) {
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions().placeholder(placeholderId))
                .into(imageView);
    }

    /**
     * A picture by its path, showing placeholderId until it comes.
     */
    public void loadImageActivity(Activity activity, ImageView imageView, String path, int placeholderId) {
        Glide.with(activity)
                .load(path)
                .apply(new RequestOptions().placeholder(placeholderId))
                .into(imageView);
    }

    /**
     * A picture by a path that may not load (a picture of the device, a bare file name): it shows
     * placeholderId until it comes and also where it fails.
     */
    public void loadImageActivityWithOptions(Activity activity, ImageView imageView, String path, int placeholderId) {
        Glide.with(activity)
                .load(path)
                .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId))
                .into(imageView);
    }

    /**
     * A downloaded picture, for as long as the activity of a fragment lives.
     */
    public void loadImageFragment(FragmentActivity activity, ImageView imageView, File file) {
        Glide.with(activity).load(file).into(imageView);
    }

    /**
     * A picture from its URL, for as long as the activity of a fragment lives.
     */
    public void loadImageFragmentWithUrl(FragmentActivity activity, ImageView imageView, String url) {
        Glide.with(activity).load(url).into(imageView);
    }

    /**
     * A downloaded picture.
     */
    public void loadImageFile(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).into(imageView);
    }
}
