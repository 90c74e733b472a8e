package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the about screen, as the presenter's view, to the activity-scoped graph.
 */
@Module
public class AboutModule {

    private AboutContract.BaseView mBaseView;

    public AboutModule(AboutContract.BaseView view) {
        this.mBaseView = view;
    }

    @ActivityScoped
    @Provides
    public AboutContract.BaseView provideBaseView() {
        return mBaseView;
    }
}
