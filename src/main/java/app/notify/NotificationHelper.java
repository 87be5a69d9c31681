/*
 * Holds one reusable Notification.Builder whose title, text, click action and channel are set
 * through this object before each build. setTitle and setText change the shared builder, so they
 * must be called before buildNotification to affect its result, and those values carry over to
 * later builds. When no PendingIntent is given, tapping the notification sends a broadcast to this
 * package carrying the id and tag.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.receiver.AppHelper;

public class NotificationHelper {
    private NotificationManager mNotificationManager = null;

    /**
     * Shared by every build; a value set here persists across calls until it is overwritten.
     */
    private Notification.Builder builder = null;

    public NotificationHelper() {
        initNotification();
    }

    protected void initNotification(){
        mNotificationManager = (NotificationManager)AppHelper.sGetApp().getSystemService(Context.NOTIFICATION_SERVICE);

        //小图标使用名为volapp的drawable资源
        int iconInt = AppHelper.sGetApp().getResources().getIdentifier("volapp", "drawable", AppHelper.sGetApp().getPackageName());

        builder = new Notification.Builder(AppHelper.sGetApp())
                .setSmallIcon(iconInt)
                .setContentTitle("")
                .setContentText("");
    }

    public Notification buildNotification(int notifiId,String notifiTag,NotificationChannel notificationChannel,PendingIntent pendingIntent){
        // NotiID and NotiTag are the extra keys that VoldevNotificationReceiver reads back when
        // the broadcast arrives.
        Intent receiverIntent = (new Intent("android.intent.action.VOLDEV_NOTIFICATION")).putExtra("NotiID", notifiId).putExtra("NotiTag", notifiTag);
        // Setting the package limits the broadcast to receivers inside this app.
        receiverIntent.setPackage(AppHelper.sGetApp().getPackageName());

        //未传入PendingIntent时，点击通知会发送VOLDEV_NOTIFICATION广播
        PendingIntent trueIntent = (pendingIntent == null ? PendingIntent.getBroadcast(AppHelper.sGetApp(), notifiId, receiverIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE) : pendingIntent);

        // notifiId is the request code, so each id gets its own PendingIntent; FLAG_CANCEL_CURRENT
        // means two builds with id 5 leave only the second intent valid.
        builder.setContentIntent(trueIntent);

        // The channel is registered and attached only when one is given on O or later; otherwise
        // the builder keeps any channel id from an earlier call.
        if (notificationChannel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId(notificationChannel.getId());
        }

        // If build throws, an empty Notification is returned instead of propagating the error.
        try {
            return builder.build();
        } catch (Exception e) {
            return new Notification();
        }
    }

    /**
     * Any exception while setting the title is swallowed, leaving the previous title in place.
     */
    public void setTitle(String title){
        try {
            builder.setContentTitle(title);
        }catch (Exception e){

        }
    }

    public void setText(String text){
        try {
            builder.setContentText(text);
        }catch (Exception e){

        }
    }
}
