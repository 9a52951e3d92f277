/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.http.client;

/** Holds the request methods HttpUtils sends. */
public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
