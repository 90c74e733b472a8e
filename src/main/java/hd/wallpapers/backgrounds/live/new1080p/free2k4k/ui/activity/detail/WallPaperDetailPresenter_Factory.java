/*
 * Dagger factory for WallPaperDetailPresenter. It keeps one Provider for each constructor
 * argument, and on each get() it asks every provider for a value and passes them on in constructor
 * order.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WallPaperDetailPresenter_Factory implements Factory<WallPaperDetailPresenter> {
    /**
     * Each Provider is queried on every get(); whether it hands back a shared or a new instance
     * depends on its binding.
     */
    private final Provider<Context> contextProvider;

    private final Provider<WallPaperDetailContract.BaseView> baseViewProvider;

    private final Provider<AmberPicDownload> downloadProvider;

    private final Provider<PermissionProxy> proxyProvider;

    private final Provider<WallPaperSharePreference> sharedPreferencesProvider;

    private final Provider<AmberLruCacheBitmap> lruCacheBitmapProvider;

    public WallPaperDetailPresenter_Factory(
            Provider<Context> contextProvider,
            Provider<WallPaperDetailContract.BaseView> baseViewProvider,
            Provider<AmberPicDownload> downloadProvider,
            Provider<PermissionProxy> proxyProvider,
            Provider<WallPaperSharePreference> sharedPreferencesProvider,
            Provider<AmberLruCacheBitmap> lruCacheBitmapProvider) {
        this.contextProvider = contextProvider;
        this.baseViewProvider = baseViewProvider;
        this.downloadProvider = downloadProvider;
        this.proxyProvider = proxyProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.lruCacheBitmapProvider = lruCacheBitmapProvider;
    }

    /**
     * Builds a new presenter on every call; the factory itself does not cache one.
     */
    @Override
    public WallPaperDetailPresenter get() {
        return new WallPaperDetailPresenter(
                contextProvider.get(),
                baseViewProvider.get(),
                downloadProvider.get(),
                proxyProvider.get(),
                sharedPreferencesProvider.get(),
                lruCacheBitmapProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor, taking its providers in the same
     * order.
     */
    public static Factory<WallPaperDetailPresenter> create(
            Provider<Context> contextProvider,
            Provider<WallPaperDetailContract.BaseView> baseViewProvider,
            Provider<AmberPicDownload> downloadProvider,
            Provider<PermissionProxy> proxyProvider,
            Provider<WallPaperSharePreference> sharedPreferencesProvider,
            Provider<AmberLruCacheBitmap> lruCacheBitmapProvider) {
        return new WallPaperDetailPresenter_Factory(
                contextProvider,
                baseViewProvider,
                downloadProvider,
                proxyProvider,
                sharedPreferencesProvider,
                lruCacheBitmapProvider);
    }
}
