/*
 * Exercises the app's service helpers under Robolectric: starting WhirlwindService in the
 * foreground and how its socket events reach a listener, the broadcast behind a notification tap,
 * and how ServiceBinder passes parameters and cleans them up. The context wrapper records every
 * bind intent in bound. setUp registers BoundService with a plain Binder, so Robolectric's
 * bindService succeeds and hands that binder to connections. Parameters travel through the global
 * ArgumentCache under an int id carried as an intent extra. The tests read that id back and treat
 * a null from Pop as proof the entry was consumed or dropped.
 */
package com.milelin.login;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.HPSocket.HPSocketTcpClient;
import app.notify.NotificationHelper;
import app.notify.VoldevNotificationReceiver;
import app.receiver.AppHelper;
import app.receiver.ArgumentCache;
import app.receiver.ParamService;
import app.receiver.ServiceBinder;
import app.receiver.ServiceStarter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared, process-wide cache; Pop(id) returns the stored params once, so a null after a bind
     * or start shows they were already taken or discarded.
     */
    private final ArgumentCache cache = AppHelper.sGetGlobalDataCache();
    /**
     * Thread-safe because socket callbacks add entries while the test thread polls the size
     * through TestHost.waitFor.
     */
    private final List<Object> seen = new CopyOnWriteArrayList<>();
    /**
     * The exact object Robolectric delivers to onServiceConnected for BoundService; the connected
     * listener compares against it by identity.
     */
    private final IBinder binder = new Binder();
    /**
     * Intent of the most recent bind, or of the foreground start in the last test; tests set it to
     * null to detect whether a call was made at all.
     */
    private Intent bound;
    /** Keeps the intent of each bind it is asked for. */
    private final ContextWrapper context = new ContextWrapper(app) {
        // The intent is recorded before delegating, so it is kept even when the bind is refused;
        // refusalsAndUnbindDropCachedParams reads the id from such a refused bind.
        @Override
        public boolean bindService(Intent service, ServiceConnection conn, int flags) {
            bound = service;
            return super.bindService(service, conn, flags);
        }
    };

    /** Keeps the params its bind receives. */
    public static class BoundService extends ParamService {
        /**
         * Static because Robolectric creates the service instance itself; it is never reset, so a
         * value can survive from an earlier test.
         */
        static Object[] params;

        @Override
        public IBinder onBindWithParams(Intent intent, Object[] p, int count) {
            // p is the parameter array ServiceBinder stored in the cache; returning null is fine
            // because the connection gets the binder registered in setUp.
            params = p;
            return null;
        }
    }

    @Before
    public void setUp() {
        // Without this registration Robolectric's bindService fails and no connection callback is
        // ever posted.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoundService.class), binder);
    }

    private int boundId() {
        // Defaults to 0 when the bind intent carries no id extra.
        return bound.getIntExtra(ServiceBinder.cs_strServiceBindParams, 0);
    }

    @Test
    public void whirlwindServiceRunsInForegroundAndPassesSocketEvents() throws Exception {
        // The listener is static and set before the service starts, so the service can hand it the
        // socket events from its first connection onward.
        WhirlwindService.setListener(new PacketDispatcher() {
            public void onConnect(HPSocketTcpClient c) { seen.add("connect"); }
            public void onEvent(HPSocketTcpClient c, int id, int code) { seen.add("event " + id + " " + code); }
            public void onMessage(HPSocketTcpClient c, int type, byte[] data) { seen.add(type + " " + new String(data)); }
        });
        HPSocketTcpClient client = new HPSocketTcpClient();
        // client is passed as the start parameter, so the service works with the same client the
        // test later connects.
        assertTrue(ServiceStarter.sMyStartForegroundService(WhirlwindService.class, null, client));
        // Robolectric records started services but does not run them, so the service is built from
        // the recorded intent and given onCreate and onStartCommand (flags 0, startId 1).
        ServiceController<WhirlwindService> controller = Robolectric.buildService(WhirlwindService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertEquals(123, service.getLastForegroundNotificationId());
        Notification n = service.getLastForegroundNotification();
        assertEquals("洛克旋风", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("洛克旋风正在运行..", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.volapp, n.getSmallIcon().getResId());
        assertEquals(AutoBattle.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Port 0 picks a free port on the loopback address; the peer thread accepts once, writes
        // the two bytes and closes, which yields exactly three callbacks: connect, data and close.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getOutputStream().write("hi".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            assertTrue(client.connect("127.0.0.1", server.getLocalPort()));
            // waitFor also idles the main looper, in case callbacks are posted there; it gives up
            // after about five seconds.
            assertTrue(TestHost.waitFor(() -> seen.size() == 3));
        }
        // Order matters: connect first, then the message (type 0 with the text), then event id 1
        // with code 0 once the peer's socket has closed.
        assertEquals("[connect, 0 hi, event 1 0]", seen.toString());
        controller.destroy();
        // Destroying the service must log this line as the first entry under the dbg_log tag.
        assertEquals("服务将被退出", ShadowLog.getLogsForTag("dbg_log").get(0).msg);
    }

    @Test
    public void notificationTapReachesReceiver() {
        // Id 7 and tag t7 must come back out of the broadcast intent unchanged.
        Notification n = new NotificationHelper().buildNotification(7, "t7", null, null);
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        assertTrue(tap.isBroadcast());
        Intent sent = tap.getSavedIntent();
        assertEquals(VoldevNotificationReceiver.ACTION_VOLDEV_NOTIFICATION, sent.getAction());
        // The explicit package keeps the broadcast inside this app; the query checks that the
        // manifest maps the action to VoldevNotificationReceiver.
        assertEquals(app.getPackageName(), sent.getPackage());
        assertEquals(VoldevNotificationReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(sent, 0).get(0).activityInfo.name);
        // Overriding onNotification captures the id and tag that onReceive extracts from the
        // intent.
        new VoldevNotificationReceiver() {
            @Override
            public void onNotification(int id, String tag) { seen.add(id + " " + tag); }
        }.onReceive(app, sent);
        assertEquals("[7 t7]", seen.toString());
    }

    @Test
    public void serviceBinderPassesParamsAndReportsConnection() {
        ServiceBinder sb = new ServiceBinder();
        // Each listener must return an int, so the boolean from add is folded into 0; the second
        // argument is the tag handed back to it (5 here, 6 below).
        sb.setConnectedListener((s, tag, service) -> seen.add(tag + " " + (service == binder)) ? 0 : 0, 5);
        sb.setDisconnectedListener((s, tag) -> seen.add("gone " + tag) ? 0 : 0, 6);
        assertTrue(sb.myBindService(context, BoundService.class, null, "a", 1));
        // Binding the built service drives onBindWithParams, which receives the cached "a", 1 in
        // their original order.
        Robolectric.buildService(BoundService.class, bound).create().bind();
        assertArrayEquals(new Object[] {"a", 1}, BoundService.params);
        // Robolectric posts onServiceConnected to the main looper; without idling, the connect
        // entry would be missing.
        ShadowLooper.idleMainLooper();
        sb.myUnbindService(context);
        ShadowLooper.idleMainLooper();
        // Exactly one connect, carrying the registered binder, followed by one disconnect after
        // unbinding.
        assertEquals(Arrays.asList("5 true", "gone 6"), seen);
    }

    @Test
    public void refusalsAndUnbindDropCachedParams() {
        ServiceBinder sb = new ServiceBinder();
        assertTrue(sb.myBindService(context, BoundService.class, null, "x"));
        ShadowLooper.idleMainLooper();
        int first = boundId();
        // A second bind while the first is still held is refused.
        assertFalse(sb.myBindService(context, BoundService.class, null, "y"));
        sb.myUnbindService(context);
        // Unbinding drops the params of the first bind from the cache.
        assertNull(cache.Pop(first));

        // From here on, Robolectric's bindService returns false for BoundService.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BoundService.class));
        assertFalse(sb.myBindService(context, BoundService.class, null, "z"));
        // The refused bind still took a fresh cache id, and its params are already gone.
        assertTrue(boundId() != first);
        assertNull(cache.Pop(boundId()));

        bound = null;
        // A broadcast receiver class is rejected before bindService is called, so bound stays
        // null.
        assertFalse(sb.myBindService(context, VoldevNotificationReceiver.class, null, "r"));
        assertNull(bound);

        // After onCreate, ServiceStarter starts services through this overridden
        // startForegroundService, which records the intent and returns null, as when no service
        // was found.
        new AppHelper() {
            {
                attachBaseContext(app);
            }

            @Override
            public ComponentName startForegroundService(Intent service) {
                bound = service;
                return null;
            }
        }.onCreate();
        assertFalse(ServiceStarter.sMyStartForegroundService(WhirlwindService.class, null, "s"));
        // A start that yields no component reports false and drops its params from the cache.
        assertNull(cache.Pop(bound.getIntExtra("@service_start_params", 0)));
    }
}
