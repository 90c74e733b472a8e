/*
 * Builds MinePresenter instances for Dagger from four providers of its constructor arguments. Each
 * get() returns a new presenter, asking every provider for its value in constructor order:
 * context, permission helper, view, then preferences.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final Provider<Context> pContextProvider;

  private final Provider<PermissionProxy> permissionProxyProvider;

  private final Provider<MineContract.View> pViewProvider;

  private final Provider<WallPaperSharePreference> pPreferenceProvider;

  public MinePresenter_Factory(
      Provider<Context> pContextProvider,
      Provider<PermissionProxy> permissionProxyProvider,
      Provider<MineContract.View> pViewProvider,
      Provider<WallPaperSharePreference> pPreferenceProvider) {
    this.pContextProvider = pContextProvider;
    this.permissionProxyProvider = permissionProxyProvider;
    this.pViewProvider = pViewProvider;
    this.pPreferenceProvider = pPreferenceProvider;
  }

  @Override
  public MinePresenter get() {
    // No presenter is cached here: two get() calls produce two presenters, each with its own page
    // counter, loading flag and entity list.
    return new MinePresenter(
        pContextProvider.get(),
        permissionProxyProvider.get(),
        pViewProvider.get(),
        pPreferenceProvider.get());
  }

  /**
   * Static entry point matching the constructor; it stores the providers without calling any of
   * them, so no dependency is obtained until get().
   */
  public static Factory<MinePresenter> create(
      Provider<Context> pContextProvider,
      Provider<PermissionProxy> permissionProxyProvider,
      Provider<MineContract.View> pViewProvider,
      Provider<WallPaperSharePreference> pPreferenceProvider) {
    return new MinePresenter_Factory(pContextProvider, permissionProxyProvider, pViewProvider, pPreferenceProvider);
  }
}
