/*
 * Watches a head-picture download and reports a stall to a Handler. Other code updates the byte
 * counters through the setters while StreamWatch.watch polls them on a scheduled thread. When
 * currentDownloadSize reaches headSize, the poll stops; when it equals lastThreeSecondsTotalSize
 * short of headSize, the poll posts HEADPIC_DOWNLOAD_ERROR with the data item. The watch never
 * updates lastThreeSecondsTotalSize itself, so the caller must refresh that snapshot between
 * polls.
 */
package biz.cyrarex.wifi.bean;

import android.os.Handler;
import android.os.Message;

import biz.cyrarex.wifi.engine.impl.DelayedTask;
import biz.cyrarex.wifi.utils.LoggerUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeadPic {
	
	int currentDownloadSize;
	Handler handler;
	int lastThreeSecondsTotalSize;
	private boolean isBlocked;
	int headSize;
	private StreamWatch streamWatch;
	
	TransmittableserverDataItem transmittableserverDataItem;

	
	public HeadPic(Handler handler){
		this.handler = handler;
	}
	
	public int getCurrentDownloadSize() {
		return currentDownloadSize;
	}

	public int getHeadSize() {
		return headSize;
	}

	public int getLastThreeSecondsTotalSize() {
		return lastThreeSecondsTotalSize;
	}
	
	/**
	 * Returns a new StreamWatch on each call, so each watch() runs its own schedule.
	 */
	public StreamWatch getStreamWatch(){
		return new StreamWatch();
	}
	
	

	public TransmittableserverDataItem getTransmittableserverDataItem() {
		return transmittableserverDataItem;
	}

	public boolean isBlocked() {
		return isBlocked;
	}


	public void setCurrentDownloadSize(int currentDownloadSize) {
		this.currentDownloadSize = currentDownloadSize;
	}

	public void setHeadSize(int headSize) {
		this.headSize = headSize;
	}

	public void setLastThreeSecondsTotalSize(int lastThreeSecondsTotalSize) {
		this.lastThreeSecondsTotalSize = lastThreeSecondsTotalSize;
	}

	
	public void setTransmittableserverDataItem(
			TransmittableserverDataItem transmittableserverDataItem) {
		this.transmittableserverDataItem = transmittableserverDataItem;
	}

	public class StreamWatch {

		protected static final int HEADPIC_DOWNLOAD_ERROR = 0x06;

		private ScheduledExecutorService timer;

		public void watch(){
			timer = new DelayedTask().startTaskAtFixedRate(2, 3, TimeUnit.SECONDS, new Runnable() {

				@Override
				public void run() {
					// The whole head picture has arrived: the watch ends, and its thread with it.
					if (currentDownloadSize == headSize) {
						timer.shutdown();
						return;
					}
					
					// No progress since the snapshot: with headSize 5000, current 3000 and
					// snapshot 3000 this fires, while current 4000 would wait for the next poll.
					if(currentDownloadSize == lastThreeSecondsTotalSize && currentDownloadSize != headSize ){
						Message msg = Message.obtain();

						msg.what = HEADPIC_DOWNLOAD_ERROR;

						msg.obj = transmittableserverDataItem;
						
						handler.sendMessage(msg);
						timer.shutdown();
						
						LoggerUtils.info("接收 客户端发来的头像  失败！ 发送个默认头像");
						
						throw new RuntimeException("receiver data exception");  // 这里可以抛出一个异常中处理

					}
				}
			});

		}
	}
	
}
