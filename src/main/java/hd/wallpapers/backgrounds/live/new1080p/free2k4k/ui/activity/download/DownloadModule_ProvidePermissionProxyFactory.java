/*
 * Each get() makes the module build a new PermissionProxy on the downloads activity.
 * DaggerDownloadComponent keeps only the first one, through DoubleCheck.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvidePermissionProxyFactory implements Factory<PermissionProxy> {
  private final DownloadModule module;

  public DownloadModule_ProvidePermissionProxyFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public PermissionProxy get() {
    // A null result stops injection here with the message below, rather than leaving the presenter
    // without a proxy.
    return Preconditions.checkNotNull(
        module.providePermissionProxy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionProxy> create(DownloadModule module) {
    return new DownloadModule_ProvidePermissionProxyFactory(module);
  }
}
