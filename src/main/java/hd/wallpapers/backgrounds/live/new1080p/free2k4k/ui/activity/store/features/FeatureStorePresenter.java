/*
 * Keeps a page index, a more-data flag and the list gathered so far. loadStoreData restarts at
 * page 0 and loadMoreData moves one page on. Both end in loadData, which requests that page and
 * delivers the answer on the main thread.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.content.Context;

import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.entities.AmberCategoryListEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.http.AmberHttp;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the featured wallpapers page by page from the store's "featured" list and hands the view
 * every wallpaper loaded so far. An empty page ends the list.
 */
public class FeatureStorePresenter implements BaseStoreContract.Presenter {

    private static final String FEATURED = "featured";

    private Context mContext;
    private BaseStoreContract.BaseView mBaseView;
    private AmberHttp mAmberHttp;
    private int pageIndex;
    private boolean mHasMoreData = true;
    /**
     * The view is handed this same list each time, not a copy.
     */
    private List<AmberCategoryEntity> mList = new ArrayList<>();

    @Inject
    public FeatureStorePresenter(Context context, BaseStoreContract.BaseView baseView, AmberHttp amberHttp) {
        this.mContext = context;
        this.mBaseView = baseView;
        this.mAmberHttp = amberHttp;
    }

    @Override
    public void loadStoreData() {
        pageIndex = 0;
        mHasMoreData = true;
        loadData();
    }

    @Override
    public void loadMoreData() {
        // Once the list has ended, no request is made and the view only hears noMoreData again.
        if (mHasMoreData) {
            pageIndex++;
            loadData();
        } else {
            mBaseView.noMoreData();
        }
    }

    private void loadData() {
        // Fixed when the request starts, so the callbacks act on the page they asked for even if
        // pageIndex changes meanwhile.
        final int curPageIndex = pageIndex;
        mAmberHttp.getCategoryDetail(FEATURED, AmberApiUtils.getCommonParams(mContext, curPageIndex, false), AmberCategoryListEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    List<AmberCategoryEntity> data = page.getData();
                    // Cleared in the callback rather than before the request, so the old list
                    // stays until page 0 arrives.
                    if (curPageIndex == 0) {
                        mList.clear();
                    }
                    // An empty first page still reaches refreshStoreList, with an empty list; an
                    // empty later page only reports noMoreData. Example: pages 0 and 1 hold 30
                    // each and page 2 is empty, so the view gets 30, then 60, then noMoreData.
                    if (data == null || data.isEmpty()) {
                        mHasMoreData = false;
                        if (curPageIndex > 0) {
                            mBaseView.noMoreData();
                            return;
                        }
                    } else {
                        mList.addAll(data);
                    }
                    mBaseView.refreshStoreList(mList);
                }, throwable -> {
                    // The failed page is asked again by the next load-more.
                    if (curPageIndex > 0) {
                        pageIndex--;
                    }
                    mBaseView.loadDataFailed();
                });
    }
}
