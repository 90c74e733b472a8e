/*
 * Carries the view given at construction into the graph. provideView returns that same object,
 * which the component memoizes so every consumer shares it.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.content.Context;

import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Provides;

@dagger.Module
public class Particle2DetailModule {

    private Context mContext;
    private Particle2DetailContract.View mView;

    public Particle2DetailModule(Context context, Particle2DetailContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @ActivityScoped
    @Provides
    public Particle2DetailContract.View provideView() {
        return mView;
    }

}
