/*
 * Dagger factory that builds SubGuidePresenter from three providers, one each for the context, the
 * view and the preference store.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubGuidePresenter_Factory implements Factory<SubGuidePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<SubGuideContract.BaseView> baseViewProvider;

  private final Provider<WallPaperSharePreference> preferenceProvider;

  public SubGuidePresenter_Factory(
      Provider<Context> contextProvider,
      Provider<SubGuideContract.BaseView> baseViewProvider,
      Provider<WallPaperSharePreference> preferenceProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public SubGuidePresenter get() {
    return new SubGuidePresenter(
        contextProvider.get(), baseViewProvider.get(), preferenceProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, returning the factory typed as
   * Factory.
   */
  public static Factory<SubGuidePresenter> create(
      Provider<Context> contextProvider,
      Provider<SubGuideContract.BaseView> baseViewProvider,
      Provider<WallPaperSharePreference> preferenceProvider) {
    return new SubGuidePresenter_Factory(contextProvider, baseViewProvider, preferenceProvider);
  }
}
