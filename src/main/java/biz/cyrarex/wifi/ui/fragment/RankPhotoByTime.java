/*
 * Orders PhotoItem objects newest first by date taken: a later date compares as smaller. For items
 * dated 200 and 100, l is 100 and the result is -1, so the item dated 200 sorts first.
 */
package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.bean.PhotoItem;

import java.util.Comparator;

/**
 * 按由新至远排序
 */
class RankPhotoByTime implements Comparator<Object> {
    private final HotspotSharePhotoFragment fragment;

    RankPhotoByTime(HotspotSharePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        long data1 = ((PhotoItem) o1).getPhotoDateTaken();
        long data2 = ((PhotoItem) o2).getPhotoDateTaken();
        long l = data1 - data2;
        int result = l < 0 ? 1 : (l == 0 ? 0 : -1);
        return result;
    }
}
