/*
 * Builds the dependency graph for the live wallpaper detail screen and uses it to fill in the
 * fields of LwpDetailActivity. A Builder collects an LwpDetailModule and an AmberAppComponent, and
 * build checks that both are present. initialize then turns them into providers, passing earlier
 * providers into later ones. Only after that can inject hand the activity its database tools and a
 * presenter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.dao.DataBaseTools;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLwpDetailComponent implements LwpDetailComponent {
  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<Context> provideContextProvider;

  private Provider<DataBaseTools> provideDataBaseToolsProvider;

  private Provider<ParticleUnzipManger> provideParticleDownloadUnzipMangerProvider;

  private Provider<LwpDetailContract.BaseView> provideViewProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<LwpDetailPresenter> lwpDetailPresenterProvider;

  private MembersInjector<LwpDetailPresenter> lwpDetailPresenterMembersInjector;

  private MembersInjector<LwpDetailActivity> lwpDetailActivityMembersInjector;

  private DaggerLwpDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each anonymous Factory keeps the app component reference it saw at initialize time and asks
    // it again on every get, so nothing is cached here. A null answer becomes a
    // NullPointerException carrying the given message.
    this.provideDataBaseToolsProvider =
        new Factory<DataBaseTools>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public DataBaseTools get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideDataBaseTools(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideParticleDownloadUnzipMangerProvider =
        new Factory<ParticleUnzipManger>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public ParticleUnzipManger get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideParticleDownloadUnzipManger(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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

    this.lwpDetailPresenterMembersInjector =
        LwpDetailPresenter_MembersInjector.create(
            provideParticleDownloadUnzipMangerProvider, provideAmberHttpProvider);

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

    // DoubleCheck memoizes the module's view, so every presenter from this component shares one
    // view instance. The app-component factories above hold no such cache.
    this.provideViewProvider =
        DoubleCheck.provider(LwpDetailModule_ProvideViewFactory.create(builder.lwpDetailModule));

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

    // This provider is not wrapped in DoubleCheck, so each get builds a fresh presenter from the
    // context, view and preference providers. The presenter members injector is also passed in.
    this.lwpDetailPresenterProvider =
        LwpDetailPresenter_Factory.create(
            lwpDetailPresenterMembersInjector,
            provideContextProvider,
            provideViewProvider,
            provideSharePreferenceProvider);

    // Assigned last because it needs lwpDetailPresenterProvider. If it were moved earlier, the
    // activity injector would receive a null presenter provider.
    this.lwpDetailActivityMembersInjector =
        LwpDetailActivity_MembersInjector.create(
            provideDataBaseToolsProvider, lwpDetailPresenterProvider);
  }

  @Override
  public void inject(LwpDetailActivity activity) {
    // Each call sets the activity's injected fields again. Because the presenter provider is not
    // scoped, a second inject gives the activity a new presenter.
    lwpDetailActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private LwpDetailModule lwpDetailModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Both inputs are required. For example, if only lwpDetailModule was set, this throws an
     * IllegalStateException naming AmberAppComponent, and no component is created.
     */
    public LwpDetailComponent build() {
      if (lwpDetailModule == null) {
        throw new IllegalStateException(LwpDetailModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLwpDetailComponent(this);
    }

    public Builder lwpDetailModule(LwpDetailModule lwpDetailModule) {
      // A null argument fails here at once rather than in build. Calling the setter twice keeps
      // only the later module.
      this.lwpDetailModule = Preconditions.checkNotNull(lwpDetailModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      // Same rule as the module setter. The stored reference is read by every app-component
      // factory during initialize.
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
