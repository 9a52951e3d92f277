package biz.cyrarex.wifi.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class IOUtils {

	/**
	 * Writes content as UTF-8 to dirPath/fileName (creating the folder) and returns the file, or
	 * null when it cannot be written.
	 */
	public static File getFile(String content, String dirPath, String fileName) {
		File dir = new File(dirPath);
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return file;
		} catch (IOException e) {
			LoggerUtils.info(e.toString());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LoggerUtils.info(e.toString());
				}
			}
		}
	}
}
