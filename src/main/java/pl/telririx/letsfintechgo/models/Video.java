/*
 * Describes one video linked to a target: button text, delay mode, file path, id, language, link
 * and location. getFile does not return the stored path as it is; it prefixes the base address
 * resolved through Endpoints.lookup at call time. The two Gson-annotated fields use snake_case
 * keys, and the rest rely on their field names.
 */
package pl.telririx.letsfintechgo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pl.telririx.letsfintechgo.api2.Endpoints;

public class Video implements Serializable {

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    /**
     * A primitive int, so a missing delay_mode key reads as 0.
     */
    @Expose
    @SerializedName("delay_mode")
    private int delayMode;

    private String file;
    private String id;
    private String language;
    private String link;
    private Location location;

    public String getButtonText() {
        return buttonText;
    }

    public int getDelayMode() {
        return delayMode;
    }

    // The stored file path is relative to the server's base address.
    public String getFile() {
        // This is plain string joining with no separator added, so the slash must come from the
        // base or the path. A null file gives the base followed by the text null.
        // setFile(getFile()) would store the prefixed value, and the prefix would then be added
        // twice.
        return Endpoints.lookup.resolveBaseUrl() + file;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLink() {
        return link;
    }

    public Location getLocation() {
        return location;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDelayMode(int delayMode) {
        this.delayMode = delayMode;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
