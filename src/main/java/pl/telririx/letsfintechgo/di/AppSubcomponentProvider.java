/*
 * Dagger factory that takes a builder from its injected provider and turns it into the App-level
 * injector subcomponent by calling SubcomponentBinder.buildSubcomponent.
 */
package pl.telririx.letsfintechgo.di;

public final class AppSubcomponentProvider implements dagger.internal.Factory<SubcomponentBinder.AndroidInjectorSubcomponent> {
  public static SubcomponentBinder.AndroidInjectorSubcomponent provideSubcomponent(Object builder) {
    // The builder arrives as Object and is cast, so a value of any other type fails with
    // ClassCastException. If build() returns null, checkNotNull throws NullPointerException
    // carrying the @Provides message.
    SubcomponentBinder.AndroidInjectorSubcomponent returnProvided = SubcomponentBinder.buildSubcomponent((SubcomponentBinder.AndroidInjectorSubcomponent.Builder) builder);dagger.internal.Preconditions.checkNotNull(returnProvided, "Cannot return null from a non-@Nullable @Provides method");
    return returnProvided;
  }
  @Override
  public SubcomponentBinder.AndroidInjectorSubcomponent get() {
    return provideSubcomponent(getProvider.get());
  }
  private final javax.inject.Provider<SubcomponentBinder.AndroidInjectorSubcomponent.Builder> getProvider;

  public AppSubcomponentProvider(javax.inject.Provider<SubcomponentBinder.AndroidInjectorSubcomponent.Builder> getProvider) {
    this.getProvider = getProvider;
  }
}
