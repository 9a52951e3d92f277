/*
 * Static per-server registry of default headers and session cookies, keyed "scheme:host:port".
 * Headers are stored as whole arrays, so addHeader and removeHeader copy the current array, change
 * the copy and store it back; Ajax reads these headers before each request. setCookie keeps the
 * first cookie seen for a server and broadcasts a token timeout when a different one arrives.
 */
package biz.cyrarex.wifi.net;

import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.core.application.Application;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class AjaxConfigs {

    /**
     * Public and mutable; holds one array per server key, and has no entry for a server until
     * headers are set.
     */
    public static Map<String, Header[]> url2headers = new HashMap<String, Header[]>();

    private static Map<String, String> url2cookie = new HashMap<String, String>();

    /**
     * Appends without checking for an existing header of that name, so adding the same name twice
     * sends it twice.
     */
    public static void addHeader(URI uri, String name, String value) {
        List<Header> headerList = new ArrayList<Header>();
        Header[] headers = getHeaders(uri);
        if (headers != null) {
            for (Header header : headers) {
                headerList.add(header);
            }
        }
        headerList.add(new BasicHeader(name, value));
        setHeaders(uri, headerList.toArray(new Header[headerList.size()]));
    }

    public static void addHeader(URI uri, Header header) {
        addHeader(uri, header.getName(), header.getValue());
    }

    public static String getCookie(URI uri) {
        String uriString = getURL(uri);
        return url2cookie.get(uriString);
    }

    public static Header[] getHeaders(URI uri) {
        return url2headers.get(getURL(uri));
    }

    private static String getURL(URI uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme()).append(":");
        sb.append(uri.getHost()).append(":");
        sb.append(uri.getPort());
        String uriString = sb.toString();
        return uriString;
    }

    public static void removeHeader(URI uri, String name, String value) {
        Header[] headers = getHeaders(uri);
        if (headers != null) {
            List<Header> headerList = new ArrayList<Header>();
            for (Header header : headers) {
                // Drops only headers whose name and value both match; a header with the same name
                // but another value stays.
                if (!(header.getName().equals(name) && header.getValue().equals(value))) {
                    headerList.add(header);
                }
            }
            setHeaders(uri, headerList.toArray(new Header[headerList.size()]));
        }
    }

    public static void removeHeader(URI uri, Header header) {
        removeHeader(uri, header.getName(), header.getValue());
    }

    public static void setCookie(URI uri, String cookie) {
        String uriString = getURL(uri);
        // A null cookie clears the entry, so the next cookie seen becomes the new stored value.
        if (cookie == null) {
            url2cookie.remove(uriString);
        } else {
            if (!url2cookie.containsKey(uriString)) {
                url2cookie.put(getURL(uri), cookie);
            } else {
                //Cookie发生变化时广播令牌超时
                if (!url2cookie.get(uriString).equals(cookie)) {
                    Intent intent = new Intent();
                    intent.setAction(ConstantValue.TOKEN_OVERTIME);
                    Application.getInstance().sendBroadcast(intent);
                }
            }
        }
    }

    public static void setHeaders(URI uri, Header[] headers) {
        url2headers.put(getURL(uri), headers);
    }

    /**
     * Adds rather than replaces, so calling it twice stores two Accept-Language headers.
     */
    public static void setLanguage(URI uri, Locale locale) {
        addHeader(uri, "Accept-Language", locale.toString());
    }

}
