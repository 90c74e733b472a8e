/*
 * Sets up the categories tab and connects it to its presenter and adapter. In onViewCreated it
 * builds its component, which injects the adapter and the presenter, and then attaches the adapter
 * to a top-to-bottom list. Load requests from the base class go to the presenter. Results come
 * back through refreshCategoryStoreList, which hands the list to the adapter. Two methods slide
 * the list for tab changes.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreFragment;

import java.util.List;

import javax.inject.Inject;

/**
 * The categories tab: one card per category of the store's index, with its first wallpapers.
 */
public class CategoryStoreFragment extends BaseStoreFragment {

    /**
     * Null until the component injects it in onViewCreated, so anything that runs earlier must not
     * touch it.
     */
    @Inject
    CategoryStoreAdapter categoryStoreAdapter;

    @Inject
    CategoryStorePresenter categoryStorePresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come before the adapter is attached below, because the field is still
        // null until inject(this) returns. getActivity() is what CategoryStoreModule later
        // supplies as the Activity binding.
        DaggerCategoryStoreComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .categoryStoreModule(new CategoryStoreModule(this, getActivity()))
                .build()
                .inject(this);
        // The list runs in the default vertical order, first card on top, unlike the album tab,
        // which reverses its layout.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(categoryStoreAdapter);
    }

    @Override
    protected void loadStoreData() {
        categoryStorePresenter.loadStoreData();
    }

    @Override
    protected void loadMoreData() {
        categoryStorePresenter.loadMoreData();
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    @Override
    public void refreshCategoryStoreList(List<CategoryAdapterEntity> list) {
        // The base handling runs first with the same list, and only then is the list given to the
        // adapter for display.
        super.refreshCategoryStoreList(list);
        categoryStoreAdapter.setData(list);
    }

    /**
     * The categories tab was selected: its list slides back into place.
     */
    public void notifyCategoryTranXShowAnim() {
        // Both slide methods do nothing while mRecyclerView is null, so a tab switch that arrives
        // before the view exists is ignored.
        if (mRecyclerView != null) {
            ViewCompat.animate(mRecyclerView).translationX(0).setDuration(300).start();
        }
    }

    /**
     * The tab to its left was selected: its list slides a little to the right.
     */
    public void notifyCategoryTranXDismissAnim() {
        if (mRecyclerView != null) {
            // The shift is a positive 60 converted by ConvertUtils.dip2px, mirroring the album
            // tab's negative shift. The 300 ms duration matches notifyCategoryTranXShowAnim, so
            // the two tabs move in step.
            ViewCompat.animate(mRecyclerView).translationX(ConvertUtils.dip2px(mContext, 60)).setDuration(300).start();
        }
    }
}
