package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.bean.BaseEntity;
import biz.cyrarex.wifi.engine.interf.User;

/**
 * Account bean. Setters for name, nick name, password, avatar, mobile, email, tags and front cover
 * trim surrounding whitespace. The other setters store values as given.
 */
public class UserImpl extends BaseEntity implements User {
	
	private static final long serialVersionUID = -3097356497349040966L;
	private String name;// 姓名 
    private Integer gender;// 性别 
    private String nickName;// 用户名 
    private String password;// 密码 
    private String avatar;// 头像URL 
    private String mobile;// 手机号 
    private String email;// 邮箱 
    /**
     * Times are kept as Integer values. They read as null until set.
     */
    private Integer registerTime;// 注册时间 
    private String type;// 帐号类型
    private Integer lastLoginTime; //最后登陆时间
    private Integer lastLogoutTime;// 最后退出时间
    private String homepage; // 主页地址
    private String tags; // 标签
    private String blog;// 个人博客地址
    private String signature; // 个性签名
    private Integer score; // 分数
    private Integer level;// 会员等级
    private String frontCover; // 前封面地址
    /**
     * Boolean wrapper, so an unset lock state reads as null rather than false.
     */
    private Boolean isLocked;// 是否锁定
	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}
	/**
	 * @return the blog
	 */
	public String getBlog() {
		return blog;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @return the frontCover
	 */
	public String getFrontCover() {
		return frontCover;
	}
	/**
	 * @return the gender
	 */
	public Integer getGender() {
		return gender;
	}
	/**
	 * @return the homepage
	 */
	public String getHomepage() {
		return homepage;
	}
	/**
	 * @return the isLocked
	 */
	public Boolean getIsLocked() {
		return isLocked;
	}
	/**
	 * @return the lastLoginTime
	 */
	public Integer getLastLoginTime() {
		return lastLoginTime;
	}
	/**
	 * @return the lastLogoutTime
	 */
	public Integer getLastLogoutTime() {
		return lastLogoutTime;
	}
	/**
	 * @return the level
	 */
	public Integer getLevel() {
		return level;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @return the registerTime
	 */
	public Integer getRegisterTime() {
		return registerTime;
	}
	/**
	 * @return the score
	 */
	public Integer getScore() {
		return score;
	}
	/**
	 * @return the sex
	 */
	public Integer getSex() {
		// Alias of getGender; both read the same field.
		return gender;
	}
	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}
	/**
	 * @return the tags
	 */
	public String getTags() {
		return tags;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar == null ? null : avatar.trim();
	}
	/**
	 * @param blog the blog to set
	 */
	public void setBlog(String blog) {
		// Blog, homepage, signature and type are stored untrimmed, unlike the trimmed fields.
		this.blog = blog;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email == null ? null : email.trim();
	}
	/**
	 * @param frontCover the frontCover to set
	 */
	public void setFrontCover(String frontCover) {
		this.frontCover = frontCover == null ? null : frontCover.trim();
	}
	/**
	 * @param gender the gender to set
	 */
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	/**
	 * @param homepage the homepage to set
	 */
	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}
	/**
	 * @param isLocked the isLocked to set
	 */
	public void setIsLocked(Boolean isLocked) {
		this.isLocked = isLocked;
	}
	/**
	 * @param lastLoginTime the lastLoginTime to set
	 */
	public void setLastLoginTime(Integer lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	/**
	 * @param lastLogoutTime the lastLogoutTime to set
	 */
	public void setLastLogoutTime(Integer lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile == null ? null : mobile.trim();
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}
	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName == null ? null : nickName.trim();
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		// Trimmed like the other identifying fields, so " abc " is stored as "abc"; null stays
		// null.
		this.password = password == null ? null : password.trim();
	}
	/**
	 * @param registerTime the registerTime to set
	 */
	public void setRegisterTime(Integer registerTime) {
		this.registerTime = registerTime;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(Integer score) {
		this.score = score;
	}
	/**
	 * @param sex the sex to set
	 */
	public void setSex(Integer sex) {
		// Writes the same field as setGender, so whichever setter runs last wins.
		this.gender = sex;
	}
	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}
	/**
	 * @param tags the tags to set
	 */
	public void setTags(String tags) {
		this.tags = tags == null ? null : tags.trim();
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	} 
	

}
