package biz.cyrarex.wifi.circle.data;

/**
 * Each getter clamps a negative count to 0: -3 reads as 0 and 5 reads as 5. The setters store the
 * raw value.
 */
public class UserData {

    private int un_read_apply_num; //未读好友申请数量
    /**
     * A public field read directly skips the clamp and can still hold a negative count.
     */
    public int un_read_chatdialog_num; //未读好友聊天数量
    public int un_read_circhat_num; //未读群聊天数量
    private int un_read_circleinvite_num; //未读群邀请数量
    public int un_read_circlenotice_num; //未读群系统通知数量
    public int un_read_dynmreply_num; //未读评论数量
    public int un_read_remai_num; //未读被赞数量


    public int getUn_read_apply_num() {
        return un_read_apply_num < 0 ? 0 : un_read_apply_num;
    }

    public int getUn_read_chatdialog_num() {
        return un_read_chatdialog_num < 0 ? 0 : un_read_chatdialog_num;
    }

    public int getUn_read_circhat_num() {
        return un_read_circhat_num < 0 ? 0 : un_read_circhat_num;
    }

    public int getUn_read_circleinvite_num() {
        return un_read_circleinvite_num < 0 ? 0 : un_read_circleinvite_num;
    }

    public int getUn_read_circlenotice_num() {
        return un_read_circlenotice_num < 0 ? 0 : un_read_circlenotice_num;
    }

    public int getUn_read_dynmreply_num() {
        return un_read_dynmreply_num < 0 ? 0 : un_read_dynmreply_num;
    }

    public int getUn_read_remai_num() {
        return un_read_remai_num < 0 ? 0 : un_read_remai_num;
    }

    /**
     * Stored as given. A negative value is hidden only when read through the getter.
     */
    public void setUn_read_apply_num(int un_read_apply_num) {
        this.un_read_apply_num = un_read_apply_num;
    }

    public void setUn_read_chatdialog_num(int un_read_chatdialog_num) {
        this.un_read_chatdialog_num = un_read_chatdialog_num;
    }

    public void setUn_read_circhat_num(int un_read_circhat_num) {
        this.un_read_circhat_num = un_read_circhat_num;
    }

    public void setUn_read_circleinvite_num(int un_read_circleinvite_num) {
        this.un_read_circleinvite_num = un_read_circleinvite_num;
    }

    public void setUn_read_circlenotice_num(int un_read_circlenotice_num) {
        this.un_read_circlenotice_num = un_read_circlenotice_num;
    }

    public void setUn_read_dynmreply_num(int un_read_dynmreply_num) {
        this.un_read_dynmreply_num = un_read_dynmreply_num;
    }

    public void setUn_read_remai_num(int un_read_remai_num) {
        this.un_read_remai_num = un_read_remai_num;
    }
}
