package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

/**
 * The detail screen is both the presenter's view and the activity that asks for the storage
 * permission.
 */
@Module
public class WallPaperDetailModule {

    private WallPaperDetailActivity mActivity;

    public WallPaperDetailModule(WallPaperDetailActivity activity) {
        this.mActivity = activity;
    }

    @ActivityScoped
    @Provides
    WallPaperDetailContract.BaseView provideBaseView() {
        return mActivity;
    }

    @ActivityScoped
    @Provides
    PermissionProxy providePermissionProxy() {
        return new PermissionProxy(mActivity);
    }
}
