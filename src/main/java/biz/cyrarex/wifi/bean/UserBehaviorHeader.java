package biz.cyrarex.wifi.bean;

/**
 * 表示上传记录时的的消息头
 */
public class UserBehaviorHeader {

    // lefe app版本号
    private String marketVersion;
    // 设备号
    private String imei;
    // 手机号
    private String telphone;
    // 手机mac地址
    private String mac;
    // 渠道码
    private String scid;

    /**
     * A plain holder with no checks. Each field starts as null, and each setter stores null or an
     * empty string unchanged.
     */
    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getMarketVersion() {
        return marketVersion;
    }

    public String getScid() {
        return scid;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMarketVersion(String marketVersion) {
        this.marketVersion = marketVersion;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}
