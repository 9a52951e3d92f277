/*
 * Lists the device's external audio files. onCreate starts a ReadAudioTask, which fills
 * allAudioItemList from MediaStore on a background thread and then builds the adapter. The task
 * also switches between the loading panel, the list and the no-audio tip. onCreateView binds the
 * annotated view fields through xUtils injection, and onDestroy unregisters the adapter's receiver
 * if the task created one.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AudioItem;
import biz.cyrarex.wifi.ui.adapter.HotspotShareAudioAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HotspotShareAudioFragment extends Fragment {
	private static final String TAG = "HotspotShareAudio";
	Activity activity;

	@ViewInject(R.id.llLoading)
	LinearLayout loadingLinearLayout;

	@ViewInject(R.id.lvGallery)
	ListView audioListView;

	@ViewInject(R.id.tvNoGalleryTip)
	TextView noAudioTipTextView;

	HotspotShareAudioAdapter hotspotShareAudioAdapter;
	ArrayList<AudioItem> allAudioItemList = new ArrayList<AudioItem>();

	/**
	 * Queries MediaStore for external audio rows with AudioItem.COLUMNS and wraps each row in an
	 * AudioItem. It returns null, not an empty list, when the query gives no cursor or the cursor
	 * reports closed or after-last. Any non-null cursor is closed before returning.
	 */
	final ArrayList<AudioItem> queryExtrernalAudioList() {
		ArrayList<AudioItem> audioItemlist = null;
		ContentResolver resolver = activity.getContentResolver();
		final Cursor mCursor = resolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioItem.COLUMNS, null, null,
				null);
		if (mCursor == null) {// 1.返回null，出错

		} else if (mCursor.isClosed() || mCursor.isAfterLast()) {// 2.返回非null，但没有数据

		} else {
			audioItemlist = new ArrayList<AudioItem>();
			while (mCursor.moveToNext()) {
				AudioItem videoItem = new AudioItem(mCursor);
				audioItemlist.add(videoItem);
			}
			mCursor.close();
			return audioItemlist;
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return audioItemlist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		new ReadAudioTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.hotspot_share_audio_content_fragment, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter exists only when the task found at least one audio item, hence the null
		// check.
		if (hotspotShareAudioAdapter != null) {
			hotspotShareAudioAdapter.unregisterReceiver();
		}
	}
}
