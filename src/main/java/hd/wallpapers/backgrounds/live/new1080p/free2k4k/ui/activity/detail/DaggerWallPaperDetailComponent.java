/*
 * Wires the object graph for the wallpaper detail screen. Builder must receive both a
 * WallPaperDetailModule and an AmberAppComponent before build(), which throws
 * IllegalStateException naming whichever is missing. initialize() builds the providers in two
 * kinds. Context, picture download, shared preference and bitmap cache are fetched from the app
 * component on every get(), and a null result is rejected. Base view and permission proxy come
 * from the module and are memoized. All six feed the presenter factory, and inject() hands the
 * presenter and shared preference to the activity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWallPaperDetailComponent implements WallPaperDetailComponent {
    private Provider<Context> provideContextProvider;

    private Provider<WallPaperDetailContract.BaseView> provideBaseViewProvider;

    private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

    private Provider<PermissionProxy> providePermissionProxyProvider;

    private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

    private Provider<AmberLruCacheBitmap> provideAmberLruCacheBitmapProvider;

    private Provider<WallPaperDetailPresenter> wallPaperDetailPresenterProvider;

    private MembersInjector<WallPaperDetailActivity> wallPaperDetailActivityMembersInjector;

    private DaggerWallPaperDetailComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Each get() asks the app component again instead of keeping the value.
        // Preconditions.checkNotNull turns a null return into a NullPointerException carrying the
        // message below, so the presenter never receives a null context.
        this.provideContextProvider = new Factory<Context>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(
                        amberAppComponent.provideContext(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        // DoubleCheck.provider memoizes with double-checked locking. The first get() runs the
        // module factory, and every later get() returns that same view, so all consumers in this
        // component share one BaseView.
        this.provideBaseViewProvider =
                DoubleCheck.provider(
                        WallPaperDetailModule_ProvideBaseViewFactory.create(
                                builder.wallPaperDetailModule));

        this.provideAmberPicDownloadProvider = new Factory<AmberPicDownload>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public AmberPicDownload get() {
                return Preconditions.checkNotNull(
                        amberAppComponent.provideAmberPicDownload(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        // Memoized the same way, so repeated get() calls within one component yield a single
        // permission proxy.
        this.providePermissionProxyProvider =
                DoubleCheck.provider(
                        WallPaperDetailModule_ProvidePermissionProxyFactory.create(
                                builder.wallPaperDetailModule));

        // Like the context factory, this re-queries the app component on each get(). That is why
        // the presenter and the activity field can both receive the shared preference without a
        // second source.
        this.provideSharePreferenceProvider = new Factory<WallPaperSharePreference>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public WallPaperSharePreference get() {
                return Preconditions.checkNotNull(
                        amberAppComponent.provideSharePreference(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        this.provideAmberLruCacheBitmapProvider = new Factory<AmberLruCacheBitmap>() {
            private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

            @Override
            public AmberLruCacheBitmap get() {
                return Preconditions.checkNotNull(
                        amberAppComponent.provideAmberLruCacheBitmap(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        // This factory is not wrapped in DoubleCheck, so every get() builds a new presenter. The
        // activity calls inject() once, which gives one presenter per screen.
        this.wallPaperDetailPresenterProvider =
                WallPaperDetailPresenter_Factory.create(
                        provideContextProvider,
                        provideBaseViewProvider,
                        provideAmberPicDownloadProvider,
                        providePermissionProxyProvider,
                        provideSharePreferenceProvider,
                        provideAmberLruCacheBitmapProvider);

        // The members injector assigns the activity's @Inject fields, mPresenter and
        // sharePreference, from these two providers.
        this.wallPaperDetailActivityMembersInjector =
                WallPaperDetailActivity_MembersInjector.create(
                        wallPaperDetailPresenterProvider, provideSharePreferenceProvider);
    }

    @Override
    public void inject(WallPaperDetailActivity wallPaperDetailActivity) {
        // This overwrites the activity's injected fields. It must run before any code reads
        // mPresenter, which is why onCreate calls it before getParamsIntent.
        wallPaperDetailActivityMembersInjector.injectMembers(wallPaperDetailActivity);
    }

    public static final class Builder {
        private WallPaperDetailModule wallPaperDetailModule;

        private AmberAppComponent amberAppComponent;

        private Builder() {
        }

        /**
         * The setters already reject null arguments, so these checks only catch a setter that was
         * never called.
         */
        public WallPaperDetailComponent build() {
            if (wallPaperDetailModule == null) {
                throw new IllegalStateException(
                        WallPaperDetailModule.class.getCanonicalName() + " must be set");
            }
            if (amberAppComponent == null) {
                throw new IllegalStateException(
                        AmberAppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerWallPaperDetailComponent(this);
        }

        public Builder wallPaperDetailModule(WallPaperDetailModule wallPaperDetailModule) {
            // Fails right away with NullPointerException on null, so a bad argument is reported at
            // the call site rather than at build().
            this.wallPaperDetailModule = Preconditions.checkNotNull(wallPaperDetailModule);
            return this;
        }

        public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
            this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
            return this;
        }
    }
}
