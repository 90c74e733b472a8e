/*
 * Declares a Dagger module with no provider methods, so it adds no bindings.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import dagger.Module;

@Module
public class SubGuideModule {
}
