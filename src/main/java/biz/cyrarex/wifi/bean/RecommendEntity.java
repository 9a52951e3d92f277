/*
 * Holds one recommended app shown on a detail screen: a string id, a name, an image URL, a star
 * rating and a separate numeric _id, each with a plain getter and setter.
 */
package biz.cyrarex.wifi.bean;

/**
 * 詳情推薦Entity
 */
public class RecommendEntity {
    private String id;
    private String appName;
    private String imgUrl;
    private int star;
    private int _id;
    /**
     * Shared static key string, the same for every instance; because it is not final, any code can
     * reassign it for all of them at once.
     */
    public static String label  = "listProduct";

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAppName() {
        return appName;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStar() {
        return star;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
