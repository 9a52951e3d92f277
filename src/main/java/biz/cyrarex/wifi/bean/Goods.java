/*
 * Describes one product for display with an int image value, title, content and size text. The
 * no-argument constructor leaves the int at zero and the texts null.
 */
package biz.cyrarex.wifi.bean;

import java.io.Serializable;

/**
 * 系统商品实体类
 */
public class Goods implements Serializable {

    /**
     * Fixed, so objects serialized before a compatible change to the fields still deserialize;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -7409355315719386572L;

    public Goods() {
    }

    public Goods(int goodsimage, String title, String content, String size) {
        this.goodsimage = goodsimage;
        this.title = title;
        this.content = content;
        this.size = size;
    }

    private int goodsimage;
    private String title;
    private String content;
    private String size;

    public String getContent() {
        return content;
    }

    public int getGoodsimage() {
        return goodsimage;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsimage(int goodsimage) {
        this.goodsimage = goodsimage;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
