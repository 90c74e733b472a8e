package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.app.Activity;

import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

/**
 * The downloads screen is the presenter's view, the adapter's activity and the one that asks for
 * the storage permission.
 */
@Module
public class DownloadModule {

    private DownloadActivity mActivity;

    public DownloadModule(DownloadActivity activity) {
        this.mActivity = activity;
    }

    @ActivityScoped
    @Provides
    DownloadContract.BaseView provideBaseView() {
        return mActivity;
    }

    @ActivityScoped
    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    @ActivityScoped
    @Provides
    PermissionProxy providePermissionProxy() {
        return new PermissionProxy(mActivity);
    }
}
