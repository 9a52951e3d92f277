package biz.cyrarex.wifi.circle.data;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID. The id is computed from the class shape, so adding or
 * removing a field makes earlier serialized forms unreadable.
 */
public class MemberInfo implements Serializable {
    private String add_time; //点赞或者评论的创建时间
    private String age; //年龄
    private String avatar; //用户头像
    private String birth; //出生日期
    private String company; //公司
    private String constellation; //星座
    private String identity; //身份认证描述
    private String is_friend; //是否朋友关系
    private String is_shield; //是否被屏蔽
    private String job; //公司职位
    private String level; //等级
    private String member_friend_count; //朋友个数
    private String member_not_friend_count; //如果查看的是陌生人,可调整此接口
    private String nick_name; //昵称
    private String rank; //用户徽章
    /**
     * Sex is a String, so compare it with "1" or "0", not with the numbers 1 or 0.
     */
    private String sex; //性别       0 = 女  1 = 男
    private String signature; //签名
    private String user_id; //用户ID

    public String getAdd_time() {
        return add_time;
    }

    /**
     * Age is text. Parse it before doing arithmetic; it is null if never set.
     */
    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public String getCompany() {
        return company;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * These flags are stored as text, and their encoding is not checked here.
     */
    public String getIs_friend() {
        return is_friend;
    }

    public String getIs_shield() {
        return is_shield;
    }

    public String getJob() {
        return job;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Counts are strings. Parse them before adding or comparing, because "10" sorts before "9" as
     * text.
     */
    public String getMember_friend_count() {
        return member_friend_count;
    }

    public String getMember_not_friend_count() {
        return member_not_friend_count;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRank() {
        return rank;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public void setIs_shield(String is_shield) {
        this.is_shield = is_shield;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMember_friend_count(String member_friend_count) {
        this.member_friend_count = member_friend_count;
    }

    public void setMember_not_friend_count(String member_not_friend_count) {
        this.member_not_friend_count = member_not_friend_count;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
