/*
 * Creates a ParticleOverLayAdapter on demand from a view provider and a preference provider, then
 * runs the given members injector over it before returning it.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ParticleOverLayAdapter_Factory implements Factory<ParticleOverLayAdapter> {
    private final MembersInjector<ParticleOverLayAdapter> particleOverLayAdapterMembersInjector;
    private final Provider<ParticleDetailContract.BaseView> mBaseViewProvider;
    private final Provider<WallPaperSharePreference> sharePreferenceProvider;

    public ParticleOverLayAdapter_Factory(MembersInjector<ParticleOverLayAdapter> particleOverLayAdapterMembersInjector, Provider<ParticleDetailContract.BaseView> mBaseViewProvider, Provider<WallPaperSharePreference> sharePreferenceProvider) {
        this.particleOverLayAdapterMembersInjector = particleOverLayAdapterMembersInjector;
        this.mBaseViewProvider = mBaseViewProvider;
        this.sharePreferenceProvider = sharePreferenceProvider;
    }

    /**
     * No caching: each call asks both providers and constructs a new adapter, which reads the
     * overlay title list again in its constructor. The component passes a no-op injector, so the
     * adapter comes back exactly as built.
     */
    @Override
    public ParticleOverLayAdapter get() {
        return MembersInjectors.injectMembers(particleOverLayAdapterMembersInjector, new ParticleOverLayAdapter(mBaseViewProvider.get(), sharePreferenceProvider.get()));
    }

    /**
     * Static entry used by the component; it only stores its arguments.
     */
    public static Factory<ParticleOverLayAdapter> create(MembersInjector<ParticleOverLayAdapter> particleOverLayAdapterMembersInjector, Provider<ParticleDetailContract.BaseView> mBaseViewProvider, Provider<WallPaperSharePreference> sharePreferenceProvider) {
        return new ParticleOverLayAdapter_Factory(particleOverLayAdapterMembersInjector, mBaseViewProvider, sharePreferenceProvider);
    }
}
