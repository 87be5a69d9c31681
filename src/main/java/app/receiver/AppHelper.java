/*
 * Once the platform creates this Application and calls onCreate, s_app holds it for the static
 * helpers. The version lookups and showToast use s_app as their Context. The UI-thread helpers do
 * not need it: they compare the caller's Looper with the main one.
 */
package app.receiver;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.Toast;

/**
 * The app's Application: keeps itself for sGetApp() and offers the thread, cache and version
 * helpers that the other classes call.
 */
public class AppHelper extends Application {
    private static AppHelper s_app;
    private static final ArgumentCache s_cache = new ArgumentCache();

    @Override
    public void onCreate() {
        super.onCreate();
        s_app = this;
    }

    public static AppHelper sGetApp() {
        return s_app;
    }

    public static boolean sIsUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the UI thread, else posts there.
     */
    public static void sRunOnUiThread(Runnable runnable) {
        if (sIsUiThread()) {
            runnable.run();
        } else {
            // A new Handler on the main Looper is made per call and the runnable runs later, so a
            // background caller cannot assume the work is done when this returns.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static ArgumentCache sGetGlobalDataCache() {
        return s_cache;
    }

    public static void sPermitDiskAndNetworkOperInsideUIThread() {
        // Replaces the calling thread's StrictMode policy with one that permits disk reads, disk
        // writes and network, so such work there is not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitDiskReads().permitDiskWrites().permitNetwork().build());
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for the basic package info; any lookup failure becomes null, which the
            // two getters below turn into "" and 0.
            return s_app.getPackageManager().getPackageInfo(s_app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static void showToast(final String text, final boolean longDuration) {
        sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(s_app, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
