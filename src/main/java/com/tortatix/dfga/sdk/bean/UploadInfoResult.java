package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The log server's answer to an upload; "Result" 0 means it was taken.
 */
public class UploadInfoResult {

    @Expose
    @SerializedName("Result")
    private int result;

    public int getResult() {
        return result;
    }
}
