/*
 * Reads and writes app settings through static methods. Boolean flags and a first-start marker go
 * to the default shared preferences. A Targets.DataTargets object is turned into JSON with Gson
 * and kept in an encrypted preferences file named TARGET_PREFERENCES. The static initialiser gets
 * the master key alias once when the class loads, and each encrypted read or write reopens the
 * file with that alias. Security and IO failures are rethrown as unchecked RuntimeException, and
 * since every member used is static, the singleton instance holds no state.
 */
package pl.telririx.letsfintechgo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.GeneralSecurityException;

import pl.telririx.letsfintechgo.models.Targets;

public final class AppPreferences {
    public static final AppPreferences instance = new AppPreferences();
    private static final KeyGenParameterSpec keySpec;
    private static final String masterKey;

    private AppPreferences() {
    }

    // SharedPreferences default helpers ------------------------------------------------------------

    public static final boolean getFlag(Context context, String flag) {
        // A flag that was never written reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(flag, false);
    }

    /**
     * Only ever writes true; no method here clears a flag. apply writes to disk in the background,
     * but a getFlag in the same process already sees the new value.
     */
    public static final void setFlag(Context context, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(flag, true);
        editor.apply();
    }

    /**
     * False on a fresh install; true only after markFirstStartDone has run.
     */
    public static final boolean isFirstStartDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("first_start", false);
    }

    /**
     * Uses the same first_start key that isFirstStartDone reads, so the two literals must keep
     * matching.
     */
    public static final void markFirstStartDone(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_start", true);
        editor.apply();
    }

    // Targets (Encrypted) Preferences methods ------------------------------------------------------------

    public static final Targets.DataTargets getTargets(Context context) {
        SharedPreferences prefs;
        try {
            // The file name, key alias and both schemes must match those in saveTargets, so that
            // both methods open the same encrypted file.
            prefs = EncryptedSharedPreferences.create("TARGET_PREFERENCES", masterKey, context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
        // Before any saveTargets call the default empty string is returned, and Gson yields null
        // for empty input, so callers get null rather than an empty object.
        String json = prefs.getString("TARGETS", "");
        return new Gson().fromJson(json, Targets.DataTargets.class);
    }

    public static final void saveTargets(Context context, Targets.DataTargets value) {
        // A null value is ignored, so previously saved targets are kept rather than cleared.
        if (value != null) {
            SharedPreferences sharedPref;
            try {
                sharedPref = EncryptedSharedPreferences.create("TARGET_PREFERENCES", masterKey, context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (GeneralSecurityException | IOException e) {
                throw new RuntimeException(e);
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("TARGETS", new Gson().toJson(value));
            editor.apply();
        }
    }

    static {
        // Runs once when the class is first used; getOrCreate returns the keystore key alias,
        // creating the key on the first run. An exception thrown here surfaces as an
        // ExceptionInInitializerError on that first use.
        keySpec = MasterKeys.AES256_GCM_SPEC;
        String labelMasterKey;
        try {
            labelMasterKey = MasterKeys.getOrCreate(keySpec);
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
        masterKey = labelMasterKey;
    }
}
