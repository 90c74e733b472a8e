/*
 * Adapts MineModule.providePermissionProxy to Dagger's Factory interface: each get() calls the
 * module again and rejects a null result.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MineModule_ProvidePermissionProxyFactory implements Factory<PermissionProxy> {
  private final MineModule module;

  public MineModule_ProvidePermissionProxyFactory(MineModule module) {
    this.module = module;
  }

  @Override
  public PermissionProxy get() {
    // A null return from the module surfaces here as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePermissionProxy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionProxy> create(MineModule module) {
    return new MineModule_ProvidePermissionProxyFactory(module);
  }
}
