/*
 * Builds the object graph for ParticleDetailActivity. The builder collects a ParticleDetailModule
 * and a parent AmberAppComponent, initialize wires providers from them, and inject hands the
 * activity to a members injector that fills its fields. The activity and base view come from the
 * module and are cached once per component. The download helper and wallpaper preferences are
 * fetched from the parent component on every request. The presenter and the four adapters are
 * built anew each time they are asked for.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.Activity;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerParticleDetailComponent implements ParticleDetailComponent {
    /**
     * Wrapped in DoubleCheck, so the module is asked only once and the same Activity is reused by
     * every consumer in this component.
     */
    private Provider<Activity> provideParticleActivityProvider;
    private Provider<ParticleDetailContract.BaseView> provideBaseViewProvider;
    private Provider<AmberPicDownload> provideAmberPicDownloadProvider;
    private Provider<WallPaperSharePreference> provideSharePreferenceProvider;
    private Provider<ParticleDetailPresenter> particleDetailPresenterProvider;
    private Provider<ParticleStickerAdapter> particleStickerAdapterProvider;
    private Provider<ParticleStickerHasAdapter> particleStickerHasAdapterProvider;
    private Provider<ParticleTouchTypeAdapter> particleTouchTypeAdapterProvider;
    private Provider<ParticleOverLayAdapter> particleOverLayAdapterProvider;
    private MembersInjector<ParticleDetailActivity> particleDetailActivityMembersInjector;

    private DaggerParticleDetailComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideParticleActivityProvider = DoubleCheck.provider(ParticleDetailModule_ProvideParticleActivityFactory.create(builder.particleDetailModule));
        this.provideBaseViewProvider = DoubleCheck.provider(ParticleDetailModule_ProvideBaseViewFactory.create(builder.particleDetailModule));
        // Bridges to the parent component: every get() calls provideAmberPicDownload again, and a
        // null result throws a NullPointerException instead of reaching the presenter.
        this.provideAmberPicDownloadProvider = new Factory<AmberPicDownload>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public AmberPicDownload get() {
                return Preconditions.checkNotNull(
                        amberAppComponent.provideAmberPicDownload(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Same bridge for the preferences, which are shared by the presenter, three of the
        // adapters and the activity itself.
        this.provideSharePreferenceProvider = new Factory<WallPaperSharePreference>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public WallPaperSharePreference get() {
                return Preconditions.checkNotNull(
                        amberAppComponent.provideSharePreference(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Order matters here: each create call captures the provider references as they stand, so
        // every provider it receives must already be assigned above. Moving a line earlier would
        // hand a null provider to the factory.
        this.particleDetailPresenterProvider = ParticleDetailPresenter_Factory.create(provideParticleActivityProvider, provideBaseViewProvider, provideAmberPicDownloadProvider, provideSharePreferenceProvider);
        // The adapters get a no-op members injector, so they are filled only through their
        // constructors; the sticker-has adapter takes only the base view.
        this.particleTouchTypeAdapterProvider = ParticleTouchTypeAdapter_Factory.create(MembersInjectors.<ParticleTouchTypeAdapter>noOp(), provideBaseViewProvider, provideSharePreferenceProvider);
        this.particleOverLayAdapterProvider = ParticleOverLayAdapter_Factory.create(MembersInjectors.<ParticleOverLayAdapter>noOp(), provideBaseViewProvider, provideSharePreferenceProvider);
        this.particleStickerAdapterProvider = ParticleStickerAdapter_Factory.create(MembersInjectors.<ParticleStickerAdapter>noOp(), provideBaseViewProvider, provideSharePreferenceProvider);
        this.particleStickerHasAdapterProvider = ParticleStickerHasAdapter_Factory.create(MembersInjectors.<ParticleStickerHasAdapter>noOp(), provideBaseViewProvider);
        // Built last because it needs all six providers; nothing is created until inject runs.
        this.particleDetailActivityMembersInjector = ParticleDetailActivity_MembersInjector.create(particleDetailPresenterProvider, particleTouchTypeAdapterProvider, particleOverLayAdapterProvider, particleStickerAdapterProvider, particleStickerHasAdapterProvider, provideSharePreferenceProvider);
    }

    @Override
    public void inject(ParticleDetailActivity particleDetailActivity) {
        particleDetailActivityMembersInjector.injectMembers(particleDetailActivity);
    }

    public static final class Builder {
        private ParticleDetailModule particleDetailModule;
        private AmberAppComponent amberAppComponent;

        private Builder() {
        }

        /**
         * Both inputs are required; a missing one fails here with an IllegalStateException naming
         * the class, rather than later inside a provider.
         */
        public ParticleDetailComponent build() {
            if (particleDetailModule == null) {
                throw new IllegalStateException(ParticleDetailModule.class.getCanonicalName() + " must be set");
            }
            if (amberAppComponent == null) {
                throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerParticleDetailComponent(this);
        }

        /**
         * Rejects null at once with checkNotNull and returns the builder so calls can be chained
         * before build.
         */
        public Builder particleDetailModule(ParticleDetailModule particleDetailModule) {
            this.particleDetailModule = Preconditions.checkNotNull(particleDetailModule);
            return this;
        }

        /**
         * Same rule as the module setter: null is refused immediately.
         */
        public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
            this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
            return this;
        }
    }
}
