/*
 * Builds a DownloadAdapter from four providers, asking each for a value only when get() runs.
 * Every call therefore makes a new adapter from whatever the providers return at that moment.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadAdapter_Factory implements Factory<DownloadAdapter> {
  /**
   * Context and Activity come from separate providers. In DaggerDownloadComponent the context
   * comes from the app component, and the activity from DownloadModule, cached once per component.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<AmberImageLoader> mImageLoaderProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<WallPaperSharePreference> sharedPreferencesProvider;

  public DownloadAdapter_Factory(
      Provider<Context> mContextProvider,
      Provider<AmberImageLoader> mImageLoaderProvider,
      Provider<Activity> activityProvider,
      Provider<WallPaperSharePreference> sharedPreferencesProvider) {
    this.mContextProvider = mContextProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.activityProvider = activityProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DownloadAdapter get() {
    // Arguments are fetched left to right in the constructor's order. A failing provider, such as
    // a null from the app component, aborts before the adapter exists.
    return new DownloadAdapter(
        mContextProvider.get(),
        mImageLoaderProvider.get(),
        activityProvider.get(),
        sharedPreferencesProvider.get());
  }

  public static Factory<DownloadAdapter> create(
      Provider<Context> mContextProvider,
      Provider<AmberImageLoader> mImageLoaderProvider,
      Provider<Activity> activityProvider,
      Provider<WallPaperSharePreference> sharedPreferencesProvider) {
    return new DownloadAdapter_Factory(
        mContextProvider, mImageLoaderProvider, activityProvider, sharedPreferencesProvider);
  }
}
