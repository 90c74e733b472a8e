/*
 * Gets a PermissionProxy from MainModule each time get() runs. Whether the same proxy comes back
 * depends on that module and on any caching wrapped around this factory.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidePermissionProxyFactory implements Factory<PermissionProxy> {
  private final MainModule module;

  public MainModule_ProvidePermissionProxyFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public PermissionProxy get() {
    // Refuses a null proxy with the message below.
    return Preconditions.checkNotNull(
        module.providePermissionProxy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionProxy> create(MainModule module) {
    return new MainModule_ProvidePermissionProxyFactory(module);
  }
}
