package app.net.HPSocket;

import com.voldev.hpsocket.Client.TcpClient;

/**
 * Holds a TcpClient and hands what it reports to four listeners, each set under the lock and
 * called outside it, as in ServiceBinder. The listeners receive the connection id where
 * ServiceBinder's receive the tag, so the tag given to a setter is not passed on. Received bytes
 * go to the raw data listener and then to the message listener with type MESSAGE_DATA; a close or
 * error goes to the event listener with TcpClient's event id and code.
 */
public class SocketListenerBase {
    /** Message type of a chunk of received bytes. */
    public static final int MESSAGE_DATA = 0;

    public interface OnConnectListener {
        int dispatch(SocketListenerBase sender, int connId);
    }

    public interface OnEventListener {
        int dispatch(SocketListenerBase sender, int connId, int id, int code);
    }

    public interface OnRawDataListener {
        int dispatch(SocketListenerBase sender, int connId, byte[] data);
    }

    public interface OnMessageListener {
        int dispatch(SocketListenerBase sender, int connId, int type, byte[] data);
    }

    protected TcpClient hClientObj;
    private OnConnectListener connectListener;
    private OnEventListener eventListener;
    private OnRawDataListener rawDataListener;
    private OnMessageListener messageListener;

    /**
     * Joins the client's callbacks to this object's listeners.
     */
    protected void setlistener(TcpClient client) {
        client.setCallback(new TcpClient.Callback() {
            @Override
            public void onConnect(TcpClient c, int connId) {
                dispatchConnect(connId);
            }

            @Override
            public void onReceive(TcpClient c, int connId, byte[] data) {
                dispatchRawData(connId, data);
                dispatchMessage(connId, MESSAGE_DATA, data);
            }

            @Override
            public void onEvent(TcpClient c, int connId, int id, int code) {
                dispatchEvent(connId, id, code);
            }
        });
    }

    public boolean connect(String host, int port) {
        return hClientObj.connect(host, port);
    }

    public boolean send(byte[] data) {
        return hClientObj.send(data);
    }

    public void setOnConnectListener(OnConnectListener listener, int tag) {
        synchronized (this) {
            connectListener = listener;
        }
    }

    public void setOnEventListener(OnEventListener listener, int tag) {
        synchronized (this) {
            eventListener = listener;
        }
    }

    public void setOnRawDataListener(OnRawDataListener listener, int tag) {
        synchronized (this) {
            rawDataListener = listener;
        }
    }

    public void setOnMessageListener(OnMessageListener listener, int tag) {
        synchronized (this) {
            messageListener = listener;
        }
    }

    private int dispatchConnect(int connId) {
        OnConnectListener listener;
        synchronized (this) {
            listener = connectListener;
        }
        return listener == null ? 0 : listener.dispatch(this, connId);
    }

    private int dispatchEvent(int connId, int id, int code) {
        OnEventListener listener;
        synchronized (this) {
            listener = eventListener;
        }
        return listener == null ? 0 : listener.dispatch(this, connId, id, code);
    }

    private int dispatchRawData(int connId, byte[] data) {
        OnRawDataListener listener;
        synchronized (this) {
            listener = rawDataListener;
        }
        return listener == null ? 0 : listener.dispatch(this, connId, data);
    }

    private int dispatchMessage(int connId, int type, byte[] data) {
        OnMessageListener listener;
        synchronized (this) {
            listener = messageListener;
        }
        return listener == null ? 0 : listener.dispatch(this, connId, type, data);
    }
}
