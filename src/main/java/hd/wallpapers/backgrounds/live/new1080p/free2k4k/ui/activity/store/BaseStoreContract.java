package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category.CategoryAdapterEntity;

import java.util.List;

/**
 * View and presenter sides shared by the store tabs (album, featured, categories).
 */
public interface BaseStoreContract {

    interface BaseView {

        void noMoreData();

        void loadDataFailed();

        /**
         * Every item loaded so far, first page included.
         */
        <T> void refreshStoreList(List<T> list);

        void refreshCategoryStoreList(List<CategoryAdapterEntity> list);
    }

    interface Presenter {

        /**
         * Loads the first page again.
         */
        void loadStoreData();

        void loadMoreData();
    }
}
