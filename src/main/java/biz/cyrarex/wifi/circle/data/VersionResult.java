package biz.cyrarex.wifi.circle.data;

/**
 * biz.cyrarex.wifi.circle.data.VersionResult
 * version接口数据返回格式
 *
 */
public class VersionResult {

    // 是否强制更新
    private int ISFORCE;
    // 安装包路径
    private String LOADURL;
    // 文件大小
    private String SIZE;
    // 版本内容
    private String UPDATEDESC;
    // 版本code
    private int VERSIONCODE;
    // 版本名
    private String VERSIONNAME;

    /**
     * Returns the raw int, which is 0 if never set. Which values mean a forced update is not
     * decided here.
     */
    public int getISFORCE() {
        return ISFORCE;
    }

    public String getLOADURL() {
        return LOADURL;
    }

    /**
     * Size is text, not a number, so parse it before comparing or showing it as bytes.
     */
    public String getSIZE() {
        return SIZE;
    }

    public String getUPDATEDESC() {
        return UPDATEDESC;
    }

    public int getVERSIONCODE() {
        return VERSIONCODE;
    }

    public String getVERSIONNAME() {
        return VERSIONNAME;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so this plain
     * assignment writes the field.
     */
    public void setISFORCE(int iSFORCE) {
        ISFORCE = iSFORCE;
    }

    public void setLOADURL(String lOADURL) {
        LOADURL = lOADURL;
    }

    public void setSIZE(String sIZE) {
        SIZE = sIZE;
    }

    public void setUPDATEDESC(String uPDATEDESC) {
        UPDATEDESC = uPDATEDESC;
    }

    public void setVERSIONCODE(int vERSIONCODE) {
        VERSIONCODE = vERSIONCODE;
    }

    public void setVERSIONNAME(String vERSIONNAME) {
        VERSIONNAME = vERSIONNAME;
    }
}
