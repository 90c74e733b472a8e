/*
 * Fills the two field-injected dependencies of LwpDetailPresenter from their providers.
 * injectMembers rejects a null instance, then sets downloadUnzipManger and then amberHttp; the
 * static helpers each set one field and can be used on their own. The package-private fields are
 * written directly, so they must stay non-private and in this package.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LwpDetailPresenter_MembersInjector implements MembersInjector<LwpDetailPresenter> {
  private final Provider<ParticleUnzipManger> downloadUnzipMangerProvider;

  private final Provider<AmberHttp> amberHttpProvider;

  public LwpDetailPresenter_MembersInjector(Provider<ParticleUnzipManger> downloadUnzipMangerProvider,
      Provider<AmberHttp> amberHttpProvider) {
    this.downloadUnzipMangerProvider = downloadUnzipMangerProvider;
    this.amberHttpProvider = amberHttpProvider;
  }

  public static MembersInjector<LwpDetailPresenter> create(
      Provider<ParticleUnzipManger> downloadUnzipMangerProvider,
      Provider<AmberHttp> amberHttpProvider) {
    return new LwpDetailPresenter_MembersInjector(downloadUnzipMangerProvider, amberHttpProvider);
  }

  @Override
  public void injectMembers(LwpDetailPresenter instance) {
    // Fails at once with a clear message instead of a bare NullPointerException at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injectDownloadUnzipManger(instance, downloadUnzipMangerProvider);
    injectAmberHttp(instance, amberHttpProvider);
  }

  public static void injectDownloadUnzipManger(LwpDetailPresenter instance,
      Provider<ParticleUnzipManger> downloadUnzipMangerProvider) {
    // Calls get on the provider at injection time; whether that returns a shared instance depends
    // on the provider.
    instance.downloadUnzipManger = downloadUnzipMangerProvider.get();
  }

  public static void injectAmberHttp(LwpDetailPresenter instance,
      Provider<AmberHttp> amberHttpProvider) {
    instance.amberHttp = amberHttpProvider.get();
  }
}
