package biz.cyrarex.wifi.engine.interf;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;

import java.util.List;

/**
 * 将appdownloadservice中常用处理功能接口化 提供给LocalEngine中适用的功能模块实现效果，提高方法复用效率。
 * 
 */
public interface IAppDownload {
	/**
	 * 通过ParameterAppDownloadEntity获得AppDownloadEntity
	 * 
	 * @param source
	 *            源 ParameterAppDownloadEntity
	 * @param dest
	 *            目标 ParameterAppDownloadEntity
	 * @return AppDownloadEntity
	 */
	public AppResourceBean getAppDownloadByAppPackage(
			ParameterAppDownloadBean source, ParameterAppDownloadBean dest);

	/**
	 * 通过应用包名取AppDownloadEntity
	 * 
	 * @param appPackage
	 *            应用包名
	 * @return AppDownloadEntity
	 */
	public AppResourceBean getAppDownloadByAppPackage(String appPackage);

	/**
	 * 查询安装完成的应用程序
	 * 
	 * @return AppDownloadDTO
	 */
	public List<AppResourceBean> getAppDownloadSuccessList();

	/**
	 * 通过AppDownloadEntity得到或创建正在下载AppDownloadDTO
	 * 
	 * @param appDownloadEntity
	 * @return
	 */
	public AppResourceBean getAppDownloading(AppResourceBean appDownloadEntity);

	/**
	 * 查询正在下载的应用程序
	 * 
	 * @return AppDownloadDTO
	 */
	public List<AppResourceBean> getAppDownloadingList();

	/**
	 * 得到正在下载的appdownload数量
	 * 
	 * @return
	 */
	public int getAppDownloadingListCount();

	/**
	 * 将该应用移出下载数据库
	 * 
	 * @param appDownloadEntity
	 * @return
	 */
	public boolean removeAppDownload(AppResourceBean appDownloadEntity);

	/**
	 * 删除下载表中的相关数据
	 * 
	 * @param source
	 *            源ParameterAppDownloadEntity
	 * @param dest
	 *            目标ParameterAppDownloadEntity
	 * @return 是否成功
	 */
	public boolean removeAppDownloadByWhere(ParameterAppDownloadBean source,
			ParameterAppDownloadBean dest);

	/**
	 * 停止所有正在下载的应用
	 */
	public void stopAllAppDownload();

}
