package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreFragment;

import javax.inject.Inject;

/**
 * The album tab: one card per album pushed so far, the newest on top.
 */
public class AlbumStoreFragment extends BaseStoreFragment {

    @Inject
    AlbumStoreAdapter albumStoreAdapter;

    @Inject
    WallPaperSharePreference sharePreference;

    @Inject
    AlbumStorePresenter albumStorePresenter;

    /** The push index the cards were last drawn for. */
    private int shownPushIndex;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DaggerAlbumStoreComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .albumStoreModule(new AlbumStoreModule(this))
                .build()
                .inject(this);
        // Album 0 is the oldest: the list is laid out from its end, so the newest album is on top
        // and scrolling down reaches album 0 last.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(albumStoreAdapter);
        shownPushIndex = sharePreference.getAlbumSetPushIndex();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An album pushed while the tab was away gets its card.
        if (sharePreference != null && shownPushIndex != sharePreference.getAlbumSetPushIndex()) {
            shownPushIndex = sharePreference.getAlbumSetPushIndex();
            albumStoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadStoreData() {
        albumStorePresenter.loadStoreData();
    }

    @Override
    protected void loadMoreData() {
        albumStorePresenter.loadMoreData();
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    /**
     * The album tab was selected: its list slides back into place.
     */
    public void notifyAlbumSetShowTranxAnim() {
        if (mRecyclerView != null) {
            ViewCompat.animate(mRecyclerView).translationX(0).setDuration(300).start();
        }
    }

    /**
     * The tab to its right was selected: its list slides a little to the left.
     */
    public void nofityAlbumSetDissTranxAnim() {
        if (mRecyclerView != null) {
            ViewCompat.animate(mRecyclerView).translationX(-ConvertUtils.dip2px(mContext, 60)).setDuration(300).start();
        }
    }
}
