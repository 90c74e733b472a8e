/*
 * Wraps LwpStoreModule as a Factory for PermissionProxy. Each get() calls providePermissionProxy,
 * which builds a fresh proxy around the module's activity, and a null result throws a
 * NullPointerException with the stated message. create() just constructs the factory.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LwpStoreModule_ProvidePermissionProxyFactory implements Factory<PermissionProxy> {

    private final LwpStoreModule module;

    public LwpStoreModule_ProvidePermissionProxyFactory(LwpStoreModule module){
        this.module = module;
    }

    @Override
    public PermissionProxy get() {
        return Preconditions.checkNotNull(module.providePermissionProxy(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PermissionProxy> create(LwpStoreModule module){
        return new LwpStoreModule_ProvidePermissionProxyFactory(module);
    }

}
