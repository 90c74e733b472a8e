/*
 * Copies six dependencies into a ParticleDetailActivity. It holds one provider per field, and
 * injectMembers asks each provider in turn and assigns the result straight to the activity's
 * field, while the static helpers do the same for a single field. Whether a field gets a shared or
 * a fresh object depends only on the provider handed in. In the particle component, the presenter
 * and adapters are new on every call, and the preferences come from the parent component.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParticleDetailActivity_MembersInjector implements MembersInjector<ParticleDetailActivity> {
    /**
     * Kept as providers rather than objects, so nothing is built until injectMembers runs.
     */
    private final Provider<ParticleDetailPresenter> mPresenterProvider;
    private final Provider<ParticleTouchTypeAdapter> touchAdapterProvider;
    private final Provider<ParticleOverLayAdapter> overLayAdapterProvider;
    private final Provider<ParticleStickerAdapter> stickerAdapterProvider;
    private final Provider<ParticleStickerHasAdapter> stickerHasAdapterProvider;
    private final Provider<WallPaperSharePreference> sharePreferenceProvider;

    public ParticleDetailActivity_MembersInjector(Provider<ParticleDetailPresenter> mPresenterProvider,
                                                  Provider<ParticleTouchTypeAdapter> touchAdapterProvider,
                                                  Provider<ParticleOverLayAdapter> overLayAdapterProvider,
                                                  Provider<ParticleStickerAdapter> stickerAdapterProvider,
                                                  Provider<ParticleStickerHasAdapter> stickerHasAdapterProvider,
                                                  Provider<WallPaperSharePreference> sharePreferenceProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.touchAdapterProvider = touchAdapterProvider;
        this.overLayAdapterProvider = overLayAdapterProvider;
        this.stickerAdapterProvider = stickerAdapterProvider;
        this.stickerHasAdapterProvider = stickerHasAdapterProvider;
        this.sharePreferenceProvider = sharePreferenceProvider;
    }

    /**
     * Static entry used by the component; it only stores the providers, so a null provider is kept
     * as is and fails only at injection time.
     */
    public static MembersInjector<ParticleDetailActivity> create(Provider<ParticleDetailPresenter> mPresenterProvider,
                                                                 Provider<ParticleTouchTypeAdapter> touchAdapterProvider,
                                                                 Provider<ParticleOverLayAdapter> overLayAdapterProvider,
                                                                 Provider<ParticleStickerAdapter> stickerAdapterProvider,
                                                                 Provider<ParticleStickerHasAdapter> stickerHasAdapterProvider,
                                                                 Provider<WallPaperSharePreference> sharePreferenceProvider) {
        return new ParticleDetailActivity_MembersInjector(mPresenterProvider, touchAdapterProvider,
                overLayAdapterProvider, stickerAdapterProvider, stickerHasAdapterProvider, sharePreferenceProvider);
    }

    @Override
    public void injectMembers(ParticleDetailActivity instance) {
        // A null activity is refused before any provider is touched, so no objects are created for
        // nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned directly, so they must stay non-private in the activity; providers
        // are called in this order, presenter first and preferences last.
        instance.mPresenter = mPresenterProvider.get();
        instance.touchAdapter = touchAdapterProvider.get();
        instance.overLayAdapter = overLayAdapterProvider.get();
        instance.stickerAdapter = stickerAdapterProvider.get();
        instance.stickerHasAdapter = stickerHasAdapterProvider.get();
        instance.sharePreference = sharePreferenceProvider.get();
    }

    /**
     * Single-field variants with no null check on the instance: a null activity throws
     * NullPointerException on the assignment, after the provider has already produced its object.
     */
    public static void injectMPresenter(ParticleDetailActivity instance, Provider<ParticleDetailPresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectTouchAdapter(ParticleDetailActivity instance, Provider<ParticleTouchTypeAdapter> touchAdapterProvider) {
        instance.touchAdapter = touchAdapterProvider.get();
    }

    public static void injectOverLayAdapter(ParticleDetailActivity instance, Provider<ParticleOverLayAdapter> overLayAdapterProvider) {
        instance.overLayAdapter = overLayAdapterProvider.get();
    }

    public static void injectStickerAdapter(ParticleDetailActivity instance, Provider<ParticleStickerAdapter> stickerAdapterProvider) {
        instance.stickerAdapter = stickerAdapterProvider.get();
    }

    public static void injectStickerHasAdapter(ParticleDetailActivity instance, Provider<ParticleStickerHasAdapter> stickerHasAdapterProvider) {
        instance.stickerHasAdapter = stickerHasAdapterProvider.get();
    }

    public static void injectSharePreference(ParticleDetailActivity instance, Provider<WallPaperSharePreference> sharePreferenceProvider) {
        // Each helper calls get() once, so with an unscoped provider every call replaces the field
        // with a new object.
        instance.sharePreference = sharePreferenceProvider.get();
    }
}
