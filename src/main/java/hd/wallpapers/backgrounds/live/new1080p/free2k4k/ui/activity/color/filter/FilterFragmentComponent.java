package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.scope.FragmentScoped;

import dagger.Component;

/**
 * Context, HTTP and the image loader come from AmberAppComponent; FilterFragmentModule supplies
 * the view and the activity.
 */
@FragmentScoped
@Component(dependencies = AmberAppComponent.class, modules = FilterFragmentModule.class)
public interface FilterFragmentComponent {
    void inject(ColorFilterFragment colorFilterFragment);
}
