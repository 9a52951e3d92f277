package biz.cyrarex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.engine.impl.TerminalUpdate;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.utils.PromptManager;

/**
 * 关于：当前版本、手动检查更新、产品介绍、意见反馈
 */
public class SettingAboutActivity extends BaseActionBarActivity implements View.OnClickListener {

	/** TerminalUpdate 的下载进度框里的两行文字 */
	public static TextView textUpdateCurrnt;
	public static TextView textUpdateSpeed;

	TerminalUpdate terminalUpdate;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TerminalUpdate.UPDATE_PROGRESS:
				// obj is false while loading: arg1 = total KB, arg2 = current KB
				if (Boolean.FALSE.equals(msg.obj) && textUpdateCurrnt != null) {
					textUpdateCurrnt.setText(msg.arg2 + "/" + msg.arg1 + "KB");
				}
				break;
			case TerminalUpdate.NO_NEED_UPDATE:
				PromptManager.showToast(SettingAboutActivity.this, getString(R.string.about_newest_version));
				break;
			case TerminalUpdate.Net_Failure:
				PromptManager.showToast(SettingAboutActivity.this, getString(R.string.check_netWork));
				break;
			case TerminalUpdate.DOWNLOAD_COMPLETE:
				terminalUpdate.installTerminal(SettingAboutActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.setting_about);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		((TextView) findViewById(R.id.tv_app_version)).setText(getString(R.string.about_version, GlobalParams.MARKET_VERSION));
		findViewById(R.id.tv_about_check_update).setOnClickListener(this);
		findViewById(R.id.tv_about_product_introduce).setOnClickListener(this);
		findViewById(R.id.tv_about_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_about_check_update:
			if (!NetUtils.checkNetWork(this)) {
				PromptManager.showToast(this, getString(R.string.check_netWork));
				return;
			}
			terminalUpdate = new TerminalUpdate(this, handler);
			terminalUpdate.checkTerminalVersion();
			break;
		case R.id.tv_about_product_introduce:
			startActivity(new Intent(this, ProductIntroduceActivity.class));
			break;
		case R.id.tv_about_feedback:
			startActivity(new Intent(this, AboutFeedbackActivity.class));
			break;
		default:
			break;
		}
	}

}
