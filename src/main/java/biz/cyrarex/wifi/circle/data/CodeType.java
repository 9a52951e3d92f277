package biz.cyrarex.wifi.circle.data;

/**
 * The constant order fixes the ordinals, so reordering changes any stored ordinal.
 */
public enum CodeType {
    NUMBER, //纯数字
    CHAR, //字母
    NUMBER_CHAR //数字和字母的结合
}
