/*
 * Creates a new AboutPresenter on every get, taking the context and view from their providers at
 * that moment, so presenters are never cached here.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutPresenter_Factory implements Factory<AboutPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<AboutContract.BaseView> baseViewProvider;

  public AboutPresenter_Factory(
      Provider<Context> contextProvider, Provider<AboutContract.BaseView> baseViewProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public AboutPresenter get() {
    // The view provider handed in by the component is cached, so every presenter made here shares
    // one view while each call still yields a new presenter.
    return new AboutPresenter(contextProvider.get(), baseViewProvider.get());
  }

  public static Factory<AboutPresenter> create(
      Provider<Context> contextProvider, Provider<AboutContract.BaseView> baseViewProvider) {
    return new AboutPresenter_Factory(contextProvider, baseViewProvider);
  }
}
