/*
 * Holds a dagger.Lazy, so the ApiService is resolved on the first get() rather than at
 * construction.
 */
package pl.telririx.letsfintechgo.api;

// Gives lazy access to the ApiService.
public class ApiServiceProvider {

    private final dagger.Lazy<ApiService> provider;

    public ApiServiceProvider(dagger.Lazy<ApiService> provider) {
        this.provider = provider;
    }

    public ApiService get() {
        return provider.get();
    }
}
