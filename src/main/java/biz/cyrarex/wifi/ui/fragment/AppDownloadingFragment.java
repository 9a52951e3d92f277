/*
 * Shows the apps whose download is still in progress, reloading them from the shared download
 * store when the view is created and on every resume. init builds the rows with a marker row first
 * and attaches a new adapter that gets the rows and the store; onDestroy removes store records
 * that carry the marker as name and package.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.interf.IAppDownload;
import biz.cyrarex.wifi.ui.adapter.AppDownloadingAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadingFragment extends BaseHttpAsyncFragment {

    private List<AppResourceBean> dataList;
    //正在下载
    private AppDownloadingAdapter adapter;
    //下载数据操作接口
    private IAppDownload dao;
    private ListView lv_downloading;
    /**
     * Marker placed as name and package of the first row, and matched again when onDestroy deletes
     * records.
     */
    private String mark = "this is empty itme";
    public int index = -1;

    /**
     * 获取下载中的应用列表，用于页面显示
     */
    private List<AppResourceBean> getAppDownloading() {

        List<AppResourceBean> appList = new ArrayList<AppResourceBean>();

        AppResourceBean bean = new AppResourceBean();
        bean.setAppName(mark);
        bean.setAppPackage(mark);
        bean.setDownloadSuccessTime(System.currentTimeMillis() * 1000L);
        appList.add(bean);

        // A failing query is not caught here, so the exception leaves init and the lifecycle
        // callback that called it.
        List<AppResourceBean> tempList = dao.getAppDownloadingList();
        // Store rows are appended only when ListUtils reports the list non-empty; otherwise only
        // the marker row is shown.
        if (!ListUtils.isEmpty(tempList)) {
            appList.addAll(tempList);
        }
        return appList;
    }


    /**
     * 初始化
     */
    private void init() {

        //获取下载数据操作的接口
        dao = AppDownloadImpl.getInstance();

        //获取所有正在下载的应用
        dataList = getAppDownloading();

        adapter = new AppDownloadingAdapter(getActivity(), dataList, dao);
        lv_downloading.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appresourcecenter_downloading, parent, false);

        // The list view must be found before init, which attaches the adapter to it.
        lv_downloading = (ListView) view.findViewById(R.id.lv_downloading);

        //初始化
        init();

        return view;
    }

    public void onDestroy() {
        dao.removeAppDownloadByWhere(new ParameterAppDownloadBean("appName", "=", mark), new ParameterAppDownloadBean("appPackage", "=", mark));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        //初始化
        init();
        if (null != adapter) {
            adapter = new AppDownloadingAdapter(getActivity(), dataList, dao);
            adapter.notifyDataSetChanged();
        }

        super.onResume();
    }

}
