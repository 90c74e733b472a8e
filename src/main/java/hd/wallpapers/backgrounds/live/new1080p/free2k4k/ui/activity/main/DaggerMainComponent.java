/*
 * Wires the main screen's object graph: a Builder collects a MainModule and an AmberAppComponent,
 * the constructor builds every provider once in initialize, and inject hands them to
 * MainActivity's members injector. Context and WallPaperSharePreference are fetched from the app
 * component on each request. The views and the PermissionProxy come from the module and are cached
 * per component. The three presenters are built fresh on each get from those providers. build must
 * succeed before inject can be called.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash.SplashContract;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash.SplashPresenter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash.SplashPresenter_Factory;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide.SubGuideContract;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide.SubGuidePresenter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide.SubGuidePresenter_Factory;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<Context> provideContextProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<MainConctract.BaseView> provideBaseViewProvider;

  private Provider<SplashContract.BaseView> provideSpalshBaseViewProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  private Provider<SubGuideContract.BaseView> provideSubGuideBaseViewProvider;

  private Provider<SubGuidePresenter> subGuidePresenterProvider;

  private Provider<PermissionProxy> providePermissionProxyProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Delegates to the app component on every get instead of caching; a null result throws
    // NullPointerException with the given message.
    this.provideSharePreferenceProvider = new Factory<WallPaperSharePreference>() {
      private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

      @Override
      public WallPaperSharePreference get() {
        return Preconditions.checkNotNull(
            amberAppComponent.provideSharePreference(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.provideContextProvider = new Factory<Context>() {
      private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            amberAppComponent.provideContext(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // DoubleCheck caches the first result, so within one component every consumer of the splash
    // view sees the same instance.
    this.provideSpalshBaseViewProvider =
        DoubleCheck.provider(
            MainModule_ProvideSpalshBaseViewFactory.create(builder.mainModule));

    // Order matters: create captures the current field values, so the context, splash view and
    // preference providers must already be assigned here or the factory would hold null.
    this.splashPresenterProvider =
        SplashPresenter_Factory.create(
            provideContextProvider,
            provideSpalshBaseViewProvider,
            provideSharePreferenceProvider);

    this.provideSubGuideBaseViewProvider =
        DoubleCheck.provider(
            MainModule_ProvideSubGuideBaseViewFactory.create(builder.mainModule));

    this.subGuidePresenterProvider =
        SubGuidePresenter_Factory.create(
            provideContextProvider,
            provideSubGuideBaseViewProvider,
            provideSharePreferenceProvider);

    this.provideBaseViewProvider =
        DoubleCheck.provider(MainModule_ProvideBaseViewFactory.create(builder.mainModule));

    // Cached, so MainPresenter and MainActivity receive the same PermissionProxy from one
    // component.
    this.providePermissionProxyProvider =
        DoubleCheck.provider(
            MainModule_ProvidePermissionProxyFactory.create(builder.mainModule));

    // Not cached: each get builds a new MainPresenter, and noOp means no field injection runs
    // after its constructor.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(),
            provideContextProvider,
            provideBaseViewProvider,
            providePermissionProxyProvider);

    // Assigned last because it captures the five providers above; the preference and
    // permission-proxy providers serve both the activity and the presenters.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideSharePreferenceProvider,
            splashPresenterProvider,
            subGuidePresenterProvider,
            mainPresenterProvider,
            providePermissionProxyProvider);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Each call asks every provider again, so a second inject on the same activity gets new
    // presenters but the same cached views and proxy.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private MainModule mainModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Both inputs are required; the module is checked first, and whichever is missing is named in
     * the IllegalStateException.
     */
    public MainComponent build() {
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder mainModule(MainModule mainModule) {
      // Rejects null at once with NullPointerException, so build's null check only catches a
      // setter that was never called.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
