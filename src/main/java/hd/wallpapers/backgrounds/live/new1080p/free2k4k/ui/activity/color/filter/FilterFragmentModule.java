package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.app.Activity;

import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Module;
import dagger.Provides;

/**
 * The results fragment is the presenter's view; its activity hosts the list.
 */
@Module
public class FilterFragmentModule {

    private ColorFilterFragment mFragment;

    public FilterFragmentModule(ColorFilterFragment fragment) {
        this.mFragment = fragment;
    }

    @FragmentScoped
    @Provides
    FilterFragmentContract.BaseView<AmberCategoryEntity> provideBaseView() {
        return mFragment;
    }

    /**
     * The fragment must be attached when this is first asked for.
     */
    @FragmentScoped
    @Provides
    Activity provideActivity() {
        return mFragment.getActivity();
    }
}
