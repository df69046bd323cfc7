/*
 * Runs network reads on a new thread per call and reports their stages through an Android Handler,
 * which calls whichever listeners are registered on the handler's thread. Each call sends CONNECT
 * first, then START with the content length. File downloads then send UPDATE for each
 * whole-percent gain, and the downloads end with COMPLETE carrying the file path or body text, or
 * ERROR carrying the exception; readFileSize stops after START. Listeners are read when each
 * message is handled, so one set after a call starts still receives later stages.
 */
package com.fenlerio.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;

public class DownloadManagerAsync {

	private final static int FILE_DOWNLOAD_CONNECT = 0;  //下载连接
	private final static int FILE_DOWNLOAD_START = 1; //下载开始
	private final static int FILE_DOWNLOAD_UPDATE = 2;   //下载更新
	private final static int FILE_DOWNLOAD_COMPLETE = 3;  //下载完成
	private final static int FILE_DOWNLOAD_ERROR = -1;  //下载错误
	
	/**
	 * Built with the no-argument Handler constructor while the manager is created, so it binds to
	 * the constructing thread's Looper, which that thread must have; every listener call runs on
	 * that thread.
	 */
	private EventHandler mHandler = new EventHandler(this);
	private OnDownloadConnectListener mOnDownloadConnectListener;
	private OnDownloadStartListener mOnDownloadStartListener;
	private OnDownloadUpdateListener mOnDownloadUpdateListener;
	private OnDownloadCompleteListener mOnDownloadCompleteListener;
	private OnDownloadErrorListener mOnDownloadErrorListener;
	
	public DownloadManagerAsync() {

	}

	/**
	 * 创建一个新线程从网上下载文件并写入本地进行保存
	 * @param urlStr 下载路径
	 * @param localFile 保存到本地的路径
	 */
	// 用一个新的线程下载文件
	public void download(final String urlStr, final String localFile) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream os = null;
				try {
					sendMessage(FILE_DOWNLOAD_CONNECT);
					
					URL url = new URL(urlStr);
					URLConnection urlConnection = url.openConnection();
					is = urlConnection.getInputStream();
					// getContentLength is -1 when the server declares no length, and START carries
					// that value as is.
					BigDecimal totalSize = new BigDecimal(
							urlConnection.getContentLength());
					
					sendMessage(FILE_DOWNLOAD_START, totalSize.intValue(), 0);
					
					// An existing file is deleted and recreated empty; otherwise missing parent
					// directories are made, and a path with no parent gives a null parent whose
					// NullPointerException ends in ERROR.
					File file = new File(localFile);
					if (file.exists()) {
						file.delete();
					} else {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
					}
					file.createNewFile();// 创建文件对象，若文件已存在则覆盖文件
					
					// Append mode writes onto the file just created empty, so the result holds
					// only this download.
					os = new FileOutputStream(localFile, true);// 实例化流对象，将服务器读取到的数据写入本地文件中，如果遇到其他标记true，则在原有文件上继续添加内容
					
					byte[] b = new byte[1024];
					int nLength = 0;

					BigDecimal bytesDone = new BigDecimal(0);
					int nTempProgress = 0, nTempProgressOld = 0;
					// Stops at the declared length or at end of stream, whichever comes first. With
					// no declared length (-1) it reads to end of stream. A total of 0 skips the
					// loop, so the divide below never divides by zero.
					while ((totalSize.signum() < 0
							|| bytesDone.intValue() < totalSize.intValue())
							&& nLength != -1) {
						nLength = is.read(b);// 获取请求文件
						if (nLength > -1) {
							os.write(b, 0, nLength);// 保存,每次写nLength 个字节到文件中
							bytesDone = bytesDone
									.add(new BigDecimal(nLength));
							// Percent is bytes * 100 / total at ten decimal places, truncated by
							// intValue, e.g. 512 of 2048 bytes gives 25; with a total of -1 the
							// result is negative, so unknown lengths never send UPDATE.
							nTempProgress = bytesDone.multiply(
									new BigDecimal(100)).divide(totalSize, 10,
									BigDecimal.ROUND_HALF_UP).intValue();
							// UPDATE fires only when the whole percent rises, carrying the percent
							// and the byte count.
							if (nTempProgress > nTempProgressOld) {
								sendMessage(FILE_DOWNLOAD_UPDATE,
										nTempProgress, bytesDone.intValue());
								
								nTempProgressOld = nTempProgress;
							}
						}
					}
					// Closing before COMPLETE means the data has been written out when the
					// listener opens the file; the later closeQuietly then meets an already closed
					// stream.
					os.close();
					sendMessage(FILE_DOWNLOAD_COMPLETE, localFile);
				} catch (Exception e) {
					// Any exception, from a bad URL to an IO failure, becomes a single ERROR
					// message in place of COMPLETE.
					sendMessage(FILE_DOWNLOAD_ERROR, e);
				} finally {
					closeQuietly(os);
					closeQuietly(is);
				}
			}
		}).start();
	}

	public void download(final String urlStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader buffer = null;
				try {
					sendMessage(FILE_DOWNLOAD_CONNECT);
					
					URL url = new URL(urlStr);// 构造URL
					URLConnection urlConnection = url.openConnection();// 打开连接
					// Only this text variant sets a connect timeout, three seconds.
					urlConnection.setConnectTimeout(3 * 1000);
					BigDecimal totalSize = new BigDecimal(
							urlConnection.getContentLength());

					sendMessage(FILE_DOWNLOAD_START, totalSize.intValue(), 0);

					StringBuffer sb = new StringBuffer();
					String line = "";
					buffer = new BufferedReader(
							new InputStreamReader(
									urlConnection.getInputStream(), "UTF-8"));

					// readLine drops line breaks, so the UTF-8 text delivered with COMPLETE is
					// every line joined with nothing between them.
					while ((line = buffer.readLine()) != null) {
						sb.append(line);
					}
					buffer.close();
					
					sendMessage(FILE_DOWNLOAD_COMPLETE,sb.toString());
				} catch (Exception e) {
					sendMessage(FILE_DOWNLOAD_ERROR, e);
				} finally {
					closeQuietly(buffer);
				}
			}
		}).start();
	}
	
	public void readFileSize(final String urlStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sendMessage(FILE_DOWNLOAD_CONNECT);
					
					URL url = new URL(urlStr);// 构造URL
					URLConnection urlConnection = url.openConnection();// 打开连接
					// Reads the content length without reading the body, -1 when undeclared; no
					// COMPLETE follows START here.
					int contentLength = urlConnection.getContentLength();
					
					sendMessage(FILE_DOWNLOAD_START, contentLength, 0);
				} catch (Exception e) {
					sendMessage(FILE_DOWNLOAD_ERROR, e);
				}
			}
		}).start();
	}

	
	private void sendMessage(int what, Object object) {
		// Each overload takes a pooled Message and queues it; called from worker threads, the
		// handler runs the listeners later on its own thread in send order.
		Message msg = mHandler.obtainMessage(what, object);
		mHandler.sendMessage(msg);
	}
	
	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}

	private void sendMessage(int what, int arg1, int arg2) {
		Message msg = mHandler.obtainMessage(what, arg1, arg2);
		mHandler.sendMessage(msg);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	public void setOnDownloadConnectListener(OnDownloadConnectListener lis) {
		mOnDownloadConnectListener = lis;
	}
	
	public void setOnDownloadStartListener(OnDownloadStartListener lis) {
		mOnDownloadStartListener = lis;
	}
	
	public void setOnDownloadUpdateListener(OnDownloadUpdateListener lis) {
		mOnDownloadUpdateListener = lis;
	}
	
	public void setOnDownloadCompleteListener(OnDownloadCompleteListener lis) {
		mOnDownloadCompleteListener = lis;
	}
	
	public void setOnDownloadErrorListener(OnDownloadErrorListener lis) {
		mOnDownloadErrorListener = lis;
	}
	
	public interface OnDownloadConnectListener { 
		public void onDownloadConnect(DownloadManagerAsync mDownloadManagerAsync);
	}
	
	public interface OnDownloadStartListener { 
		public void onDownloadStart(DownloadManagerAsync mDownloadManagerAsync,int totalSize);
	}
	
	public interface OnDownloadUpdateListener  { 
		public void onDownloadUpdate(DownloadManagerAsync mDownloadManagerAsync,int progress,int currentProgress);
	}
	
	public interface OnDownloadCompleteListener { 
		public void onDownloadComplete(DownloadManagerAsync mDownloadManagerAsync,Object data);
	}
	
	public interface OnDownloadErrorListener { 
		public void onDownloadError(DownloadManagerAsync mDownloadManagerAsync,Exception e);
	}
	
	private static class EventHandler extends Handler {
		private WeakReference<DownloadManagerAsync> mManager;
		
		public EventHandler(DownloadManagerAsync mManager) {
			this.mManager = new WeakReference<DownloadManagerAsync>(mManager);
		}
		
	    @Override
	    public void handleMessage(Message msg) {
	    	// The manager is held weakly, so once it has been collected any pending messages are
	    	// dropped.
	    	DownloadManagerAsync mDownloadManagerAsync = mManager.get();
	    	if (mDownloadManagerAsync == null) {
	    		return;
	    	}
	    	switch (msg.what) {
			case FILE_DOWNLOAD_ERROR:
				if(mDownloadManagerAsync.mOnDownloadErrorListener!=null){
					// ERROR messages always carry the caught Exception in obj, so this cast holds.
					mDownloadManagerAsync.mOnDownloadErrorListener.onDownloadError(mDownloadManagerAsync, (Exception)msg.obj);
				}
				break;
			case FILE_DOWNLOAD_CONNECT:
				if(mDownloadManagerAsync.mOnDownloadConnectListener!=null){
					mDownloadManagerAsync.mOnDownloadConnectListener.onDownloadConnect(mDownloadManagerAsync);
				}
				break;
			case FILE_DOWNLOAD_START:
				if(mDownloadManagerAsync.mOnDownloadStartListener!=null){
					mDownloadManagerAsync.mOnDownloadStartListener.onDownloadStart(mDownloadManagerAsync,msg.arg1);
				}
				break;
			case FILE_DOWNLOAD_UPDATE:
				if(mDownloadManagerAsync.mOnDownloadUpdateListener!=null){
					// arg1 is the whole percent and arg2 the bytes written so far.
					mDownloadManagerAsync.mOnDownloadUpdateListener.onDownloadUpdate(mDownloadManagerAsync,msg.arg1,msg.arg2);
				}
				break;
			case FILE_DOWNLOAD_COMPLETE:
				if(mDownloadManagerAsync.mOnDownloadCompleteListener!=null){
					// obj is the local file path for file downloads, or the body text for the
					// one-argument download.
					mDownloadManagerAsync.mOnDownloadCompleteListener.onDownloadComplete(mDownloadManagerAsync,msg.obj);
				}
				break;
			default:
				break;
	    	}
	    }
	}
	
}
