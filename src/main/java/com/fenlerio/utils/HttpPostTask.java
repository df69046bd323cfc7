/*
 * Sends GET and POST requests through xUtils HttpUtils and forwards progress, the success body and
 * the failure code to the HttpTaskHandler given by setTaskHandler. The callbacks call that handler
 * directly, so it must be set before a request's callbacks run; taskCancel is never called here. A
 * stored cookie store is applied only to POST requests.
 */
package com.fenlerio.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

import org.apache.http.client.CookieStore;

/**
 * Post 任务类，提供 get,post,上传等请求.
 * 
 */
public class HttpPostTask {
	private HttpTaskHandler taskHandler;
	private CookieStore cookieStore;

	public void get(String url, Map<String, String> params) {
		// Query parameters are appended as key=value& pairs in map iteration order, without URL
		// encoding, and the trailing & is then cut, e.g. {a=1, b=2} gives url?a=1&b=2.
		StringBuilder sb = new StringBuilder(url);
		if (params != null && params.size() > 0) {
			sb.append("?");
			for (Map.Entry<String, String> item : params.entrySet()) {
				sb.append(item.getKey());
				sb.append("=");
				sb.append(item.getValue());
				sb.append("&");
			}
			url = sb.substring(0, sb.length() - 1);
		}
		Log.e("task", url);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				taskHandler.progressUpdate(total, current);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				taskHandler.taskSuccessful(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Passes the HttpException's exception code together with the library's message.
				taskHandler.taskFailed(error.getExceptionCode(), msg);
			}
		});
	}
	/**
	 * 上传文件和表单数据. <br/>
	 * @param url 请求地址
	 * @param params 表单信息
	 * @param fileParams 文件信息
	 */
	public void post(String url, Map<String, String> params,
			Map<String, File> fileParams) {
		// Every POST body starts with equipment=2, then the caller's form fields, then the files,
		// each under its map key.
		RequestParams ps = new RequestParams();
		  
		ps.addBodyParameter("equipment","2");
		
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> item : params.entrySet()) {
				ps.addBodyParameter(item.getKey(), item.getValue());
			}
		}
		if (fileParams != null && fileParams.size() > 0) {

			for (Map.Entry<String, File> item : fileParams.entrySet()) {
				ps.addBodyParameter(item.getKey(), item.getValue());
			}
		}
		// Each request gets a new HttpUtils; the cookie store is attached only here, not in GET.
		HttpUtils utils = new HttpUtils();
		if (cookieStore != null) {
			utils.configCookieStore(cookieStore);
		}

		utils.send(HttpRequest.HttpMethod.POST, url, ps, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				taskHandler.progressUpdate(total, current);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				taskHandler.taskSuccessful(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				taskHandler.taskFailed(error.getExceptionCode(), msg);
			}

			@Override
			public void onStart() {
				
			}

		});
	}

	public void setTaskHandler(HttpTaskHandler handler) {
		taskHandler = handler;
	}

	public void setCookieStore(CookieStore store) {
		cookieStore = store;
	}

	/**
	 * 网络请求任务回调接口
	 *
	 */
	public interface HttpTaskHandler {

		public void taskSuccessful(String result);

		public void taskFailed(int error, String msg);

		public void progressUpdate(long total, long current);

		public void taskCancel();
	}
}
