/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests and downloads files on a thread pool shared by all instances (3 threads unless
 * configRequestThreadPoolSize changes it), each through this instance's Apache DefaultHttpClient,
 * which keeps its cookies. Callbacks run on the main thread.
 */
@SuppressWarnings("deprecation")
public class HttpUtils {
	private static final int TIMEOUT_MS = 15 * 1000;
	private static final PoolingClientConnectionManager connections = new PoolingClientConnectionManager();
	private static final ThreadPoolExecutor executor = newPool("HttpUtils");

	static {
		connections.setMaxTotal(20);
		connections.setDefaultMaxPerRoute(10);
	}

	private final DefaultHttpClient httpClient;

	public HttpUtils() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		httpClient = new DefaultHttpClient(connections, params);
	}

	/** A DefaultHttpClient; its cookie store holds the cookies the responses set. */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
		return this;
	}

	/** Resizes the pool shared by all instances; queued and later requests use the new size. */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		synchronized (executor) {
			setPoolSize(executor, threadPoolSize);
		}
		return this;
	}

	/** A pool of 3 daemon threads, which end after 30 s idle; BitmapUtils has one too. */
	static ThreadPoolExecutor newPool(final String name) {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable runnable) {
						Thread thread = new Thread(runnable, name);
						thread.setDaemon(true);
						return thread;
					}
				});
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	/** Sets the pool's core and maximum size, in the order each change allows; a size below 1 is ignored. */
	static void setPoolSize(ThreadPoolExecutor pool, int size) {
		if (size > pool.getMaximumPoolSize()) {
			pool.setMaximumPoolSize(size);
			pool.setCorePoolSize(size);
		} else if (size > 0) {
			pool.setCorePoolSize(size);
			pool.setMaximumPoolSize(size);
		}
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** A text request; the result is the response body as a String. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(httpClient, method, url, params, callBack, null, false, false));
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
		return download(url, target, false, false, callback);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
		return download(url, target, autoResume, false, callback);
	}

	/** A GET whose body is written to target; the result is the file (renamed when autoRename). */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
		return start(new HttpHandler<File>(httpClient, HttpRequest.HttpMethod.GET, url, null, callback, target, autoResume, autoRename));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		executor.execute(handler);
		return handler;
	}
}
