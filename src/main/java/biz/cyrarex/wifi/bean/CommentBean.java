/*
 * Holds a single product comment with its author, device, text, star score and count, filled in
 * through setters and read back through getters.
 */
package biz.cyrarex.wifi.bean;

/*
 * 商品评论实体
 */
public class CommentBean {

    /**
     * Static and non-final, so one value is shared by every instance and any assignment changes it
     * for every reader.
     */
    public static String label = "listComment";
    private String createTime;
    private String nickname;
    private String mobileType;
    private String userContent;
    private int _id;
    /**
     * Boxed Float, so it stays null until set, and unboxing it to a float before then throws
     * NullPointerException.
     */
    private Float comStar;
    private int commentCount;

    public Float getComStar() {
        return comStar;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserContent() {
        return userContent;
    }

    public int get_id() {
        return _id;
    }

    public void setComStar(Float comStar) {
        this.comStar = comStar;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
