/*
 * Loads the URL from the "url" intent extra into a JavaScript-enabled WebView, with a spinning
 * loading overlay on top. When the page finishes, a posted callback sends message 1, and the
 * handler hides the overlay. Back first walks the web history. With no history left it shows a
 * toast, starts MainActivity, stores enter=false in the app-wide map and finishes.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.utils.ActivityStartUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends Activity {
	private WebView webview;

	// 加载页面
	@ViewInject(R.id.lin_loading)
	LinearLayout lin_loading;

	@ViewInject(R.id.iv_loading)
	private ImageView iv_loading;

	private Intent intent;
	/**
	 * Message 1 is the only code handled, and it hides the loading overlay.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				lin_loading.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void EnterHomePage() {
		LogUtils.i("EnterHomePage");
		ActivityStartUtil.start(this, MainActivity.class);
		// Stores enter=false in the shared MyApplication map before this screen finishes.
		MyApplication.tmpMap.put("enter", false);
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webview = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.loadUrl(intent.getStringExtra("url"));
		webview.setWebViewClient(new HelloWebViewClient());
		// Only the last client set stays active, so the onPageFinished client below is the one in
		// use.
		webview.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 页面加载完成后 去掉加载页面
				view.post(new Runnable() {

					@Override
					public void run() {
						onComleted();
					}
				});

			}
		});
	}

	final void onComleted() {
		boolean isLoad = false;
		// Both branches send message 1 and set isLoad, so the loop body runs once and the overlay
		// is hidden whether or not the page has content.
		while (!isLoad) {
			if (webview.getContentHeight() != 0) {
				Message message = new Message(); // 页面加载完成
				message.what = 1;
				// Hiding the overlay is posted through mHandler instead of touching the view
				// directly.
				mHandler.sendMessage(message);
				isLoad = true;
			} else {
				// 页面已加载完成但内容为空，同样去掉加载页面
				mHandler.sendEmptyMessage(1);
				isLoad = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);// 显示进度样式
		setContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
		intent = getIntent();
		// The spinner starts before initView begins loading, so it shows for the whole load.
		AnimationRotate.rotatebolowImage(iv_loading);
		initView();
	}

	// 监听Back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history, back goes one page back and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Toast.makeText(this, "亲，请先完成注册才可以使用免费wifi哦！", Toast.LENGTH_LONG)
				.show();
		this.EnterHomePage();
		// Even after EnterHomePage has called finish, the back key is still passed on to the
		// default handling.
		return super.onKeyDown(keyCode, event); // back键
	}

	class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
