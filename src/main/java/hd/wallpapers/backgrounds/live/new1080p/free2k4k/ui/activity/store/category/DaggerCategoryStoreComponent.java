/*
 * Wires the categories tab. A Builder collects a CategoryStoreModule and an AmberAppComponent, and
 * build refuses to go on without either. The constructor runs initialize, which links providers
 * into a graph; inject then hands a CategoryStoreFragment to the members injector, which gives it
 * its adapter and presenter. The context, image loader, HTTP client and picture downloader are
 * asked of the app component on each request. The module's activity and view are wrapped in
 * DoubleCheck, so one component hands out one of each. Linking calls no provider, so nothing is
 * fetched before inject.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import javax.inject.Provider;

public final class DaggerCategoryStoreComponent implements CategoryStoreComponent {
  private Provider<Context> provideContextProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private Provider<Activity> provideActivityProvider;

  private Provider<CategoryStoreAdapter> categoryStoreAdapterProvider;

  private Provider<BaseStoreContract.BaseView> provideBaseViewProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

  private Provider<CategoryStorePresenter> categoryStorePresenterProvider;

  /**
   * Built last in initialize because it takes the adapter and presenter providers.
   */
  private MembersInjector<CategoryStoreFragment> categoryStoreFragmentMembersInjector;

  private DaggerCategoryStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each app-level factory copies builder.amberAppComponent into its own field when it is
    // created, so it no longer reads the Builder afterwards.
    this.provideContextProvider =
        new Factory<Context>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public Context get() {
            // No caching: every get asks the app component again, and a null answer throws a
            // NullPointerException with this message.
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

    // DoubleCheck.provider keeps the first result, so the adapter and anything else in this
    // component share one activity.
    this.provideActivityProvider =
        DoubleCheck.provider(CategoryStoreModule_ProvideActivityFactory.create(builder.categoryStoreModule));

    // The three providers passed in must already be assigned; if this line were moved above their
    // assignments, they would be passed as null.
    this.categoryStoreAdapterProvider =
        CategoryStoreAdapter_Factory.create(
            provideContextProvider, provideAmberImageLoaderProvider, provideActivityProvider);

    // Cached like the activity, so each presenter from this component reports to the same view.
    this.provideBaseViewProvider =
        DoubleCheck.provider(CategoryStoreModule_ProvideBaseViewFactory.create(builder.categoryStoreModule));

    this.provideAmberHttpProvider =
        new Factory<AmberHttp>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberHttp get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberHttp(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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

    // Left unscoped, so each get builds a new presenter, with fresh lookups for everything except
    // the cached view.
    this.categoryStorePresenterProvider =
        CategoryStorePresenter_Factory.create(
            provideContextProvider,
            provideBaseViewProvider,
            provideAmberHttpProvider,
            provideAmberPicDownloadProvider);

    this.categoryStoreFragmentMembersInjector =
        CategoryStoreFragment_MembersInjector.create(
            categoryStoreAdapterProvider, categoryStorePresenterProvider);
  }

  @Override
  public void inject(CategoryStoreFragment fragment) {
    categoryStoreFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private CategoryStoreModule categoryStoreModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public CategoryStoreComponent build() {
      // Both checks run before the constructor, so a component never starts with a missing input;
      // getCanonicalName puts the full type name in the message.
      if (categoryStoreModule == null) {
        throw new IllegalStateException(CategoryStoreModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCategoryStoreComponent(this);
    }

    public Builder categoryStoreModule(CategoryStoreModule categoryStoreModule) {
      this.categoryStoreModule = Preconditions.checkNotNull(categoryStoreModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
