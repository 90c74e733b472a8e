/*
 * Builds the dependencies for an AlbumDetailActivity and fills its injected fields. The Builder
 * collects an AlbumDetailModule and an AmberAppComponent. build() refuses to continue if either is
 * missing, and the constructor then runs initialize to create one provider per dependency. The
 * album-detail bean list comes from the module. The downloader, preference store and image loader
 * are fetched from the app component. inject passes the activity to a members injector built from
 * those four providers, so the providers must exist before any injection happens.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class DaggerAlbumDetailComponent implements AlbumDetailComponent {
    /**
     * Wrapped in DoubleCheck, so the first get() builds the list from the module and every later
     * get() on this component returns that same list.
     */
    private Provider<ArrayList<AlbumDetailBean>> provideAlbumDetailBeanListProvider;

    private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

    private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

    private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

    private MembersInjector<AlbumDetailActivity> albumDetailActivityMembersInjector;

    private DaggerAlbumDetailComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.provideAlbumDetailBeanListProvider = DoubleCheck.provider(AlbumDetailModule_ProvideAlbumDetailBeanListFactory.create(builder.albumDetailModule));
        // This provider caches nothing: each get() asks the app component again, so what the
        // activity receives depends entirely on what the app component hands out per call.
        this.provideAmberPicDownloadProvider = new Factory<AmberPicDownload>() {
            // Captured when initialize runs; build() has already rejected a missing app component,
            // so this reference is non-null.
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public AmberPicDownload get() {
                // If the app component returns null, this throws NullPointerException with this
                // message rather than injecting a null field.
                return Preconditions.checkNotNull(amberAppComponent.provideAmberPicDownload(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.provideSharePreferenceProvider = new Factory<WallPaperSharePreference>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public WallPaperSharePreference get() {
                return Preconditions.checkNotNull(amberAppComponent.provideSharePreference(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.provideAmberImageLoaderProvider = new Factory<AmberImageLoader>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public AmberImageLoader get() {
                return Preconditions.checkNotNull(amberAppComponent.provideAmberImageLoader(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // This runs last because create takes the four providers above, so they must already be
        // assigned here.
        this.albumDetailActivityMembersInjector = AlbumDetailActivity_MembersInjector.create(provideAlbumDetailBeanListProvider, provideAmberPicDownloadProvider, provideSharePreferenceProvider, provideAmberImageLoaderProvider);
    }

    @Override
    public void inject(AlbumDetailActivity albumDetailActivity) {
        // Each call reads all four providers again. The bean list is the cached instance, and the
        // other three come fresh from the app component.
        albumDetailActivityMembersInjector.injectMembers(albumDetailActivity);
    }

    public static final class Builder {
        private AlbumDetailModule albumDetailModule;

        private AmberAppComponent amberAppComponent;

        private Builder() {
        }

        public AlbumDetailComponent build() {
            // The setters already reject null arguments. These checks therefore only catch a
            // setter that was never called, and they fail before any component is constructed.
            if (albumDetailModule == null) {
                throw new IllegalStateException(
                        AlbumDetailModule.class.getCanonicalName() + " must be set");
            }
            if (amberAppComponent == null) {
                throw new IllegalStateException(
                        AmberAppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAlbumDetailComponent(this);
        }

        public Builder albumDetailModule(AlbumDetailModule albumDetailModule) {
            // A null module throws NullPointerException here, at set time, instead of later in
            // build().
            this.albumDetailModule = Preconditions.checkNotNull(albumDetailModule);
            return this;
        }

        public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
            this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
            return this;
        }
    }
}
