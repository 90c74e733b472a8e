/*
 * Builds a ParticleDetailPresenter from four providers: the activity, the screen's view, the
 * picture downloader and the wallpaper preferences. The providers are stored at construction. Each
 * get() asks all four for a value and passes them to the presenter constructor. Nothing is cached
 * here, so every get() yields a new presenter, and any sharing comes only from how the providers
 * are scoped.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.Activity;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParticleDetailPresenter_Factory implements Factory<ParticleDetailPresenter> {
  private final Provider<Activity> activityProvider;

  private final Provider<ParticleDetailContract.BaseView> baseViewProvider;

  private final Provider<AmberPicDownload> picDownloadProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  public ParticleDetailPresenter_Factory(
      Provider<Activity> activityProvider,
      Provider<ParticleDetailContract.BaseView> baseViewProvider,
      Provider<AmberPicDownload> picDownloadProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    this.activityProvider = activityProvider;
    this.baseViewProvider = baseViewProvider;
    this.picDownloadProvider = picDownloadProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
  }

  @Override
  public ParticleDetailPresenter get() {
    // The arguments follow the constructor's parameter order: activity, view, downloader,
    // preferences. The view and the activity come from ParticleDetailModule and are the same
    // object.
    return new ParticleDetailPresenter(
        activityProvider.get(),
        baseViewProvider.get(),
        picDownloadProvider.get(),
        sharePreferenceProvider.get());
  }

  public static Factory<ParticleDetailPresenter> create(
      Provider<Activity> activityProvider,
      Provider<ParticleDetailContract.BaseView> baseViewProvider,
      Provider<AmberPicDownload> picDownloadProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    // Only wraps the given providers and calls none of them, so creating the factory costs nothing
    // until get() is called.
    return new ParticleDetailPresenter_Factory(
        activityProvider, baseViewProvider, picDownloadProvider, sharePreferenceProvider);
  }
}
