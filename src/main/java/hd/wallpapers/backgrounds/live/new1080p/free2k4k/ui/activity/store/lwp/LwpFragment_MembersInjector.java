/*
 * Sets LwpFragment's injected presenter from a provider. Each injectMembers call takes a fresh
 * get() from the provider, so what the fragment receives depends on how that provider is scoped.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LwpFragment_MembersInjector implements MembersInjector<LwpFragment> {
  private final Provider<LwpStorePresenter> lwpStorePresenterProvider;

  public LwpFragment_MembersInjector(Provider<LwpStorePresenter> lwpStorePresenterProvider) {
    this.lwpStorePresenterProvider = lwpStorePresenterProvider;
  }

  public static MembersInjector<LwpFragment> create(
      Provider<LwpStorePresenter> lwpStorePresenterProvider) {
    return new LwpFragment_MembersInjector(lwpStorePresenterProvider);
  }

  @Override
  public void injectMembers(LwpFragment instance) {
    // A null fragment fails with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lwpStorePresenter = lwpStorePresenterProvider.get();
  }

  /**
   * Static form that sets the same field on a given fragment, without the null check.
   */
  public static void injectLwpStorePresenter(
      LwpFragment instance, Provider<LwpStorePresenter> lwpStorePresenterProvider) {
    instance.lwpStorePresenter = lwpStorePresenterProvider.get();
  }
}
