/*
 * Makes a new FeatureStoreAdapter on every get, drawing the activity and image loader from their
 * providers at that moment.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.app.Activity;

import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureStoreAdapter_Factory implements Factory<FeatureStoreAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<AmberImageLoader> imageLoaderProvider;

  public FeatureStoreAdapter_Factory(
      Provider<Activity> activityProvider, Provider<AmberImageLoader> imageLoaderProvider) {
    this.activityProvider = activityProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public FeatureStoreAdapter get() {
    // In DaggerFeatureStoreComponent the activity provider is DoubleCheck-wrapped, so all adapters
    // from one component share one activity.
    return new FeatureStoreAdapter(activityProvider.get(), imageLoaderProvider.get());
  }

  /**
   * Static twin of the constructor, used when the component links providers.
   */
  public static Factory<FeatureStoreAdapter> create(
      Provider<Activity> activityProvider, Provider<AmberImageLoader> imageLoaderProvider) {
    return new FeatureStoreAdapter_Factory(activityProvider, imageLoaderProvider);
  }
}
