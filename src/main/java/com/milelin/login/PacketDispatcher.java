/*
 * Callbacks through which a TCP client reports connecting, numbered events and typed byte
 * messages, each naming that client.
 */
package com.milelin.login;

import app.net.HPSocket.HPSocketTcpClient;

/**
 * Receives WhirlwindService's socket events.
 */
public interface PacketDispatcher {
	void onConnect(HPSocketTcpClient client);

	void onEvent(HPSocketTcpClient client, int id, int code);

	void onMessage(HPSocketTcpClient client, int type, byte[] data);
}
