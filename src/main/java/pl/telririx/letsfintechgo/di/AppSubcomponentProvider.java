package pl.telririx.letsfintechgo.di;

public final class AppSubcomponentProvider implements d.b.c_2<SubcomponentBinder.AndroidInjectorSubcomponent> {
  public static SubcomponentBinder.AndroidInjectorSubcomponent provideSubcomponent(Object builder) {
    // builder is typed Object and cast, so anything other than an
    // AndroidInjectorSubcomponent.Builder fails with ClassCastException. The result is then
    // checked against null.
    SubcomponentBinder.AndroidInjectorSubcomponent returnProvided = SubcomponentBinder.buildSubcomponent((SubcomponentBinder.AndroidInjectorSubcomponent.Builder) builder);d.b.f_2.a(returnProvided, "Cannot return null from a non-@Nullable @Provides method");
    return returnProvided;
  }
  @Override
  public SubcomponentBinder.AndroidInjectorSubcomponent get() {
    return provideSubcomponent(getProvider.get());
  }
  private final f.a.a_2<SubcomponentBinder.AndroidInjectorSubcomponent.Builder> getProvider;

  public AppSubcomponentProvider(f.a.a_2<SubcomponentBinder.AndroidInjectorSubcomponent.Builder> getProvider) {
    this.getProvider = getProvider;
  }
}
