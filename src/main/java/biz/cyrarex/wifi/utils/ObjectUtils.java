package biz.cyrarex.wifi.utils;

/**
 * 对象操作工具类
 *
 */
public class ObjectUtils {

    /**
     * 判断两个对象是否相等
     *
     * @param actual
     * @param expected
     * @return
     */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected ? true : (actual == null ? expected == null : actual.equals(expected));
    }

}
