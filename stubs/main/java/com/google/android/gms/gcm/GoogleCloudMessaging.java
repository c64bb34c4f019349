package com.google.android.gms.gcm;

/**
 * Stand-in for Google Cloud Messaging (Play services and Google's servers are not here).
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
