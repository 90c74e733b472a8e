/*
 * Builds the object graph for AlbumStoreFragment from two inputs, an AlbumStoreModule and an
 * AmberAppComponent, both required by Builder.build before the component exists. The constructor
 * runs initialize, which creates every provider once and in dependency order; inject then hands
 * the fragment's members injector the adapter provider, the shared preference provider and the
 * presenter provider. Module bindings are wrapped in DoubleCheck, so each is made once per
 * component and shared. App-component bindings go through anonymous Factory classes that ask the
 * parent component on every get and reject null.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import java.util.ArrayList;

import javax.inject.Provider;

public final class DaggerAlbumStoreComponent implements AlbumStoreComponent {
  private Provider<ArrayList<AlbumSetPreViewBean>> provideAlbumSetBeanListProvider;

  private MembersInjector<AlbumStoreAdapter> albumStoreAdapterMembersInjector;

  private Provider<Activity> provideActivityProvider;

  private Provider<Fragment> provideFragmentProvider;

  private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private Provider<AlbumStoreAdapter> albumStoreAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<BaseStoreContract.BaseView> provideBaseViewProvider;

  private Provider<AlbumStorePresenter> albumStorePresenterProvider;

  private MembersInjector<AlbumStoreFragment> albumStoreFragmentMembersInjector;

  /**
   * Private so that only Builder.build, after both inputs are checked, can create the component.
   */
  private DaggerAlbumStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call receives the current value of earlier provider fields, so
   * moving a line above the provider it uses would pass null into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Cached by DoubleCheck, so the adapter's members injector and the adapter's constructor
    // receive the same list instance.
    this.provideAlbumSetBeanListProvider =
        DoubleCheck.provider(
            AlbumStoreModule_ProvideAlbumSetBeanListFactory.create(builder.albumStoreModule));

    this.albumStoreAdapterMembersInjector =
        AlbumStoreAdapter_MembersInjector.create(provideAlbumSetBeanListProvider);

    this.provideActivityProvider =
        DoubleCheck.provider(AlbumStoreModule_ProvideActivityFactory.create(builder.albumStoreModule));

    this.provideFragmentProvider =
        DoubleCheck.provider(
            AlbumStoreModule_ProvideFragmentFactory.create(builder.albumStoreModule));

    // Not cached here: each get calls provideAmberPicDownload again, so any reuse depends on the
    // parent component; a null result throws NullPointerException with the message below.
    this.provideAmberPicDownloadProvider =
        new Factory<AmberPicDownload>() {
          // Captures the builder's component when the factory is created, so the factory no longer
          // needs the builder afterward.
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberPicDownload get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberPicDownload(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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

    // Unscoped, so each get yields a new AlbumStoreAdapter built from the providers below plus the
    // members injector.
    this.albumStoreAdapterProvider =
        AlbumStoreAdapter_Factory.create(
            albumStoreAdapterMembersInjector,
            provideActivityProvider,
            provideFragmentProvider,
            provideAmberPicDownloadProvider,
            provideSharePreferenceProvider,
            provideAlbumSetBeanListProvider,
            provideAmberImageLoaderProvider);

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

    // The base view is cached once per component, so every presenter from the provider below
    // receives the same view.
    this.provideBaseViewProvider =
        DoubleCheck.provider(AlbumStoreModule_ProvideBaseViewFactory.create(builder.albumStoreModule));

    // Unscoped: every get creates a new presenter with the app Context and the cached base view.
    this.albumStorePresenterProvider =
        AlbumStorePresenter_Factory.create(provideContextProvider, provideBaseViewProvider);

    this.albumStoreFragmentMembersInjector =
        AlbumStoreFragment_MembersInjector.create(
            albumStoreAdapterProvider, provideSharePreferenceProvider, albumStorePresenterProvider);
  }

  /**
   * Fills the fragment's injected fields from the adapter, shared preference and presenter
   * providers set up in initialize.
   */
  @Override
  public void inject(AlbumStoreFragment fragment) {
    albumStoreFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AlbumStoreModule albumStoreModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the canonical class of whichever input was never set;
     * the module is checked first.
     */
    public AlbumStoreComponent build() {
      if (albumStoreModule == null) {
        throw new IllegalStateException(AlbumStoreModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAlbumStoreComponent(this);
    }

    public Builder albumStoreModule(AlbumStoreModule albumStoreModule) {
      // A null argument is rejected here at once, so the checks in build only catch setters that
      // were never called.
      this.albumStoreModule = Preconditions.checkNotNull(albumStoreModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
