/*
 * Holds one device's details, mapped two ways: ORMLite stores each field in the column named by a
 * string constant, and Gson writes the @Expose fields under short JSON keys, for example
 * sdkVersion as "sdk" and bssid as "bsid". Objects are built with the full constructor or with the
 * empty one plus setters. They are read back through the getters. The database assigns the id on
 * insert, so a new object holds 0 there until it is saved. No method checks or changes a value, so
 * any field may be null or empty.
 */
package com.tortatix.dfga.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    public static final String EVENT_DEVICE_REPORT = "devicereport";

    public static final String DEVICE_MODEL = "deviceModel";
    public static final String OS_TYPE = "osType";
    public static final String MAC = "mac";
    public static final String IDFA = "idfa";
    public static final String ID = "id";
    public static final String VENDOR_ID = "vendorId";
    public static final String OPEN_UDID = "openUdid";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String DEVICE_NAME = "deviceName";
    public static final String IP = "ip";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DEVICE_CARRIER = "deviceCarrier";
    public static final String DEVICE_ID = "deviceId";
    public static final String DEVICE_SYS = "deviceSys";
    /**
     * These mixed-case constants hold lower-case column names like the rest, so a query should use
     * the constant instead of retyping the text.
     */
    public static final String Resolution = "resolution";
    public static final String Memory = "memory";
    public static final String Disk = "disk";
    public static final String Ssid = "ssid";
    public static final String Bssid = "bssid";
    public static final String Net = "net";

    @DatabaseField(generatedId = true, columnName = ID)
    private int id;
    // sdk版本
    @DatabaseField(columnName = SDK_VERSION)
    @SerializedName("sdk")
    @Expose
    private String sdkVersion;
    // 设备id
    @DatabaseField(columnName = DEVICE_ID)
    @SerializedName("did")
    @Expose
    private String deviceId;
    // 设备平台类型
    @DatabaseField(columnName = DEVICE_TYPE)
    @SerializedName("dtp")
    @Expose
    private String deviceType;
    // 手机型号
    @DatabaseField(columnName = DEVICE_MODEL)
    @SerializedName("dmd")
    @Expose
    private String deviceModel;
    // 设备操作系统
    @DatabaseField(columnName = DEVICE_SYS)
    @SerializedName("dss")
    @Expose
    private String deviceSys;
    // 设备名称/别名
    @DatabaseField(columnName = DEVICE_NAME)
    @SerializedName("dnm")
    @Expose
    private String deviceName;
    // 网络运营商
    @DatabaseField(columnName = DEVICE_CARRIER)
    @SerializedName("dc")
    @Expose
    private String deviceCarrier;
    // mac地址
    @DatabaseField(columnName = MAC)
    @SerializedName("mac")
    @Expose
    private String mac;
    // 使用idfa
    @DatabaseField(columnName = IDFA)
    @SerializedName("idfa")
    @Expose
    private String idfa;
    // 使用idfv
    @DatabaseField(columnName = VENDOR_ID)
    @SerializedName("vdid")
    @Expose
    private String vendorId;
    // ip地址
    @DatabaseField(columnName = IP)
    @SerializedName("ip")
    @Expose
    private String ip;
    // 联网方式
    @DatabaseField(columnName = Net)
    @SerializedName("net")
    @Expose
    private String net;
    // 系统及版本号
    @DatabaseField(columnName = OS_TYPE)
    @SerializedName("os")
    @Expose
    private String osType;
    // 分辨率
    @DatabaseField(columnName = Resolution)
    @SerializedName("res")
    @Expose
    private String resolution;
    // WiFi名称
    @DatabaseField(columnName = Ssid)
    @SerializedName("ssid")
    @Expose
    private String ssid;
    // WiFi MAC地址
    @DatabaseField(columnName = Bssid)
    @SerializedName("bsid")
    @Expose
    private String bssid;
    // 内存
    @DatabaseField(columnName = Memory)
    @SerializedName("mmr")
    @Expose
    private String memory;
    // 磁盘空间
    @DatabaseField(columnName = Disk)
    @SerializedName("disk")
    @Expose
    private String disk;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads back, and it then fills
     * the fields itself.
     */
    public DeviceInfo() {
    }

    /**
     * Sets every field except id, storing each argument as given. All eighteen parameters are
     * Strings, so swapping two, say ssid and bssid, still compiles but puts each value in the
     * other's column and JSON key.
     */
    public DeviceInfo(String sdkVersion, String deviceId, String deviceType, String deviceModel,
                      String deviceSys, String deviceName, String deviceCarrier, String mac,
                      String idfa, String vendorId, String ip, String net, String osType,
                      String resolution, String ssid, String bssid, String memory, String disk) {
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.deviceSys = deviceSys;
        this.deviceName = deviceName;
        this.deviceCarrier = deviceCarrier;
        this.mac = mac;
        this.idfa = idfa;
        this.vendorId = vendorId;
        this.ip = ip;
        this.net = net;
        this.osType = osType;
        this.resolution = resolution;
        this.ssid = ssid;
        this.bssid = bssid;
        this.memory = memory;
        this.disk = disk;
    }

    /**
     * The getters and setters pass values straight through with no checks, so null is a normal
     * value here and ORMLite stores it as a null column.
     */
    public String getBssid() {
        return bssid;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDisk() {
        return disk;
    }

    /**
     * Returns 0 for an object that has not been inserted or given an id through setId.
     */
    public int getId() {
        return id;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getMemory() {
        return memory;
    }

    public String getNet() {
        return net;
    }

    public String getOsType() {
        return osType;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    /**
     * Changes which row this object stands for when ORMLite works by id, so setting it by hand can
     * point an update at another device's row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    @Override
    public String toString() {
        // Prints every field, including id and identifiers such as mac and idfa. A null field
        // shows as the word null inside quotes, for example ssid='null', so that output cannot be
        // told apart from the literal string "null".
        return "DeviceInfo{" +
                "id=" + id +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", mac='" + mac + '\'' +
                ", idfa='" + idfa + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", ip='" + ip + '\'' +
                ", net='" + net + '\'' +
                ", osType='" + osType + '\'' +
                ", resolution='" + resolution + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", memory='" + memory + '\'' +
                ", disk='" + disk + '\'' +
                '}';
    }
}
