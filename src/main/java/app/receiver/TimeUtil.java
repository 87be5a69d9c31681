package app.receiver;

import android.util.Log;

public class TimeUtil {
    /**
     * The time now: in milliseconds, or in seconds when bMillis is false.
     */
    public static long getTime(boolean bMillis) {
        long now = System.currentTimeMillis();
        return bMillis ? now : now / 1000;
    }

    public static void dbg_log(String text, String detail) {
        Log.d("dbg_log", text + detail);
    }
}
