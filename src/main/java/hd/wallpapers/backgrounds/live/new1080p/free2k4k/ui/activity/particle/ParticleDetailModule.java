package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.Activity;

import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the editor screen to the activity-scoped graph, both as the activity and as the view.
 */
@Module
public class ParticleDetailModule {

    private ParticleDetailActivity mActivity;

    public ParticleDetailModule(ParticleDetailActivity activity) {
        this.mActivity = activity;
    }

    @ActivityScoped
    @Provides
    public Activity provideParticleActivity() {
        return mActivity;
    }

    @ActivityScoped
    @Provides
    public ParticleDetailContract.BaseView provideBaseView() {
        return mActivity;
    }
}
