/*
 * Five session modes, each holding an integer code equal to its declaration position.
 */
package pl.telririx.letsfintechgo.utils;

public enum SessionMode {

    NONE(0),
    END_ALWAYS(1),
    END_AUTO(2),
    START(3),
    AUTO_START(4);

    public int value;

    SessionMode(int value) {
        this.value = value;
    }
}
