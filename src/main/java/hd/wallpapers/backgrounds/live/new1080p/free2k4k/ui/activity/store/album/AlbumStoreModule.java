/*
 * Supplies the album store's dependencies from one view object given at construction: the view
 * itself, its fragment and activity, and the album set list. The view must be a BaseStoreFragment,
 * since the activity and list providers cast it to one. The list is built from three parallel
 * string arrays in resources, with an optional treat album inserted at a position read from
 * preferences.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Provides;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreFragment;

import java.util.ArrayList;

@dagger.Module
public class AlbumStoreModule {

    private BaseStoreContract.BaseView mBaseView;

    public AlbumStoreModule(BaseStoreContract.BaseView baseView) {
        mBaseView = baseView;
    }

    @FragmentScoped
    @Provides
    BaseStoreContract.BaseView provideBaseView() {
        return mBaseView;
    }

    @FragmentScoped
    @Provides
    Activity provideActivity() {
        // Returns null while the fragment is not attached to an activity.
        return ((BaseStoreFragment) mBaseView).getActivity();
    }

    @FragmentScoped
    @Provides
    Fragment provideFragment() {
        return (Fragment) mBaseView;
    }

    @FragmentScoped
    @Provides
    public ArrayList<AlbumSetPreViewBean> provideAlbumSetBeanList() {
        BaseStoreFragment mBaseStoreFragment = (BaseStoreFragment) mBaseView;
        String[] titles = mBaseStoreFragment.getResources().getStringArray(R.array.array_album_set_title);
        String[] headUrls = mBaseStoreFragment.getResources().getStringArray(R.array.array_album_set_head_url);
        String[] descs = mBaseStoreFragment.getResources().getStringArray(R.array.array_album_set_desc);
        // If any of the three arrays is empty, the store shows no albums.
        if (titles.length == 0 || headUrls.length == 0 || descs.length == 0) {
            return new ArrayList<>();
        }

        ArrayList<AlbumSetPreViewBean> albumSetPreViewBeans = new ArrayList<>();
        // The loop runs over titles, so descs and headUrls are read at the same positions and must
        // be at least as long.
        for (int i = 0; i < titles.length; i++) {
            AlbumSetPreViewBean albumSetPreViewBean = new AlbumSetPreViewBean();
            albumSetPreViewBean.setDescTxt(descs[i]);
            albumSetPreViewBean.setTitle(titles[i]);
            albumSetPreViewBean.setPreViewImageUri(headUrls[i]);
            albumSetPreViewBeans.add(albumSetPreViewBean);
        }

        WallPaperSharePreference pref = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        if (pref.getTreatAlbumAlbumShouldShow()) {
            int treatBeforeIndex = pref.getTreatAlbumAlbumBeforeIndex();
            AlbumSetPreViewBean albumSetPreViewBean = new AlbumSetPreViewBean();
            albumSetPreViewBean.setDescTxt(mBaseStoreFragment.getString(R.string.treat_trick_day_desc));
            albumSetPreViewBean.setTitle(mBaseStoreFragment.getString(R.string.treat_trick_day_title));
            albumSetPreViewBean.setPreViewImageUri(mBaseStoreFragment.getString(R.string.treat_trick_head_url));
            // Inserts at the stored index and shifts later albums: with six albums and index 2,
            // the treat album becomes card 2 of seven. The index must lie between 0 and the list
            // size.
            albumSetPreViewBeans.add(treatBeforeIndex, albumSetPreViewBean);
        }
        return albumSetPreViewBeans;
    }
}
