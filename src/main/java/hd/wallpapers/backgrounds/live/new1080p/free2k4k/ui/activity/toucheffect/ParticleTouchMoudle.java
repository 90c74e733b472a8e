/*
 * Dagger module holding the view passed to its constructor and providing it to the component,
 * which wraps provideView in DoubleCheck, giving one view per component.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import android.content.Context;

import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class ParticleTouchMoudle {
    private Context context;
    private ParticleTouchContract.View mView;

    public ParticleTouchMoudle(Context context, ParticleTouchContract.View view) {
        this.context = context;
        mView = view;
    }

    @ActivityScoped
    @Provides
    public ParticleTouchContract.View provideView() {
        return mView;
    }
}
