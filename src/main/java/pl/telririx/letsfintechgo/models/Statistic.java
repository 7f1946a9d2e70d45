/*
 * Records one user action event for sending to a server: the action type, target and video ids, a
 * timestamp string, coordinates, user and device ids, playing time and app version. The
 * constructor fills every field except ip and fixes the platform to android, and setters can
 * change any field afterwards. The Gson annotations give each field a snake_case key such as
 * action_type or id_video_uuid.
 */
package pl.telririx.letsfintechgo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statistic implements Serializable {

    /**
     * The constructor never sets ip, so it stays null unless setIp is called.
     */
    @Expose
    @SerializedName("ip")
    private String ip;

    @Expose
    @SerializedName("action_type")
    private String actionType;

    @Expose
    @SerializedName("target_id")
    private String targetId;

    @Expose
    @SerializedName("target_video_id")
    private String targetVideoId;

    /**
     * The timestamp is kept as a preformatted string; nothing here parses or checks it.
     */
    @Expose
    @SerializedName("datetime")
    private String datetime;

    /**
     * Coordinates are primitive doubles, so a caller with no location still has to pass a number,
     * such as 0.0.
     */
    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("time_play")
    private double timePlay;

    /**
     * The underscore name is used for the field, its JSON key and its accessors alike.
     */
    @Expose
    @SerializedName("device_id")
    private String device_id;

    @Expose
    @SerializedName("system")
    private String system;

    @Expose
    @SerializedName("app_version")
    private String appVersion;

    @Expose
    @SerializedName("id_video_uuid")
    private String videoUUID;

    /**
     * The parameters come in a different order from the fields: appVersion, videoUUID and
     * device_id are last, in that order. Three String parameters sit next to each other there, so
     * swapping two of them compiles and silently stores each value under the wrong key.
     */
    public Statistic(String actionType, String targetId, String targetVideoId,
                     String datetime, double lat, double lng,
                     String userId,
                     double timePlay, String appVersion,
                     String videoUUID, String device_id) {

        this.actionType = actionType;
        this.targetId = targetId;
        this.targetVideoId = targetVideoId;
        this.datetime = datetime;
        this.lat = lat;
        this.lng = lng;
        this.userId = userId;
        this.timePlay = timePlay;
        this.device_id = device_id;
        // The platform is fixed here rather than taken as a parameter. Only setSystem can change
        // it afterwards.
        this.system = "android";
        this.appVersion = appVersion;
        this.videoUUID = videoUUID;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getIp() {
        return ip;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getSystem() {
        return system;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetVideoId() {
        return targetVideoId;
    }

    public double getTimePlay() {
        return timePlay;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetVideoId(String targetVideoId) {
        this.targetVideoId = targetVideoId;
    }

    public void setTimePlay(double timePlay) {
        this.timePlay = timePlay;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoUUID(String videoUUID) {
        this.videoUUID = videoUUID;
    }
}
