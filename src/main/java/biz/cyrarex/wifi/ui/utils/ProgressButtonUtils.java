package biz.cyrarex.wifi.ui.utils;

import android.util.Log;
import android.widget.Button;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.ValuesConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps download states and labels to text, text color and background for download buttons. Every
 * setStyle overload needs a non-null button; only setText and setBackgroundDrawable accept null.
 */
public class ProgressButtonUtils {
	/**
	 * Text colors are read through ValuesConfig, not from resources directly.
	 */
	private static int getColorConfig(int rId) {
		return ValuesConfig.getColorConfig(rId);
	}

	private static String getStrConfig(int rId) {
		return ValuesConfig.getStringConfig(rId);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	public static void setBackgroundDrawable(Button button, int resId) {
		if (button != null) {
			button.setBackgroundResource(resId);
		}
	}

	public static void setBackgroundDrawable(ProgressButton button, int resId) {
		if (button != null) {
			button.setBackgroundResource(resId);
		}
	}

	/**
	 * @Function：连接中
	 */
	public static void setConnectStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361938),
				2130837841, 2131099761);
	}

	/**
	 * @Function：继续
	 */
	public static void setContinueStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361943),
				2130837835, 2131099766);
	}

	public static void setDowloadManageText(Button button, AppResourceBean app) {
		// app must not be null. A null state leaves the button unchanged.
		if (app.getState() != null) {
			Log.e("aaa", "33333333333" + app.getState());
			switch (app.getState()) {
			case WAITING:
				setStyle(button, ValuesConfig.getStringConfig(2131361937),
						2131099762, 2131099772);
				break;

			case STARTED:
				setStyle(button, ValuesConfig.getStringConfig(2131361938),
						2131099762, 2131099760);
				break;
			case LOADING:
				setStyle(button, ValuesConfig.getStringConfig(2131361939),
						2131099762, 2131099766);
				break;
			case FAILURE:
				setStyle(button, ValuesConfig.getStringConfig(2131361942),
						2131099762, 2131099766);
				break;
			case CANCELLED:
				setStyle(button, ValuesConfig.getStringConfig(2131361943),
						2131099762, 2131099766);
				break;
			case SUCCESS:
				setStyle(button, ValuesConfig.getStringConfig(2131361944),
						2131099762, 2131099760);
				break;

			default:
				break;
			}
		}
	}

	public static void setDowloadManageText(Button button, AppResourceBean app, int progress) {
		if (app.getState() != null) {
			switch (app.getState()) {
			case WAITING:
				setStyle(button, ValuesConfig.getStringConfig(2131361937),
						2130837839, 2131099760);
				break;

			case STARTED:
				setStyle(button, ValuesConfig.getStringConfig(2131361938),
						2130837841, 2131099760);
				break;
			case LOADING:
				// progress is shown as given, for example 42 becomes "42%". It is not clamped to
				// 0–100.
				setStyle(button, progress + "%", 2130837841, 2131099766);
				break;
			case FAILURE:
				setStyle(button, ValuesConfig.getStringConfig(2131361942),
						2130837836, 2131099766);
				break;
			case CANCELLED:
				setStyle(button, ValuesConfig.getStringConfig(2131361943),
						2130837836, 2131099766);
				break;
			case SUCCESS:
				setStyle(button, ValuesConfig.getStringConfig(2131361944),
						2130837841, 2131099766);
				break;

			}
		}
	}

	public static void setDowloadManageText(ProgressButton button, AppResourceBean app) {
		Log.e("111111111111111111111", "111111111111111111111111");
		if (app.getState() != null) {
			switch (app.getState()) {
			case WAITING:
				setWaittingStyle(button);
				break;

			case STARTED:
				setConnectStyle(button);
				break;
			// The percent is truncated, not rounded: progress 999 of size 1000 gives 99.9, shown
			// as 99, so 100% appears only when progress equals size. A size of 0 makes the float
			// division NaN or Infinity, which cast to 0 or Integer.MAX_VALUE.
			case LOADING:
				button.setProgress((int) ((float) app.getProgress() / (float) app.getSize() * 100),
						"AppDetailsHeadHolder" + app.getAppName());

				setPauseStyle(button,
						(int) ((float) app.getProgress() / (float) app.getSize() * 100) + "%",
						app.getAppName());

				break;
			case FAILURE:
				setRedownloadStyle(button);
				break;
			case CANCELLED:
				setContinueStyle(button);
				break;
			case SUCCESS:
				setInstallStyle(button);
				break;

			}
		}
	}

	public static void setDowloadManageText(ProgressButton button, AppResourceBean app, boolean isDown) {
		Log.e("111111111111111111111", "000000000000000000");
		if (app.getState() != null) {
			switch (app.getState()) {
			case WAITING:
				setWaittingStyle(button);
				break;

			case STARTED:
				// With isDown the percent text gets the "下载中" prefix, for example "下载中25%" for 512
				// of 2048; otherwise it is just "25%". The progress fill is set the same way in
				// both branches.
				if (isDown) {
					button.setProgress(
							(int) ((float) app.getProgress() / (float) app.getSize() * 100), app.getAppName());

					setPauseStyle(button, "下载中"
							+ ((int) ((float) app.getProgress() / (float) app.getSize() * 100)) + "%",
							app.getAppName());
				} else {
					button.setProgress(
							(int) ((float) app.getProgress() / (float) app.getSize() * 100), app.getAppName());

					setPauseStyle(button,
							(int) ((float) app.getProgress() / (float) app.getSize() * 100) + "%",
							app.getAppName());
				}
				break;
			case LOADING:
				if (isDown) {
					button.setProgress(
							(int) ((float) app.getProgress() / (float) app.getSize() * 100), app.getAppName());

					setPauseStyle(button, "下载中"
							+ ((int) ((float) app.getProgress() / (float) app.getSize() * 100)) + "%",
							app.getAppName());
				} else {
					button.setProgress(
							(int) ((float) app.getProgress() / (float) app.getSize() * 100), app.getAppName());

					setPauseStyle(button,
							(int) ((float) app.getProgress() / (float) app.getSize() * 100) + "%",
							app.getAppName());
				}

				break;
			case FAILURE:
				setRedownloadStyle(button);
				break;
			case CANCELLED:
				setContinueStyle(button);
				break;
			case SUCCESS:
				// Clears the fill left over from downloading before the install style is drawn.
				button.setProgress(0, app.getAppName());
				setInstallStyle(button);
				break;

			}
		}
	}

	/**
	 * @Function：下载
	 */
	public static void setDowloadStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361936),
				2130837837, 2131099761);
	}

	/**
	 * @Function：下载中
	 */
	public static void setDowloadingStyle(ProgressButton button, String percent) {
		setStyle(button, ValuesConfig.getStringConfig(2131361936),
				2130837840, 2131099761, percent);
	}

	/**
	 * @Function：已忽略更新
	 */
	public static void setIgnoreUpdateStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361946),
				2130837841, 2131099761);
	}

	/**
	 * @Function：安装
	 */
	public static void setInstallStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361944),
				2130837841, 2131099761);
	}
	
	/**
	 * @Function：安装
	 */
	public static void setInstallStyleDown(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361944),
				2130837842, 2131099761);
	}
	

	/**
	 * @Function：安装中
	 */
	public static void setInstallingStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361947),
				2130837841, 2131099760);
	}

	/**
	 * @Function：暂停
	 */
	public static void setPauseStyle(ProgressButton button, String percent) {
		setStyle(button, ValuesConfig.getStringConfig(2131361939),
				2130837836, 2131099761, percent);
	}

	/**
	 * @Function：暂停
	 */
	public static void setPauseStyle(ProgressButton button, String percent, String label) {
		setStyle(button, percent, 2130837673, 2131099764, label);
	}

	/**
	 * @Function：重新下载
	 */
	public static void setRedownloadStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361942),
				2130837843, 2131099766);
	}

	/**
	 * @Function：启动
	 */
	public static void setRunStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361948),
				2130837841, 2131099761);
	}

	/**
	 * @Function：设置button的提示文字和背景
	 */
	public static void setStyle(Button button, int strId, int backgroundResId, int textColor) {
		button.setText(strId);
		button.setTextColor(getColorConfig(textColor));
		// A background id of -1 keeps the current background, so only the text and its color
		// change.
		if (-1 != backgroundResId)
			setBackgroundDrawable(button, backgroundResId);
	}

	public static void setStyle(Button button, String strId, int backgroundResId, int textColor) {
		button.setText(strId);
		button.setTextColor(getColorConfig(textColor));
		if (-1 != backgroundResId)
			setBackgroundDrawable(button, backgroundResId);
	}

	public static void setStyle(ProgressButton button, String strId, int backgroundResId, int textColor) {
		button.setText(strId);
		button.setTextColor(getColorConfig(textColor));
		if (-1 != backgroundResId)
			setBackgroundDrawable(button, backgroundResId);
	}

	public static void setStyle(ProgressButton button, String strId, int backgroundResId, int textColor, String label) {
		button.setText(strId);
		button.setTextColor(getColorConfig(textColor));
		if (-1 != backgroundResId)
			setBackgroundDrawable(button, backgroundResId);
	}

	/**
	 * @Function：等待
	 */
	public static void setWaittingStyle(ProgressButton button) {
		button.setProgress(0, "等待");
		setStyle(button, ValuesConfig.getStringConfig(2131361937),
				2130837840, 2131099761);
	}

	/**
	 * @Function：更新
	 */
	public static void setUpdateStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(2131361945),
				2130837841, 2131099761);
	}

	public static void setText(ProgressButton button, String text) {
		// Empty text or a null button returns with no change. Text matching none of the configured
		// labels also leaves the button as it is.
		if (StringUtils.isEmpty(text) || button == null) {
			return;
		}
		// Labels are compared against ValuesConfig strings in order and the first match wins. A
		// label equal to two config entries takes the earlier style.
		if (StringUtils.equals(text, getStrConfig(2131361936))) {
			setDowloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361944))) {
			setInstallStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361947))) {
			setInstallingStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361948))) {
			setRunStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361946))) {
			setIgnoreUpdateStyle(button);
		}
	}

	/**
	 * @Function：设置按钮的提示语
	 */
	public static void setText(ProgressButton button, String text, int state, String appname) {
		// Same early return and first-match order as setText(button, text). Three different labels
		// all lead to the redownload style.
		if (StringUtils.isEmpty(text) || button == null) {
			return;
		}
		if (StringUtils.equals(text, getStrConfig(2131361936))) {
			setDowloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361937))) {
			setWaittingStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361939))) {
			setPauseStyle(button, appname);
		} else if (StringUtils.equals(text, getStrConfig(2131361943))) {
			setContinueStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361941))) {
			setRedownloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361949))) {
			setRedownloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361942))) {
			setRedownloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361944))) {
			setInstallStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361947))) {
			setInstallingStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(2131361948))) {
			setRunStyle(button);
		}
	}

}
