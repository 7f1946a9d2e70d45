/*
 * Declares one operation that maps an input string to its decoded string.
 */
package pl.telririx.letsfintechgo.utils;

public interface Decoder {

    String decode(String value);
}
