/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query-string parameters go into the URL, whatever the method; file parameters make a
 * multipart/form-data body.
 */
public class RequestParams {
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(NameValuePair nameValuePair) {
		queryStringParams.add(nameValuePair);
	}

	public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
		queryStringParams.addAll(nameValuePairs);
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	/** The url with the query-string parameters (UTF-8, form-encoded) appended. */
	String appendQueryString(String url) {
		if (queryStringParams.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(queryStringParams, "UTF-8");
	}

	/** The multipart body of the file parameters, or null when there are none. */
	HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			return null;
		}
		MultipartEntity entity = new MultipartEntity();
		for (Map.Entry<String, File> param : fileParams.entrySet()) {
			entity.addPart(param.getKey(), new FileBody(param.getValue()));
		}
		return entity;
	}
}
