package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK: why a sign-in failed.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
