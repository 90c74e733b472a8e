/*
 * Fills the activity's two @Inject fields, dataBaseTools and mPresenter, from the providers given
 * to the constructor.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import com.prisanex.wplibrary.dao.DataBaseTools;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LwpDetailActivity_MembersInjector implements MembersInjector<LwpDetailActivity> {
  private final Provider<DataBaseTools> dataBaseToolsProvider;

  private final Provider<LwpDetailPresenter> mPresenterProvider;

  public LwpDetailActivity_MembersInjector(Provider<DataBaseTools> dataBaseToolsProvider, Provider<LwpDetailPresenter> mPresenterProvider) {
    this.dataBaseToolsProvider = dataBaseToolsProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LwpDetailActivity> create(Provider<DataBaseTools> dataBaseToolsProvider, Provider<LwpDetailPresenter> mPresenterProvider) {
    return new LwpDetailActivity_MembersInjector(dataBaseToolsProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(LwpDetailActivity instance) {
    // A null activity is rejected with NullPointerException before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // scope.
    instance.dataBaseTools = dataBaseToolsProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * These static methods each fill a single field from its provider.
   */
  public static void injectDataBaseTools(LwpDetailActivity instance, Provider<DataBaseTools> dataBaseToolsProvider) {
    instance.dataBaseTools = dataBaseToolsProvider.get();
  }

  public static void injectMPresenter(LwpDetailActivity instance, Provider<LwpDetailPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
