package biz.cyrarex.wifi.bean;

/**
 * Every field is kept as a String, including dates, score and type. Nothing is parsed or
 * range-checked here, and a field that was never set stays null.
 */
public class UserInfo {
    private String account;
    private String birthday;
    private String chineseName;
    private String cities;
    private String email;
    private String id;
    private String imageUrl;
    /**
     * Dates and times are stored as text. No format is enforced, so callers must parse before they
     * compare or sort.
     */
    private String lastDate;
    private String mobile;
    private String modifyId;
    private String modifyTime;
    private String nationality;
    private String province;
    private String pwd;
    private String registTime;
    private String rid;
    /**
     * Score is text. Comparing it as a number needs parsing by the caller, and "10" sorts before
     * "9" as a string.
     */
    private String score;
    private String skin;
    private String type;

    public String getAccount() {
        return account;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCities() {
        return cities;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModifyId() {
        return modifyId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getNationality() {
        return nationality;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Returns the stored value as it is. This class neither transforms nor hides it.
     */
    public String getPwd() {
        return pwd;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getRid() {
        return rid;
    }

    public String getScore() {
        return score;
    }

    public String getSkin() {
        return skin;
    }

    public String getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists all nineteen fields in declaration order. A null field prints as the word null, and a
     * new field shows up here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "UserInfo [account=" + account + ", birthday=" + birthday + ", chineseName=" + chineseName + ", cities="
                + cities + ", email=" + email + ", id=" + id + ", imageUrl=" + imageUrl + ", lastDate=" + lastDate
                + ", mobile=" + mobile + ", modifyId=" + modifyId + ", modifyTime=" + modifyTime + ", nationality="
                + nationality + ", province=" + province + ", pwd=" + pwd + ", registTime=" + registTime + ", rid="
                + rid + ", score=" + score + ", skin=" + skin + ", type=" + type + "]";
    }
}
