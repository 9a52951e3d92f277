/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.http.client.multipart.content;

/** One part of a MultipartEntity. */
public interface ContentBody extends org.apache.http.entity.mime.content.ContentBody {
}
