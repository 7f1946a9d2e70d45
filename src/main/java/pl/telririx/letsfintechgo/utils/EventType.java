/*
 * Lists three event kinds with string codes; AUTO_OPEN's code is link_autoopen, not its
 * lower-cased name.
 */
package pl.telririx.letsfintechgo.utils;

public enum EventType {

    PLAY_VIDEO("play_video"),
    BUTTON_CLICK("button_click"),
    AUTO_OPEN("link_autoopen");

    public String value;

    EventType(String value) {
        this.value = value;
    }
}
