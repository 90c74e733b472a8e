/*
 * Shows one store category's wallpapers in a three-column grid, loading pages from
 * AmberHttp.getCategoryDetail as the user pulls past the end. onCreate reads the category from the
 * intent, sets up the title, grid and footer, then asks for page 0; onLoadMore asks for the page
 * after pageIndex while mHasMoreData holds; reload retries page 0 after a failed first load. Each
 * answer is appended to mList and the whole list goes to the adapter, and an empty answer ends
 * paging and switches the footer to its no-more view.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.categorylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.entities.AmberCategoryListEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.mvp.BaseActivity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features.FeatureStoreAdapter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.LoadFailedView;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.RefreshLottieFooter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers of one store category, a page at a time as the list is pulled past its end; each
 * opens the wallpaper's detail screen.
 */
public class CategoryListActivity extends BaseActivity implements OnLoadMoreListener, LoadFailedView.LoadFailedListener {

    /**
     * Intent extra carrying the category name; onCreate reads it back.
     */
    public static final String CATEGORY_KEY = "category_key";

    private AmberHttp mAmberHttp;
    private String mCategory;
    /**
     * The last page that returned wallpapers; only a non-empty answer moves it, so after a failed
     * page the next pull asks for the same page number again.
     */
    private int pageIndex;
    /**
     * Cleared by the first empty page and never set back; from then on a pull only closes the
     * footer.
     */
    private boolean mHasMoreData = true;
    /**
     * Every wallpaper loaded so far, in page order; the adapter is handed this whole list each
     * time.
     */
    private List<AmberCategoryEntity> mList = new ArrayList<>();
    private FeatureStoreAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RefreshLottieFooter mRefreshFooter;
    private LoadFailedView mLoadFailedView;
    /**
     * Holds the latest request, which onDestroy disposes so its answer no longer reaches the
     * views.
     */
    private Disposable mDisposable;

    /**
     * Callers pass the application context, so the screen starts in a new task.
     */
    public static void startCategoryListActivity(Context context, String key) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra(CATEGORY_KEY, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        AmberAppComponent appComponent = AmberWallpaperApplication.get().getAppComponent();
        mAmberHttp = appComponent.provideAmberHttp();
        mCategory = getIntent().getStringExtra(CATEGORY_KEY);

        // The title as the categories tab shows it: its translation when there is one.
        TextView title = findViewById(R.id.tv_category_list_title);
        // For the category "Nature" this looks up the string "category_store_nature";
        // getIdentifier gives 0 when there is none, and the raw name is shown.
        int id = getResources().getIdentifier("category_store_" + mCategory.toLowerCase(), "string", getPackageName());
        title.setText(id != 0 ? getString(id) : mCategory);
        findViewById(R.id.iv_category_list_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.category_list_rl_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new FeatureStoreAdapter(this, appComponent.provideAmberImageLoader());
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.category_list_rf_refreshLayout);
        // Pull-down refresh is off; only the load-more at the bottom is used.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshFooter = new RefreshLottieFooter(this);
        mRefreshLayout.setRefreshFooter(mRefreshFooter);
        mRefreshLayout.setOnLoadMoreListener(this);
        mLoadFailedView = findViewById(R.id.category_list_load_failed);
        mLoadFailedView.setLoadFailedListener(this);

        loadPage(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Once an empty page has come, no request is made and the footer is just closed.
        if (mHasMoreData) {
            loadPage(pageIndex + 1);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void reload() {
        // Hidden before the retry; it shows again only if page 0 fails again.
        mLoadFailedView.setVisibility(View.GONE);
        loadPage(0);
    }

    private void loadPage(final int page) {
        // The page number goes into the common parameters; results come back on the main thread
        // because the handlers touch views.
        mDisposable = mAmberHttp.getCategoryDetail(mCategory, AmberApiUtils.getCommonParams(this, page, false), AmberCategoryListEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<AmberCategoryEntity> data = result.getData();
                    // Null or empty data ends paging; pageIndex and the list stay as they were.
                    if (data == null || data.isEmpty()) {
                        mHasMoreData = false;
                        mRefreshFooter.changeNoMoreView(true);
                    } else {
                        pageIndex = page;
                        mList.addAll(data);
                        mAdapter.setData(mList);
                    }
                    // Closed in both branches so the load-more spinner always stops.
                    mRefreshLayout.finishLoadMore();
                }, throwable -> {
                    mRefreshLayout.finishLoadMore();
                    // A later page that fails keeps what is loaded: with pageIndex 1, a failed
                    // page 2 leaves pageIndex at 1, so the next pull asks for page 2 again. Only a
                    // failed first page shows the failure view.
                    if (page == 0) {
                        mLoadFailedView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
