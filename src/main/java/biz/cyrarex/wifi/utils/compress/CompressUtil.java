package biz.cyrarex.wifi.utils.compress;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Packs data for upload as text: its JSON, gzipped, in Base64.
 */
public class CompressUtil {

	public static String compressZip(Object data) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(JSON.toJSONString(data).getBytes("UTF-8"));
			gzip.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
