/*
 * Receives the click broadcast sent by NotificationHelper, unpacks its id and tag, and hands them
 * to onNotification, which subclasses override.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;

import app.receiver.BaseReceiver;

public class VoldevNotificationReceiver extends BaseReceiver {
    //点击通知时NotificationHelper发送的广播Action
    public static final String ACTION_VOLDEV_NOTIFICATION = "android.intent.action.VOLDEV_NOTIFICATION";

    @Override
    public void handleReceive(Context context, Intent intent) {
        // Missing keys fall back to id 0 and an empty tag.
        onNotification(intent.getExtras().getInt("NotiID",0),intent.getExtras().getString("NotiTag",""));
    }

    public void onNotification(int notifiId,String notifiTag){}
}
