/*
 * Implements Decoder by Base64-decoding the input with Android's default flags and reading the
 * resulting bytes as UTF-8 text.
 */
package pl.telririx.letsfintechgo.utils.misc;

import android.util.Base64;

import kotlin.text.Charsets;

import pl.telririx.letsfintechgo.utils.Decoder;

public final class Base64Decoder implements Decoder {

    @Override
    public String decode(String value) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here and reaches the caller.
        byte[] decoded = Base64.decode(value, Base64.DEFAULT);
        return new String(decoded, Charsets.UTF_8);
    }
}
