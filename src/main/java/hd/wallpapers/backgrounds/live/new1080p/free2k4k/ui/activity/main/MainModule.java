/*
 * Holds the three views handed in by the activity and exposes them, plus a PermissionProxy built
 * over the main view, for injection into the main component. Each provider is marked
 * activity-scoped and the component caches each result, so one module yields one proxy per
 * component.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import android.app.Activity;

import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash.SplashContract;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide.SubGuideContract;

@Module
public class MainModule {

    private MainConctract.BaseView mBaseView;
    private SplashContract.BaseView splashBaseView;
    private SubGuideContract.BaseView mSubGuideBaseView;

    public MainModule(MainConctract.BaseView view , SplashContract.BaseView splashBaseView , SubGuideContract.BaseView subGuideView){
        this.mBaseView = view;
        this.splashBaseView = splashBaseView;
        this.mSubGuideBaseView = subGuideView;
    }

    @ActivityScoped
    @Provides
    public MainConctract.BaseView provideBaseView(){
        return mBaseView;
    }

    @ActivityScoped
    @Provides
    public SplashContract.BaseView provideSpalshBaseView() {
        return splashBaseView;
    }

    @ActivityScoped
    @Provides
    public SubGuideContract.BaseView provideSubGuideBaseView() {
        return mSubGuideBaseView;
    }

    /**
     * The main view must be an Activity; otherwise the cast throws ClassCastException when the
     * proxy is first requested.
     */
    @ActivityScoped
    @Provides
    public PermissionProxy providePermissionProxy(){
        return new PermissionProxy((Activity) mBaseView);
    }

}
