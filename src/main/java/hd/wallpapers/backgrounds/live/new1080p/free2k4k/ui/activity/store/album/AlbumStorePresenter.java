package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.content.Context;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The albums are the app's own resources, already in the adapter, so nothing is fetched: a load
 * only ends the loading state, and there is never more to load.
 */
public class AlbumStorePresenter implements BaseStoreContract.Presenter {

    private Context mContext;
    private BaseStoreContract.BaseView mBaseView;

    @Inject
    public AlbumStorePresenter(Context context, BaseStoreContract.BaseView baseView) {
        this.mContext = context;
        this.mBaseView = baseView;
    }

    @Override
    public void loadStoreData() {
        mBaseView.refreshStoreList(new ArrayList<AlbumSetPreViewBean>());
    }

    @Override
    public void loadMoreData() {
        mBaseView.noMoreData();
    }
}
