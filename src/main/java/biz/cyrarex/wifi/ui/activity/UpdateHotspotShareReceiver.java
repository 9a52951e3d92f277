/*
 * Refreshes the share screen when the "hotspot_update_share_receiver" broadcast arrives. It reads
 * the size of the pending list in FileToTransfer, writes that number into the confirm label, and
 * shows the bottom bar only when the size is above zero. Each pending path is then logged.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.utils.FileToTransfer;

import com.lidroid.xutils.util.LogUtils;

import java.util.Iterator;

class UpdateHotspotShareReceiver extends BroadcastReceiver {

	final HotspotShareActivity activity;

	UpdateHotspotShareReceiver(HotspotShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"hotspot_update_share_receiver")) {
		int size = FileToTransfer.getInstance().getFileToTransferPath().size();
		// 选择文件个数
		activity.confirmTextView.setText("分享"+ " ["+ size + "]");
     	if(size == 0){
     		activity.shareBottomLinearLayout.setVisibility(View.GONE);
     		LogUtils.i(">>>>没有文件需要分享>>>>");
     	}else{
     		activity.shareBottomLinearLayout.setVisibility(View.VISIBLE);
     		LogUtils.i(">>>>有文件需要分享>>>>");
     	}
		
		Iterator<DataItem> iterator = FileToTransfer.getInstance().getFileToTransferPath().iterator();
     	while(iterator.hasNext()){
     		DataItem item = iterator.next();
     		String filePath = item.getDataTransferPath();
 			LogUtils.i(">>>>>分享文件路径 ---> filePath =="+ filePath);
     	}
		}
	}
}
