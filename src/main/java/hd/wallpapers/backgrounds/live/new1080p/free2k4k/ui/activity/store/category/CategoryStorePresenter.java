/*
 * Supplies category store pages to a BaseStoreContract.BaseView. Page 0 fetches the whole category
 * index from "/1/category/index" and turns each key of data.result into a CategoryAdapterEntity in
 * the shared mList. Later pages make no request and slice that cached list in steps of pageNum.
 * loadStoreData resets paging and should come before loadMoreData. Once the cache is used up,
 * mHasMoreData becomes false and the view gets noMoreData.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.http.AmberHttp;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryStorePresenter implements BaseStoreContract.Presenter {
    private int pageIndex;
    private Context mContext;
    /**
     * Categories added per page; page n shows at most (n + 1) × 10 entries.
     */
    private final int pageNum = 10;
    private BaseStoreContract.BaseView mBaseView;
    private AmberPicDownload mPicDownload;
    /**
     * Set to false when a cached page finds no further entries; only loadStoreData sets it back to
     * true.
     */
    private boolean mHasMoreData = true;
    private List<CategoryAdapterEntity> mList;
    private AmberHttp mAmberHttp;

    @Inject
    public CategoryStorePresenter(Context context, BaseStoreContract.BaseView baseView,
                                  AmberHttp amberHttp,AmberPicDownload mPicDownload) {
        this.mContext = context;
        this.mBaseView = baseView;
        this.mAmberHttp = amberHttp;
        this.mPicDownload = mPicDownload;
        this.mList = new ArrayList<>();
    }

    @Override
    public void loadStoreData() {
        // Resetting to page 0 sends loadData down the network branch.
        pageIndex = 0;
        mHasMoreData = true;
        loadData();

    }

    @Override
    public void loadMoreData() {
        // After the cache is used up, this reports noMoreData again without changing pageIndex.
        if (mHasMoreData) {
            pageIndex++;
            loadData();
        } else {
            mBaseView.noMoreData();
        }

    }

    private void loadData(){
        // Captured so the callbacks act on the page requested, even if pageIndex changes before
        // the response arrives.
        final int curPagerIndex = pageIndex;
        if (pageIndex > 0) {//  从缓存加载数据
            // Example with 25 cached categories: page 1 shows the first 20, page 2 shows all 25,
            // and page 3 finds 25 < 30, sets mHasMoreData false and reports noMoreData. An empty
            // cache skips this test and refreshes with the empty list.
            if (mList.size() < (curPagerIndex * pageNum) &&mList.size()!=0){
                mHasMoreData = false;
                mBaseView.noMoreData();
            } else {
                int size = mList.size();
                if (size > ((curPagerIndex+1)* pageNum)) {
                    // The view receives a subList view backed by mList, not a copy.
                    mBaseView.refreshCategoryStoreList(mList.subList(0, ((curPagerIndex+1)* pageNum)));
                }else {
                    mBaseView.refreshCategoryStoreList(mList);
                }
            }
        } else {//  从网络加载数据
            // Reached only when curPagerIndex is 0, so the common params always request page 0.
            mAmberHttp.getCategoryIndexJson("/1/category/index",
                    AmberApiUtils.getCommonParams(mContext,curPagerIndex,true))
                    .map(new Function<String, List<CategoryAdapterEntity>>() {
                        @Override
                        public List<CategoryAdapterEntity> apply(String response) throws Exception {
                            Gson gson = new Gson();
                            // Each missing level of the response returns the current mList
                            // unchanged, which is empty until a fetch has succeeded.
                            if (TextUtils.isEmpty(response)) {
                                return mList;
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject == null) {
                                return mList;
                            }
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                return mList;
                            }
                            JSONObject result = data.optJSONObject("result");
                            if (result == null) {
                                return mList;
                            }
                            // Each key under data.result becomes one category of the shared mList
                            // that later pages slice; a fresh index replaces the categories it held.
                            // A value that is not an array makes valueArray null, so toString
                            // throws and the error handler runs.
                            Iterator iterator = result.keys();
                            if (iterator == null) {
                                return mList;
                            }
                            mList.clear();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                CategoryAdapterEntity adapterEntity = new CategoryAdapterEntity();
                                adapterEntity.mCategoryTilte = key;
                                JSONArray valueArray = result.optJSONArray(key);
                                // Guava's TypeToken keeps the generic element type so Gson builds
                                // a List of AmberCategoryEntity.
                                Type listType = new TypeToken<List<AmberCategoryEntity>>(){}.getType();
                                List<AmberCategoryEntity> beanList = gson.fromJson(valueArray.toString(), listType);
                                adapterEntity.mCategoryList = beanList;
                                mList.add(adapterEntity);
                            }
                            return mList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CategoryAdapterEntity>>() {
                        @Override
                        public void accept(List<CategoryAdapterEntity> categoryAdapterEntities) throws Exception {
                            // Caps the first page at pageNum: an index with 14 categories shows
                            // the first 10, and loadMoreData later serves the rest from mList.
                            if (categoryAdapterEntities != null&&curPagerIndex==0) {
                                if (categoryAdapterEntities.size()>pageNum) {
                                    mBaseView.refreshCategoryStoreList(categoryAdapterEntities.subList(0,pageNum));
                                }else {
                                    mBaseView.refreshCategoryStoreList(categoryAdapterEntities);
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors with no message, and those that mention a null mapper result,
                            // are dropped without notifying the view; any other error on page 0
                            // calls loadDataFailed.
                            if (throwable == null || throwable.getMessage() == null) {
                                return;
                            }
                            if (throwable.getMessage().contains("The mapper function returned a null value")) {
                                return;
                            }
                            if (curPagerIndex == 0) {
                                mBaseView.loadDataFailed();
                            } else {
                                mBaseView.noMoreData();
                            }

                        }
                    });
        }
    }

}
