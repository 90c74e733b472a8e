package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

/**
 * Context, downloads, preferences and the bitmap cache come from AmberAppComponent;
 * WallPaperDetailModule supplies the view and the permission proxy.
 */
@ActivityScoped
@Component(dependencies = AmberAppComponent.class, modules = WallPaperDetailModule.class)
public interface WallPaperDetailComponent {
    void inject(WallPaperDetailActivity wallPaperDetailActivity);
}
