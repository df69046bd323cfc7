package com.fenlerio.synodor.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenlerio.synodor.bytes.ReadByteBuffer;

public class MainService implements ImpsConnection {

	private static final String TAG = "MainService";

	private Context context;
	private TcpCirChannel tcpCirChannel;
	private HeartCenter heartManager;//保持心跳连接

	public MainService(Context context) {
		this.context = context;
		Log.e("TCP", "MainService onCreate()");
		// The channel must exist before HeartCenter, which uses it and starts its timers at once.
		this.tcpCirChannel = TcpCirChannel.getInstance(this);
		this.heartManager = HeartCenter.getInstance(tcpCirChannel);
	}

	/**
	 * 发送通信
	 */
	public void sendMsg(byte type, byte[] data) {
		switch (type) {
		// -1 is ignored. -2 reconnects only if the channel was shut down. Every other type goes
		// out as-is.
		case -1:
			break;
		case -2://链接上
			if (tcpCirChannel.isShutdown())//停止
				tcpCirChannel.connect();
			break;
		default:
			tcpCirChannel.sendMessage(type, data);
			break;
		}
	}

	//接收事件
	@Override
	public void receiveMsg(byte type, byte[] data) {
		//发送心跳包
		heartManager.sendHeart();
		//将发送的消息发射出去
		handler.sendMessage(handler.obtainMessage(type, data));
	}
	//连接状态
	@Override
	public void connectedNotify(boolean isConnected) {
		Log.e("TCP", isConnected ? "CONNECT_SUCCESS" :"CONNECT_FAILURE");
		if (isConnected) {//链接成功
			// onDestroy stopped the timers; a link made again starts them again.
			heartManager.sendHeart();
			// -3 and -4 are local codes that never come off the wire. Sending them through the
			// same handler keeps connection changes in order with data messages.
			handler.sendMessage(handler.obtainMessage(-3, null));
		} else {//链接失败
			handler.sendMessage(handler.obtainMessage(-4, null));
		}
	}

    //Tcp处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler was created without a Looper, so this runs on the thread that created
			// MainService, not on the channel's thread.
			super.handleMessage(msg);
			//接收的工程
			ReceiveWork receiveWork = ReceiveWork.getInstance(context);
            //字节缓冲数据
			ReadByteBuffer byteBuffer = ReadByteBuffer.little((byte[]) msg.obj);
			//处理通信接收的数据
			switch (msg.what) {
			case 2://接收登录成功
				Log.d(TAG, "handleMessage: login_success");
				receiveWork.loginSuccess(byteBuffer);
				break;
			case 3:
				receiveWork.loginFailure(byteBuffer);
				break;
			case 6://接受朋友状态
				receiveWork.friendSate(byteBuffer);
				break;
			case 5://接收消息
				receiveWork.message(byteBuffer);
				break;
			case 9://接受朋友列表
				receiveWork.friendList(byteBuffer);
				break;
			case 7://添加朋友
				receiveWork.friendAdd(byteBuffer);
				break;
			case 8:
				receiveWork.friendDelete(byteBuffer);//删除朋友
				break;
				//搜索
            case 35:
                receiveWork.receiveSearch(byteBuffer);
                break;
            case 36:
                receiveWork.receiveMsgExe(byteBuffer);
                break;
            case 66:
                receiveWork.receiveNotice(byteBuffer);
                break;
            case 0:
                // Type 0 is answered with an empty type-0 message before it is handled.
                tcpCirChannel.sendMessage((byte) 0, null);
                receiveWork.start(byteBuffer);
                break;
            case 28:
                receiveWork.gamePlay(byteBuffer);
                break;
            case 21:
                receiveWork.gameOpen(byteBuffer);
                break;
            case -16:
                receiveWork.repeat(byteBuffer);
                break;
            case -32:
                receiveWork.update(byteBuffer);
                break;
            case 38:
            	receiveWork.gameWatch(byteBuffer);
            	break;
            case 24:
                receiveWork.gameResave(byteBuffer);
                break;
            case -96:
                receiveWork.receiveLive(byteBuffer);
                break;
            case -123:
                receiveWork.puzzle(byteBuffer);
                break;
            case -3:// 连接成功
                receiveWork.onConnect(true);
                break;
            case -4:// 断开连接
                receiveWork.onConnect(false);
                break;
            case -112:// 记录未读消息的上报
                receiveWork.msgDB(byteBuffer);
                break;
            case -128:// 置顶帖子
                receiveWork.receiveTopBlog(byteBuffer);
                break;
            case 112:// 创建帖子
                receiveWork.receiveCreateBlog(byteBuffer);
                break;
            case 113:// 删除帖子
                receiveWork.receiveDeleteBlog(byteBuffer);
                break;
            case 114:// 帖子列表
                receiveWork.receiveBlogList(byteBuffer);
                break;
            case 115:// 帖子信息
                receiveWork.receiveBlogInfo(byteBuffer);
                break;
            case 116:// 帖子正文
                receiveWork.receiveBlogBody(byteBuffer);
                break;
            case 117:// 创建回复
                receiveWork.receiveCreateReply(byteBuffer);
                break;
            case 118:// 删除回复
                receiveWork.receiveDeleteReply(byteBuffer);
                break;
            case 119:
                receiveWork.receiveReplyList(byteBuffer);
                break;
            case 120:
                receiveWork.receiveReplyInfo(byteBuffer);
                break;
			case 96://接受事件
				receiveWork.receiveEventClub(byteBuffer);
				break;
			case 97:
				receiveWork.receivePrepare(byteBuffer);
				break;
			case 98:
				receiveWork.receiveUnPrepare(byteBuffer);
				break;
			case 99:
				receiveWork.receiveEventWatch(byteBuffer);
				break;
			case 80://俱乐部添加成员
				receiveWork.addMember(byteBuffer);
				break;
			case 81://清除俱乐部成员
				receiveWork.deleteMember(byteBuffer);
				break;
			case 82:
				receiveWork.setMemberRole(byteBuffer);
				break;
			case 83:
				receiveWork.clubEnter(byteBuffer);
				break;
			case 84:
				receiveWork.clubLeave(byteBuffer);
				break;
			case 101:
				receiveWork.event(byteBuffer);
				break;
			case -64:
				receiveWork.recharge(byteBuffer);
				break;
			case -63:
				receiveWork.receiveBBSOrderId(byteBuffer);
				break;
			}

		}

	};

	//关闭
	public void onDestroy() {
		// The timers stop before shutdown so that no heartbeat or reconnect fires on a closed
		// channel.
		heartManager.closeHeart();
		tcpCirChannel.shutdown();
		Log.e("TCP", "MainService onDestroy()");
	}

	@Override
	public Context getContext() {
		return context;
	}

}
