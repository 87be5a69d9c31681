package app.notify;

public class NotificationImportance {
    /**
     * These values match NotificationManager's IMPORTANCE_DEFAULT and IMPORTANCE_HIGH.
     */
    public static final int IMPORTANCE_DEFAULT = 3;

    public static final int IMPORTANCE_HIGH = 4;
}
