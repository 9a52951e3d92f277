package biz.cyrarex.wifi.engine.interf;

/**
 * 定义一个dialog背景或者view区域confirm的接口方法。
 * 将简陋类似于dialog的confirm提示横空到出。
 *
 */
public interface IConfirm {
	/**
	 * 按下dialog范围或者view中，确定判断的方法
	 */
	public void sure();
	
	/**
	 * 按下回退键或者dialog外，取消判断的方法
	 */
	public void cancel();
}
