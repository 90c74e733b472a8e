/*
 * Asks WallPaperDetailModule for a PermissionProxy bound to the detail activity. The module builds
 * a new proxy on every call, so whether one proxy is shared per screen depends on how this factory
 * is wrapped.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallPaperDetailModule_ProvidePermissionProxyFactory
    implements Factory<PermissionProxy> {
  private final WallPaperDetailModule module;

  public WallPaperDetailModule_ProvidePermissionProxyFactory(WallPaperDetailModule module) {
    this.module = module;
  }

  @Override
  public PermissionProxy get() {
    // A null proxy is refused here with the message below.
    return Preconditions.checkNotNull(
        module.providePermissionProxy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionProxy> create(WallPaperDetailModule module) {
    return new WallPaperDetailModule_ProvidePermissionProxyFactory(module);
  }
}
