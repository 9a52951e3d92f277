/*
 * Starts sending to a client when its row in the sender's client list is clicked. It reads the
 * row's item and pId, skips rows the adapter already reports as shared, and otherwise looks up
 * that pId's ThreadHandler in DataSender's map to start the file send.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.TransmittableserverDataItem;
import biz.cyrarex.wifi.utils.DataSender.ThreadHandler;

import com.lidroid.xutils.util.LogUtils;

class SenderItemClickListener implements OnItemClickListener{


    final HotspotShareSenderActivity activity;

    SenderItemClickListener(HotspotShareSenderActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	TransmittableserverDataItem item = (TransmittableserverDataItem) activity.hotspotSharesenderGridViewAdapter
    			.getItem(position);
		String pId = item.getpId();
    	// Clicks on rows that the adapter reports as shared do nothing, so a repeated click does
    	// not start a second send for that pId.
    	if(!activity.hotspotSharesenderGridViewAdapter.isShared(pId)){
    		ThreadHandler threadHandler = activity.dataSender.getThreadHandlerMap().get(pId);
    		threadHandler.startSendFile(item);
    		// Marks the row with the transferring label after the send has been started.
    		activity.hotspotSharesenderGridViewAdapter.setsharedState(pId, R.string.btn_is_transferring);
    		LogUtils.i(">>>>点击开始分享>>>>");
    		
    	}
    }
    
}
