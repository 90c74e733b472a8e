/*
 * Wires the featured tab: after the Builder checks its inputs, it links providers for a
 * FeatureStoreAdapter and a FeatureStorePresenter and hands both to the fragment through the
 * members injector on inject. The activity and view come from FeatureStoreModule and are cached by
 * DoubleCheck for the life of the component. The context, image loader and HTTP client are asked
 * of the AmberAppComponent on each request. No provider is called while linking, so nothing is
 * fetched before inject.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import javax.inject.Provider;

public final class DaggerFeatureStoreComponent implements FeatureStoreComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private Provider<FeatureStoreAdapter> featureStoreAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<BaseStoreContract.BaseView> provideBaseViewProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<FeatureStorePresenter> featureStorePresenterProvider;

  private MembersInjector<FeatureStoreFragment> featureStoreFragmentMembersInjector;

  private DaggerFeatureStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned before the adapter provider, which reads this field; initialize follows the order
    // in which the providers are used.
    this.provideActivityProvider =
        DoubleCheck.provider(FeatureStoreModule_ProvideActivityFactory.create(builder.featureStoreModule));

    this.provideAmberImageLoaderProvider =
        new Factory<AmberImageLoader>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberImageLoader get() {
            // Asked anew on every get; a null answer throws with this message.
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberImageLoader(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Unscoped: each get returns a new adapter, with the cached activity and a fresh image-loader
    // lookup.
    this.featureStoreAdapterProvider =
        FeatureStoreAdapter_Factory.create(provideActivityProvider, provideAmberImageLoaderProvider);

    // Needed only by the presenter, so it can come after the adapter but must come before the
    // presenter provider.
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

    // Cached, so every presenter from this component talks to the same view.
    this.provideBaseViewProvider =
        DoubleCheck.provider(FeatureStoreModule_ProvideBaseViewFactory.create(builder.featureStoreModule));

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

    // Each get builds a new presenter with its own page index and list.
    this.featureStorePresenterProvider =
        FeatureStorePresenter_Factory.create(
            provideContextProvider, provideBaseViewProvider, provideAmberHttpProvider);

    this.featureStoreFragmentMembersInjector =
        FeatureStoreFragment_MembersInjector.create(
            featureStoreAdapterProvider, featureStorePresenterProvider);
  }

  @Override
  public void inject(FeatureStoreFragment fragment) {
    // Fills the adapter and presenter fields from the providers linked in initialize.
    featureStoreFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FeatureStoreModule featureStoreModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Refuses to build until both inputs are set; the setters have already rejected null.
     */
    public FeatureStoreComponent build() {
      if (featureStoreModule == null) {
        throw new IllegalStateException(FeatureStoreModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFeatureStoreComponent(this);
    }

    /**
     * checkNotNull throws at once on a null module, before build is reached.
     */
    public Builder featureStoreModule(FeatureStoreModule featureStoreModule) {
      this.featureStoreModule = Preconditions.checkNotNull(featureStoreModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
