package biz.cyrarex.wifi.circle.data;

import java.io.Serializable;

public class MatchPhonebookResultItem implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable after compatible field changes. Change it only
     * to reject old streams.
     */
    private static final long serialVersionUID = 1L;
    // 用户头像
    private String avatar;
    // 用户公司
    private String company;
    // 用户职位
    private String job;
    // 用户手机号
    private String mobile;
    // 用户昵称
    private String nick_name;
    // 用户性别    1:男 0 女
    private Integer sex;
    // 签名
    private String signa_ture;
    // 0陌生人 1时朋友 2是黑名单
    private Integer status;
    // 用户id
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * Boxed, so it is null when unset. Unboxing it into an int then throws a NullPointerException.
     */
    public Integer getSex() {
        return sex;
    }

    public String getSigna_ture() {
        return signa_ture;
    }

    /**
     * Boxed and possibly null, so compare with equals or check for null before unboxing.
     */
    public Integer getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSigna_ture(String signa_ture) {
        this.signa_ture = signa_ture;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
