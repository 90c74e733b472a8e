/*
 * Fills CategoryStoreFragment's injected adapter and presenter from two providers, either together
 * through injectMembers or one at a time through the static setters.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryStoreFragment_MembersInjector implements MembersInjector<CategoryStoreFragment> {
  private final Provider<CategoryStoreAdapter> categoryStoreAdapterProvider;

  private final Provider<CategoryStorePresenter> categoryStorePresenterProvider;

  public CategoryStoreFragment_MembersInjector(
      Provider<CategoryStoreAdapter> categoryStoreAdapterProvider,
      Provider<CategoryStorePresenter> categoryStorePresenterProvider) {
    this.categoryStoreAdapterProvider = categoryStoreAdapterProvider;
    this.categoryStorePresenterProvider = categoryStorePresenterProvider;
  }

  public static MembersInjector<CategoryStoreFragment> create(
      Provider<CategoryStoreAdapter> categoryStoreAdapterProvider,
      Provider<CategoryStorePresenter> categoryStorePresenterProvider) {
    return new CategoryStoreFragment_MembersInjector(categoryStoreAdapterProvider, categoryStorePresenterProvider);
  }

  @Override
  public void injectMembers(CategoryStoreFragment instance) {
    // A null fragment is refused before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection. The fragment attaches this adapter to its list
    // and sends its loads to this presenter.
    instance.categoryStoreAdapter = categoryStoreAdapterProvider.get();
    instance.categoryStorePresenter = categoryStorePresenterProvider.get();
  }

  /**
   * Neither static setter checks for null, so a null instance throws on the field write.
   */
  public static void injectCategoryStoreAdapter(
      CategoryStoreFragment instance, Provider<CategoryStoreAdapter> categoryStoreAdapterProvider) {
    instance.categoryStoreAdapter = categoryStoreAdapterProvider.get();
  }

  public static void injectCategoryStorePresenter(
      CategoryStoreFragment instance, Provider<CategoryStorePresenter> categoryStorePresenterProvider) {
    instance.categoryStorePresenter = categoryStorePresenterProvider.get();
  }
}
