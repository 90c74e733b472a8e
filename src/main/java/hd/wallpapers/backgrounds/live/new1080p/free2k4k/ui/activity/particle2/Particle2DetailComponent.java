/*
 * Declares the activity-scoped component that joins Particle2DetailModule with AmberAppComponent's
 * objects to fill Particle2DetailActivity's injected fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = AmberAppComponent.class, modules = Particle2DetailModule.class)
public interface Particle2DetailComponent {
    void inject(Particle2DetailActivity activity);
}
