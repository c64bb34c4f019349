package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' base client: the answers to whether Play services can be
 * used on this device.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
}
