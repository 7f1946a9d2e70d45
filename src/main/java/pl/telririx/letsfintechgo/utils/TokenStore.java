/*
 * Stores and reads one access token string under the key access_token in the default shared
 * preferences, through a singleton that holds no state.
 */
package pl.telririx.letsfintechgo.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public final class TokenStore {
    public static final TokenStore instance = new TokenStore();

    private TokenStore() {
    }

    // Token helper functions ------------------------------------------------------------

    public final String getAccessToken(Context context) {
        String token = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("access_token", "");
        // Callers get the empty string, never null, when no token is stored.
        return token == null ? "" : token;
    }

    public final void saveAccessToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("access_token", token)
                .apply();
    }
}
