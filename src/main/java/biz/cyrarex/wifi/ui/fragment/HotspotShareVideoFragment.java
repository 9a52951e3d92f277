/*
 * Shows the device's external-storage videos in a grid. onCreate keeps the host activity and
 * starts a ReadVideoTask, which runs queryExtrernalVideoList off the main thread and then fills
 * the grid or shows the empty tip, using the views that onCreateView binds through ViewUtils. The
 * adapter the task creates is kept in a field so that onDestroy can unregister its receiver.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.VideoItem;
import biz.cyrarex.wifi.ui.adapter.HotspotShareVideoAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HotspotShareVideoFragment extends Fragment{
	private static final String TAG = "HotspotShareVideo";
	@ViewInject(R.id.home_page_refresh_listview)
	GridView videoGridView;
	@ViewInject(R.id.loadingLinearLayout)
	LinearLayout loadingLinearLayout;
	@ViewInject(R.id.noFileTipTextView)
	TextView noVideoTipTextView;
	HotspotShareVideoAdapter hotspotShareVideoAdapter;
	Activity activity;
	
	/**
	 * Returns null when there is no activity or the query gives no usable cursor. A query with
	 * zero rows also returns null, because a fresh cursor over zero rows reports isAfterLast.
	 * Otherwise each row becomes one VideoItem, read through the VideoItem.COLUMNS projection.
	 */
	final ArrayList<VideoItem> queryExtrernalVideoList(){
		if (activity == null) {
			return null;
		}
		ArrayList<VideoItem> data = null;
		Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				VideoItem.COLUMNS, null, null, null);
		if (cursor == null || cursor.isClosed() || cursor.isAfterLast()) {
			if (cursor != null) {
				cursor.close();
			}
			return data;
		}
		data = new ArrayList<VideoItem>();
		while (cursor.moveToNext()) {
			data.add(new VideoItem(cursor));
		}
		// The cursor is closed here on every API level, matching the early-return branch
		// above.
		cursor.close();
		return data;
	}
	
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		activity = getActivity();
		new ReadVideoTask(this).execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_main_page, container, false);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if (hotspotShareVideoAdapter != null) {
			hotspotShareVideoAdapter.unregisterReceiver();
		}
	}
}
