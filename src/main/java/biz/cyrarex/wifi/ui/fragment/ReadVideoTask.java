/*
 * Loads the video list for a HotspotShareVideoFragment off the main thread, then shows either the
 * grid or the no-video tip.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import biz.cyrarex.wifi.bean.VideoItem;
import biz.cyrarex.wifi.ui.adapter.HotspotShareVideoAdapter;

import java.util.ArrayList;

class ReadVideoTask extends
		AsyncTask<Void, Void, ArrayList<VideoItem>> {
	private final HotspotShareVideoFragment fragment;

	ReadVideoTask(
			HotspotShareVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<VideoItem> doInBackground(Void... params) {
		// Runs on a worker thread; the result may be null or empty, and both cases are handled in
		// onPostExecute.
		return fragment.queryExtrernalVideoList();
	}

	@Override
	protected void onPostExecute(ArrayList<VideoItem> data) {
		super.onPostExecute(data);
		if (data != null && data.size() > 0) {
			fragment.hotspotShareVideoAdapter = new HotspotShareVideoAdapter(fragment.activity, data);
			fragment.videoGridView.setAdapter(fragment.hotspotShareVideoAdapter);
			fragment.loadingLinearLayout.setVisibility(View.INVISIBLE);
			fragment.videoGridView.setVisibility(View.VISIBLE);
			fragment.noVideoTipTextView.setVisibility(View.INVISIBLE);
		} else {
			fragment.loadingLinearLayout.setVisibility(View.INVISIBLE);
			fragment.videoGridView.setVisibility(View.INVISIBLE);
			fragment.noVideoTipTextView.setVisibility(View.VISIBLE);
		}
	}
}
