/*
 * Shared constants for image cropping and avatars: intent extra keys, the crop intent action, a
 * request code, byte-size limits and two picture-source codes.
 */
package biz.cyrarex.wifi.ui.utils;

/**
 * 裁剪图像
 */
public class TailorImage {

    public static final String CROP_IMAGE_URI = "crop_image_uri";

    public static final String IMAGE_URI = "image_uri";

    public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";

    public static final int REQ_CODE_PHOTO_CROP = 102;

    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes.
     */
    public static final int MAX_AVATAR_SIZE = 1024 * 1024 * 4;

    public static final int ONE_M = 1024 * 1024;

    public static final int ONE_K = 1024;

    public static final int TAKE_PHOTO = 1;

    public static final int SELECT_PICTURE = 2;


}
