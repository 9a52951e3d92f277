/*
 * Turns download states and status labels into a button's text, text color and background. The
 * setDowloadManageText overloads read an AppResourceBean's state. Plain Buttons get setStyle
 * directly. ProgressButtons go through the named style helpers, which also call setStyle. setStyle
 * sets the text, resolves the color id through ValuesConfig and changes the background only when
 * its id is not -1. The setText overloads work the other way round: they match a label against
 * configured strings and reapply that label's style. No state is kept; every method is static and
 * acts only on the button it is given.
 */
package biz.cyrarex.wifi.ui.utils;

import android.util.Log;
import android.widget.Button;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.ValuesConfig;

import org.apache.commons.lang3.StringUtils;

public class ProgressButtonUtils {
	/**
	 * Colors are looked up through ValuesConfig by resource id, so each setStyle overload passes
	 * R.color ids here rather than resolved color values.
	 */
	private static int getColorConfig(int rId) {
		return ValuesConfig.getColorConfig(rId);
	}

	/**
	 * Used by both setText overloads to fetch the configured strings that incoming labels are
	 * compared against.
	 */
	private static String getStrConfig(int rId) {
		return ValuesConfig.getStringConfig(rId);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	public static void setBackgroundDrawable(Button button, int resId) {
		// A null button is skipped, but setStyle calls button.setText before reaching this, so the
		// guard only matters for direct callers.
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
		setStyle(button, ValuesConfig.getStringConfig(R.string.started),
				R.drawable.progress_button_install_style, R.color.progress_btn_txt_background);
	}

	/**
	 * @Function：继续
	 */
	public static void setContinueStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.cancelled),
				R.drawable.progress_button_change_style, R.color.progress_btn_continue_text);
	}

	/**
	 * The background argument here is always the color resource download_manage_button_bg, handed
	 * to setBackgroundResource as a resource id; only the label and text color differ by state. A
	 * null state leaves the button unchanged, and app itself must not be null.
	 */
	public static void setDowloadManageText(Button button, AppResourceBean app) {
		if (app.getState() != null) {
			Log.e("aaa", "33333333333" + app.getState());
			switch (app.getState()) {
			case WAITING:
				setStyle(button, ValuesConfig.getStringConfig(R.string.waiting),
						R.color.download_manage_button_bg, R.color.waitting);
				break;

			case STARTED:
				setStyle(button, ValuesConfig.getStringConfig(R.string.started),
						R.color.download_manage_button_bg, R.color.progress_btn_txt_background_install);
				break;
			case LOADING:
				setStyle(button, ValuesConfig.getStringConfig(R.string.loading),
						R.color.download_manage_button_bg, R.color.progress_btn_continue_text);
				break;
			case FAILURE:
				setStyle(button, ValuesConfig.getStringConfig(R.string.redownload),
						R.color.download_manage_button_bg, R.color.progress_btn_continue_text);
				break;
			case CANCELLED:
				setStyle(button, ValuesConfig.getStringConfig(R.string.cancelled),
						R.color.download_manage_button_bg, R.color.progress_btn_continue_text);
				break;
			case SUCCESS:
				setStyle(button, ValuesConfig.getStringConfig(R.string.install),
						R.color.download_manage_button_bg, R.color.progress_btn_txt_background_install);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * progress is expected to be a ready percentage and is used only for LOADING, e.g. 42 gives
	 * the label "42%". States with no case here leave the button as it is.
	 */
	public static void setDowloadManageText(Button button, AppResourceBean app, int progress) {
		if (app.getState() != null) {
			switch (app.getState()) {
			case WAITING:
				setStyle(button, ValuesConfig.getStringConfig(R.string.waiting),
						R.drawable.progress_button_download_style, R.color.progress_btn_txt_background_install);
				break;

			case STARTED:
				setStyle(button, ValuesConfig.getStringConfig(R.string.started),
						R.drawable.progress_button_install_style, R.color.progress_btn_txt_background_install);
				break;
			case LOADING:
				setStyle(button, progress + "%", R.drawable.progress_button_install_style, R.color.progress_btn_continue_text);
				break;
			case FAILURE:
				setStyle(button, ValuesConfig.getStringConfig(R.string.redownload),
						R.drawable.progress_button_continue_style, R.color.progress_btn_continue_text);
				break;
			case CANCELLED:
				setStyle(button, ValuesConfig.getStringConfig(R.string.cancelled),
						R.drawable.progress_button_continue_style, R.color.progress_btn_continue_text);
				break;
			case SUCCESS:
				setStyle(button, ValuesConfig.getStringConfig(R.string.install),
						R.drawable.progress_button_install_style, R.color.progress_btn_continue_text);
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
			case LOADING:
				// The percentage comes from float division, e.g. progress 512 of size 2048 gives
				// 0.25 * 100 = 25. The bar is set to that value and the same figure is recomputed
				// for the "25%" label.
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

	/**
	 * isDown only adds a text prefix to the label. STARTED and LOADING take the same path, so a
	 * just-started download already shows a bar and a percentage.
	 */
	public static void setDowloadManageText(ProgressButton button, AppResourceBean app, boolean isDown) {
		Log.e("111111111111111111111", "000000000000000000");
		if (app.getState() != null) {
			switch (app.getState()) {
			case WAITING:
				setWaittingStyle(button);
				break;

			case STARTED:
				// With isDown true and progress 300 of size 1200, the bar is set to 25 and the
				// label becomes the prefix followed by "25%".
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
				// The bar is reset to 0 before the install style is applied, so no earlier
				// download fraction stays drawn behind the install label.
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
		setStyle(button, ValuesConfig.getStringConfig(R.string.download),
				R.drawable.progress_button_default_style, R.color.progress_btn_txt_background);
	}

	/**
	 * @Function：下载中
	 */
	public static void setDowloadingStyle(ProgressButton button, String percent) {
		// The visible text stays the download string; percent only reaches setStyle as its label
		// argument.
		setStyle(button, ValuesConfig.getStringConfig(R.string.download),
				R.drawable.progress_button_downloading_style, R.color.progress_btn_txt_background, percent);
	}

	/**
	 * @Function：已忽略更新
	 */
	public static void setIgnoreUpdateStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.ignored_update),
				R.drawable.progress_button_install_style, R.color.progress_btn_txt_background);
	}

	/**
	 * @Function：安装
	 */
	public static void setInstallStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.install),
				R.drawable.progress_button_install_style, R.color.progress_btn_txt_background);
	}
	
	/**
	 * @Function：安装
	 */
	public static void setInstallStyleDown(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.install),
				R.drawable.progress_button_installdown_style, R.color.progress_btn_txt_background);
	}
	

	/**
	 * @Function：安装中
	 */
	public static void setInstallingStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.installing),
				R.drawable.progress_button_install_style, R.color.progress_btn_txt_background_install);
	}

	/**
	 * @Function：暂停
	 */
	public static void setPauseStyle(ProgressButton button, String percent) {
		// The text shown is the loading string; the percent is passed on as the label argument,
		// not displayed as text.
		setStyle(button, ValuesConfig.getStringConfig(R.string.loading),
				R.drawable.progress_button_continue_style, R.color.progress_btn_txt_background, percent);
	}

	/**
	 * @Function：暂停
	 */
	public static void setPauseStyle(ProgressButton button, String percent, String label) {
		// Here the percent string itself becomes the button text, drawn with the download_countion
		// background and pause text color.
		setStyle(button, percent, R.drawable.download_countion, R.color.progress_btn_pause_text, label);
	}

	/**
	 * @Function：重新下载
	 */
	public static void setRedownloadStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.redownload),
				R.drawable.progress_button_recontinue_style, R.color.progress_btn_continue_text);
	}

	/**
	 * @Function：启动
	 */
	public static void setRunStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.start),
				R.drawable.progress_button_install_style, R.color.progress_btn_txt_background);
	}

	/**
	 * @Function：设置button的提示文字和背景
	 */
	public static void setStyle(Button button, int strId, int backgroundResId, int textColor) {
		// strId is a string resource id, resolved by Button.setText(int). Passing -1 as
		// backgroundResId keeps the current background, and textColor is an R.color id that goes
		// through ValuesConfig.
		button.setText(strId);
		button.setTextColor(getColorConfig(textColor));
		if (-1 != backgroundResId)
			setBackgroundDrawable(button, backgroundResId);
	}

	/**
	 * Same as the int overload, but the text is used as given, so callers can pass a computed
	 * label such as "25%".
	 */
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
		// The bar is cleared to 0 before the waiting label is shown, so a waiting item never shows
		// leftover progress.
		button.setProgress(0, "等待");
		setStyle(button, ValuesConfig.getStringConfig(R.string.waiting),
				R.drawable.progress_button_downloading_style, R.color.progress_btn_txt_background);
	}

	/**
	 * @Function：更新
	 */
	public static void setUpdateStyle(ProgressButton button) {
		setStyle(button, ValuesConfig.getStringConfig(R.string.app_updata_button),
				R.drawable.progress_button_install_style, R.color.progress_btn_txt_background);
	}

	public static void setText(ProgressButton button, String text) {
		// A null or empty text, or a null button, returns without touching anything. Matching uses
		// exact equality with the configured strings, so a label that matches none of them also
		// changes nothing.
		if (StringUtils.isEmpty(text) || button == null) {
			return;
		}
		// The checks run in order and the first matching string decides the style.
		if (StringUtils.equals(text, getStrConfig(R.string.download))) {
			setDowloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.install))) {
			setInstallStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.installing))) {
			setInstallingStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.start))) {
			setRunStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.ignored_update))) {
			setIgnoreUpdateStyle(button);
		}
	}

	/**
	 * @Function：设置按钮的提示语
	 */
	public static void setText(ProgressButton button, String text, int state, String appname) {
		// The state argument plays no part in choosing the style; only text is matched. For a
		// loading label, appname goes into setPauseStyle's percent slot, and the displayed text
		// stays the loading string.
		if (StringUtils.isEmpty(text) || button == null) {
			return;
		}
		if (StringUtils.equals(text, getStrConfig(R.string.download))) {
			setDowloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.waiting))) {
			setWaittingStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.loading))) {
			setPauseStyle(button, appname);
		} else if (StringUtils.equals(text, getStrConfig(R.string.cancelled))) {
			setContinueStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.retry))) {
			// The retry, network-error and redownload labels all lead to the same redownload
			// style.
			setRedownloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.NetworkError))) {
			setRedownloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.redownload))) {
			setRedownloadStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.install))) {
			setInstallStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.installing))) {
			setInstallingStyle(button);
		} else if (StringUtils.equals(text, getStrConfig(R.string.start))) {
			setRunStyle(button);
		}
	}

}
