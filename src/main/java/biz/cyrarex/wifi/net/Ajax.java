/*
 * Sends GET and POST requests and turns JSON replies into typed objects. Each call expands a
 * leading "/" into ConstantValue.URI and marks a heartbeat, merges headers stored in AjaxConfigs
 * with this instance's headers, and takes an HttpClient shared per scheme, host and port from a
 * static map. It then hands the response to AjaxCodec for decoding and passes any JSESSIONID
 * cookie back to AjaxConfigs. Decoding failures signalled by AjaxException are printed and become
 * a null result; other exceptions from executing the request are rethrown unchecked through
 * SneakyThrows.
 */
package biz.cyrarex.wifi.net;

import android.util.Log;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.core.application.Application;
import biz.cyrarex.wifi.impl.autentication.HeartBeat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Ajax {

    private static final String TAG = Ajax.class.getSimpleName();
    //跟服务器交互的httpClient
    private static Map<String, HttpClient> url2httpClients = new HashMap<String, HttpClient>();
    private Locale locale;
    /**
     * Zero leaves the matching HttpClient timeout unset, because createHttpClient writes only
     * non-zero values.
     */
    private int timeoutConnection = 0;
    private int timeoutSocket = 0;
    private static String ajaxBasePath = null;
    //当前ajax请求自定义headers，将会加入到其它headers之后
    private List<String[]> localHeaders = new ArrayList<String[]>();

    /**
     * Registers plain sockets for http on port 80 and SSLSocketFactoryEx for https on 443, pooled
     * by a thread-safe connection manager so one client can serve concurrent requests.
     */
    private HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        if (this.timeoutConnection != 0)
            HttpConnectionParams.setConnectionTimeout(params, this.timeoutConnection);
        if (this.timeoutSocket != 0)
            HttpConnectionParams.setSoTimeout(params, this.timeoutSocket);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpClient client;
        try {
            // The keystore is loaded empty only to satisfy the SSLSocketFactory constructor;
            // SSLSocketFactoryEx builds its own context from the system trust managers.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            //校验主机名
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure while setting up TLS falls back to a client with the same params and the
            // library's default scheme registry.
            client = new DefaultHttpClient(params);
        }
        return client;
    }

    /**
     * 获取服务器基础路径
     */
    private String getAjaxBasePath() {
        // Cached in a static field after the first lookup, so later changes to the configs are not
        // picked up.
        if (ajaxBasePath == null) {
            //通过Application对象取得
            ajaxBasePath = Application.getInstance().getConfigs().getAjaxBasePath();
        }
        return ajaxBasePath;
    }

    private HttpClient getHttpClient(URI uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme()).append("://");
        sb.append(uri.getHost()).append(":");
        sb.append(uri.getPort());
        String serverURL = sb.toString();
        // Lookup and insertion run under the class lock so two threads asking for the same server
        // cannot create two clients.
        synchronized (Ajax.class) {
            if (url2httpClients == null) {
                url2httpClients = new HashMap<String, HttpClient>();
            }
            HttpClient httpClient = url2httpClients.get(serverURL);
            if (httpClient == null) {
                httpClient = this.createHttpClient();
                // The cookie policy is set once, when the client is created; every later request
                // to that server reuses it.
                HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
                url2httpClients.put(serverURL, httpClient);
            }
            return httpClient;
        }
    }

    /**
     * Only Set-Cookie values containing JSESSIONID are forwarded; AjaxConfigs keeps the first one
     * per server and broadcasts when a different one arrives.
     */
    private void saveCookie(URI uri, HttpResponse response) {
        //保存Cookie
        Header[] setCookieHeaders = response.getHeaders("Set-Cookie");
        for (int i = 0; i < setCookieHeaders.length; i++) {
            String cookie = setCookieHeaders[i].getValue();
            if (cookie.indexOf("JSESSIONID") >= 0) {
                AjaxConfigs.setCookie(uri, cookie);
            }
        }
    }

    /**
     * Stored per-server headers go in first, then this instance's headers, which override a stored
     * header of the same name because setHeader replaces rather than appends. Unlike the POST
     * variant, no Accept-Language is added here.
     */
    private void setHeaders(HttpGet request, URI uri) {
        request.setHeaders(AjaxConfigs.getHeaders(uri));
        // 设置本次请求
        for (String[] header : this.localHeaders) {
            request.setHeader(header[0], header[1]);
        }
    }

    private void setHeaders(HttpPost request, URI uri) {
        request.setHeaders(AjaxConfigs.getHeaders(uri));
        // 设置本次请求
        for (String[] header : this.localHeaders) {
            request.setHeader(header[0], header[1]);
        }
        // The locale from setLang overrides any Accept-Language stored in AjaxConfigs for this
        // request.
        if (this.locale != null) {
            request.setHeader("Accept-Language", this.locale.toString());
        }
    }

    /**
     * A TypeReference carries generic arguments, such as List<Foo>, that a plain Class cannot.
     */
    public <T> T get(String url, Map<String, Object> params, TypeReference<T> returnType) {
        return this.get(url, params, returnType.getType());
    }

    public <T> T get(String url, Map<String, Object> params, Class<T> returnType) {
        return this.get(url, params, (Type) returnType);
    }

    /***
     * Get方式调用Ajax
     *
     * @param url        地址
     * @param params     参数
     * @param returnType 返回类型
     * @return 解析后的结果
     */
    @SuppressWarnings("unchecked")
    @SneakyThrows
    public <T> T get(String url, Map<String, Object> params, Type returnType) {
        // Only relative paths count as server access for HeartBeat; absolute URLs are sent without
        // refreshing its timer.
        if (url.startsWith("/")) {
            //如果以/打头，自动添加上域名部分
            url = ConstantValue.URI + url;
            HeartBeat.refreshLastAccessTime();
        }
        String encodedParams = AjaxCodec.createQueryString(params);
        // The "?" is always appended, so with null or empty params the request URL ends in "?".
        HttpGet get = new HttpGet(url + "?" + encodedParams);
        URI uri = get.getURI();
        //设置Headers
        this.setHeaders(get, uri);
        HttpClient httpClient = this.getHttpClient(uri);
        HttpResponse response = httpClient.execute(get);
        Object result = null;
        // A non-200 status or an unsuccessful AjaxResponse raises AjaxException inside
        // parseResult; it is printed here and the method returns null.
        try {
            result = AjaxCodec.parseResult(response, returnType);
        } catch (AjaxException e) {
            e.printStackTrace();
        }
        // Cookies are saved after parsing, even when parsing failed, since the response headers
        // are still available.
        this.saveCookie(uri, response);
        return (T) result;
    }

    public String get(String url, Map<String, Object> params) {
        return this.get(url, params, (Type) null);
    }

    public <T> T post(String url, Map<String, Object> params, TypeReference<T> returnType) {
        return this.post(url, params, returnType.getType());
    }

    public <T> T post(String url, Map<String, Object> params, Class<T> returnType) {
        return this.post(url, params, (Type) returnType);
    }

    /***
     * Post方式调用接口
     *
     * @param url        地址
     * @param params     参数
     * @param returnType 返回类型
     * @return 解析后的结果
     */
    @SneakyThrows
    public <T> T post(String url, Map<String, Object> params, Type returnType) {
        if (url.startsWith("/")) {
            //如果以/打头，自动添加上域名部分
            url = ConstantValue.URI + url;
            Log.e("url", url);
            HeartBeat.refreshLastAccessTime();
        }
        Log.e(TAG, "url = " + url);
        // Only parameter names are logged, never their values.
        Log.e(TAG, "params = " + (params != null ? JSON.toJSONString(params.keySet()) : null));
        HttpPost post = new HttpPost(url);
        URI uri = post.getURI();
        //设置Headers
        this.setHeaders(post, uri);
        // AjaxCodec picks the body type: JSON, or multipart when any parameter value is a File.
        HttpEntity httpEntity = AjaxCodec.createPostEntity(url, params);
        post.setEntity(httpEntity);
        HttpClient httpClient = this.getHttpClient(uri);
        //链接超时时间设置
        HttpParams param = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(param, 8 * 1000);
        HttpConnectionParams.setSoTimeout(param, 15 * 1000);
        HttpResponse response = httpClient.execute(post);
        Object result = null;
        try {
            result = AjaxCodec.parseResult(response, returnType);
        } catch (AjaxException e) {
            e.printStackTrace();
        }
        this.saveCookie(uri, response);
        return (T) result;
    }

    public String post(String url, Map<String, Object> params) {
        Object result = this.post(url, params, (Type) null);
        return result != null ? result.toString() : null;
    }

    /**
     * Only POST requests read this locale.
     */
    public void setLang(Locale locale) {
        this.locale = locale;
    }
}
