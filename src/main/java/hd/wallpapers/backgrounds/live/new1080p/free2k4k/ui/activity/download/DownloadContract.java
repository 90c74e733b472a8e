package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import java.io.File;
import java.util.List;

public interface DownloadContract {

    interface BaseView {
        /**
         * Starts the loaders that list the pictures; called once storage permission is granted.
         */
        void initLoaderManagerData();

        void refreshDownloadData(List<File> files);

        void showEmptyView();
    }

    interface Presenter {
        void requestPermissionAndLoadData();
    }
}
