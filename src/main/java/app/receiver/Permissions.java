/*
 * Re-exports Android permission name strings from android.Manifest.permission under the same field
 * names, so callers can reach them through this class. Each field holds exactly the platform
 * constant's value.
 */
package app.receiver;

import android.Manifest;

public class Permissions {
    public final static String INTERNET = Manifest.permission.INTERNET;

    /**
     * The read and write pair are runtime permissions that the user must grant.
     * MANAGE_EXTERNAL_STORAGE is granted from a system settings screen instead.
     */
    public final static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public final static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final static String MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    public final static String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    public final static String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
    public final static String ACCESS_WIFI_STATE = Manifest.permission.ACCESS_WIFI_STATE;

    /**
     * The contacts permissions, like READ_CALL_LOG and SEND_SMS below, must be granted by the user
     * at run time as well as declared.
     */
    public final static String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public final static String WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;

    public final static String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    public final static String SEND_SMS = Manifest.permission.SEND_SMS;
    public final static String VIBRATE = Manifest.permission.VIBRATE;
    public final static String RECEIVE_BOOT_COMPLETED = Manifest.permission.RECEIVE_BOOT_COMPLETED;
    public final static String WAKE_LOCK = Manifest.permission.WAKE_LOCK;
    /**
     * WRITE_SETTINGS is granted through a system settings screen rather than a runtime dialog.
     */
    public final static String WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;
    public final static String FOREGROUND_SERVICE = Manifest.permission.FOREGROUND_SERVICE;
    public final static String REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
    public final static String USE_FINGERPRINT = Manifest.permission.USE_FINGERPRINT;
    public final static String TRANSMIT_IR = Manifest.permission.TRANSMIT_IR;
    public final static String DEVICE_POWER = Manifest.permission.DEVICE_POWER;
    public final static String SET_TIME = Manifest.permission.SET_TIME;
}
