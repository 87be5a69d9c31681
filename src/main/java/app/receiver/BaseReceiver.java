/*
 * Gives receivers a single hook to override; the default handleReceive ignores every broadcast.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
* BroadcastReceiver基类，onReceive转交给handleReceive，子类重写handleReceive处理广播
 */
public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context,intent);
    }

    public void handleReceive(Context context, Intent intent){};
}
