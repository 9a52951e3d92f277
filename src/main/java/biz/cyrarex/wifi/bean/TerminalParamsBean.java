/*
 * Holds launch bookkeeping for one record: whether this is the first entry into the app, how many
 * times it has started, and a numeric id.
 */
package biz.cyrarex.wifi.bean;

public class TerminalParamsBean {
	
	public TerminalParamsBean() {
	}
	/**
	 * 是否为首次进入
	 */
	private boolean firstEnterMark;
	
	/**
	 * 启动次数
	 */
	private long bootCount;
	
	private int id;
	
	/**
	 * 获取启动次数
	 */
	public long getBootCount() {
		return bootCount;
	}

	public int getId() {
		return id;
	}

	public boolean isFirstEnterMark() {
		return firstEnterMark;
	}

	public void setBootCount(long bootCount) {
		this.bootCount = bootCount;
	}

	public void setFirstEnterMark(boolean firstEnterMark) {
		this.firstEnterMark = firstEnterMark;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Prints all three fields for logging.
	 */
	@Override
	public String toString() {
		return "TerminalParamsBean [firstEnterMark=" + firstEnterMark
				+ ", bootCount=" + bootCount + ", id=" + id + "]";
	}


}
