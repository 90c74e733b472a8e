/*
 * Builds a new ColorFilterPresenter on each get(), taking the context, the view and AmberHttp from
 * its three providers at that moment. The presenter keeps its own paging state, so every inject in
 * DaggerFilterFragmentComponent gives the fragment a fresh presenter whose pageIndex starts at 0,
 * while the view it reports to is the component's one scoped instance.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.content.Context;

import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberHttp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ColorFilterPresenter_Factory implements Factory<ColorFilterPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<FilterFragmentContract.BaseView<AmberCategoryEntity>> baseViewProvider;

  private final Provider<AmberHttp> amberHttpProvider;

  public ColorFilterPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<FilterFragmentContract.BaseView<AmberCategoryEntity>> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.amberHttpProvider = amberHttpProvider;
  }

  @Override
  public ColorFilterPresenter get() {
    return new ColorFilterPresenter(
        contextProvider.get(), baseViewProvider.get(), amberHttpProvider.get());
  }

  /**
   * Only stores the providers; nothing is fetched until get().
   */
  public static Factory<ColorFilterPresenter> create(
      Provider<Context> contextProvider,
      Provider<FilterFragmentContract.BaseView<AmberCategoryEntity>> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider) {
    return new ColorFilterPresenter_Factory(contextProvider, baseViewProvider, amberHttpProvider);
  }
}
