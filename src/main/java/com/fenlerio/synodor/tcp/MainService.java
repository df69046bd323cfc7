/*
 * Connects the TCP channel to the app's receive handlers. Outgoing messages go through sendMsg to
 * TcpCirChannel. Incoming ones arrive in receiveMsg, which restarts the HeartCenter timers and
 * posts the type and payload to handler. The handler wraps the payload in a little-endian
 * ReadByteBuffer and calls the matching ReceiveWork method. Connection changes go through the same
 * handler, and onDestroy stops the timers and shuts the channel until a later CONNECT through
 * sendMsg.
 */
package com.fenlerio.synodor.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenlerio.synodor.app.ID;
import com.fenlerio.synodor.bytes.ReadByteBuffer;

public class MainService implements ImpsConnection {

	private static final String TAG = "MainService";

	private Context context;
	private TcpCirChannel tcpCirChannel;
	/**
	 * Every received message and every successful connect restarts its timers through sendHeart.
	 */
	private HeartCenter heartManager;//保持心跳连接

	public MainService(Context context) {
		this.context = context;
		Log.e("TCP", "MainService onCreate()");
		this.tcpCirChannel = TcpCirChannel.getInstance(this);
		// HeartCenter.getInstance starts its timers here, or restarts them if none are pending, so
		// the timers run as soon as the service exists.
		this.heartManager = HeartCenter.getInstance(tcpCirChannel);
	}

	/**
	 * 发送通信
	 */
	public void sendMsg(byte type, byte[] data) {
		switch (type) {
		// NULL (-1) is ignored. CONNECT (-2) reconnects only if the channel was shut down. Every
		// other type goes out as-is.
		case ID.NULL:
			break;
		case ID.CONNECT://链接上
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
			// CONNECT_SUCCESS (-3) and CONNECT_FAILURE (-4) are local codes that never come off the
			// wire. Sending them through the same handler keeps connection changes in order with
			// data messages.
			handler.sendMessage(handler.obtainMessage(ID.CONNECT_SUCCESS, null));
		} else {//链接失败
			handler.sendMessage(handler.obtainMessage(ID.CONNECT_FAILURE, null));
		}
	}

    //Tcp处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//接收的工程
			ReceiveWork receiveWork = ReceiveWork.getInstance(context);
            //字节缓冲数据
			ReadByteBuffer byteBuffer = ReadByteBuffer.little((byte[]) msg.obj);
			//处理通信接收的数据
			switch (msg.what) {
			// msg.what carries the byte type posted by receiveMsg, and msg.obj carries its
			// payload; a type with no case is dropped.
			case ID.LOGIN_SUCCESS://接收登录成功
				Log.d(TAG, "handleMessage: login_success");
				receiveWork.loginSuccess(byteBuffer);
				break;
			case ID.LOGIN_FAILURE:
				receiveWork.loginFailure(byteBuffer);
				break;
			case ID.FRIEND_STATE://接受朋友状态
				receiveWork.friendSate(byteBuffer);
				break;
			case ID.MESSAGE://接收消息
				receiveWork.message(byteBuffer);
				break;
			case ID.FRIEND_LIST://接受朋友列表
				receiveWork.friendList(byteBuffer);
				break;
			case ID.FRIEND_ADD://添加朋友
				receiveWork.friendAdd(byteBuffer);
				break;
			case ID.FRIEND_DELETE:
				receiveWork.friendDelete(byteBuffer);//删除朋友
				break;
				//搜索
            case ID.SEARCH:
                receiveWork.receiveSearch(byteBuffer);
                break;
            case ID.MSG_EXE:
                receiveWork.receiveMsgExe(byteBuffer);
                break;
            case ID.NOTICE:
                receiveWork.receiveNotice(byteBuffer);
                break;
            case ID.START:
                // START is answered by sending START back with no payload before ReceiveWork
                // handles the data.
                tcpCirChannel.sendMessage(ID.START, null);
                receiveWork.start(byteBuffer);
                break;
            case ID.GAME_PLAY:
                receiveWork.gamePlay(byteBuffer);
                break;
            case ID.GAME_OPEN:
                receiveWork.gameOpen(byteBuffer);
                break;
            case ID.REPEAT:
                receiveWork.repeat(byteBuffer);
                break;
            case ID.UPDATE:
                receiveWork.update(byteBuffer);
                break;
            case ID.GAME_WATCH:
            	receiveWork.gameWatch(byteBuffer);
            	break;
            case ID.GAME_RESAVE:
                receiveWork.gameResave(byteBuffer);
                break;
            case ID.LIVE:
                receiveWork.receiveLive(byteBuffer);
                break;
            case ID.PUZZLE:
                receiveWork.puzzle(byteBuffer);
                break;
            case ID.CONNECT_SUCCESS:// 连接成功
                receiveWork.onConnect(true);
                break;
            case ID.CONNECT_FAILURE:// 断开连接
                receiveWork.onConnect(false);
                break;
            case ID.MSG_DB:// 记录未读消息的上报
                receiveWork.msgDB(byteBuffer);
                break;
            case ID.TOP_BLOG:// 置顶帖子
                receiveWork.receiveTopBlog(byteBuffer);
                break;
            case ID.CREATE_BLOG:// 创建帖子
                receiveWork.receiveCreateBlog(byteBuffer);
                break;
            case ID.DELETE_BLOG:// 删除帖子
                receiveWork.receiveDeleteBlog(byteBuffer);
                break;
            case ID.GET_BLOG_LIST:// 帖子列表
                receiveWork.receiveBlogList(byteBuffer);
                break;
            case ID.GET_BLOG_INFO:// 帖子信息
                receiveWork.receiveBlogInfo(byteBuffer);
                break;
            case ID.GET_BLOG_BODY:// 帖子正文
                receiveWork.receiveBlogBody(byteBuffer);
                break;
            case ID.CREATE_REPLY:// 创建回复
                receiveWork.receiveCreateReply(byteBuffer);
                break;
            case ID.DELETE_REPLY:// 删除回复
                receiveWork.receiveDeleteReply(byteBuffer);
                break;
            case ID.GET_REPLY_LIST:
                receiveWork.receiveReplyList(byteBuffer);
                break;
            case ID.GET_REPLY_INFO:
                receiveWork.receiveReplyInfo(byteBuffer);
                break;
			case ID.EVENT_CLUB://接受事件
				receiveWork.receiveEventClub(byteBuffer);
				break;
			case ID.EVENT_PREPARE:
				receiveWork.receivePrepare(byteBuffer);
				break;
			case ID.EVENT_UNPREPARE:
				receiveWork.receiveUnPrepare(byteBuffer);
				break;
			case ID.EVENT_WATCH:
				receiveWork.receiveEventWatch(byteBuffer);
				break;
			case ID.CLUB_ADD://俱乐部添加成员
				receiveWork.addMember(byteBuffer);
				break;
			case ID.CLUB_DELETE://清除俱乐部成员
				receiveWork.deleteMember(byteBuffer);
				break;
			case ID.CLUB_SET:
				receiveWork.setMemberRole(byteBuffer);
				break;
			case ID.CLUB_ENTER:
				receiveWork.clubEnter(byteBuffer);
				break;
			case ID.CLUB_LEAVE:
				receiveWork.clubLeave(byteBuffer);
				break;
			case ID.EVENT:
				receiveWork.event(byteBuffer);
				break;
			// The last two cases match bare numeric codes rather than ID constants.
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
		// The timers stop before shutdown, so no heartbeat is sent and no reconnect check fires
		// against the closed channel.
		heartManager.closeHeart();
		tcpCirChannel.shutdown();
		Log.e("TCP", "MainService onDestroy()");
	}

	@Override
	public Context getContext() {
		// Returns the context from the constructor, which is the same one handleMessage passes to
		// ReceiveWork.getInstance.
		return context;
	}

}
