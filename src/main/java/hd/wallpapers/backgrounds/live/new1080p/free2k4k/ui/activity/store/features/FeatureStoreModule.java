/*
 * Keeps the view and activity given to its constructor and returns them unchanged, with no copy or
 * check; FeatureStoreFragment passes itself and its activity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.app.Activity;

import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Module;
import dagger.Provides;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

/**
 * Hands the featured tab, as the presenter's view, and its activity to the fragment-scoped graph.
 */
@Module
public class FeatureStoreModule {

    /**
     * Returned by every call; DoubleCheck in the component keeps the first result, so one view
     * serves each component.
     */
    private BaseStoreContract.BaseView mBaseView;

    private Activity mActivity;

    public FeatureStoreModule(BaseStoreContract.BaseView baseView, Activity activity) {
        this.mBaseView = baseView;
        this.mActivity = activity;
    }

    @FragmentScoped
    @Provides
    BaseStoreContract.BaseView provideBaseView() {
        return mBaseView;
    }

    @FragmentScoped
    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
