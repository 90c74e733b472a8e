/*
 * Hands Dagger the activity that FilterFragmentModule reports for the fragment, asking the module
 * again on every get() and refusing a null result.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilterFragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FilterFragmentModule module;

  public FilterFragmentModule_ProvideActivityFactory(FilterFragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // If the fragment is not yet attached, getActivity() gives null, and this throws a
    // NullPointerException with the message below instead of injecting null.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(FilterFragmentModule module) {
    return new FilterFragmentModule_ProvideActivityFactory(module);
  }
}
