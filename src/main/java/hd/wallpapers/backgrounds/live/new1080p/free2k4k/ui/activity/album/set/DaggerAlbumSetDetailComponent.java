/*
 * Builds the album set screen's object graph. Builder collects AlbumSetDetailModule and the app
 * component, build() checks both, and the constructor's initialize wires one Provider per
 * dependency. The bean comes from the module and is cached for the component's life; the picture
 * downloader, the preferences and the image loader are fetched from the app component on each
 * get(). inject hands the activity to a members injector that pulls from these four providers.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAlbumSetDetailComponent implements AlbumSetDetailComponent {
  private Provider<AlbumSetDetailBean> provideAlbumSetDetailBeanProvider;

  private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private MembersInjector<AlbumSetDetailActivity> albumSetDetailActivityMembersInjector;

  private DaggerAlbumSetDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck makes the bean a single instance per component: the first get() asks the module,
    // and later calls reuse that result.
    this.provideAlbumSetDetailBeanProvider =
        DoubleCheck.provider(
            AlbumSetDetailModule_ProvideAlbumSetDetailBeanFactory.create(builder.albumSetDetailModule));

    // Pass-through: each get() asks the app component again, and a null from it throws a
    // NullPointerException here rather than surfacing in the activity.
    this.provideAmberPicDownloadProvider =
        new Factory<AmberPicDownload>() {
          // Copied from the builder when the provider is made, so later setter calls on the
          // builder do not reach it.
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberPicDownload get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberPicDownload(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Same pass-through for the preferences; nothing is cached in this component.
    this.provideSharePreferenceProvider =
        new Factory<WallPaperSharePreference>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public WallPaperSharePreference get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideSharePreference(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Same pass-through for the image loader.
    this.provideAmberImageLoaderProvider =
        new Factory<AmberImageLoader>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberImageLoader get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberImageLoader(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Built last, because it needs all four providers above.
    this.albumSetDetailActivityMembersInjector =
        AlbumSetDetailActivity_MembersInjector.create(
            provideAlbumSetDetailBeanProvider,
            provideAmberPicDownloadProvider,
            provideSharePreferenceProvider,
            provideAmberImageLoaderProvider);
  }

  @Override
  public void inject(AlbumSetDetailActivity albumSetDetailActivity) {
    albumSetDetailActivityMembersInjector.injectMembers(albumSetDetailActivity);
  }

  public static final class Builder {
    private AlbumSetDetailModule albumSetDetailModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public AlbumSetDetailComponent build() {
      // Both checks run at build time, so a component is never made with a missing part; the
      // setters below already refuse null, so only a setter never called ends here.
      if (albumSetDetailModule == null) {
        throw new IllegalStateException(AlbumSetDetailModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAlbumSetDetailComponent(this);
    }

    public Builder albumSetDetailModule(AlbumSetDetailModule albumSetDetailModule) {
      this.albumSetDetailModule = Preconditions.checkNotNull(albumSetDetailModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
