/*
 * Shows the device's external images in a grid split into two tabs: pictures under the system
 * album path, and all others. onCreate starts ReadPictureTask, which fills and sorts the three
 * lists off the main thread and then sends message 0. doHandlerStuff handles that INIT_DONE
 * message by building the camera adapter, showing the camera list or the empty tip, and building
 * the other adapter. The radio-group listener set up in onCreateView later swaps the grid's
 * adapter and the tab colours. onDestroy unregisters whichever adapters were built.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.PhotoItem;
import biz.cyrarex.wifi.ui.adapter.HotspotSharePhotoCameraAdapter;
import biz.cyrarex.wifi.ui.adapter.HotspotSharePhotoOtherAdapter;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HotspotSharePhotoFragment extends Fragment {
	private static final String TAG = "HotspotSharePhoto";

	@ViewInject(R.id.rgCamera)
	RadioButton rgCamera;

	@ViewInject(R.id.rgGallery)
	RadioButton rgGallery;

	@ViewInject(R.id.rgTab)
	private RadioGroup rgTab;

	private int offset = 0;
	private int bmpW = 0;
	private int deviceWidth;
	private int deviceHeight;

	private float density;

	@ViewInject(R.id.llLoading)
	LinearLayout loadingLinearLayout;

	@ViewInject(R.id.gvCameraGallery)
	GridView photoGridView;

	@ViewInject(R.id.tvNoGalleryTip)
	TextView noPhotoTipTextView;

	String albumPath;
	private Context context;

	public static final int LOAD_IMAGE = 0x0001;
	/**
	 * Must stay 0, because ReadPictureTask signals completion with sendEmptyMessage(0).
	 */
	private static final int INIT_DONE = 0x0000;

	HotspotSharePhotoCameraAdapter hotspotSharePhotoCameraAdapter;
	HotspotSharePhotoOtherAdapter hotspotSharePhotoOtherAdapter;
	/**
	 * Filled by ReadPictureTask. allPhotoItemList is replaced by the query result, which can be
	 * null, while the camera and other lists are appended to in place.
	 */
	ArrayList<PhotoItem> allPhotoItemList = new ArrayList<PhotoItem>();
	ArrayList<PhotoItem> cameraPhotoItemList = new ArrayList<PhotoItem>();
	ArrayList<PhotoItem> otherPhotoItemList = new ArrayList<PhotoItem>();

	/**
	 * Built with this fragment; ReadPictureTask posts its completion message here.
	 */
	HotspotSharePhotoHandler handler = new HotspotSharePhotoHandler(this);

	/**
	 * Same pattern as the audio query: reads MediaStore external images into PhotoItem objects. It
	 * returns null when no cursor comes back or the cursor is closed or after-last, and closes any
	 * non-null cursor before returning.
	 */
	final ArrayList<PhotoItem> queryExtrernalPhotoList() {
		ArrayList<PhotoItem> videoItemlist = null;
		ContentResolver resolver = getActivity().getContentResolver();
		final Cursor mCursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PhotoItem.COLUMNS, null, null,
				null);
		if (mCursor == null) {// 1.返回null，出错

		} else if (mCursor.isClosed() || mCursor.isAfterLast()) {// 2.返回非null，但没有数据

		} else {
			videoItemlist = new ArrayList<PhotoItem>();
			while (mCursor.moveToNext()) {
				PhotoItem videoItem = new PhotoItem(mCursor);
				videoItemlist.add(videoItem);
			}
			mCursor.close();
			return videoItemlist;
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return videoItemlist;
	}

	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_DONE:
			// Checks the full list first, so a null or emptied allPhotoItemList shows the tip even
			// though the split lists were never filled.
			if (allPhotoItemList != null && allPhotoItemList.size() > 0) {
				if (cameraPhotoItemList != null && cameraPhotoItemList.size() > 0) {
					hotspotSharePhotoCameraAdapter = new HotspotSharePhotoCameraAdapter(
							context, handler, cameraPhotoItemList);
					photoGridView.setAdapter(hotspotSharePhotoCameraAdapter);
					// The camera tab is the one selected at first, so only its adapter goes on the
					// grid here.
					loadingLinearLayout.setVisibility(View.INVISIBLE);
					photoGridView.setVisibility(View.VISIBLE);
					noPhotoTipTextView.setVisibility(View.INVISIBLE);
				} else {
					loadingLinearLayout.setVisibility(View.INVISIBLE);
					photoGridView.setVisibility(View.INVISIBLE);
					noPhotoTipTextView.setVisibility(View.VISIBLE);
				}

				// The other adapter is only created here, not attached; the gallery tab attaches
				// it when selected. It stays null when no other photos exist.
				if (otherPhotoItemList != null && otherPhotoItemList.size() > 0) {
					hotspotSharePhotoOtherAdapter = new HotspotSharePhotoOtherAdapter(
							context, handler, otherPhotoItemList);
				}
			} else {
				loadingLinearLayout.setVisibility(View.INVISIBLE);
				photoGridView.setVisibility(View.INVISIBLE);
				noPhotoTipTextView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		new ReadPictureTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.hotspot_share_photo_content_fragment, container, false);

		ViewUtils.inject(this, view);

		// Each tab checks its own list. A non-empty list puts its adapter on the grid, while an
		// empty or null one hides the grid and shows the tip. The chosen tab gets the title colour
		// and the other tab the normal colour.
		rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				if (R.id.rgCamera == id) {
					if (cameraPhotoItemList != null && cameraPhotoItemList.size() > 0) {
						photoGridView.setAdapter(hotspotSharePhotoCameraAdapter);
						loadingLinearLayout.setVisibility(View.INVISIBLE);
						photoGridView.setVisibility(View.VISIBLE);
						noPhotoTipTextView.setVisibility(View.INVISIBLE);
					} else {
						loadingLinearLayout.setVisibility(View.INVISIBLE);
						photoGridView.setVisibility(View.INVISIBLE);
						noPhotoTipTextView.setVisibility(View.VISIBLE);
					}
					rgCamera.setTextColor(ValuesConfig
							.getColorConfig(R.color.text_color_title));
					rgGallery.setTextColor(ValuesConfig
							.getColorConfig(R.color.text_color_nor));
				} else if (R.id.rgGallery == id) {
					if (otherPhotoItemList != null && otherPhotoItemList.size() > 0) {
						photoGridView.setAdapter(hotspotSharePhotoOtherAdapter);
						loadingLinearLayout.setVisibility(View.INVISIBLE);
						photoGridView.setVisibility(View.VISIBLE);
						noPhotoTipTextView.setVisibility(View.INVISIBLE);
					} else {
						loadingLinearLayout.setVisibility(View.INVISIBLE);
						photoGridView.setVisibility(View.INVISIBLE);
						noPhotoTipTextView.setVisibility(View.VISIBLE);
					}
					rgGallery.setTextColor(ValuesConfig
							.getColorConfig(R.color.text_color_title));
					rgCamera.setTextColor(ValuesConfig
							.getColorConfig(R.color.text_color_nor));
				}
			}
		});

		// Matches the camera tab being the default, before any check change fires.
		rgCamera.setTextColor(ValuesConfig
				.getColorConfig(R.color.text_color_title));
		rgGallery.setTextColor(ValuesConfig
				.getColorConfig(R.color.text_color_nor));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cameraPhotoItemList != null) {
			cameraPhotoItemList = null;
		}
		// Each adapter was built only when its list was non-empty at INIT_DONE, so either may
		// still be null here.
		if (hotspotSharePhotoCameraAdapter != null) {
			hotspotSharePhotoCameraAdapter.unregisterReceiver();
		}

		if (hotspotSharePhotoOtherAdapter != null) {
			hotspotSharePhotoOtherAdapter.unregisterReceiver();
		}
	}

}
