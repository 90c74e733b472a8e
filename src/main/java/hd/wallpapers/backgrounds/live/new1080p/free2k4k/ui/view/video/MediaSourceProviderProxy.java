package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.prisanex.wplibrary.AmberWallpaperApplication;

/**
 * Makes the player's media source for a video Uri: a file (file:///android_asset/... for the
 * videos the app ships), or an http(s) URL.
 */
public class MediaSourceProviderProxy {

    public MediaSource getMediaSourceByUri(Uri uri) {
        Context context = AmberWallpaperApplication.get();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, context.getPackageName());
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }
}
