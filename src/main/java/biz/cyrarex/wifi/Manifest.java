/*
 * Holds the app's custom permission name as a constant, mirroring the manifest declaration.
 */
package biz.cyrarex.wifi;

/**
 * <p>
 * <b>将manifest文件权限定义到该类</b>
 */
public final class  Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "biz.cyrarex.wifi.permission.JPUSH_MESSAGE";
    }

}
