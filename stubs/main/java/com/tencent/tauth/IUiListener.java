package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK: how a sign-in ends.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
