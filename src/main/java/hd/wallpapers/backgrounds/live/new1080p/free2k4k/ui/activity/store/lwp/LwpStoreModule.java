/*
 * Binds the store screen's view and a permission helper into the dependency graph. The constructor
 * captures the activity and the view. provideBaseView hands back that same view, and
 * providePermissionProxy wraps the activity in a new PermissionProxy; both are fragment-scoped.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.app.Activity;

import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class LwpStoreModule {

    private LwpStoreContract.BaseView mBaseView;

    private Activity activity;

    public LwpStoreModule(Activity activity, LwpStoreContract.BaseView baseView){
        this.mBaseView = baseView;
        this.activity = activity;
    }

    @FragmentScoped
    @Provides
    LwpStoreContract.BaseView provideBaseView(){
        return mBaseView;
    }

    @FragmentScoped
    @Provides
    public PermissionProxy providePermissionProxy(){
        return new PermissionProxy(activity);
    }

}
