/*
 * Declares the main screen's Dagger component, which depends on AmberAppComponent, takes
 * MainModule and fills a MainActivity through inject().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = {AmberAppComponent.class}, modules = {MainModule.class})
public interface MainComponent {
    void inject(MainActivity mainActivity);
}
