/*
 * Starts a service, as a foreground service on Android O and later or a plain one before, with
 * optional bundle extras and arbitrary start parameters. The parameters are kept in the global
 * ArgumentCache, and only their int key travels in the intent under "@service_start_params". If
 * the start fails or throws, the key is removed and false is returned.
 */
package app.receiver;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class ServiceStarter {
    public static boolean sMyStartForegroundService(Class serviceClass, Bundle extras, Object... startParams) {
        int key = 0;
        boolean result = false;
        Intent intent;
        ArgumentCache cache = AppHelper.sGetGlobalDataCache();
        try {
            intent = new Intent(AppHelper.sGetApp(), serviceClass);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (startParams != null && startParams.length > 0) {
                key = cache.Push(startParams);
                intent.putExtra("@service_start_params", key);
            }
            // A non-null ComponentName from either call counts as success.
            result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                AppHelper.sGetApp().startForegroundService(intent) != null
                : AppHelper.sGetApp().startService(intent) != null;
        } catch (Exception ignored) {
        }
        if (!result) {
            cache.Remove(key);
        }
        return result;
    }
}
