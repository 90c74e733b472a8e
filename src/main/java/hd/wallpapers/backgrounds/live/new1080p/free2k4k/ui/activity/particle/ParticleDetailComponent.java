/*
 * Activity-scoped graph that takes app-wide bindings from AmberAppComponent and screen bindings
 * from ParticleDetailModule, then fills ParticleDetailActivity's injected fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = {AmberAppComponent.class}, modules = {ParticleDetailModule.class})
public interface ParticleDetailComponent {
    void inject(ParticleDetailActivity activity);
}
