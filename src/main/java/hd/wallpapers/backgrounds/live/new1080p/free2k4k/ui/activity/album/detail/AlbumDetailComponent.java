/*
 * Dagger component for the album pager screen: built from AlbumDetailModule and the app component,
 * its inject fills an AlbumDetailActivity's fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = AmberAppComponent.class, modules = AlbumDetailModule.class)
public interface AlbumDetailComponent {

    void inject(AlbumDetailActivity albumDetailActivity);
}
