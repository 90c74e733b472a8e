/*
 * Wraps LwpStoreModule as a Factory for the store view. Each get() asks provideBaseView and throws
 * a NullPointerException with the stated message if it returns null. create() just builds a new
 * instance.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LwpStoreModule_ProvideBaseViewFactory implements Factory<LwpStoreContract.BaseView> {

    private final LwpStoreModule module;
    public LwpStoreModule_ProvideBaseViewFactory(LwpStoreModule module){
        this.module = module;
    }

    @Override
    public LwpStoreContract.BaseView get() {
        return Preconditions.checkNotNull(module.provideBaseView(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LwpStoreContract.BaseView> create(LwpStoreModule module){
        return new LwpStoreModule_ProvideBaseViewFactory(module);
    }

}
