package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.helper;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Pull-up part of the album pager: it tells that pulling up opens the next album, or that there is
 * none after this one.
 */
public class BezierRefreshFooter extends BezierRefreshHeader implements RefreshFooter {

    public BezierRefreshFooter(Context context) {
        super(context);
    }

    @Override
    public void setNoMoreAlbumData(boolean noMoreAlbumData) {
        setText(noMoreAlbumData ? R.string.album_detail_no_next_album : R.string.album_detail_pull_next_album);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
