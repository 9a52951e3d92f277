/*
 * Holds one process-wide cookie store in a static field, null until it is assigned.
 */
package biz.cyrarex.wifi.ui.utils;

import org.apache.http.client.CookieStore;

public class CookieStoreUtil {
    public static CookieStore cookieStore = null;
}
