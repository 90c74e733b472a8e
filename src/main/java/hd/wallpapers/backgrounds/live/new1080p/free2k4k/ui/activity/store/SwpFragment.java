/*
 * Shows the wallpaper store as three swipeable tabs (album sets, featured, categories) under a
 * sliding tab bar, plus a VIP icon that opens the subscribe screen and a color-pick icon that
 * opens the color filter. onCreateView inflates the layout, and initView wires the icons and then
 * the pager. Each page change logs a page-view event with the network type and tells the page
 * fragments to run their show or dismiss slide animations. The three page fields are set when the
 * pages are built, then replaced by the adapter with the fragments the manager actually shows, so
 * the animation calls reach the live pages.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.flycotablayout.SlidingTabLayout;
import com.prisanex.wplibrary.mvp.BaseFragment;
import com.prisanex.wplibrary.utils.NetWorkUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.ColorPickFilterActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album.AlbumStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category.CategoryStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features.FeatureStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwpFragment extends BaseFragment {
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ImageView mVipImg;
    private ImageView ivColorPick;
    private WallPaperSharePreference sharePreference;

    /**
     * Page fragments that the page-change listener animates; initViewPager creates them and
     * MyPagerAdapter.instantiateItem overwrites them with the instances the fragment manager
     * holds.
     */
    private AlbumStoreFragment mAlbumStoreFragment;
    private FeatureStoreFragment mFeatureStoreFragment;
    private CategoryStoreFragment mCategoryStoreFragment;
    /**
     * Pages in tab order; its size is the adapter's page count.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String[] mPageTitles;

    /**
     * Tab positions, matching the order in which initViewPager adds the pages and titles: album 0,
     * featured 1, categories 2.
     */
    public static final int STORE_ALBUM_INDEX = 0;
    public static final int STORE_FEATURE_INDEX = 1;
    public static final int STORE_CATEGORY_INDEX = 2;

    public SwpFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (false); the fragment manager adds the returned view to the container.
        View mRootView = inflater.inflate(R.layout.fragment_swp, container, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View mRootView) {
        // Fetched first because the VIP and color-pick icons below read it when choosing their
        // images.
        sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        mViewPager = mRootView.findViewById(R.id.swp_viewpager);
        mTabLayout = mRootView.findViewById(R.id.swp_tablayout);
        initViewPager(mRootView);

        mVipImg = mRootView.findViewById(R.id.main_iv_vip);
        mVipImg.setOnClickListener(view -> {
            SubscribeActivity.launchSubscribeActivity(getActivity(), 3, 0);
        });
        // Only VIP users get the subscribed image; everyone else keeps the layout's default icon.
        if (sharePreference.isVipUser()) {
            mVipImg.setImageResource(R.mipmap.ic_subscribed);
        }

        ivColorPick = mRootView.findViewById(R.id.main_iv_color_pick);
        ivColorPick.setOnClickListener(view -> {
            ColorPickFilterActivity.startColorPickActivity(getActivity(), "top");
            // The first click stores the flag and drops the red point at once, so the icon already
            // matches what the next initView will choose.
            if (!sharePreference.getColorPickIconClick()) {
                sharePreference.setColorPickIconClick(true);
                ivColorPick.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_color_pick_search));
            }
        });
        // The red-point icon shows until the color-pick icon has been clicked once, as recorded in
        // preferences.
        if (sharePreference.getColorPickIconClick()) {
            ivColorPick.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_color_pick_search));
        } else {
            ivColorPick.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_color_pick_search_red_point));
        }
    }

    private void initViewPager(View mRootView) {
        // Titles are in the same order as the pages, so the tab labels line up with the
        // STORE_*_INDEX values.
        mPageTitles = new String[]{
                getResources().getString(R.string.main_title_album),
                getResources().getString(R.string.main_title_featured),
                getResources().getString(R.string.main_title_categories)
        };
        // A view made again starts from an empty list, so the pager keeps its three pages.
        mFragmentList.clear();
        mAlbumStoreFragment = new AlbumStoreFragment();
        mFragmentList.add(mAlbumStoreFragment);
        mFeatureStoreFragment = new FeatureStoreFragment();
        mFragmentList.add(mFeatureStoreFragment);
        mCategoryStoreFragment = new CategoryStoreFragment();
        mFragmentList.add(mCategoryStoreFragment);
        // The adapter is set only after the list is filled, since getCount reads the list size.
        // The pages are this fragment's children, so they go and come back with its view.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager, mPageTitles);
        // With three titles the limit is 2, so every page stays instantiated whichever tab is
        // shown, and the animation calls in onPageSelected reach pages that exist.
        mViewPager.setOffscreenPageLimit(mPageTitles.length - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                sendItemPvEvent(position);
                // Only the chosen page and its neighbours are animated: categories shows itself
                // and sends featured out to the left, featured shows itself and dismisses both
                // sides, and album shows itself and sends featured out to the right.
                if (position == STORE_CATEGORY_INDEX) {
                    //选中分类页面
                    mCategoryStoreFragment.notifyCategoryTranXShowAnim();
                    mFeatureStoreFragment.notifyFeatureLeftTranXDismissAnim();
                } else if (position == STORE_FEATURE_INDEX) {
                    //选中精华页面
                    mCategoryStoreFragment.notifyCategoryTranXDismissAnim();
                    mFeatureStoreFragment.notifyFeatureTranXShowAnim();
                    mAlbumStoreFragment.nofityAlbumSetDissTranxAnim();
                } else if (position == STORE_ALBUM_INDEX) {
                    //选中专题页面
                    mFeatureStoreFragment.notifyFeatureRightTranXDismissAnim();
                    mAlbumStoreFragment.notifyAlbumSetShowTranxAnim();
                }
            }
        });
        // Start on the featured tab. The listener is already attached, so this selection goes
        // through onPageSelected, which logs the featured page view.
        mViewPager.setCurrentItem(STORE_FEATURE_INDEX);
    }

    private void sendItemPvEvent(int position) {
        String eventTag;
        // Any position other than album or featured counts as categories, so position 2 logs
        // store_pv_categories.
        if (position == STORE_ALBUM_INDEX) {
            //选中专题页面
            eventTag = "store_pv_album";
        } else if (position == STORE_FEATURE_INDEX) {
            //选中精华页面
            eventTag = "store_pv_featured";
        } else {
            //选中分类页面
            eventTag = "store_pv_categories";
        }
        Map<String, String> map = new HashMap<>();
        // Each page view carries the current network type name as its only parameter.
        map.put("network_type", NetWorkUtils.getNetTypeName(mContext));
        StatisticalManager.getInstance().sendAllEvent(mContext, eventTag, map);
    }

    /**
     * Serves pages from mFragmentList and titles from mPageTitles, both outer fields, so both must
     * be filled before the adapter is set on the pager.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for a position the manager has no fragment for yet; the manager then
            // keeps the returned fragment under that position.
            return mFragmentList.get(position);
        }

        /**
         * A page the manager already holds (the view made again, the activity restored) is served
         * instead of getItem's, so the fields take the page that is shown.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof AlbumStoreFragment) {
                mAlbumStoreFragment = (AlbumStoreFragment) fragment;
            } else if (fragment instanceof FeatureStoreFragment) {
                mFeatureStoreFragment = (FeatureStoreFragment) fragment;
            } else if (fragment instanceof CategoryStoreFragment) {
                mCategoryStoreFragment = (CategoryStoreFragment) fragment;
            }
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed in step with mFragmentList, so the title array and the page list need the
            // same length.
            return mPageTitles[position];
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
