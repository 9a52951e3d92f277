/*
 * Extends a share record with an itemType that holds one of the four constants below, and can be
 * built from an existing record by copying its fields.
 */
package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;

/**
 * 资源管理，分享记录的item类型
 */
public class HotspotShareRecordHandleInfo extends HotspotShareRecordInfo {
    /**
     * Values for itemType; nothing in this class assigns them, so callers choose one.
     */
    public static final int HEAD   = 0;
    public static final int MIDDLE = 1;
    public static final int END    = 2;
    public static final int FULL   = 3;

    private int itemType;

    public HotspotShareRecordHandleInfo() {

    }

    public HotspotShareRecordHandleInfo(HotspotShareRecordInfo info) {
        // Seven fields are copied one by one; itemType is not copied, so it stays 0, which equals
        // HEAD.
        this.setId(info.getId());
        this.setFile_type(info.getFile_type());
        this.setName(info.getName());
        this.setPath(info.getPath());
        this.setRecord_type(info.getRecord_type());
        this.setSize(info.getSize());
        this.setTime(info.getTime());
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
