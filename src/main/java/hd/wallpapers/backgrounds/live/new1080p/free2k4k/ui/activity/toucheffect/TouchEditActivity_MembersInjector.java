/*
 * Fills the two @Inject fields of TouchEditActivity, the touch type adapter and the wallpaper
 * preferences, from Dagger providers. The component's inject call leads here. Each injection asks
 * its provider again, so the bindings' scoping decides whether instances are shared between
 * activities.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TouchEditActivity_MembersInjector implements MembersInjector<TouchEditActivity> {
  private final Provider<Particle2TouchTypeAdapter> touchAdapterProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  public TouchEditActivity_MembersInjector(
      Provider<Particle2TouchTypeAdapter> touchAdapterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    this.touchAdapterProvider = touchAdapterProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
  }

  public static MembersInjector<TouchEditActivity> create(
      Provider<Particle2TouchTypeAdapter> touchAdapterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    return new TouchEditActivity_MembersInjector(touchAdapterProvider, sharePreferenceProvider);
  }

  @Override
  public void injectMembers(TouchEditActivity instance) {
    // A null target fails at once with a NullPointerException rather than on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.touchAdapter = touchAdapterProvider.get();
    instance.sharePreference = sharePreferenceProvider.get();
  }

  /**
   * Sets only the adapter field, for callers that inject one binding at a time.
   */
  public static void injectTouchAdapter(TouchEditActivity instance,
      Provider<Particle2TouchTypeAdapter> touchAdapterProvider) {
    instance.touchAdapter = touchAdapterProvider.get();
  }

  /**
   * Sets only the preferences field from its provider.
   */
  public static void injectSharePreference(TouchEditActivity instance,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    instance.sharePreference = sharePreferenceProvider.get();
  }
}
