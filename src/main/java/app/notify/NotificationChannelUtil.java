/*
 * Wraps NotificationChannel creation and description setting behind Android O checks, so callers
 * on older releases get null or a no-op instead of touching the class.
 */
package app.notify;

import android.app.NotificationChannel;
import android.os.Build;

import app.receiver.AppHelper;

public class NotificationChannelUtil {

    /**
     * 创建NotificationChannel，id为空时使用包名；低于Android O时返回null
     * @param id 渠道id
     * @param name 渠道名称
     * @param importance 重要程度
     * @return 创建的渠道或null
     */
    public static NotificationChannel createChannel(String id, String name, int importance){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the exact empty string falls back to the package name; a null id is passed
            // through unchanged.
            String channelId = "".equals(id) ?  AppHelper.sGetApp().getPackageName():id;
            return new NotificationChannel(channelId, name, importance);
        }
        return null;
    }

    /**
     * Below O nothing happens and channel is never dereferenced, so passing the null that
     * createChannel returns there is harmless.
     */
    public static void setChannelDescription(NotificationChannel channel, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channel.setDescription(description);
        }
    }
}
