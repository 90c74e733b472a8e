/*
 * Declares the fragment-scoped graph that takes the app component and LwpStoreModule and fills
 * LwpFragment's injected fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AmberAppComponent.class ,modules = LwpStoreModule.class)
public interface LwpStoreComponent {

    void inject(LwpFragment lwfpFragment);

}
