package biz.cyrarex.wifi.utils.observer.interf;

/**
 * A row or screen part that is told about the progress of a download it shows.
 */
public interface Observer {

	void update();

	/**
	 * @param total
	 *            bytes of the whole file
	 * @param current
	 *            bytes loaded so far
	 * @param isUploading
	 *            as reported by the request
	 * @param id
	 *            the app id of the download, so an observer can tell whether it is its own
	 */
	void update(long total, long current, boolean isUploading, String id);
}
