/*
 * Supplies the colour results fragment to Dagger through FilterFragmentModule, as the presenter's
 * view of AmberCategoryEntity pages.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilterFragmentModule_ProvideBaseViewFactory
    implements Factory<FilterFragmentContract.BaseView<AmberCategoryEntity>> {
  private final FilterFragmentModule module;

  public FilterFragmentModule_ProvideBaseViewFactory(FilterFragmentModule module) {
    this.module = module;
  }

  @Override
  public FilterFragmentContract.BaseView<AmberCategoryEntity> get() {
    // Each get() calls the module again, which returns the fragment it was built with. A null
    // fragment makes this throw here instead of reaching the presenter.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilterFragmentContract.BaseView<AmberCategoryEntity>> create(
      FilterFragmentModule module) {
    return new FilterFragmentModule_ProvideBaseViewFactory(module);
  }
}
