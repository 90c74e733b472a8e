package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Component;

/**
 * Fragment-scoped. AmberAppComponent supplies the Context, AmberHttp and the image loader, and
 * FeatureStoreModule the view and the activity.
 */
@FragmentScoped
@Component(dependencies = AmberAppComponent.class, modules = FeatureStoreModule.class)
public interface FeatureStoreComponent {

    void inject(FeatureStoreFragment fragment);
}
