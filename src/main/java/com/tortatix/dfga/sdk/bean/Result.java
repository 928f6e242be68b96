/*
 * Receives a server response through Gson: a numeric status under "Result", a message under "msg"
 * and a Config payload under "data".
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * The JSON key is capitalized "Result". Gson matches key names exactly, so a response with
     * "result" would leave this at 0.
     */
    @Expose
    @SerializedName("Result")
    protected int result;
    @Expose
    @SerializedName("msg")
    protected String message;
    /**
     * This stays null when the response has no "data" key.
     */
    @Expose
    @SerializedName("data")
    protected Config data;

    public Config getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(Config data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Result{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
