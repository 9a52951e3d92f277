package biz.cyrarex.wifi.ui.nz.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import biz.cyrarex.wifi.HandlerMsgWhat;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.fragment.PersonCenterFragment;
import biz.cyrarex.wifi.ui.view.MainView;

/** Results of the self-update check, the update progress and the head-image upload. */
class MainHandler extends Handler {
	final MainActivity mainActivity;

	MainHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HandlerMsgWhat.CHECK_NEW_VERSION:
			if ((Boolean) msg.obj) {
				mainActivity.hasNewVersion = true;
			}
			break;
		case HandlerMsgWhat.DOWNLOAD_NEW_VERSION:
			if ((Boolean) msg.obj) {
				mainActivity.tv_update_num_pop.setVisibility(View.VISIBLE);
			} else {
				mainActivity.tv_update_num_pop.setVisibility(View.GONE);
				MainView.showTerminalUpdatePop(mainActivity, !mainActivity.hasNewVersion);
			}
			break;
		case 3:
			mainActivity.fragment.onStart();
			break;
		case PersonCenterFragment.UPLOAD_SUCCESS:
			mainActivity.loadImageSuccess();
			break;
		case HandlerMsgWhat.UPDATE_CUR_PROGRESS_RECAIVED:
			if (null != ManagerFragment.personView) {
				MainActivity.textUpdateCurrnt.setText(msg.arg1 + "");
				MainActivity.textUpdateSpeed.setText(msg.arg2 + "kb/s");
			}
			break;
		case HandlerMsgWhat.USER_LOGIN_SUCCESS:
		case HandlerMsgWhat.USER_LOGINOUT_SUCCESS:
			mainActivity.fragment.onResume();
			break;
		default:
			break;
		}
	}
}
