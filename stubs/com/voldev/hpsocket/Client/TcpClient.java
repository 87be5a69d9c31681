// Stand-in for HP-Socket's TCP client (com.voldev.hpsocket.Client.TcpClient), written on
// java.net.Socket.
package com.voldev.hpsocket.Client;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * One TCP connection at a time. connect opens the socket and starts a reader thread; what happens
 * on the connection reaches the Callback, from the connecting thread (onConnect, a connect error)
 * or from the reader thread (data, close, error).
 */
public class TcpClient {
    /** Event id: the peer closed the connection; code 0. */
    public static final int EVENT_CLOSED = 1;
    /** Event id: a socket error; the code is the failed operation (OP_CONNECT, OP_RECEIVE, OP_SEND). */
    public static final int EVENT_ERROR = 2;
    public static final int OP_CONNECT = 1;
    public static final int OP_RECEIVE = 2;
    public static final int OP_SEND = 3;

    public interface Callback {
        void onConnect(TcpClient client, int connId);

        void onReceive(TcpClient client, int connId, byte[] data);

        void onEvent(TcpClient client, int connId, int id, int code);
    }

    private final boolean noDelay;
    private volatile Callback callback;
    private volatile Socket socket;
    private volatile int lastConnId;

    /**
     * noDelay turns on TCP_NODELAY (no Nagle batching) for each connection.
     */
    public TcpClient(boolean noDelay) {
        this.noDelay = noDelay;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Blocks until connected; false (and an OP_CONNECT error event) when that fails.
     */
    public boolean connect(String host, int port) {
        final int connId;
        synchronized (this) {
            connId = ++lastConnId;
        }
        final Socket s;
        try {
            s = new Socket(host, port);
            s.setTcpNoDelay(noDelay);
        } catch (IOException e) {
            event(connId, EVENT_ERROR, OP_CONNECT);
            return false;
        }
        socket = s;
        Callback cb = callback;
        if (cb != null) {
            cb.onConnect(this, connId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(s, connId);
            }
        }, "TcpClient-" + connId).start();
        return true;
    }

    /**
     * False when not connected or the write fails (the latter also as an OP_SEND error event).
     */
    public boolean send(byte[] data) {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            synchronized (s) {
                s.getOutputStream().write(data);
                s.getOutputStream().flush();
            }
            return true;
        } catch (IOException e) {
            event(lastConnId, EVENT_ERROR, OP_SEND);
            return false;
        }
    }

    private void read(Socket s, int connId) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                Callback cb = callback;
                if (cb != null) {
                    cb.onReceive(this, connId, Arrays.copyOf(buffer, n));
                }
            }
            event(connId, EVENT_CLOSED, 0);
        } catch (IOException e) {
            event(connId, EVENT_ERROR, OP_RECEIVE);
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
        if (socket == s) {
            socket = null;
        }
    }

    private void event(int connId, int id, int code) {
        Callback cb = callback;
        if (cb != null) {
            cb.onEvent(this, connId, id, code);
        }
    }
}
