/*
 * Loads the audio list off the main thread, then updates the owning fragment's views on the main
 * thread.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import biz.cyrarex.wifi.ui.adapter.HotspotShareAudioAdapter;

/**
 * 异步读取数据
 */
class ReadAudioTask extends AsyncTask<Void, Void, Void> {

    private final HotspotShareAudioFragment fragment;

    ReadAudioTask(HotspotShareAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Writes straight into the fragment's field; the result may be null when the query found
        // nothing.
        fragment.allAudioItemList = fragment.queryExtrernalAudioList();
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Both branches hide the loading panel. A non-empty list gets a new adapter bound to the
        // fragment's activity and is shown; otherwise the no-audio tip is shown.
        if (fragment.allAudioItemList != null && fragment.allAudioItemList.size() > 0) {
            fragment.hotspotShareAudioAdapter = new HotspotShareAudioAdapter(fragment.activity, fragment.allAudioItemList);
            fragment.audioListView.setAdapter(fragment.hotspotShareAudioAdapter);
            fragment.audioListView.setVisibility(View.VISIBLE);
            fragment.loadingLinearLayout.setVisibility(View.INVISIBLE);
            fragment.noAudioTipTextView.setVisibility(View.INVISIBLE);
        } else {
            fragment.audioListView.setVisibility(View.INVISIBLE);
            fragment.loadingLinearLayout.setVisibility(View.INVISIBLE);
            fragment.noAudioTipTextView.setVisibility(View.VISIBLE);
        }
    }
}
