/*
 * Builds the about screen's graph: the context comes from AmberAppComponent and the view from
 * AboutModule.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = {AmberAppComponent.class}, modules = {AboutModule.class})
public interface AboutComponent {
    void inject(WpAboutActivity activity);
}
