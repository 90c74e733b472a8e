/*
 * Declares the Dagger component, built from MineModule and AmberAppComponent, that injects the
 * mine fragment and activity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@Component(dependencies = AmberAppComponent.class, modules = MineModule.class)
@ActivityScoped
public interface MineComponent {
    void inject(MineFragment mineFragment);

    void inject(MineActivity mineActivity);
}
