/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.bitmap;

/** Passed to BitmapLoadCallBack; the callers read nothing from it. */
public class BitmapDisplayConfig {
}
