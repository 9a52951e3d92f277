/*
 * Groups a product's comment list with its star-score bean under one id.
 */
package biz.cyrarex.wifi.bean;

import java.util.ArrayList;
import java.util.List;

/*
 * 保存商品评论和评论得分实体
 */
public class CommentListBean {

    /**
     * Both members start non-null, as an empty list and a fresh CommentStarBean, so the getters
     * return usable objects until a setter stores null; the setters keep the passed reference
     * rather than copying it.
     */
    private List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
    private CommentStarBean starBean = new CommentStarBean();
    private int _id;


    public List<CommentBean> getCommentBeanList() {
        return commentBeanList;
    }

    public CommentStarBean getStarBean() {
        return starBean;
    }

    public int get_id() {
        return _id;
    }

    public void setCommentBeanList(List<CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
    }

    public void setStarBean(CommentStarBean starBean) {
        this.starBean = starBean;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
