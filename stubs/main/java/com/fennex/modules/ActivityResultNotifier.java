/*
 * Declares four abstract hooks over Cocos2dxActivity.
 */
package com.fennex.modules;

import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for the FenneX engine module's activity base: what it asks of the app's activity.
 */
public abstract class ActivityResultNotifier extends Cocos2dxActivity {
    public abstract boolean isConsumable(String productID);

    public abstract String getPublicKey();

    public abstract Uri getUriFromFileName(String filename);

    public abstract int getSmallIcon();
}
