/*
 * Wires the about graph once, in initialize: a context provider reading AmberAppComponent, a view
 * provider from AboutModule, a presenter factory joining them, and a members injector that sets
 * WpAboutActivity's presenter. The Builder must get both the module and the app component before
 * build.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAboutComponent implements AboutComponent {
  private Provider<Context> provideContextProvider;

  private Provider<AboutContract.BaseView> provideBaseViewProvider;

  private Provider<AboutPresenter> aboutPresenterProvider;

  private MembersInjector<WpAboutActivity> wpAboutActivityMembersInjector;

  private DaggerAboutComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Asks the app component on each get; a null context fails with the message below.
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

    // DoubleCheck keeps the first view it gets, giving one view per component instance as
    // @ActivityScoped demands.
    this.provideBaseViewProvider =
        DoubleCheck.provider(AboutModule_ProvideBaseViewFactory.create(builder.aboutModule));

    // The presenter is unscoped, so each inject call builds a new one around the cached view.
    this.aboutPresenterProvider =
        AboutPresenter_Factory.create(provideContextProvider, provideBaseViewProvider);

    this.wpAboutActivityMembersInjector =
        WpAboutActivity_MembersInjector.create(aboutPresenterProvider);
  }

  @Override
  public void inject(WpAboutActivity activity) {
    wpAboutActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AboutModule aboutModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public AboutComponent build() {
      // build refuses a missing part; the setters below already reject null.
      if (aboutModule == null) {
        throw new IllegalStateException(AboutModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(
            AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAboutComponent(this);
    }

    public Builder aboutModule(AboutModule aboutModule) {
      this.aboutModule = Preconditions.checkNotNull(aboutModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
