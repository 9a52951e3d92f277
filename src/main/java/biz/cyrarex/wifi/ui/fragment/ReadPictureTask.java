/*
 * Prepares the photo fragment's data on a background thread. It finds the system album path,
 * queries images and drops unusable entries. It then splits the rest into camera and other lists,
 * sorts both newest first, and signals the fragment's handler.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.AsyncTask;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.utils.FileUtil;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Collections;

/**
 * 异步读取数据
 */
class ReadPictureTask extends AsyncTask<Void, Void, Void> {

    private final HotspotSharePhotoFragment fragment;

    ReadPictureTask(HotspotSharePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // A failure here leaves albumPath unchanged, null on a first run, and then every photo
            // lands in the other list.
            fragment.albumPath = FileUtil.getSystemAlbum(MyApplication.appContext);// 获取系统相册目录
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        LogUtils.i(">>>>albumPath ==" + fragment.albumPath);

        fragment.allPhotoItemList = fragment.queryExtrernalPhotoList();
        if (fragment.allPhotoItemList != null && fragment.allPhotoItemList.size() > 0) {
            // 删除文件已被删除的图片
            for (int i = 0; i < fragment.allPhotoItemList.size(); i++) {
                String dataTransferPath = fragment.allPhotoItemList.get(i)
                        .getDataTransferPath();
                long dataTransferSize = fragment.allPhotoItemList.get(i)
                        .getDataTransferSize();
                // Entries whose file is gone or whose size is under 1024 bytes are removed. The
                // i-- rechecks the same index because remove(i) shifts the next item into it; for
                // example, removing index 2 of 5 moves the old index 3 to 2.
                if (!new File(dataTransferPath).exists()
                        || dataTransferSize < 1024) {// 小于1KB的图片不分享
                    fragment.allPhotoItemList.remove(i);
                    i--;
                }
            }
            // 按照目录路径，放入不同的组里
            for (int i = 0; i < fragment.allPhotoItemList.size(); i++) {
                // Any path that contains the album path as a substring counts as a camera photo.
                if (fragment.albumPath != null
                        && fragment.allPhotoItemList
                        .get(i)
                        .getDataTransferPath()
                        .indexOf(
                                fragment.albumPath) != -1) {
                    fragment.cameraPhotoItemList
                            .add(fragment.allPhotoItemList.get(i));
                } else {
                    fragment.otherPhotoItemList
                            .add(fragment.allPhotoItemList.get(i));
                }
            }

            // 每个组按时间排序
            Collections.sort(fragment.cameraPhotoItemList,
                    new RankPhotoByTime(fragment));
            Collections.sort(fragment.otherPhotoItemList,
                    new RankPhotoByTime(fragment));
        }

        // 0: 初始化完成
        fragment.handler.sendEmptyMessage(0);
        return null;
    }
}
