/*
 * Builds a MainPresenter in two steps: the constructor gets a context, the main view and a
 * permission proxy, and a members injector then fills the presenter's own injected fields. Every
 * get() makes a new presenter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import android.content.Context;

import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Runs only after construction, so the fields it sets are still unset while the constructor
   * runs.
   */
  private final MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<MainConctract.BaseView> baseViewProvider;

  private final Provider<PermissionProxy> permissionProxyProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<MainConctract.BaseView> baseViewProvider,
      Provider<PermissionProxy> permissionProxyProvider) {
    this.mainPresenterMembersInjector = mainPresenterMembersInjector;
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.permissionProxyProvider = permissionProxyProvider;
  }

  @Override
  public MainPresenter get() {
    // The three providers are asked first, in argument order. injectMembers then runs the injector
    // on the new presenter and returns that same presenter.
    return MembersInjectors.injectMembers(
        mainPresenterMembersInjector,
        new MainPresenter(
            contextProvider.get(), baseViewProvider.get(), permissionProxyProvider.get()));
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<MainConctract.BaseView> baseViewProvider,
      Provider<PermissionProxy> permissionProxyProvider) {
    return new MainPresenter_Factory(
        mainPresenterMembersInjector, contextProvider, baseViewProvider, permissionProxyProvider);
  }
}
