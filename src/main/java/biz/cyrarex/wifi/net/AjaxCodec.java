/*
 * Converts request parameters into HTTP bodies or query strings and converts responses back into
 * objects. createPostEntity serializes the parameter map as a JSON body, switching to a multipart
 * form when any value is a File, and createQueryString URL-encodes string values for GET.
 * parseResult requires status 200, unzips gzip bodies, and unwraps the AjaxResponse JSON envelope
 * into the requested type, broadcasting a token timeout when the server reports code 9999.
 */
package biz.cyrarex.wifi.net;

import android.content.Intent;
import android.util.Log;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.core.application.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AjaxCodec {

    /**
     * Looked up by the full request URL before the parameter values are inspected.
     */
    private static Map<String, String> url2contentType = new HashMap<String, String>();

    @SneakyThrows
    public static HttpEntity createPostEntity(String url, Map<String, Object> params) {
        String contentType = url2contentType.get(url);
        // JSON is the default; a single File value anywhere in the map switches the whole request
        // to multipart.
        if (contentType == null && params != null) {
            contentType = "application/json";
            for (Object value : params.values()) {
                if (value instanceof File) {
                    contentType = "multipart-form-data";
                    break;
                }
            }
        } else {
            // When params is null an empty map takes its place, so the JSON branch sends the body
            // {}.
            params = new HashMap<String, Object>();
        }
        if (contentType != null && contentType.equals("multipart-form-data")) {
            MultipartEntity multipart = new MultipartEntity();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Null values are left out of the multipart form.
                if (value != null) {
                    if (value instanceof File) {
                        File file = (File) value;
                        multipart.addPart(key, new FileBody(file));
                    } else if (value instanceof String) {
                        StringBody b = new StringBody(value.toString(), Charset.forName("UTF-8"));
                        multipart.addPart(key, b);
                    } else {
                        StringBody b = new StringBody(JSON.toJSONString(value), Charset.forName("UTF-8"));
                        multipart.addPart(key, b);
                    }
                }
            }
            return multipart;
        } else {
            String jsonstr = JSON.toJSONString(params);
            StringEntity buffer = new StringEntity(jsonstr, "UTF-8");
            buffer.setContentType(contentType);
            return buffer;
        }
    }

    /**
     * 生成查询用的请求参数
     */
    public static String createQueryString(Map<String, Object> params) {
        // Every value must be a String or null, since the cast rejects other types with
        // ClassCastException. For example {q="a b"} yields "q=a+b", and null or empty params yield
        // an empty string.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        if (params != null) {
            for (String key : params.keySet()) {
                NameValuePair param = new BasicNameValuePair(key, (String) params.get(key));
                parameters.add(param);
            }
        }
        String encodedParams = URLEncodedUtils.format(parameters, "UTF-8");
        return encodedParams;
    }

    @SneakyThrows
    public static <T> T parseResult(HttpResponse response, Type returnType) {
        Log.e("HttpStatus", response.getStatusLine().getStatusCode() + "");
        // Any status other than 200, including other 2xx codes, is raised as AjaxException
        // carrying the status code and reason phrase.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new AjaxException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
        }
        Object result = null;
        String str = null;
        HttpEntity entity = response.getEntity();
        Header contentEncodingHeader = entity.getContentEncoding();
        // Decompresses manually when the entity declares gzip encoding, reading 1 KB chunks into
        // memory before decoding the whole buffer as UTF-8.
        if (contentEncodingHeader != null && contentEncodingHeader.getValue().equals("gzip")) {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(EntityUtils.toByteArray(entity)));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int len;
            while ((len = gzip.read(chunk)) != -1) {
                outputStream.write(chunk, 0, len);
            }
            gzip.close();
            str = new String(outputStream.toByteArray(), "UTF-8");
        } else {
            str = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
        if (returnType != null) {
            // The reply is parsed as AjaxResponse<returnType>; with returnType User, for example,
            // the envelope's result field is deserialized as a User.
            Type[] types = new Type[1];
            types[0] = returnType;
            @SuppressWarnings("unchecked")
            AjaxResponse ajaxResult = (AjaxResponse) JSON.parseObject(str, new ParameterizedTypeImpl(types, null, AjaxResponse.class));
            if (ajaxResult.success()) {
                result = ajaxResult.getResult();
            } else {
                // Code 9999 broadcasts ConstantValue.TOKEN_OVERTIME through the Application before
                // throwing; any unsuccessful code throws with the envelope's result text as the
                // message.
                if (ajaxResult.getCode() == 9999) {
                    Intent intent = new Intent();
                    intent.setAction(ConstantValue.TOKEN_OVERTIME);
                    Application.getInstance().sendBroadcast(intent);
                }
                throw new AjaxException(ajaxResult.getCode(), String.valueOf(ajaxResult.getResult()));
            }
        }
        return (T) result;

    }
}
