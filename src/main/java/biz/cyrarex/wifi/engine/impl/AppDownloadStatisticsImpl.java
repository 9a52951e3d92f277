/*
 * Gives the app one shared access point for download statistics records. Adding, lookup by
 * package, listing (all, or by a state string) and removal all go to a single
 * AppDownloadStatisticsDao created with the instance, and results come back unchanged.
 */
package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.bean.AppDownloadStatistics;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.db.dao.AppDownloadStatisticsDao;

import java.util.List;

public class AppDownloadStatisticsImpl {

    /**
     * Built eagerly, so the DAO exists before the first getInstance() returns.
     */
    private static AppDownloadStatisticsImpl instance = new AppDownloadStatisticsImpl();
    private AppDownloadStatisticsDao dao = null;

    private AppDownloadStatisticsImpl() {
        dao = new AppDownloadStatisticsDao();
    }

    public static AppDownloadStatisticsImpl getInstance() {
        return instance;
    }


    public boolean add(AppDownloadStatistics appDownloadStatistics) {
        return dao.add(appDownloadStatistics);
    }

    public AppDownloadStatistics findByAppPackage(AppDownloadStatistics appDownloadStatistics, ParameterAppDownloadBean bean) {
        return dao.findByAppPackage(appDownloadStatistics,bean);
    }

    public List<AppDownloadStatistics> findList() {
        return dao.findList();
    }


    /**
     * The state string goes straight to the DAO's findList, and the other overload passes none.
     */
    public List<AppDownloadStatistics> findList(String state) {
        return dao.findList(state);
    }

    public boolean remove(AppDownloadStatistics appDownloadStatistics) {
        return dao.remove(appDownloadStatistics);
    }


}
