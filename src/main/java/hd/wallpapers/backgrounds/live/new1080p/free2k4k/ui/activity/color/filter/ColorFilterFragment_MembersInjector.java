/*
 * Fills a ColorFilterFragment's adapter and presenter fields from two providers. injectMembers
 * refuses a null fragment with a NullPointerException, then sets the adapter before the presenter.
 * Each call takes fresh values from the providers, so injecting twice replaces both fields. The
 * two static methods set one field each, without the null check.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ColorFilterFragment_MembersInjector implements MembersInjector<ColorFilterFragment> {
  private final Provider<ColorFilterAdapter> adapterProvider;

  private final Provider<ColorFilterPresenter> presenterProvider;

  public ColorFilterFragment_MembersInjector(
      Provider<ColorFilterAdapter> adapterProvider,
      Provider<ColorFilterPresenter> presenterProvider) {
    this.adapterProvider = adapterProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ColorFilterFragment> create(
      Provider<ColorFilterAdapter> adapterProvider,
      Provider<ColorFilterPresenter> presenterProvider) {
    return new ColorFilterFragment_MembersInjector(adapterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ColorFilterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned directly, so both fields must stay visible to this package.
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectAdapter(
      ColorFilterFragment instance, Provider<ColorFilterAdapter> adapterProvider) {
    instance.adapter = adapterProvider.get();
  }

  public static void injectPresenter(
      ColorFilterFragment instance, Provider<ColorFilterPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
