/*
 * Activity-scoped Dagger component that combines ParticleTouchMoudle with the app-wide component's
 * bindings to inject TouchEditActivity's fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = AmberAppComponent.class,
    modules = ParticleTouchMoudle.class)
public interface TouchEffectComponent {

    void inject(TouchEditActivity activity);
}
