/*
 * Loads sent records, those whose record_type is 0, in the background and builds the same
 * header-plus-items list as the receive loader. Each distinct time gets a header that holds only
 * the time, followed by that time's records tagged by position. onPostExecute then shows the empty
 * tip or installs a new adapter on the send fragment's list, without setting its isReceiver flag.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.engine.impl.HotspotShareRecordHandleInfo;
import biz.cyrarex.wifi.ui.adapter.HotspotShareRecordReceiveSendAdapter;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

class SendInitTask extends AsyncTask<Void, Void, List<HotspotShareRecordHandleInfo>>{

  final HotspotShareRecordSendFragment fragment;

  SendInitTask(HotspotShareRecordSendFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  protected List<HotspotShareRecordHandleInfo> doInBackground(Void... param) {
    DbUtils db = DbUtils.create(fragment.getActivity());

    List<HotspotShareRecordHandleInfo> list = new ArrayList<HotspotShareRecordHandleInfo>();

    try {
      // The grouping covers every record type, so a time that holds no sent records produces no
      // header.
      List<DbModel> times = db.findDbModelAll(Selector.from(HotspotShareRecordInfo.class).groupBy("time")
          .orderBy("time", true));
      if (times != null) {
        // 按时间去重，然后再构造列表
        for (DbModel dbModel : times) {

          // Header that holds only the time; it is kept only when at least one sent record shares
          // this time.
          HotspotShareRecordHandleInfo info = new HotspotShareRecordHandleInfo();

          String time = dbModel.getString("time");
          LoggerUtils.info("receive time="+time);
          info.setTime(time);

          List<HotspotShareRecordInfo> receiveInfos = db.findAll(Selector.from(HotspotShareRecordInfo.class).where("time", "=", time)
              .and("record_type", "=", "0"));
          if (receiveInfos != null && receiveInfos.size() > 0) {
            list.add(info);

            // One record is tagged 3; two are tagged 0 and 2; with three or more, the first is 0,
            // the last is 2 and each one between is 1, so five records give 0, 1, 1, 1, 2.
            if (receiveInfos.size() == 1) {
              HotspotShareRecordHandleInfo receiveHandleInfo = new HotspotShareRecordHandleInfo(receiveInfos.remove(0));
              receiveHandleInfo.setItemType(3);
              list.add(receiveHandleInfo);
            } else if (receiveInfos.size() == 2) {
              HotspotShareRecordHandleInfo topReceiveHandleInfo = new HotspotShareRecordHandleInfo(receiveInfos.get(0));
              topReceiveHandleInfo.setItemType(0);
              list.add(topReceiveHandleInfo);

              HotspotShareRecordHandleInfo bottomReceiveHandleInfo = new HotspotShareRecordHandleInfo(receiveInfos.get(1));
              bottomReceiveHandleInfo.setItemType(2);
              list.add(bottomReceiveHandleInfo);
            } else {
              for (int i=0; i<receiveInfos.size(); i++) {
                if (i==0 ) {   // 第0条
                  HotspotShareRecordHandleInfo receiveHandleInfo = new HotspotShareRecordHandleInfo(receiveInfos.get(0));
                  receiveHandleInfo.setItemType(0);
                  list.add(receiveHandleInfo);
                } else if (i == receiveInfos.size() - 1) { // 最后一条
                  HotspotShareRecordHandleInfo receiveHandleInfo = new HotspotShareRecordHandleInfo(receiveInfos.get(i));
                  receiveHandleInfo.setItemType(2);
                  list.add(receiveHandleInfo);
                } else {   // 中间
                  HotspotShareRecordHandleInfo receiveHandleInfo = new HotspotShareRecordHandleInfo(receiveInfos.get(i));
                  receiveHandleInfo.setItemType(1);
                  list.add(receiveHandleInfo);
                }
              }
            }
          }
        }
        return list;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    // Empty when the grouped query returns null; after a DbException it holds whatever was built
    // before the failure.
    return list;
  }

  @Override
  protected void onPostExecute(List<HotspotShareRecordHandleInfo> result) {
    super.onPostExecute(result);
    fragment.llLoading.setVisibility(View.GONE);
    // With no entries the adapter is never created, so the fragment's null checks on adapter
    // apply.
    if (result == null || result.size() == 0) {
      fragment.mListView.setVisibility(View.GONE);
      fragment.rlNoRecordTip.setVisibility(View.VISIBLE);
    } else {
      fragment.mListView.setVisibility(View.VISIBLE);
      // The fragment's adapter field is assigned here, on the main thread, after the list is
      // built.
      fragment.adapter = new HotspotShareRecordReceiveSendAdapter(fragment.activity, result);
      fragment.mListView.setAdapter(fragment.adapter);
    }
  }
}
