/*
 * Tracks whether flagged operations have been done, each as a boolean field whose name is also its
 * database column in xUtils DbUtils. Both methods take that field name as remark, and each queries
 * or updates that single column.
 */
package biz.cyrarex.wifi.bean;

import biz.cyrarex.wifi.MyApplication;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;

public class ErrorHandler {

    private boolean reSavePackageInfo;
    private boolean reSendTerminalData;

    private int id;

    /*
     * 判断该post数据是否操作过
     */
    public boolean checkRemarkFromDb(String remark) {
        DbUtils db = DbUtils.create(MyApplication.appContext);
        boolean isExist;
        try {
            // Looks for any stored row whose remark column is true; a database error is printed
            // and reported as not done.
            isExist = db.findFirst(Selector.from(ErrorHandler.class).where(remark, "=", true)) != null;
        } catch (DbException e) {
            e.printStackTrace();
            isExist = false;
        }
        return isExist;
    }

    public boolean complete(String remark) {
        boolean success = true;
        try {
            // An unknown name, or a non-boolean field such as id, throws here and returns false.
            // The field is set before the update, so a failing update still leaves it true in
            // memory.
            Field field = this.getClass().getDeclaredField(remark);
            field.setAccessible(true);
            field.setBoolean(this, true);
            DbUtils db = DbUtils.create(MyApplication.appContext);
            db.update(this, remark);
        } catch (Exception e) {
            success = false;
            LogUtils.i("ErrorHandler complete error!");
        }
        return success;
    }

    public boolean isReSavePackageInfo() {
        return reSavePackageInfo;
    }

    public boolean isReSendTerminalData() {
        return reSendTerminalData;
    }

    public void setReSavePackageInfo(boolean reSavePackageInfo) {
        this.reSavePackageInfo = reSavePackageInfo;
    }

    public void setReSendTerminalData(boolean reSendTerminalData) {
        this.reSendTerminalData = reSendTerminalData;
    }

}
