/*
 * Wires the mine screen's dependencies and injects them into MineFragment or MineActivity.
 * initialize builds the providers. Context and WallPaperSharePreference are read from the
 * AmberAppComponent on every get. The permission proxy and the view come from MineModule through
 * DoubleCheck, so each is created once per component. These four providers feed
 * MinePresenter_Factory, and both members injectors share that presenter provider and the
 * preference provider. A component can only be obtained through Builder, which needs both
 * MineModule and AmberAppComponent.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMineComponent implements MineComponent {
  private Provider<MinePresenter> minePresenterProvider;
  private MembersInjector<MineFragment> mineFragmentMembersInjector;
  private MembersInjector<MineActivity> mineActivityMembersInjector;
  private Provider<Context> provideContextProvider;
  private Provider<PermissionProxy> providePermissionProxyProvider;
  private Provider<MineContract.View> provideViewProvider;
  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  /**
   * Private, so build() is the only caller, and it runs only after its null checks pass.
   */
  private DaggerMineComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Calls provideContext on each get rather than caching it. A null result throws
    // NullPointerException with the message below, because the component method is not marked
    // nullable.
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
    // DoubleCheck caches the first result, so every injection through this component shares one
    // proxy. The view provider below works the same way.
    this.providePermissionProxyProvider =
        DoubleCheck.provider(MineModule_ProvidePermissionProxyFactory.create(builder.mineModule));
    this.provideViewProvider =
        DoubleCheck.provider(MineModule_ProvideViewFactory.create(builder.mineModule));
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
    // Order matters here: the factory captures the provider fields, so they must be assigned
    // above. A field still unassigned at this point would be captured as null.
    this.minePresenterProvider =
        MinePresenter_Factory.create(
            provideContextProvider,
            providePermissionProxyProvider,
            provideViewProvider,
            provideSharePreferenceProvider);
    // The injector fills the fragment's presenter and preference fields from these two providers.
    this.mineFragmentMembersInjector =
        MineFragment_MembersInjector.create(minePresenterProvider, provideSharePreferenceProvider);
    this.mineActivityMembersInjector =
        MineActivity_MembersInjector.create(minePresenterProvider, provideSharePreferenceProvider);
  }

  @Override
  public void inject(MineFragment mineFragment) {
    mineFragmentMembersInjector.injectMembers(mineFragment);
  }

  @Override
  public void inject(MineActivity mineActivity) {
    mineActivityMembersInjector.injectMembers(mineActivity);
  }

  public static final class Builder {
    private MineModule mineModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing type when either setter was never called.
     */
    public MineComponent build() {
      if (mineModule == null) {
        throw new IllegalStateException(MineModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMineComponent(this);
    }

    /**
     * A null argument fails here at once instead of surfacing later in build().
     */
    public Builder mineModule(MineModule mineModule) {
      this.mineModule = Preconditions.checkNotNull(mineModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
