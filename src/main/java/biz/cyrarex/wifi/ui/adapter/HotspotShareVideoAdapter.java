/*
 * Shows a list of videos, each with a thumbnail and a checkbox, and keeps each checkbox in step
 * with the shared FileToTransfer collection. Clicking a row or toggling its checkbox adds or
 * removes that VideoItem in the collection and sends the "hotspot_update_share_receiver"
 * broadcast. The receiver registered in the constructor then walks every checkbox this adapter has
 * bound and checks it only if its tagged item is in the collection. Thumbnails load on an
 * AsyncTask, and the image view's tag stops a late result from landing on a reused row. The
 * constructor registers on the given context, so unregisterReceiver must be called when the
 * adapter is done.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.VideoItem;
import biz.cyrarex.wifi.utils.FileToTransfer;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * @描述 视频列表适配器
 */
public class HotspotShareVideoAdapter extends BaseAdapter {
	private static final String TAG = "HotspotShareVideoAdapter";

	// 保存全选状体
	ArrayList<CheckBox> videoIsSelectedArrayList = new ArrayList<CheckBox>();

	/**
	 * Replaced in the constructor by the caller's list itself, so later changes to that list show
	 * here; getCount and getItem treat a null list as empty.
	 */
	ArrayList<VideoItem> videoItemList = new ArrayList<VideoItem>();
	Context context = null;

	private UpdateHotspotShareReceiver updateHotspotShareReceiver;

	public HotspotShareVideoAdapter(Context context, ArrayList<VideoItem> iData) {

		this.context = context;
		this.videoItemList = iData;

		IntentFilter updateHotspotShareIntentFilter = new IntentFilter();
		updateHotspotShareIntentFilter
				.addAction("hotspot_update_share_receiver");

		// The receiver keeps a reference to this adapter so it can reach the recorded checkboxes.
		updateHotspotShareReceiver = new UpdateHotspotShareReceiver(this);
		// Stays registered until unregisterReceiver is called on the same context.
		context.registerReceiver(updateHotspotShareReceiver,
				updateHotspotShareIntentFilter);
	}

	@Override
	public int getCount() {

		return videoItemList != null ? videoItemList.size() : 0;
	}

	@Override
	public VideoItem getItem(int position) {

		return videoItemList != null ? videoItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VideoItem videoItem = videoItemList.get(position);
		videoItem.getVideoIsSelected();

		ViewHolder holder;

		// A recycled view without a ViewHolder tag is treated like no view and inflated fresh.
		if (convertView == null || convertView.getTag() == null) {

			LogUtils.i(">>>>convertView == null>>>>");

			convertView = View.inflate(context, R.layout.adapter_is_video, null);

			holder = new ViewHolder();

			holder.rootViewFrameLayout = (FrameLayout) convertView
					.findViewById(R.id.rl_root);
			holder.videoImageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.videoIsSelected = (CheckBox) convertView
					.findViewById(R.id.img_mark);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The receiver compares this tag against the transfer collection, so it must be the item
		// now shown in this row.
		holder.videoIsSelected.setTag(videoItem);

		// Each checkbox is recorded once; with recycling, the list grows only to the number of
		// rows ever inflated.
		if (!videoIsSelectedArrayList.contains(holder.videoIsSelected)) {
			videoIsSelectedArrayList.add(holder.videoIsSelected);
		}
		final CheckBox videoIsSelected1 = holder.videoIsSelected;
		// Unchecking here first fires the checkbox listener below, which removes the item and
		// broadcasts; the contains check then fails, so only one broadcast is sent.
		holder.rootViewFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 如果当前选中
				if (videoIsSelected1.isChecked()) {
					videoIsSelected1.setChecked(false);
					videoItemList.get(position).setVideoIsSelected(-1);

					// 如果在共享文件中存在
					if (FileToTransfer.getInstance().getFileToTransferPath()
							.contains(videoItemList.get(position))) {
						FileToTransfer.getInstance().getFileToTransferPath()
								.remove(videoItemList.get(position));

						Intent intent = new Intent();
						intent.setAction("hotspot_update_share_receiver");
						context.sendBroadcast(intent);

					}

				} else {
					videoIsSelected1.setChecked(true);
					videoItemList.get(position).setVideoIsSelected(0);

					if (!FileToTransfer.getInstance().getFileToTransferPath()
							.contains(videoItemList.get(position))) {
						FileToTransfer.getInstance().getFileToTransferPath()
								.add(videoItemList.get(position));

						Intent intent = new Intent();
						intent.setAction("hotspot_update_share_receiver");
						context.sendBroadcast(intent);

					}

				}
			}
		});

		holder.videoIsSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The contains guards matter: when the receiver calls setChecked to match
						// the collection, this listener runs again but finds nothing to add or
						// remove and sends no further broadcast.
						if (isChecked) {

							// checkbox选中，保存当前位置
							videoItemList.get(position).setVideoIsSelected(0);

							if (!FileToTransfer.getInstance()
									.getFileToTransferPath()
									.contains(videoItemList.get(position))) {
								FileToTransfer.getInstance()
										.getFileToTransferPath()
										.add(videoItemList.get(position));

								Intent intent = new Intent();
								intent.setAction("hotspot_update_share_receiver");
								context.sendBroadcast(intent);

							}
						} else {
							// checkbox取消选中，保存当前位置
							videoItemList.get(position).setVideoIsSelected(-1);

							if (FileToTransfer.getInstance()
									.getFileToTransferPath()
									.contains(videoItemList.get(position))) {
								FileToTransfer.getInstance()
										.getFileToTransferPath()
										.remove(videoItemList.get(position));

								Intent intent = new Intent();
								intent.setAction("hotspot_update_share_receiver");
								context.sendBroadcast(intent);

							}
						}
					}
				});

		ImageView imgView = holder.videoImageView;

		// A placeholder is set before loading, so a reused row does not keep the previous video's
		// thumbnail while the new one loads.
		imgView.setImageBitmap(BitmapFactory.decodeResource(context
				.getResources(), R.drawable.icon_music));

		// Tagged with the video id, which onPostExecute checks before showing the loaded bitmap.
		imgView.setTag(videoItem.getVideoId());

		// 执行异步任务
		new VideoThumbnailTask(this, imgView, videoItem.getVideoId()).execute();

		/* 发送一个广播传递 */
		Intent intent = new Intent();
		// Sent on every bind, so the receiver re-syncs all recorded checkboxes, including the one
		// just rebound to a new item.
		intent.setAction("hotspot_update_share_receiver");
		context.sendBroadcast(intent);

		return convertView;
	}

	/**
	 * Pairs with the registration in the constructor.
	 */
	public void unregisterReceiver() {
		context.unregisterReceiver(updateHotspotShareReceiver);
	}

	// 视图持有者
	static class ViewHolder {
		FrameLayout rootViewFrameLayout;
		ImageView videoImageView;
		CheckBox videoIsSelected;
	}

	/**
	 * @描述 刷新分享者的Receiver
	 */
	static class UpdateHotspotShareReceiver extends BroadcastReceiver {
		private final HotspotShareVideoAdapter adapter;

		UpdateHotspotShareReceiver(HotspotShareVideoAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled, matching the filter built in the constructor.
			if (intent.getAction().equals("hotspot_update_share_receiver")) {

				// Checks each box whose tagged VideoItem is in the transfer collection and clears
				// the rest; a null collection clears them all.
				for (int i = 0; i < adapter.videoIsSelectedArrayList.size(); i++) {
					if (FileToTransfer.getInstance().getFileToTransferPath() != null) {
						if (FileToTransfer.getInstance().getFileToTransferPath()
								.contains(adapter.videoIsSelectedArrayList.get(i).getTag())) {
							adapter.videoIsSelectedArrayList.get(i).setChecked(true);

						} else {
							adapter.videoIsSelectedArrayList.get(i).setChecked(false);
						}
					} else {
						adapter.videoIsSelectedArrayList.get(i).setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * 图片异步加载浏览处理，解决图片多主线程中无法获取缩略图
	 */
	static class VideoThumbnailTask extends AsyncTask<String, Void, Bitmap> {

		private final HotspotShareVideoAdapter adapter;
		private ImageView imgView;
		private Long Id;

		// 参数（适配器、显示图片、视频Id）
		public VideoThumbnailTask(HotspotShareVideoAdapter adapter, ImageView img, Long id) {
			this.adapter = adapter;
			this.imgView = img;
			this.Id = id;
		}

		// 子线程后台执行获取图片
		@Override
		protected Bitmap doInBackground(String... arg0) {

			ContentResolver videoCR = adapter.context.getContentResolver();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 1 asks for no extra downscaling beyond the MICRO_KIND thumbnail
			// size.
			options.inSampleSize = 1;
			options.inDither = false;

			// 根据ID获取图片
			Bitmap videoBitmap = MediaStore.Video.Thumbnails.getThumbnail(videoCR, this.Id,
					MediaStore.Video.Thumbnails.MICRO_KIND, options);

			return videoBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// 视图已被复用给其他视频时不再设置
			if (Id.equals(imgView.getTag())) {
				imgView.setImageBitmap(result);
			}
		}

	}
}
