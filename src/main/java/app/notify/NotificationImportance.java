/*
 * Re-exports two NotificationManager importance levels so callers need not import
 * NotificationManager.
 */
package app.notify;

import android.app.NotificationManager;

public class NotificationImportance {
    public static final int IMPORTANCE_DEFAULT = NotificationManager.IMPORTANCE_DEFAULT;

    public static final int IMPORTANCE_HIGH = NotificationManager.IMPORTANCE_HIGH;
}
