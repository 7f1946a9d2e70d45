/*
 * Models a reply listing image targets: a status string plus a list of Target entries. Each Target
 * holds ids, names, a location type, a password flag and value, an autoplay flag and its videos,
 * all mapped from JSON through Gson annotations. Target also has link, button text and a Vector of
 * render Texture objects. These three carry no annotations and are meant to be set through setters
 * at runtime.
 */
package pl.telririx.letsfintechgo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import pl.telririx.letsfintechgo.utils.vuforia.render.Texture;

public class Targets implements Serializable {

    /**
     * Puts the target list under a public field named targets, not data as in the outer class, so
     * it fits a JSON shape where the list sits under a targets key.
     */
    public static class DataTargets implements Serializable {
        public List<Target> targets;
    }

    public static class Target implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;

        /**
         * The JSON keys mix styles, with camelCase vuforiaId and locationType but snake_case
         * new_name, and each must match the server's key exactly.
         */
        @Expose
        @SerializedName("vuforiaId")
        private String vuforiaId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("new_name")
        private String newName;

        @Expose
        @SerializedName("locationType")
        private String locationType;

        /**
         * Primitive booleans default to false when the key is missing, so an entry without
         * passwordProtection or autoplay reads as unprotected and not autoplaying.
         */
        @Expose
        @SerializedName("passwordProtection")
        private boolean passwordProtection;

        /**
         * The password is kept as the string received; nothing in this class compares or checks
         * it.
         */
        @Expose
        @SerializedName("password")
        private String password;

        @Expose
        @SerializedName("autoplay")
        private boolean autoplay;

        @Expose
        @SerializedName("videos")
        private List<Video> videos;

        private String link;

        private String buttonText;

        /**
         * Holds Texture objects for rendering; getTexture returns null until setTexture has been
         * called.
         */
        private Vector<Texture> texture;


        public boolean getAutoplay() {
            return autoplay;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getLocationType() {
            return locationType;
        }

        public String getName() {
            return name;
        }

        public String getNewName() {
            return newName;
        }

        public String getPassword() {
            return password;
        }

        public boolean getPasswordProtection() {
            return passwordProtection;
        }

        public Vector<Texture> getTexture() {
            return texture;
        }

        public List<Video> getVideos() {
            return videos;
        }

        public String getVuforiaId() {
            return vuforiaId;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLocationType(String locationType) {
            this.locationType = locationType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewName(String newName) {
            this.newName = newName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPasswordProtection(boolean passwordProtection) {
            this.passwordProtection = passwordProtection;
        }

        public void setTexture(Vector<Texture> texture) {
            this.texture = texture;
        }

        public void setVideos(List<Video> videos) {
            this.videos = videos;
        }

        public void setVuforiaId(String vuforiaId) {
            this.vuforiaId = vuforiaId;
        }
    }

    /**
     * The status field has no annotations, so it is read from the JSON key status only if Gson is
     * not limited to exposed fields. The data field is public, so direct access and the accessors
     * reach the same list.
     */
    private String status;
    public List<Target> data;

    public List<Target> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setData(List<Target> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
