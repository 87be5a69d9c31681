package com.milelin.login;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import app.receiver.AndComService;
import app.receiver.ParamService;
import app.receiver.TimeUtil;
import app.notify.NotificationChannelUtil;
import app.notify.NotificationHelper;
import app.net.HPSocket.HPSocketTcpClient;
import app.net.HPSocket.SocketListenerBase;

public class WhirlwindService extends ParamService {

	protected static PacketDispatcher listener;
	protected HPSocketTcpClient socketClient;

	public static void setListener(PacketDispatcher dispatcher) {
		listener = dispatcher;
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
		NotificationHelper notificationHelper = new NotificationHelper();
		notificationHelper.setTitle("洛克旋风");
		notificationHelper.setText("洛克旋风正在运行..");
		NotificationChannel channel = NotificationChannelUtil.createChannel("", "普通通知", NotificationManager.IMPORTANCE_HIGH);
		NotificationChannelUtil.setChannelDescription(channel, "洛克旋风正在运行");
		startForeground(123, notificationHelper.buildNotification(123, "洛克旋风", channel, PendingIntent.getActivity(this, 0, new Intent(this, AutoBattle.class), PendingIntent.FLAG_IMMUTABLE)));
	}

	@Override
	public void onTeardown() {
		super.onTeardown();
		AndComService.setServiceState(this, 1);
		TimeUtil.dbg_log("服务将被退出", "");
	}

	@Override
	public void onStartWithParams(Intent intent, Object[] params, int code) {
		super.onStartWithParams(intent, params, code);
		socketClient = (HPSocketTcpClient) params[0];
		socketClient.setOnConnectListener(new SocketListenerBase.OnConnectListener() {

			@Override
			public int dispatch(SocketListenerBase sender, int connId) {
				return onSocketConnect((HPSocketTcpClient) sender, connId);
			}
		}, 0);
		socketClient.setOnEventListener(new SocketListenerBase.OnEventListener() {

			@Override
			public int dispatch(SocketListenerBase sender, int connId, int id, int code) {
				return onSocketEvent((HPSocketTcpClient) sender, connId, id, code);
			}
		}, 0);
		socketClient.setOnRawDataListener(new SocketListenerBase.OnRawDataListener() {

			@Override
			public int dispatch(SocketListenerBase sender, int connId, byte[] data) {
				return onSocketRawData((HPSocketTcpClient) sender, connId, data);
			}
		}, 0);
		socketClient.setOnMessageListener(new SocketListenerBase.OnMessageListener() {

			@Override
			public int dispatch(SocketListenerBase sender, int connId, int type, byte[] data) {
				return onSocketMessage((HPSocketTcpClient) sender, connId, type, data);
			}
		}, 0);
	}

	protected int onSocketConnect(HPSocketTcpClient client, int connId) {
		PacketDispatcher packetListener = listener;
		if (packetListener != null) {
			packetListener.onConnect(client);
		}
		return 0;
	}

	protected int onSocketEvent(HPSocketTcpClient client, int connId, int id, int code) {
		PacketDispatcher packetListener = listener;
		if (packetListener != null) {
			packetListener.onEvent(client, id, code);
		}
		return 0;
	}

	protected int onSocketRawData(HPSocketTcpClient client, int connId, byte[] data) {
		return 0;
	}

	protected int onSocketMessage(HPSocketTcpClient client, int connId, int type, byte[] data) {
		PacketDispatcher packetListener = listener;
		if (packetListener != null) {
			packetListener.onMessage(client, type, data);
		}
		return 0;
	}
}
