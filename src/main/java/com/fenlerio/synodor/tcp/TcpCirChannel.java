/*
 * Keeps one TCP connection to a server whose address and port are first fetched over UDP, reads
 * framed messages on a daemon thread and passes each decoded frame to ImpsConnection.receiveMsg,
 * while sendMessage queues encoded frames on a single-thread executor. The thread stored in
 * mCirThread owns the connection; a thread that finds it is no longer mCirThread stops, so
 * connect() can replace a running reader. A read failure leads to reconnectAndWait, which retries
 * every three seconds until connectServer succeeds or shutdown() sets isDone.
 */
package com.fenlerio.synodor.tcp;

import android.util.Log;

import com.fenlerio.synodor.app.Com;
import com.fenlerio.synodor.bytes.ByteUtil;
import com.fenlerio.synodor.bytes.ReadByteBuffer;
import com.fenlerio.synodor.bytes.WriteByteBuffer;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.zysj.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP线程、收发线程
 *
 */
public class  TcpCirChannel implements Runnable {

    private final int DEFAULT_CONNECT_TIMEOUT	= 5000;

    //重连间隔时长
    private final int RECONNECT_DURATION        = 3000;

    private static TcpCirChannel instance;

    /**
     * Ownership token: loops in run and reconnect compare it with the current thread so a replaced
     * thread stops.
     */
    private volatile Thread mCirThread;         //线程

    private ImpsConnection mConnection;


    private String  mAddress;

    /**
     * -1 means the address has not been fetched over UDP yet; connectServer queries only in that
     * case.
     */
    private int     mPort = -1;

    //socket连接
    private Socket              	mSocket;
    private DataInputStream         mReader;

    private ExecutorService         sExecutor = Executors.newSingleThreadExecutor();

    private Object                  mReconnectLock = new Object();

    /**
     * Starts true, so the first sendMessage call starts the connection instead of sending.
     */
    private volatile boolean isDone = true;                 //标识是否停止此线程

    private volatile boolean isReconnecting = false;        //标识是否已经在重连了

    //已连接
    private volatile boolean isConnected = false;

    private TcpCirChannel(ImpsConnection conn) {

        mConnection = conn;
    }

    /**
     * The conn argument is used only on the first call; later calls return the existing instance.
     */
    public static TcpCirChannel getInstance(ImpsConnection conn) {

        if (instance == null) {

            instance = new TcpCirChannel(conn);
        }

        return instance;
    }

    //是否已通过udp获取到端口：true，是，false，否
    public boolean isUdpGet() {

        return mPort > 0;
    }

    //True,已禁止  false未禁止
    public boolean isShutdown() {

        return isDone;
    }

    //True,已连接  False,已断开
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Closing the reader makes the blocked readFully in run throw, which sends the reader thread
     * into reconnectAndWait.
     */
    public void breakAndConnect() {

        if (mReader != null) {

            try
            {
                mReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    //连接
    public synchronized void connect() {

        isDone = false;

        isReconnecting = false;

        isConnected = false;

        mCirThread = new Thread(this, "TcpCirChannel");
        mCirThread.setDaemon(true);
        mCirThread.start();
    }

    //重载
    @Override
    public void run() {

        try {

            connectServer();

        } catch (Exception e) {
            // On failure mReader is still null or stale, so the first read below throws and the
            // catch starts reconnection.
            isConnected = false;
            mConnection.connectedNotify(isConnected);
            e.printStackTrace();
        }

        while (!isDone && mCirThread == Thread.currentThread()) {

            try {

                byte[] head = new byte[4];

                //读取消息长度
                mReader.readFully(head);
                head = TcpMessageHelper.encode(head, LoginManager.getInstance(mConnection.getContext()).getSECRET());

                // Example with the little-endian read: decoded header 0x2C 0x01 0x00 0x05 masked
                // to 24 bits gives length 300, and head[3] gives type 5.
                int dataLen = ByteUtil.LITTLE.bytes2Int(head, 0) & 0x00FFFFFF;

                byte type = head[3];

                byte[] data = new byte[dataLen];

                //读取消息数据
                mReader.readFully(data);

                data = TcpMessageHelper.encode(data, LoginManager.getInstance(mConnection.getContext()).getSECRET());

                Log.e("TCP", String.format("<- %x | %s", type, ByteUtil.LITTLE.bytes2HexString(data)));

                // Frames arriving after shutdown() set isDone are dropped rather than delivered.
                if (!isDone) {

                    mConnection.receiveMsg(type, data);
                }

            } catch (Exception e) {


                e.printStackTrace();
                //isDone为True，不循环，但是跳出循环前不能close
                if (!isDone && mCirThread == Thread.currentThread()) {

                    //等待重连
                    reconnectAndWait();
                }
            }
        }

        //已被新线程接替时，不关闭新线程的mReader
        if (mReader != null && mCirThread == Thread.currentThread()) {

            try
            {
                mReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    //重连和等待
    private void reconnectAndWait() {

        isConnected = false;
        //修改TCP连接标志位
        mConnection.connectedNotify(isConnected);

        // If another thread already holds the reconnect, reconnect() returns at once and the loop
        // below waits on mReconnectLock until that attempt clears isReconnecting or shutdown sets
        // isDone.
        reconnect();

        while (!isDone) {

            synchronized (mReconnectLock) {

                if (isReconnecting) {

                    try {

                        mReconnectLock.wait();
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 触发重连方法
     */
    private void reconnect() {

        synchronized (mReconnectLock) {

            if (isReconnecting) {

                return;
            } else {

                isReconnecting = true;
            }
        }

        while (!isDone && mCirThread == Thread.currentThread()) {

            try {

                synchronized (mReconnectLock) {

                    // Waiting on the lock instead of sleeping lets shutdown()'s notifyAll end the
                    // three-second pause early.
                    mReconnectLock.wait(RECONNECT_DURATION);
                }
            } catch (InterruptedException e) {

                e.printStackTrace();
                continue;
            }

            if (!isDone && mCirThread == Thread.currentThread()) {

                try {

                    // An IOException, such as a refused connection or the 5000 ms timeout, keeps
                    // the loop retrying; success breaks out.
                    connectServer();
                } catch (IOException e) {

                    e.printStackTrace();
                    continue;
                }
                break;
            }
        }

        synchronized (mReconnectLock) {

            isReconnecting = false;

            mReconnectLock.notify();
        }
    }

    //实际连接方法
    private synchronized void connectServer() throws IOException {

        //向服务器的udp服务，请求tcp地址
        if (mPort == -1) {

            WriteByteBuffer wb = WriteByteBuffer.little();
            wb.writeShort((short) 0);
            wb.writeString(LoginManager.getInstance(mConnection.getContext()).getKEY());

            // The 9-byte reply buffer matches the fields read below: 2 + 1 bytes skipped, 2 for
            // the port, 4 for the address.
            byte[] received = NetUtil.udp(mConnection.getContext().getString(R.string.netty_path), Com.SERVER_PORT, wb.array(), new byte[9]);

            ReadByteBuffer rb = ReadByteBuffer.big(received);

            rb.readShort();
            rb.read();
            // Masking makes the port unsigned, so big-endian bytes 0x9C 0x40 give 40000 instead of
            // a negative short.
            mPort = rb.readShort() & 0xFFFF;


            mAddress = String.format("%d.%d.%d.%d", rb.read() & 0xFF, rb.read() & 0xFF, rb.read() & 0xFF, rb.read() & 0xFF);

            Log.e("TCP", String.format("%s:%d", mAddress, mPort));
        }

        //连接
        if (mSocket != null) {

            try
            {
                mSocket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }


        // The session secret is reset before every new socket, since both sending and receiving
        // XOR with it.
        LoginManager.getInstance(mConnection.getContext()).setSECRET((byte)0, (byte)0, (byte)0, (byte)0);

        mSocket = new Socket();

        InetSocketAddress socketAddress = new InetSocketAddress(mAddress, mPort);

        mSocket.connect(socketAddress, DEFAULT_CONNECT_TIMEOUT);

        isConnected = true;

        // 修改TCP连接标志位
        mConnection.connectedNotify(isConnected);

        if (mReader != null) {

            try
            {
                mReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        mReader = new DataInputStream(mSocket.getInputStream());
    }

    //发送消息
    public void sendMessage(byte type, byte[] data) {

        Log.e("TCP", String.format("-> %x | %s", type, ByteUtil.LITTLE.bytes2HexString(data)));

        // While shut down the call only starts a connection and drops the message; the second
        // isDone check under the lock keeps two callers from starting two threads.
        if (isDone) {

            synchronized (this) {

                if (isDone) {

                    connect();
                }
            }
            return;
        }

        // Messages are also dropped when no socket exists or it has not connected.
        if (mSocket == null || !mSocket.isConnected()) {

            return;
        }

        // Type 0 frames go out unencoded; others are XORed as one array, and since the header is 4
        // bytes the body keeps the key alignment of the receiver's separate decode.
        final byte[] message = type == 0 ? TcpMessageHelper.create(type, data) :

                TcpMessageHelper.encode(TcpMessageHelper.create(type, data), LoginManager.getInstance(mConnection.getContext()).getSECRET());

        sExecutor.execute(new Runnable() {

            @Override
            public void run() {

                try
                {

                    mSocket.getOutputStream().write(message);
                }
                catch (Exception e)
                {

                    // 修改TCP连接标志位
                    mConnection.connectedNotify(false);
                    e.printStackTrace();
                }
            }
        });
    }

    //关闭连接
    public void shutdown() {

        isDone = true;

        mPort = -1;

        isConnected = false;

        mConnection.connectedNotify(isConnected);

        // Waking all waiters lets the retry wait and reconnectAndWait see isDone and exit.
        if (isReconnecting) {

            synchronized (mReconnectLock) {

                isReconnecting = false;

                mReconnectLock.notifyAll();
            }
        }


        if (mReader != null)
        {
            try
            {
                // Closing the reader and socket unblocks a readFully in progress so the reader
                // thread can see isDone and end.
                mReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }


        try {

            if (mSocket != null) {

                mSocket.close();
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

}
