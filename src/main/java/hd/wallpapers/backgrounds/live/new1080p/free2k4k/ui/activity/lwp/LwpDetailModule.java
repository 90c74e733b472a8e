/*
 * Dagger module that hands the detail screen's view to the object graph; provideView returns the
 * view given to the constructor, scoped to the activity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import android.content.Context;

import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class LwpDetailModule {

    private Context mContext;
    private LwpDetailContract.BaseView mView;

    public LwpDetailModule(Context mContext, LwpDetailContract.BaseView view) {
        this.mContext = mContext;
        this.mView = view;
    }

    @ActivityScoped
    @Provides
    public LwpDetailContract.BaseView provideView() {
        return mView;
    }
}
