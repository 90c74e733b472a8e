/*
 * Pairs the store fragment's view callbacks with its presenter requests. The view receives data,
 * the end of data and a success signal, while the presenter loads pages, reports item clicks,
 * requests file permission and ends its work.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.content.Context;

import java.util.List;

public interface LwpStoreContract {

    interface BaseView {

        void loadRequestDataSuccessFull();

        void onNoMoreData();

        void refreshStoreData(List<ParticlePreviewConfigBean.DataBean> dataBeans);

    }

    interface BasePresenter {

        void loadFirstPageStoreData();

        void loadMoreData();

        void sendHomeItemClickEvent(int position,int id);

        void destroyObservable();

        void requestFilePermission(Context context, LwpPreviewItemAdapter.TestVideoPlayer holder, ParticlePreviewConfigBean.DataBean dataBean);
    }
}
