/*
 * Fragment-scoped graph that joins AlbumStoreModule's bindings to AmberAppComponent and injects an
 * AlbumStoreFragment; AlbumStoreFragment builds one in onViewCreated.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AmberAppComponent.class, modules = AlbumStoreModule.class)
public interface AlbumStoreComponent {

    void inject(AlbumStoreFragment fragment);
}
