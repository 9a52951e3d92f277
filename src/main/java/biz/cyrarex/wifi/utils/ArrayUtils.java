package biz.cyrarex.wifi.utils;

/**
 * Neighbours of an element in an array.
 */
public class ArrayUtils {

	/**
	 * The element before value; before the first one comes the last when isCircle, else null.
	 * Null when value is not in the array.
	 */
	public static <V> V getLast(V[] sourceArray, V value, boolean isCircle) {
		return neighbour(sourceArray, value, -1, isCircle);
	}

	/**
	 * The element after value; after the last one comes the first when isCircle, else null. Null
	 * when value is not in the array.
	 */
	public static <V> V getNext(V[] sourceArray, V value, boolean isCircle) {
		return neighbour(sourceArray, value, 1, isCircle);
	}

	private static <V> V neighbour(V[] sourceArray, V value, int step, boolean isCircle) {
		if (sourceArray == null || sourceArray.length == 0) {
			return null;
		}
		for (int i = 0; i < sourceArray.length; i++) {
			if (value == null ? sourceArray[i] == null : value.equals(sourceArray[i])) {
				int index = i + step;
				if (index < 0 || index >= sourceArray.length) {
					if (!isCircle) {
						return null;
					}
					index = (index + sourceArray.length) % sourceArray.length;
				}
				return sourceArray[index];
			}
		}
		return null;
	}
}
