/*
 * Tracks one client connection in a transfer: its socket, client name, process id string, header
 * type, byte totals, progress counter and a state from the nested TransmitState enum. The object
 * only stores these values; code that moves data updates them through the setters.
 */
package biz.cyrarex.wifi.bean;

import java.net.Socket;

/**
 * 可传输模块数据Bean
 */
public class TransmittableserverDataItem {
	public static final int MAX_RECORD_TIME =  60000;
	/*进度最大值*/
	public static final int TOTAL_MAX_PROGRESS = 60;
	/*当前总进度*/
	private int totalProgress = 0;
	/*当前传输模块的状态*/
	private TransmitState state = TransmitState.TRANSMIT_IDLE;
	/*与客户端通信的socket*/
	private Socket socket;
	/*客户端名字*/
	private String clientName;
	/*客户端进程ID号*/
	private String pId;
	private String clientHeaderType;
	/*当前传输数据的大小*/
	private long totalSize;
	/*当前已经传输数据的大小*/
	private long transferTotalSize;
	
	/**
	 * Starts at zero progress in TRANSMIT_IDLE, the same values the field initializers already
	 * set. Client name, header type and both sizes stay unset until their setters run.
	 */
	public TransmittableserverDataItem(String pId, Socket socket) {
		this.pId = pId;
		this.socket = socket;
		totalProgress = 0;
		state = TransmitState.TRANSMIT_IDLE;
	}

	public String getClientHeaderType() {
		return clientHeaderType;
	}

	public String getClientName() {
		return clientName;
	}

	public Socket getSocket() {
		return socket;
	}

	public TransmitState getState() {
		return state;
	}

	public int getTotalProgress() {
		return totalProgress;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getTransferTotalSize() {
		return transferTotalSize;
	}

	public String getpId() {
		return pId;
	}

	public void setClientHeaderType(String clientHeaderType) {
		this.clientHeaderType = clientHeaderType;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public void setState(TransmitState state) {
		this.state = state;
	}

	public void setTotalProgress(int totalProgress) {
		this.totalProgress = totalProgress;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setTransferTotalSize(long transferTotalSize) {
		this.transferTotalSize = transferTotalSize;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public enum TransmitState {
		TRANSMIT_IDLE(0),	 //无数据要传输
		TRANSMITTING(1), 	 //数据正在传输
		TRANSMIT_FINISHED(2),//数据传输完成
		TRANSMIT_FAILED(3);  //数据传输失败
		
		/**
		 * Numeric code for each state, 0 to 3 in declaration order.
		 */
		int mValue;
		TransmitState (int value) {
			mValue = value;
		}
		public int value()
		{
			return  mValue;
		}
		
		/**
		 * Maps a code back to its state; for example, 2 gives TRANSMIT_FINISHED. Any code outside
		 * 0 to 3, such as 7 or -1, falls back to TRANSMIT_IDLE. It is an instance method, so it is
		 * called on an existing constant, and it is separate from the static Enum.valueOf that
		 * takes a name string.
		 */
		public TransmitState valueOf(int value)
		{
			switch (value)
			{
			case 0:
				//无数据要传输
				return TRANSMIT_IDLE;
			case 1:
				//数据正在传输
				return TRANSMITTING;
			case 2:
				//数据传输完成
				return TRANSMIT_FINISHED;
			case 3:
				//数据传输失败
				return TRANSMIT_FAILED;
			default:
				return TRANSMIT_IDLE;
			}
		}
	}

}
