/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * One request running on the HttpUtils pool: a text request (result String) or a download to a
 * file (result File). The state moves WAITING, STARTED, LOADING, then SUCCESS, FAILURE or
 * CANCELLED, and is set before the matching callback is posted to the main thread. A cancelled
 * request delivers onCancelled and nothing after it.
 */
public class HttpHandler<T> implements Runnable {
	private static final long LOADING_INTERVAL_MS = 300;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpClient client;
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private volatile HttpRequestBase request;
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;

	/** target null: a text request; else a GET download into target. */
	public HttpHandler(HttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, String target, boolean autoResume, boolean autoRename) {
		this.client = client;
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	public State getState() {
		return state;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Stops a request that has not finished yet; a finished one is left as it is. */
	public void cancel() {
		synchronized (this) {
			if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
				return;
			}
			cancelled = true;
			state = State.CANCELLED;
		}
		HttpRequestBase running = request;
		if (running != null) {
			running.abort();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onCancelled();
				}
			}
		});
	}

	/** Sets the state unless cancelled; false when cancelled. */
	private synchronized boolean moveTo(State newState) {
		if (cancelled) {
			return false;
		}
		state = newState;
		return true;
	}

	/** Posts a callback that is dropped if the request is cancelled before it runs. */
	private void post(final Runnable callback) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.run();
				}
			}
		});
	}

	@Override
	public void run() {
		if (!moveTo(State.STARTED)) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		try {
			@SuppressWarnings("unchecked")
			final T result = (T) (target == null ? requestText() : download());
			if (moveTo(State.SUCCESS)) {
				post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<T>(result));
					}
				});
			}
		} catch (HttpException e) {
			fail(e);
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (RuntimeException e) {
			// e.g. a malformed url
			fail(new HttpException(e));
		}
	}

	private void fail(final HttpException error) {
		if (moveTo(State.FAILURE)) {
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(error, error.getMessage());
				}
			});
		}
	}

	private String requestText() throws IOException, HttpException {
		String fullUrl = params == null ? url : params.appendQueryString(url);
		if (method == HttpRequest.HttpMethod.POST) {
			HttpPost post = new HttpPost(fullUrl);
			if (params != null) {
				post.setEntity(params.getEntity());
			}
			request = post;
		} else {
			request = new HttpGet(fullUrl);
		}
		HttpResponse response = execute(false);
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(entity.getContent(), out, 0, entity.getContentLength());
		// UTF-8 unless the response names its charset
		ContentType type = ContentType.get(entity);
		Charset charset = type != null ? type.getCharset() : null;
		return new String(out.toByteArray(), charset != null ? charset : Charset.forName("UTF-8"));
	}

	/**
	 * With autoResume an existing file is continued from its length (Range); a 206 answer is
	 * appended, any other success rewrites the file, and 416 means it is already complete. With
	 * autoRename the file takes the name from Content-Disposition when that name is free.
	 */
	private File download() throws IOException, HttpException {
		File file = new File(target);
		long start = autoResume && file.isFile() ? file.length() : 0;
		HttpGet get = new HttpGet(url);
		if (start > 0) {
			get.setHeader("Range", "bytes=" + start + "-");
		}
		request = get;
		HttpResponse response = execute(start > 0);
		if (response.getStatusLine().getStatusCode() == 416) {
			EntityUtils.consumeQuietly(response.getEntity());
			return file;
		}
		boolean append = start > 0 && response.getStatusLine().getStatusCode() == 206;
		if (!append) {
			start = 0;
		}
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		HttpEntity entity = response.getEntity();
		OutputStream out = new FileOutputStream(file, append);
		try {
			if (entity != null) {
				long length = entity.getContentLength();
				copy(entity.getContent(), out, start, length < 0 ? -1 : start + length);
			}
		} finally {
			out.close();
		}
		if (autoRename) {
			String name = fileName(response.getFirstHeader("Content-Disposition"));
			if (name != null) {
				File renamed = new File(file.getParentFile(), name);
				if (!renamed.exists() && file.renameTo(renamed)) {
					file = renamed;
				}
			}
		}
		return file;
	}

	/** The filename parameter of a Content-Disposition header, or null. */
	private static String fileName(Header disposition) {
		if (disposition == null) {
			return null;
		}
		String value = disposition.getValue();
		int at = value.toLowerCase().indexOf("filename=");
		if (at < 0) {
			return null;
		}
		String name = value.substring(at + "filename=".length());
		int end = name.indexOf(';');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = new File(name.trim().replace("\"", "")).getName();
		return name.length() == 0 ? null : name;
	}

	/**
	 * Runs the request; a status of 300 or more is an HttpException "code reason", except 416
	 * (range not satisfiable) for a resumed download.
	 */
	private HttpResponse execute(boolean resumed) throws IOException, HttpException {
		if (cancelled) {
			throw new IOException("cancelled");
		}
		HttpResponse response = client.execute(request);
		int code = response.getStatusLine().getStatusCode();
		if (code >= 300 && !(resumed && code == 416)) {
			EntityUtils.consumeQuietly(response.getEntity());
			throw new HttpException(code + " " + response.getStatusLine().getReasonPhrase());
		}
		return response;
	}

	/** Copies the body, reporting onLoading now and then and once at the end; total -1 is unknown. */
	private void copy(InputStream in, OutputStream out, long current, final long total) throws IOException {
		moveTo(State.LOADING);
		try {
			byte[] buffer = new byte[8192];
			long lastReport = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (cancelled) {
					throw new IOException("cancelled");
				}
				out.write(buffer, 0, read);
				current += read;
				long now = System.currentTimeMillis();
				if (now - lastReport >= LOADING_INTERVAL_MS) {
					lastReport = now;
					postLoading(total, current);
				}
			}
			postLoading(total, current);
		} finally {
			in.close();
		}
	}

	private void postLoading(final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	/** Request states; value() is the stored integer code. */
	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		public static State valueOf(int value) {
			for (State state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			return null;
		}
	}
}
