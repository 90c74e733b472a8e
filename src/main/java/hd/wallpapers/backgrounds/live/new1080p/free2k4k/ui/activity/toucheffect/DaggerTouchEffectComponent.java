/*
 * Dagger component that injects TouchEditActivity. The Builder must receive a ParticleTouchMoudle
 * and an AmberAppComponent before build(). initialize chains the providers: the module's view, the
 * shared preference taken from the app component, a Particle2TouchTypeAdapter factory built from
 * both, and finally the activity's members injector. inject() hands the activity to that injector,
 * which fills its adapter and preference fields.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTouchEffectComponent implements TouchEffectComponent {
  private Provider<ParticleTouchContract.View> provideViewProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<Particle2TouchTypeAdapter> particle2TouchTypeAdapterProvider;

  private MembersInjector<TouchEditActivity> touchEditActivityMembersInjector;

  private DaggerTouchEffectComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck caches the first result, so every adapter created by this component gets the
    // same view instance.
    this.provideViewProvider =
        DoubleCheck.provider(ParticleTouchMoudle_ProvideViewFactory.create(builder.particleTouchMoudle));

    // Not cached: each get() asks the app component again and throws a NullPointerException with
    // this message if it returns null.
    this.provideSharePreferenceProvider =
        new Factory<WallPaperSharePreference>() {
          private final AmberAppComponent amberAppComponent = builder.amberAppComponent;

          @Override
          public WallPaperSharePreference get() {
            return Preconditions.checkNotNull(
                amberAppComponent.provideSharePreference(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The no-op members injector means the adapter is built only through its constructor. Each
    // get() creates a new adapter.
    this.particle2TouchTypeAdapterProvider =
        Particle2TouchTypeAdapter_Factory.create(
            MembersInjectors.<Particle2TouchTypeAdapter>noOp(),
            provideViewProvider,
            provideSharePreferenceProvider);

    // The activity receives an adapter and a preference from these two providers each time
    // inject() is called.
    this.touchEditActivityMembersInjector =
        TouchEditActivity_MembersInjector.create(
            particle2TouchTypeAdapterProvider, provideSharePreferenceProvider);
  }

  @Override
  public void inject(TouchEditActivity activity) {
    touchEditActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ParticleTouchMoudle particleTouchMoudle;

    private AmberAppComponent amberAppComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if either setter was skipped. The setters themselves reject
     * null right away through checkNotNull.
     */
    public TouchEffectComponent build() {
      if (particleTouchMoudle == null) {
        throw new IllegalStateException(ParticleTouchMoudle.class.getCanonicalName() + " must be set");
      }
      if (amberAppComponent == null) {
        throw new IllegalStateException(AmberAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTouchEffectComponent(this);
    }

    public Builder particleTouchMoudle(ParticleTouchMoudle particleTouchMoudle) {
      this.particleTouchMoudle = Preconditions.checkNotNull(particleTouchMoudle);
      return this;
    }

    public Builder amberAppComponent(AmberAppComponent amberAppComponent) {
      this.amberAppComponent = Preconditions.checkNotNull(amberAppComponent);
      return this;
    }
  }
}
