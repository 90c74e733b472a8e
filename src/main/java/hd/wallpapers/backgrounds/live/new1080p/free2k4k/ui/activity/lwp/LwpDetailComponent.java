/*
 * Activity-scoped Dagger component that takes its dependencies from LwpDetailModule and
 * AmberAppComponent and injects them into LwpDetailActivity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = {AmberAppComponent.class}, modules = {LwpDetailModule.class})
public interface LwpDetailComponent {
    void inject(LwpDetailActivity activity);
}
