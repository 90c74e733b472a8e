/*
 * Builds a CategoryStorePresenter from providers for the context, view, HTTP client and picture
 * downloader, asking each one only when get is called. Nothing is cached here, so every get makes
 * a new presenter. Any sharing comes from the providers passed in, such as the DoubleCheck-wrapped
 * view.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.content.Context;

import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.http.AmberHttp;

import dagger.internal.Factory;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import javax.inject.Provider;

public final class CategoryStorePresenter_Factory implements Factory<CategoryStorePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseStoreContract.BaseView> baseViewProvider;

  private final Provider<AmberHttp> amberHttpProvider;

  private final Provider<AmberPicDownload> mPicDownloadProvider;

  public CategoryStorePresenter_Factory(
      Provider<Context> contextProvider,
      Provider<BaseStoreContract.BaseView> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider,
      Provider<AmberPicDownload> mPicDownloadProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.amberHttpProvider = amberHttpProvider;
    this.mPicDownloadProvider = mPicDownloadProvider;
  }

  @Override
  public CategoryStorePresenter get() {
    // Dependencies are drawn in constructor order; if any provider throws, no presenter is made.
    return new CategoryStorePresenter(
        contextProvider.get(), baseViewProvider.get(), amberHttpProvider.get(), mPicDownloadProvider.get());
  }

  /**
   * Static twin of the constructor, used by DaggerCategoryStoreComponent when it links providers.
   */
  public static Factory<CategoryStorePresenter> create(
      Provider<Context> contextProvider,
      Provider<BaseStoreContract.BaseView> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider,
      Provider<AmberPicDownload> mPicDownloadProvider) {
    return new CategoryStorePresenter_Factory(
        contextProvider, baseViewProvider, amberHttpProvider, mPicDownloadProvider);
  }
}
