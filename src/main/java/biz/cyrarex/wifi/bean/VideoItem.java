package biz.cyrarex.wifi.bean;

import android.database.Cursor;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;

import java.util.Properties;

/**
 * biz.cyrarex.wifi.bean.VideoItem
 * 封装视频信息数据
 *
 */
public class VideoItem extends DataItem{

    // 查询需要的字段
    public static final String[] COLUMNS = new String[]{
            MediaColumns._ID,
            MediaColumns.SIZE,
            VideoColumns.DURATION,
            MediaColumns.DATA,
            MediaColumns.TITLE,
            MediaColumns.MIME_TYPE,
            VideoColumns.ARTIST,
            VideoColumns.ALBUM
    };

    // 视频媒体库中唯一标识 _id
    private long videoId;
    // 视频文件大小 _size
    private long videoSize;
    // 视频时长 duration
    private long videoDuration;
    // 视频路径 _data
    private String videoData;
    // 视频名字 title
    private String videoTitle;
    // 视频类型 mime_type
    private String videoMimeType;
    // 视频演唱者 artist
    private String videoArtist;
    // 视频所属专辑  album
    private String videoAlbum;

    // 视频是否被选中
    // -1: 没有被选中
    private int videoIsSelected = -1;

    // 传输的数据类型  type_video
    private String dataTransferType;

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. The cursor
     * must include every name in COLUMNS. If the cursor is null, closed or past the end, every
     * field keeps its default: 0, null, videoIsSelected -1, and dataTransferType null rather than
     * "type_video".
     */
    public VideoItem(Cursor cursor) {

        if(null != cursor && !cursor.isClosed() && !cursor.isAfterLast()) {

            this.videoId = cursor.getLong(cursor.getColumnIndex(MediaColumns._ID));
            this.videoSize = cursor.getLong(cursor.getColumnIndex(MediaColumns.SIZE));
            this.videoDuration = cursor.getLong(cursor.getColumnIndex(VideoColumns.DURATION));
            this.videoData = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
            this.videoTitle = cursor.getString(cursor.getColumnIndex(MediaColumns.TITLE));
            this.videoMimeType = cursor.getString(cursor.getColumnIndex(MediaColumns.MIME_TYPE));
            this.videoArtist = cursor.getString(cursor.getColumnIndex(VideoColumns.ARTIST));
            this.videoAlbum = cursor.getString(cursor.getColumnIndex(VideoColumns.ALBUM));
            this.dataTransferType = "type_video";
        }
    }

    /**
     * Each number is parsed in its own try block, so one bad or missing value leaves only that
     * field at 0. A missing key gives null, and parsing null throws NumberFormatException, which
     * is caught. Missing text keys stay null.
     */
    public VideoItem(Properties properties){

        super(properties);

        try {

            // The id is parsed as an int, so a value beyond 2147483647 throws and leaves videoId
            // at 0, even though the field is a long.
            this.videoId = Integer.parseInt((properties.getProperty(MediaColumns._ID)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            this.videoSize = Long.parseLong((properties.getProperty(MediaColumns.SIZE)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            // The duration is also parsed as an int, so a value outside the int range leaves
            // videoDuration at 0.
            this.videoDuration = Integer.parseInt((properties.getProperty(VideoColumns.DURATION)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.videoData = properties.getProperty(MediaColumns.DATA);
        this.videoTitle = properties.getProperty(MediaColumns.TITLE);
        this.videoMimeType = properties.getProperty(MediaColumns.MIME_TYPE);
        this.videoArtist = properties.getProperty(VideoColumns.ARTIST);
        this.videoAlbum = properties.getProperty(VideoColumns.ALBUM);
        this.dataTransferType = "type_video";
    }

    /**
     * The transfer name is the title field itself, so setDataTransferName changes the title too.
     */
    @Override
    public String getDataTransferName() {
        return this.videoTitle;
    }

    /**
     * The transfer path is the _data value.
     */
    @Override
    public String getDataTransferPath() {
        return this.videoData;
    }

    @Override
    public long getDataTransferSize() {
        return this.videoSize;
    }

    /**
     * Returns null when the object was built from an unusable cursor.
     */
    @Override
    public String getDataTransferType() {
        return this.dataTransferType;
    }

    public String getVideoAlbum() {
        return videoAlbum;
    }

    public String getVideoArtist() {
        return videoArtist;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public long getVideoId() {
        return videoId;
    }

    public int getVideoIsSelected() {
        return videoIsSelected;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    @Override
    public void setDataTransferName(String dataTransferName) {
        this.videoTitle = dataTransferName;
    }

    @Override
    public void setDataTransferPath(String dataTransferPath) {
        this.videoData = dataTransferPath;
    }

    @Override
    public void setDataTransferSize(long dataTransferSize) {
        this.videoSize = dataTransferSize;
    }

    @Override
    public void setDataTransferType(String dataTransferType) {
        this.dataTransferType = dataTransferType;
    }

    public void setVideoAlbum(String videoAlbum) {
        this.videoAlbum = videoAlbum;
    }

    public void setVideoArtist(String videoArtist) {
        this.videoArtist = videoArtist;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoIsSelected(int videoIsSelected) {
        this.videoIsSelected = videoIsSelected;
    }

    public void setVideoMimeType(String videoMimeType) {
        this.videoMimeType = videoMimeType;
    }

    @Override
    public String toString() {
        return "VideoItem [videoId=" + videoId + ", videoSize=" + videoSize
                + ", videoDuration=" + videoDuration + ", videoData="
                + videoData + ", videoTitle=" + videoTitle + ", videoMimeType="
                + videoMimeType + ", videoArtist=" + videoArtist
                + ", videoAlbum=" + videoAlbum + ", videoIsSelected="
                + videoIsSelected + ", dataTransferType=" + dataTransferType + "]";
    }
}
