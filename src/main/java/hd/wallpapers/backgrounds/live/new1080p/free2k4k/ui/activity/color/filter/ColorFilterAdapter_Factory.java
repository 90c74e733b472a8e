/*
 * Builds a new ColorFilterAdapter on every get(), passing the activity and the image loader read
 * from the two providers at that moment. Any caching comes from those providers: in
 * DaggerFilterFragmentComponent the activity one is scoped, so adapters share one activity while
 * the image loader is asked for anew each time.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.app.Activity;

import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ColorFilterAdapter_Factory implements Factory<ColorFilterAdapter> {
  private final Provider<Activity> mActivityProvider;

  private final Provider<AmberImageLoader> amberImageLoaderProvider;

  public ColorFilterAdapter_Factory(
      Provider<Activity> mActivityProvider, Provider<AmberImageLoader> amberImageLoaderProvider) {
    this.mActivityProvider = mActivityProvider;
    this.amberImageLoaderProvider = amberImageLoaderProvider;
  }

  @Override
  public ColorFilterAdapter get() {
    return new ColorFilterAdapter(mActivityProvider.get(), amberImageLoaderProvider.get());
  }

  public static Factory<ColorFilterAdapter> create(
      Provider<Activity> mActivityProvider, Provider<AmberImageLoader> amberImageLoaderProvider) {
    return new ColorFilterAdapter_Factory(mActivityProvider, amberImageLoaderProvider);
  }
}
