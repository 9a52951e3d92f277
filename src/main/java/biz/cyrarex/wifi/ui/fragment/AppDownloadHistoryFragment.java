/*
 * Shows the apps whose download finished, with a button that clears them all. When the view is
 * created and again on each resume, init takes the shared download store, rebuilds the rows with a
 * marker row first, and attaches a new adapter that also gets the clear button. A click on that
 * button asks the adapter to delete everything, then shows a toast; onDestroy removes store
 * records that carry the marker as name and package.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.interf.IAppDownload;
import biz.cyrarex.wifi.ui.adapter.AppdownloadHistoryAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载历史列表中的fragment
 */
public class AppDownloadHistoryFragment extends BaseHttpAsyncFragment implements View.OnClickListener {

    /**
     * Shared download store from AppDownloadImpl.getInstance(), set in init, passed to the adapter
     * and used again by onDestroy.
     */
    private IAppDownload dao;
    private List<AppResourceBean> dataList;
    private ListView lv_downloadhistory;

    //清空所有下载历史记录
    private LinearLayout llytClearDownload;
    private AppdownloadHistoryAdapter adapter;
    /**
     * Marker used as both name and package of the first list row, and as the match value when
     * onDestroy deletes records.
     */
    private String mark = "this is empty itme";

    /**
     * 弹出提示
     */
    private void displayClearHistoryToast() {
        ToastUtils.showToast(getActivity(), "已清空所有下载历史！");
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取下载的应用信息
     */
    private List<AppResourceBean> getAppDownloadHistory() {
        List<AppResourceBean> list = new ArrayList<AppResourceBean>();
        try {
            AppResourceBean bean = new AppResourceBean();
            bean.setAppName(mark);
            bean.setAppPackage(mark);
            bean.setDownloadSuccessTime(System.currentTimeMillis() * 1000L);
            list.add(bean);
            // The marker row is added before the store is queried, so if the query throws, the
            // list still holds that single row.
            list.addAll(dao.getAppDownloadSuccessList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 初始化
     */
    private void init() {
        //获取下载历史记录操作的接口
        dao = AppDownloadImpl.getInstance();
        //获取所有下载成功的应用
        dataList = getAppDownloadHistory();
        // Besides the rows, the adapter gets the store and the clear button.
        adapter = new AppdownloadHistoryAdapter(getActivity(), dataList, dao, llytClearDownload);
        lv_downloadhistory.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_appdownload_history_clearhistory:
                if (null != adapter) {
                    adapter.delectAll(true);
                }
                displayClearHistoryToast();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appresourcecenter_downloadhistory, parent, false);

        lv_downloadhistory = (ListView) view.findViewById(R.id.lv_downloadhistory);
        // Must be found before init runs, because init hands this view to the adapter.
        llytClearDownload = (LinearLayout) view.findViewById(R.id.llyt_appdownload_history_clearhistory);
        llytClearDownload.setOnClickListener(this);

        //初始化
        init();

        return view;
    }

    public void onDestroy() {
        // Deletes store records whose appName and appPackage equal mark before the base teardown
        // runs.
        dao.removeAppDownloadByWhere(new ParameterAppDownloadBean("appName", "=", mark), new ParameterAppDownloadBean("appPackage", "=", mark));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        //初始化
        init();
        // init has just reloaded the rows from the store and attached a fresh adapter, so
        // downloads that finished while the fragment was hidden appear; this redraws that new
        // adapter.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

        super.onResume();
    }
}
