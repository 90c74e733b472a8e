/*
 * Fetches the colour results for the filter fragment and reports each outcome to its view: a page
 * of wallpapers through refreshStoreList, an empty page through noMoreData, any error through
 * loadDataFailed. Both public methods go through loadData, which requests the page, turns the
 * answer's data array into AmberCategoryEntity objects and delivers on the main thread. pageIndex
 * and mRequest are the only state that changes between calls.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.http.AmberHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Pages the store's wallpapers of one colour (/1/color/{hex}/list), AmberApiUtils.SINGLE_PAGE_NUMBER
 * at a time. A new colour starts at page 0, load-more asks the page after the last one that came.
 */
public class ColorFilterPresenter implements FilterFragmentContract.Presenter {

    private Context mContext;
    private FilterFragmentContract.BaseView<AmberCategoryEntity> mBaseView;
    private AmberHttp mAmberHttp;
    // The last page that came with wallpapers.
    private int pageIndex;
    private Disposable mRequest;

    @Inject
    public ColorFilterPresenter(Context context, FilterFragmentContract.BaseView<AmberCategoryEntity> baseView,
                                AmberHttp amberHttp) {
        this.mContext = context;
        this.mBaseView = baseView;
        this.mAmberHttp = amberHttp;
    }

    @Override
    public void loadColorStoreData(String color) {
        // A page of the colour before is not handed on once a new colour is asked for.
        if (mRequest != null) {
            mRequest.dispose();
        }
        // Reset before asking, so load-more for the new colour starts from page 1 and not from
        // where the old colour had reached.
        pageIndex = 0;
        loadData(color, 0);
    }

    @Override
    public void loadColorMoreData(String color) {
        // The next page is already on its way.
        if (mRequest != null && !mRequest.isDisposed()) {
            return;
        }
        // With pageIndex 1 this asks for page 2; if page 2 comes back empty, pageIndex stays 1, so
        // another load-more asks for page 2 again.
        loadData(color, pageIndex + 1);
    }

    private void loadData(String color, final int page) {
        mRequest = mAmberHttp.getColorPickListData(color, AmberApiUtils.getCommonParams(mContext, page, false), JsonObject.class)
                .map(new Function<JsonObject, List<AmberCategoryEntity>>() {
                    @Override
                    public List<AmberCategoryEntity> apply(JsonObject answer) throws Exception {
                        // An answer without a data member gives an empty list, which the view then
                        // hears as noMoreData.
                        JsonArray data = answer.getAsJsonArray("data");
                        if (data == null) {
                            return new ArrayList<>();
                        }
                        return new Gson().fromJson(data, new TypeToken<List<AmberCategoryEntity>>() {
                        }.getType());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AmberCategoryEntity>>() {
                    @Override
                    public void accept(List<AmberCategoryEntity> list) throws Exception {
                        if (list.isEmpty()) {
                            mBaseView.noMoreData();
                        } else {
                            // Moves only on a non-empty page, so a failed or empty page leaves the
                            // next request at the same number.
                            pageIndex = page;
                            mBaseView.refreshStoreList(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Nothing else happens on an error; pageIndex is untouched.
                        mBaseView.loadDataFailed();
                    }
                });
    }
}
