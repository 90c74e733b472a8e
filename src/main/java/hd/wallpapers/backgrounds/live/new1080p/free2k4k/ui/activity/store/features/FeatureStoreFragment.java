package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreFragment;

import java.util.List;

import javax.inject.Inject;

/**
 * The featured tab: the store's featured wallpapers in three columns, a page at a time.
 */
public class FeatureStoreFragment extends BaseStoreFragment {

    @Inject
    FeatureStoreAdapter featureStoreAdapter;

    @Inject
    FeatureStorePresenter featureStorePresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DaggerFeatureStoreComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .featureStoreModule(new FeatureStoreModule(this, getActivity()))
                .build()
                .inject(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.setAdapter(featureStoreAdapter);
    }

    @Override
    protected void loadStoreData() {
        featureStorePresenter.loadStoreData();
    }

    @Override
    protected void loadMoreData() {
        featureStorePresenter.loadMoreData();
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void refreshStoreList(List<T> list) {
        super.refreshStoreList(list);
        featureStoreAdapter.setData((List<AmberCategoryEntity>) list);
    }

    /**
     * The featured tab was selected: its list slides back into place.
     */
    public void notifyFeatureTranXShowAnim() {
        if (mRecyclerView != null) {
            ViewCompat.animate(mRecyclerView).translationX(0).setDuration(300).start();
        }
    }

    /**
     * The tab to its right was selected: its list slides a little to the left.
     */
    public void notifyFeatureLeftTranXDismissAnim() {
        if (mRecyclerView != null) {
            ViewCompat.animate(mRecyclerView).translationX(-ConvertUtils.dip2px(mContext, 60)).setDuration(300).start();
        }
    }

    /**
     * The tab to its left was selected: its list slides a little to the right.
     */
    public void notifyFeatureRightTranXDismissAnim() {
        if (mRecyclerView != null) {
            ViewCompat.animate(mRecyclerView).translationX(ConvertUtils.dip2px(mContext, 60)).setDuration(300).start();
        }
    }
}
