/*
 * Builds the dependency graph for Particle2DetailActivity by linking providers together. Four
 * bridge factories read the context, bitmap cache, share preference and picture downloader from
 * AmberAppComponent, and the view comes from Particle2DetailModule. These feed the factories for
 * the presenter and the four adapters. The Builder must receive both the module and the app
 * component before build(). The constructor then runs initialize, which wires providers in
 * dependency order, and inject() passes them all to the members injector that fills the activity's
 * fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerParticle2DetailComponent implements Particle2DetailComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Particle2DetailContract.View> provideViewProvider;

  private Provider<AmberLruCacheBitmap> provideAmberLruCacheBitmapProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

  private Provider<Particle2DetailPresenter> particle2DetailPresenterProvider;

  private Provider<Particle2TouchTypeAdapter> particle2TouchTypeAdapterProvider;

  private Provider<Particle2OverLayAdapter> particle2OverLayAdapterProvider;

  private Provider<Particle2StickerAdapter> particle2StickerAdapterProvider;

  private Provider<Particle2StickerHasAdapter> particle2StickerHasAdapterProvider;

  private MembersInjector<Particle2DetailActivity> particle2DetailActivityMembersInjector;

  /**
   * Private, so only Builder.build() reaches it, and only after both required inputs have been
   * checked as present.
   */
  private DaggerParticle2DetailComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each bridge factory keeps the app component reference captured here and asks it again on
    // every get(), so nothing is cached at this level. A null result throws NullPointerException
    // with the given message instead of leaking null into the graph.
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
    // DoubleCheck memoizes the module's provideView(). The first get() calls the module and every
    // later get() returns that same View, so the presenter and all four adapters share one view
    // per component.
    this.provideViewProvider = DoubleCheck.provider(Particle2DetailModule_ProvideViewFactory.create(builder.particle2DetailModule));
    this.provideAmberLruCacheBitmapProvider =
        new Factory<AmberLruCacheBitmap>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public AmberLruCacheBitmap get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideAmberLruCacheBitmap(),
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
    // The providers passed here are read from the fields at this moment, so every field used must
    // already be assigned above; moving this statement earlier would hand null providers to the
    // factory.
    this.particle2DetailPresenterProvider =
        Particle2DetailPresenter_Factory.create(
            provideContextProvider,
            provideViewProvider,
            provideAmberLruCacheBitmapProvider,
            provideSharePreferenceProvider,
            provideAmberPicDownloadProvider);
    // The no-op members injector does no field injection, so each adapter receives only what its
    // factory is given: here the shared view and the share preference.
    this.particle2TouchTypeAdapterProvider =
        Particle2TouchTypeAdapter_Factory.create(
            MembersInjectors.<Particle2TouchTypeAdapter>noOp(),
            provideViewProvider,
            provideSharePreferenceProvider);
    this.particle2OverLayAdapterProvider =
        Particle2OverLayAdapter_Factory.create(
            MembersInjectors.<Particle2OverLayAdapter>noOp(), provideViewProvider);
    this.particle2StickerAdapterProvider =
        Particle2StickerAdapter_Factory.create(
            MembersInjectors.<Particle2StickerAdapter>noOp(),
            provideViewProvider,
            provideSharePreferenceProvider);
    this.particle2StickerHasAdapterProvider =
        Particle2StickerHasAdapter_Factory.create(
            MembersInjectors.<Particle2StickerHasAdapter>noOp(), provideViewProvider);
    // Created last because it consumes the presenter provider, all four adapter providers and the
    // preference provider, all of which must exist by now.
    this.particle2DetailActivityMembersInjector =
        Particle2DetailActivity_MembersInjector.create(
            particle2DetailPresenterProvider,
            particle2TouchTypeAdapterProvider,
            particle2OverLayAdapterProvider,
            particle2StickerAdapterProvider,
            particle2StickerHasAdapterProvider,
            provideSharePreferenceProvider);
  }

  /**
   * Every call reassigns all injected fields of the given activity from the providers. A null
   * activity is rejected by the injector with NullPointerException.
   */
  @Override
  public void inject(Particle2DetailActivity particle2DetailActivity) {
    particle2DetailActivityMembersInjector.injectMembers(particle2DetailActivity);
  }

  /**
   * Collects the two required inputs. Setters reject null immediately, and build() rejects any
   * input that was never set.
   */
  public static final class Builder {
    private Particle2DetailModule particle2DetailModule;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    public Particle2DetailComponent build() {
      // For example, builder().amberAppComponent(c).build() with no module set throws
      // IllegalStateException whose message is the module's canonical name followed by " must be
      // set".
      if (particle2DetailModule == null) {
        throw new IllegalStateException(Particle2DetailModule.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerParticle2DetailComponent(this);
    }

    public Builder particle2DetailModule(Particle2DetailModule particle2DetailModule) {
      // Fails at set time with NullPointerException, so a null can never pass this point and reach
      // the check in build().
      this.particle2DetailModule = Preconditions.checkNotNull(particle2DetailModule);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
