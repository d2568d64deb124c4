/*
 * Sends one HTTP request with the method and URL set on the instance and routes the reply to a
 * subclass. The setters must run before postData, because type and url are read when the request
 * is sent. Callbacks go through one shared handler to the abstract onSuccess and onFailure, which
 * report to the stored OnResponseBackListener.
 */
package com.galvalor.action;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 此类用于封装返回码，提供基本的成功与失败方法
 */
public abstract class BaseAction {
	/**
	 * If setType is never called, type stays 0, which means POST.
	 */
	public static final int POST=0;
	public static final int GET=1;
	private int type;
	private String url;
	private AsyncHttpClient client;
	protected OnResponseBackListener responseBackListener;
	public interface OnResponseBackListener{
		public void onResponseBack(Object data);
		public void onFailed(int statusCode);
	}
	/**
	 * The same handler is reused for every request from this instance, and it only forwards, so
	 * subclasses decide how to parse and report.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			BaseAction.this.onSuccess(statusCode, headers, responseBody);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			BaseAction.this.onFailure(statusCode, headers, responseBody, error);
		}
	};
	/**
	 * 执行发送数据操作
	 * @param client
	 * @param responseBackListener
	 */
	protected void postData(AsyncHttpClient client,OnResponseBackListener responseBackListener) {
		postData(client, null, responseBackListener);
	}
	protected void postData(AsyncHttpClient client,RequestParams params,OnResponseBackListener responseBackListener) {
		postData(client, this.type, this.url, params);
		this.responseBackListener = responseBackListener;
	}
	private void postData(AsyncHttpClient client,int type,String url, RequestParams params) {
		this.client = client;
		// With a null client nothing is sent and no callback fires, yet the caller's listener is
		// still stored.
		if(client==null)return;
		switch (type) {
		case POST:
			usePost(url, params);
			break;
		case GET:
			useGet(url,params);
			break;

		// Any type other than POST or GET also sends nothing.
		default:
			break;
		}
	}
	protected abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody) ;

	protected abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
	private void usePost(String url,RequestParams params) {
		client.post(url, params, handler);
	}
	private void useGet(String url,RequestParams params) {
		client.get(url, params, handler);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
