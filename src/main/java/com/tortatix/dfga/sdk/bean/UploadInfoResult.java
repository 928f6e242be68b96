package com.tortatix.dfga.sdk.bean;

/**
 * The log server's answer to an upload; "Result" 0 means it was taken.
 */
public class UploadInfoResult extends Result {
}
