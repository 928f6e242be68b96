package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The body of one upload: the device record and a batch of events.
 */
public class UploadInfo {

    @Expose
    private DeviceInfo device;
    @Expose
    private List<Event> events;

    public UploadInfo(DeviceInfo device, List<Event> events) {
        this.device = device;
        this.events = events;
    }
}
