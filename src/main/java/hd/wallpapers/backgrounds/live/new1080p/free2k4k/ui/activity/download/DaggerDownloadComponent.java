/*
 * Builds the object graph for the downloads screen. The Builder takes a DownloadModule and an
 * AmberAppComponent, the constructor wires every provider once in initialize, and inject() then
 * fills a DownloadActivity's adapter, preference and presenter fields. The adapter and presenter
 * factories keep no cache, so each inject() call builds a fresh adapter and presenter. Those share
 * the activity, view and proxy that this component holds.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the downloads screen. What comes from the app component is asked for on every get(); the
 * module's view, activity and permission proxy are made once per component by DoubleCheck.
 */
public final class DaggerDownloadComponent implements DownloadComponent {
  private Provider<Context> provideContextProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private Provider<Activity> provideActivityProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<DownloadAdapter> downloadAdapterProvider;

  private Provider<DownloadContract.BaseView> provideBaseViewProvider;

  private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

  private Provider<PermissionProxy> providePermissionProxyProvider;

  private Provider<DownloadPresenter> downloadPresenterProvider;

  private MembersInjector<DownloadActivity> downloadActivityMembersInjector;

  private DaggerDownloadComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The app component is read from the builder once, when this factory is made, so a later
    // change to the builder does not reach it.
    this.provideContextProvider =
        new Factory<Context>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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

    // DoubleCheck keeps the first value, so the adapter gets the same activity for the life of
    // this component.
    this.provideActivityProvider =
        DoubleCheck.provider(DownloadModule_ProvideActivityFactory.create(builder.downloadModule));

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

    // The adapter factory receives providers, not values, and fetches the four values only when
    // inject builds the adapter. The providers it takes must be assigned above this line, or the
    // factory would hold null.
    this.downloadAdapterProvider =
        DownloadAdapter_Factory.create(
            provideContextProvider,
            provideAmberImageLoaderProvider,
            provideActivityProvider,
            provideSharePreferenceProvider);

    // Made once and shared, so the presenter's view is the activity the module was built with.
    this.provideBaseViewProvider =
        DoubleCheck.provider(DownloadModule_ProvideBaseViewFactory.create(builder.downloadModule));

    this.provideAmberPicDownloadProvider =
        new Factory<AmberPicDownload>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberPicDownload get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberPicDownload(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The module makes a new PermissionProxy on each call. DoubleCheck keeps the first one, so
    // every presenter from this component sees the same proxy.
    this.providePermissionProxyProvider =
        DoubleCheck.provider(
            DownloadModule_ProvidePermissionProxyFactory.create(builder.downloadModule));

    // The preference provider is shared with the adapter and the injector but keeps no cache. Each
    // consumer gets whatever the app component returns at that moment.
    this.downloadPresenterProvider =
        DownloadPresenter_Factory.create(
            provideBaseViewProvider,
            provideAmberPicDownloadProvider,
            providePermissionProxyProvider,
            provideSharePreferenceProvider);

    // Assigned last because it needs the adapter, preference and presenter providers set above.
    this.downloadActivityMembersInjector =
        DownloadActivity_MembersInjector.create(
            downloadAdapterProvider, provideSharePreferenceProvider, downloadPresenterProvider);
  }

  @Override
  public void inject(DownloadActivity activity) {
    downloadActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private DownloadModule downloadModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public DownloadComponent build() {
      // Both parts are required, so a missing one is caught here, naming its class, rather than as
      // a null at the first get().
      if (downloadModule == null) {
        throw new IllegalStateException(DownloadModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDownloadComponent(this);
    }

    public Builder downloadModule(DownloadModule downloadModule) {
      // Setters reject null at once, so build() fails only when a setter was never called.
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
