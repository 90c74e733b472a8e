package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import java.util.List;

/**
 * Contract between the colour results and their presenter. A colour is given as hex without '#'.
 */
public interface FilterFragmentContract {
    interface BaseView<T> {
        /**
         * Only the page just loaded; the list appends it.
         */
        void refreshStoreList(List<T> list);

        void noMoreData();

        void loadDataFailed();
    }

    interface Presenter {
        /**
         * The first page of a colour.
         */
        void loadColorStoreData(String color);

        /**
         * The page after the last one loaded.
         */
        void loadColorMoreData(String color);
    }
}
