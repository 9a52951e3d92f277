package biz.cyrarex.wifi.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap (a box blur run twice across and down, in Java: no native library is in the tree).
 */
public class FastBlur {

	private static FastBlur instance = new FastBlur();

	public static FastBlur getInstance() {
		return instance;
	}

	public Bitmap doBlurJniBitMap(Bitmap src, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (radius < 1 || w == 0 || h == 0) {
			return bitmap;
		}
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			blur(pix, w, h, 1, w, radius);
			blur(pix, h, w, w, 1, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Averages each line of len pixels (step apart) over a window of 2*radius+1, edges clamped. */
	private static void blur(int[] pix, int len, int lines, int step, int lineStep, int radius) {
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = pix[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int from = Math.max(0, i - radius);
				int to = Math.min(len - 1, i + radius);
				long a = 0, r = 0, g = 0, b = 0;
				for (int j = from; j <= to; j++) {
					int c = line[j];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				int n = to - from + 1;
				pix[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
			}
		}
	}
}
