/*
 * Dagger factory that builds LwpDetailPresenter in two steps. get calls the constructor with the
 * context, view and preference taken from their providers. It then passes the new object to the
 * members injector, which fills amberHttp and downloadUnzipManger. Each call to get constructs a
 * new presenter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LwpDetailPresenter_Factory implements Factory<LwpDetailPresenter> {
  /**
   * Applied only after construction, so the presenter's injected fields are set once get has built
   * the object.
   */
  private final MembersInjector<LwpDetailPresenter> lwpDetailPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<LwpDetailContract.BaseView> baseViewProvider;

  private final Provider<WallPaperSharePreference> preferenceProvider;

  public LwpDetailPresenter_Factory(
      MembersInjector<LwpDetailPresenter> lwpDetailPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<LwpDetailContract.BaseView> baseViewProvider,
      Provider<WallPaperSharePreference> preferenceProvider) {
    this.lwpDetailPresenterMembersInjector = lwpDetailPresenterMembersInjector;
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public LwpDetailPresenter get() {
    return MembersInjectors.injectMembers(
        lwpDetailPresenterMembersInjector,
        new LwpDetailPresenter(contextProvider.get(), baseViewProvider.get(), preferenceProvider.get()));
  }

  /**
   * Static entry point that only stores the providers; no dependency is fetched until get runs.
   */
  public static Factory<LwpDetailPresenter> create(
      MembersInjector<LwpDetailPresenter> lwpDetailPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<LwpDetailContract.BaseView> baseViewProvider,
      Provider<WallPaperSharePreference> preferenceProvider) {
    return new LwpDetailPresenter_Factory(lwpDetailPresenterMembersInjector, contextProvider, baseViewProvider, preferenceProvider);
  }
}
