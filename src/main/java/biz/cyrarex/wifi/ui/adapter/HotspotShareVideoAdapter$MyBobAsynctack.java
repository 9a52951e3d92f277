package biz.cyrarex.wifi.ui.adapter;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * 图片异步加载浏览处理，解决图片多主线程中无法获取缩略图
 */
class HotspotShareVideoAdapter$MyBobAsynctack extends AsyncTask<String, Void, Bitmap> {

	private final HotspotShareVideoAdapter adapter;
	private ImageView imgView;
	private Long Id;

	// 参数（适配器、显示图片、视频Id）
	public HotspotShareVideoAdapter$MyBobAsynctack(HotspotShareVideoAdapter adapter, ImageView img, Long id) {
		this.adapter = adapter;
		this.imgView = img;
		this.Id = id;
	}

	// 子线程后台执行获取图片
	@Override
	protected Bitmap doInBackground(String... arg0) {

		// Runs on a worker thread, so the thumbnail query does not block the UI.
		ContentResolver videoCR = adapter.context.getContentResolver();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the micro thumbnail without further downscaling.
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
