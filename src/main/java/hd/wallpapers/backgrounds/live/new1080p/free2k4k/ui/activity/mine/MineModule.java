/*
 * Supplies the view and a permission helper to a Dagger component from the context and view passed
 * in at construction, each scoped once per activity-scoped component.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class MineModule {

    private Context mContext;
    private MineContract.View mView;

    public MineModule(Context context, MineContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @ActivityScoped
    @Provides
    public MineContract.View provideView() {
        return mView;
    }

    @ActivityScoped
    @Provides
    public PermissionProxy providePermissionProxy(){
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        return new PermissionProxy((Activity)mContext);
    }
}
