/*
 * Wires two chains for the colour results fragment. The activity and the app component's image
 * loader feed ColorFilterAdapter_Factory; the app component's context and AmberHttp and the
 * module's view feed ColorFilterPresenter_Factory; both factories then feed the fragment's members
 * injector. initialize builds the providers in that order, each one after those it takes. The
 * adapter and presenter factories cache nothing, so every inject makes a new adapter and
 * presenter, each bound to the same activity and view.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.app.Activity;
import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the colour results fragment to its adapter and presenter. Both the module and the app
 * component must be set before build().
 */
public final class DaggerFilterFragmentComponent implements FilterFragmentComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  /**
   * Unscoped: each get() builds a new adapter.
   */
  private Provider<ColorFilterAdapter> colorFilterAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<FilterFragmentContract.BaseView<AmberCategoryEntity>> provideBaseViewProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  /**
   * Unscoped: each get() builds a new presenter with its paging reset.
   */
  private Provider<ColorFilterPresenter> colorFilterPresenterProvider;

  private MembersInjector<ColorFilterFragment> colorFilterFragmentMembersInjector;

  private DaggerFilterFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Scoped: the activity and the view are taken once per component.
    this.provideActivityProvider =
        DoubleCheck.provider(
            FilterFragmentModule_ProvideActivityFactory.create(builder.filterFragmentModule));

    // Pass-through to the app component on each get(); a null from it throws a
    // NullPointerException with the message below.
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

    // Needs the activity and image loader providers, so it comes after both.
    this.colorFilterAdapterProvider =
        ColorFilterAdapter_Factory.create(provideActivityProvider, provideAmberImageLoaderProvider);

    // Same pass-through for the context the presenter uses for its request parameters.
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

    this.provideBaseViewProvider =
        DoubleCheck.provider(
            FilterFragmentModule_ProvideBaseViewFactory.create(builder.filterFragmentModule));

    // Same pass-through for AmberHttp.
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

    // Built after its three providers; the view one comes from the module, the other two from the
    // app component.
    this.colorFilterPresenterProvider =
        ColorFilterPresenter_Factory.create(
            provideContextProvider, provideBaseViewProvider, provideAmberHttpProvider);

    // Made last, since it needs both the adapter and the presenter providers.
    this.colorFilterFragmentMembersInjector =
        ColorFilterFragment_MembersInjector.create(
            colorFilterAdapterProvider, colorFilterPresenterProvider);
  }

  @Override
  public void inject(ColorFilterFragment colorFilterFragment) {
    // Each call fetches a fresh adapter and presenter and overwrites the fragment's fields.
    colorFilterFragmentMembersInjector.injectMembers(colorFilterFragment);
  }

  public static final class Builder {
    private FilterFragmentModule filterFragmentModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public FilterFragmentComponent build() {
      // A missing module is reported before a missing app component; the setters already refuse
      // null, so only a setter never called reaches these throws.
      if (filterFragmentModule == null) {
        throw new IllegalStateException(
            FilterFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFilterFragmentComponent(this);
    }

    public Builder filterFragmentModule(FilterFragmentModule filterFragmentModule) {
      this.filterFragmentModule = Preconditions.checkNotNull(filterFragmentModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
