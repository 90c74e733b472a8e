/*
 * Wires ReviewActivity's dependencies. The Builder requires a ReviewModule and an
 * AmberAppComponent, and initialize turns them into a provider graph. Context, preferences and the
 * picture downloader are fetched from the app component on each request. The view comes from the
 * module and is memoized. A presenter factory combines all four, and a members injector hands the
 * presenter to the activity when inject is called.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.review;

import android.content.Context;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerReviewComponent implements ReviewComponent {
    private Provider<Context> provideContextProvider;

    private Provider<ReviewContract.View> provideViewProvider;

    private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

    private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

    private Provider<ReviewPresenter> reviewPresenterProvider;

    private MembersInjector<ReviewActivity> reviewActivityMembersInjector;

    private DaggerReviewComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // No caching: each get() asks the app component again. A null result makes checkNotNull
        // throw a NullPointerException with the given message.
        this.provideContextProvider =
                new Factory<Context>() {
                    // Captured from the builder when the graph is built, so later changes to the
                    // builder do not reach this provider.
                    private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

                    @Override
                    public Context get() {
                        return Preconditions.checkNotNull(
                                amberAppComponent.provideContext(), "Cannot return null from a non-@Nullable component method");
                    }
                };

        // DoubleCheck memoizes the module's provider: the first get() creates the view and later
        // calls return that same instance, using locking that makes concurrent first calls agree.
        this.provideViewProvider =
                DoubleCheck.provider(ReviewModule_ProvideViewFactory.create(builder.reviewModule));

        this.provideSharePreferenceProvider =
                new Factory<WallPaperSharePreference>() {
                    private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

                    @Override
                    public WallPaperSharePreference get() {
                        return Preconditions.checkNotNull(
                                amberAppComponent.provideSharePreference(), "Cannot return null from a non-@Nullable component method");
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

        // Every provider it receives is assigned above, which is why initialize must keep this
        // dependency order. Passing a provider before it is set would hand the factory a null.
        this.reviewPresenterProvider =
                ReviewPresenter_Factory.create(
                        provideContextProvider,
                        provideViewProvider,
                        provideSharePreferenceProvider,
                        provideAmberPicDownloadProvider);

        // Built last because it needs the presenter provider. The activity's injected presenter
        // comes from this factory.
        this.reviewActivityMembersInjector =
                ReviewActivity_MembersInjector.create(reviewPresenterProvider);
    }

    @Override
    public void inject(ReviewActivity activity) {
        // Fills the activity's injected members. Callers must build the component first and then
        // call this with the activity.
        reviewActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ReviewModule reviewModule;

        private AmberAppComponent amberAppComponent;

        private Builder() {
        }

        /**
         * Fails fast with an IllegalStateException naming the missing dependency, instead of a
         * NullPointerException later inside initialize.
         */
        public ReviewComponent build() {
            if (reviewModule == null) {
                throw new IllegalStateException(
                        ReviewModule.class.getCanonicalName() + " must be set");
            }
            if (amberAppComponent == null) {
                throw new IllegalStateException(
                        AmberAppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerReviewComponent(this);
        }

        public Builder reviewModule(ReviewModule reviewModule) {
            // A null argument is rejected immediately, so the check in build only catches setters
            // that were never called.
            this.reviewModule = Preconditions.checkNotNull(reviewModule);
            return this;
        }

        public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
            this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
            return this;
        }
    }
}
