/*
 * Creates LwpStorePresenter instances from four providers: the context, the permission helper, the
 * store view and the HTTP client. get() pulls one value from each provider and passes them to the
 * presenter's constructor, so every call yields a new presenter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.content.Context;

import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LwpStorePresenter_Factory implements Factory<LwpStorePresenter> {

    private final Provider<Context> contextProvider;
    private final Provider<PermissionProxy> permissionProxyProvider;
    private final Provider<LwpStoreContract.BaseView> baseViewProvider;
    private final Provider<AmberHttp> amberHttpProvider;


    public LwpStorePresenter_Factory(Provider<Context> contextProvider,
                                     Provider<PermissionProxy> permissionProxyProvider,
                                     Provider<LwpStoreContract.BaseView> baseViewProvider,
                                     Provider<AmberHttp> amberHttpProvider){
        this.contextProvider = contextProvider;
        this.permissionProxyProvider = permissionProxyProvider;
        this.baseViewProvider = baseViewProvider;
        this.amberHttpProvider = amberHttpProvider;
    }

    @Override
    public LwpStorePresenter get() {
        // Arguments are passed by position, so the order must match the constructor: Context,
        // PermissionProxy, BaseView, AmberHttp.
        return new LwpStorePresenter(contextProvider.get(),permissionProxyProvider.get(),baseViewProvider.get(),amberHttpProvider.get());
    }

    public static Factory<LwpStorePresenter> create(Provider<Context> contextProvider, Provider<PermissionProxy> permissionProxyProvider, Provider<LwpStoreContract.BaseView> baseViewProvider, Provider<AmberHttp> amberHttpProvider){
        // A static shortcut with the same result as calling the constructor with these providers.
        return new LwpStorePresenter_Factory(contextProvider,permissionProxyProvider,baseViewProvider,amberHttpProvider);
    }

}
