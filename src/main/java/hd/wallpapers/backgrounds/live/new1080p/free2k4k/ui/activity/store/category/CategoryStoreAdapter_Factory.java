/*
 * Builds a CategoryStoreAdapter from three providers: a Context, the image loader and the hosting
 * Activity. Per CategoryStoreComponent, the first two come from AmberAppComponent and the Activity
 * from CategoryStoreModule. Each get() returns a new adapter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryStoreAdapter_Factory implements Factory<CategoryStoreAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<AmberImageLoader> mImageLoaderProvider;

  private final Provider<Activity> activityProvider;

  public CategoryStoreAdapter_Factory(
      Provider<Context> contextProvider,
      Provider<AmberImageLoader> mImageLoaderProvider,
      Provider<Activity> activityProvider) {
    this.contextProvider = contextProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public CategoryStoreAdapter get() {
    // Order follows the constructor: context, image loader, activity. The Activity is the one
    // CategoryStoreFragment passed to CategoryStoreModule as getActivity().
    return new CategoryStoreAdapter(
        contextProvider.get(), mImageLoaderProvider.get(), activityProvider.get());
  }

  public static Factory<CategoryStoreAdapter> create(
      Provider<Context> contextProvider,
      Provider<AmberImageLoader> mImageLoaderProvider,
      Provider<Activity> activityProvider) {
    return new CategoryStoreAdapter_Factory(contextProvider, mImageLoaderProvider, activityProvider);
  }
}
