/*
 * Describes one tracked event, stored by ORMLite under the column constants and sent by Gson under
 * short keys such as "k" for eventKey. The full constructor takes the extra event data as a
 * HashMap and turns it once into the hint string through MapStringifier. Only that string is
 * annotated for the database and JSON, and the map lives only in memory. After construction,
 * setHint and setHintHashMap each change just one of the pair, so keeping them in step is up to
 * the caller.
 */
package com.tortatix.dfga.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dfga.sdk.util.MapStringifier;

import java.util.HashMap;

public class Event {

    /**
     * Each of these names is the columnName of exactly one annotated field below, and id is the
     * generated key.
     */
    public static final String ID = "id";
    public static final String TASK_ID = "taskId";
    public static final String APP_ID = "appId";
    public static final String TASK_VERSION = "taskVersion";
    public static final String SESSION_ID = "sessionId";
    public static final String EVENT_KEY = "eventKey";
    public static final String CHANNEL = "channel";
    public static final String TIMESTAMP = "timestamp";
    public static final String TOKEN = "token";
    public static final String BATTERY = "battery";
    public static final String LOCATION = "location";
    public static final String HINT = "hint";

    /**
     * The database assigns this key when the event is first inserted, and it is 0 before that.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    private int id;
    // 任务ID
    @DatabaseField(columnName = TASK_ID)
    @SerializedName("tid")
    @Expose
    private String taskId;
    // 应用ID
    @DatabaseField(columnName = APP_ID)
    @SerializedName("aid")
    @Expose
    private String appId;
    // 任务版本
    @DatabaseField(columnName = TASK_VERSION)
    @SerializedName("tvn")
    @Expose
    private String taskVersion;
    // 会话ID
    @DatabaseField(columnName = SESSION_ID)
    @SerializedName("snid")
    @Expose
    private String sessionId;
    // 事件Key
    @DatabaseField(columnName = EVENT_KEY)
    @SerializedName("k")
    @Expose
    private String eventKey;
    // 分发渠道
    @DatabaseField(columnName = CHANNEL)
    @SerializedName("chn")
    @Expose
    private String channel;
    // 事件发生时的时间戳
    @DatabaseField(columnName = TIMESTAMP)
    @SerializedName("ts")
    @Expose
    private String timestamp;
    // 令牌
    @DatabaseField(columnName = TOKEN)
    @SerializedName("to")
    @Expose
    private String token;
    // 电量
    @DatabaseField(columnName = BATTERY)
    @SerializedName("batt")
    @Expose
    private String battery;
    // 位置
    @DatabaseField(columnName = LOCATION)
    @SerializedName("loc")
    @Expose
    private String location;

    /**
     * The full constructor always sets this, to the stringified map or to "{}", but it stays null
     * after the no-argument constructor until setHint runs or ORMLite loads a row.
     */
    @DatabaseField(columnName = HINT)
    @SerializedName("hint")
    @Expose
    private String hint;

    private HashMap hintHashMap;

    /**
     * ORMLite and Gson use this constructor, and it leaves hint and hintHashMap null.
     */
    public Event() {
    }

    /**
     * Stores the caller's map itself instead of a copy and builds hint from it only at this point.
     * If the caller later adds an entry, getHintHashMap shows it, but hint and the stored or sent
     * value do not.
     */
    public Event(String taskId, String appId, String taskVersion, String sessionId, String eventKey,
                 String channel, String timestamp, String token, String battery, String location, HashMap hintHashMap) {
        this.taskId = taskId;
        this.appId = appId;
        this.taskVersion = taskVersion;
        this.sessionId = sessionId;
        this.eventKey = eventKey;
        this.channel = channel;
        this.timestamp = timestamp;
        this.token = token;
        this.battery = battery;
        this.location = location;
        this.hintHashMap = hintHashMap;
        // The null check comes first so size() is never called on null. A null or empty map gives
        // "{}", while a map with one entry goes to MapStringifier.stringify and its output is
        // stored unchanged.
        if (null != hintHashMap && hintHashMap.size() > 0) {
            this.hint = MapStringifier.stringify(hintHashMap);
        }else{
            this.hint = "{}";
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getBattery() {
        return battery;
    }

    public String getChannel() {
        return channel;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getHint() {
        return hint;
    }

    public HashMap getHintHashMap() {
        return hintHashMap;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Replaces only the string that is stored and sent, and hintHashMap keeps its old contents.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Replaces only the in-memory map, so hint, the value that is actually saved and serialized,
     * is not rebuilt from the new map.
     */
    public void setHintHashMap(HashMap hintHashMap) {
        this.hintHashMap = hintHashMap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {

        this.token = token;
    }

    @Override
    public String toString() {
        // Prints both hint and hintHashMap, with the map printed by HashMap.toString, so a
        // mismatch left by the setters shows up here.
        return "Event{" +
                "id=" + id +
                ", taskId='" + taskId + '\'' +
                ", appId='" + appId + '\'' +
                ", taskVersion='" + taskVersion + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", channel='" + channel + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", battery='" + battery + '\'' +
                ", location='" + location + '\'' +
                ", hint='" + hint + '\'' +
                ", hintHashMap=" + hintHashMap +
                '}';
    }
}
