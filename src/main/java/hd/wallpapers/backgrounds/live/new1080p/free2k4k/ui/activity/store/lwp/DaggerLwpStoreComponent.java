/*
 * Assembles the object graph for the live wallpaper store fragment. The builder takes an
 * LwpStoreModule and an AmberAppComponent, and initialize wires providers from both into a factory
 * for LwpStorePresenter; inject places that presenter into a LwpFragment. Context and AmberHttp
 * are fetched from the app component on each request, while the module's permission proxy and view
 * are made once per component and then reused.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLwpStoreComponent implements LwpStoreComponent {

  private Provider<Context> provideContextProvider;

  private Provider<PermissionProxy> providePermissionProxyProvider;

  private Provider<LwpStoreContract.BaseView> provideBaseViewProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<LwpStorePresenter> lwpStorePresenterProvider;

  private MembersInjector<LwpFragment> lwpFragmentMembersInjector;

  private DaggerLwpStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get asks the app component again, and a null result fails at once with a
    // NullPointerException instead of reaching the presenter.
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

    // DoubleCheck memoizes the module's result, so every presenter made by this component shares
    // one PermissionProxy and one BaseView.
    this.providePermissionProxyProvider =
        DoubleCheck.provider(LwpStoreModule_ProvidePermissionProxyFactory.create(builder.lwpStoreModule));

    this.provideBaseViewProvider =
        DoubleCheck.provider(LwpStoreModule_ProvideBaseViewFactory.create(builder.lwpStoreModule));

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

    // Not wrapped in DoubleCheck, so each get builds a new presenter from the four providers;
    // inject calls get once per fragment.
    this.lwpStorePresenterProvider =
        LwpStorePresenter_Factory.create(
            provideContextProvider,
            providePermissionProxyProvider,
            provideBaseViewProvider,
            provideAmberHttpProvider);

    this.lwpFragmentMembersInjector =
        LwpFragment_MembersInjector.create(lwpStorePresenterProvider);
  }

  @Override
  public void inject(LwpFragment lwpFragment) {
    lwpFragmentMembersInjector.injectMembers(lwpFragment);
  }

  public static final class Builder {
    private LwpStoreModule lwpStoreModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Both inputs are required: a missing one throws IllegalStateException naming its class, so no
     * component is built with a null module or app component.
     */
    public LwpStoreComponent build() {
      if (lwpStoreModule == null) {
        throw new IllegalStateException(
            LwpStoreModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLwpStoreComponent(this);
    }

    /**
     * Setters reject null at once through checkNotNull and return the builder for chaining.
     */
    public Builder lwpStoreModule(LwpStoreModule lwpStoreModule) {
      this.lwpStoreModule = Preconditions.checkNotNull(lwpStoreModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
