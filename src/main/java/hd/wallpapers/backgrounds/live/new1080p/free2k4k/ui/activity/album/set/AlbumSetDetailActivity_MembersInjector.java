/*
 * Copies dependencies from four providers into AlbumSetDetailActivity's package-visible fields.
 * create and the constructor only store the providers, and nothing is fetched until injection
 * runs. injectMembers calls get() once on each provider per call, in the order bean, downloader,
 * preference store, image loader. The static inject methods each set a single field from a given
 * provider, for a caller that needs only one of them.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumSetDetailActivity_MembersInjector implements MembersInjector<AlbumSetDetailActivity> {
    private final Provider<AlbumSetDetailBean> albumSetDetailBeanProvider;

    private final Provider<AmberPicDownload> amberPicDownloadProvider;

    private final Provider<WallPaperSharePreference> sharePreferenceProvider;

    private final Provider<AmberImageLoader> amberImageLoaderProvider;

    public AlbumSetDetailActivity_MembersInjector(
            Provider<AlbumSetDetailBean> albumSetDetailBeanProvider,
            Provider<AmberPicDownload> amberPicDownloadProvider,
            Provider<WallPaperSharePreference> sharePreferenceProvider,
            Provider<AmberImageLoader> amberImageLoaderProvider) {
        this.albumSetDetailBeanProvider = albumSetDetailBeanProvider;
        this.amberPicDownloadProvider = amberPicDownloadProvider;
        this.sharePreferenceProvider = sharePreferenceProvider;
        this.amberImageLoaderProvider = amberImageLoaderProvider;
    }

    public static MembersInjector<AlbumSetDetailActivity> create(
            Provider<AlbumSetDetailBean> albumSetDetailBeanProvider,
            Provider<AmberPicDownload> amberPicDownloadProvider,
            Provider<WallPaperSharePreference> sharePreferenceProvider,
            Provider<AmberImageLoader> amberImageLoaderProvider) {
        return new AlbumSetDetailActivity_MembersInjector(
                albumSetDetailBeanProvider,
                amberPicDownloadProvider,
                sharePreferenceProvider,
                amberImageLoaderProvider);
    }

    @Override
    public void injectMembers(AlbumSetDetailActivity instance) {
        // A null instance is rejected before any provider is called, so no provider side effects
        // happen for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether each get() returns a shared or a new object depends on the provider passed in.
        // The injector itself caches nothing between calls.
        instance.albumSetDetailBean = albumSetDetailBeanProvider.get();
        instance.amberPicDownload = amberPicDownloadProvider.get();
        instance.sharePreference = sharePreferenceProvider.get();
        instance.amberImageLoader = amberImageLoaderProvider.get();
    }

    /**
     * Unlike injectMembers, these per-field helpers do no explicit null check, so a null instance
     * fails at the field assignment.
     */
    public static void injectAlbumSetDetailBean(AlbumSetDetailActivity instance,
            Provider<AlbumSetDetailBean> albumSetDetailBeanProvider) {
        instance.albumSetDetailBean = albumSetDetailBeanProvider.get();
    }

    public static void injectAmberPicDownload(AlbumSetDetailActivity instance,
            Provider<AmberPicDownload> amberPicDownloadProvider) {
        instance.amberPicDownload = amberPicDownloadProvider.get();
    }

    public static void injectSharePreference(AlbumSetDetailActivity instance,
            Provider<WallPaperSharePreference> sharePreferenceProvider) {
        instance.sharePreference = sharePreferenceProvider.get();
    }

    public static void injectAmberImageLoader(AlbumSetDetailActivity instance,
            Provider<AmberImageLoader> amberImageLoaderProvider) {
        instance.amberImageLoader = amberImageLoaderProvider.get();
    }
}
