/*
 * Represents one audio file for transfer, built either from a MediaStore audio cursor row or from
 * a Properties set keyed by the same column names. COLUMNS fixes what both constructors read:
 * index 0 is _ID, 1 SIZE, 2 DURATION, 3 DATA, 4 TITLE, 5 MIME_TYPE, 6 ARTIST and 7 ALBUM. The
 * DataItem transfer accessors map onto the title, file path and size fields. Both constructors,
 * when they read data, set the transfer type to the literal "type".
 */
package biz.cyrarex.wifi.bean;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.Properties;

/**
 * 音频对象
 */
public class AudioItem extends DataItem {
    // 音频数据库列名
    public static final String[] COLUMNS = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM };
    
    private long audioId;// 歌曲id
    private long audioSize;// 大小
    private long audioDuration;// 时长
    private String audioData;// 歌曲路径
    private String audioTitle;// 歌曲名
    private String audioMimeType;// 数据类型
    private String audioArtist;// 歌手
    private String audioAlbum;// 专辑名
    /**
     * Stays -1 until setAudioIsSelected is called; neither constructor changes it.
     */
    private int audioIsSelected = -1;// 是否选中
    /**
     * Set to "type" by both constructors and changed afterwards only by setDataTransferType.
     */
    private String dataTransferType;// 区别音频

    /**
     * Reads the row the cursor already points at and does not move it, so the caller positions it
     * first. A null, closed or past-the-end cursor leaves the numbers 0 and the strings null, with
     * dataTransferType null as well. getColumnIndex returns -1 for a column missing from the
     * query, so the cursor should be queried with every name in COLUMNS.
     */
    public AudioItem(Cursor cursor) { // 初始化对象
        if (cursor == null || cursor.isClosed() || cursor.isAfterLast()) { // 游标不可用，不读取
        } else {
            this.audioId = cursor.getLong(cursor.getColumnIndex(COLUMNS[0]));
            this.audioSize = cursor.getLong(cursor.getColumnIndex(COLUMNS[1]));
            this.audioDuration = cursor.getLong(cursor.getColumnIndex(COLUMNS[2]));
            this.audioData = cursor.getString(cursor.getColumnIndex(COLUMNS[3]));
            this.audioTitle = cursor.getString(cursor.getColumnIndex(COLUMNS[4]));
            this.audioMimeType = cursor.getString(cursor.getColumnIndex(COLUMNS[5]));
            this.audioArtist = cursor.getString(cursor.getColumnIndex(COLUMNS[6]));
            this.audioAlbum = cursor.getString(cursor.getColumnIndex(COLUMNS[7]));
            this.dataTransferType = "type";
        }
    }

    /**
     * 由Properties初始化对象
     */
    public AudioItem(Properties properties) {
        // Each number is parsed in its own try block, so one missing or bad value leaves only that
        // field at 0. A missing key passes null, which also throws NumberFormatException.
        // Integer.parseInt rejects values above 2147483647, so the size is parsed as a long.
        super(properties);
        try { // 捕获异常
            // audioId and audioDuration are read with Integer.parseInt. A value beyond the int
            // range therefore throws and leaves the field 0, even though both fields are long.
            this.audioId = Integer.parseInt(properties.getProperty(COLUMNS[0]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try { // 捕获异常
            this.audioSize = Long.parseLong(properties.getProperty(COLUMNS[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try { // 捕获异常
            this.audioDuration = Integer.parseInt(properties.getProperty(COLUMNS[2]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Strings are taken as they are; a missing key leaves the field null.
        this.audioData = properties.getProperty(COLUMNS[3]);
        this.audioTitle = properties.getProperty(COLUMNS[4]);
        this.audioMimeType = properties.getProperty(COLUMNS[5]);
        this.audioArtist = properties.getProperty(COLUMNS[6]);
        this.audioAlbum = properties.getProperty(COLUMNS[7]);
        this.dataTransferType = "type";
    }

    public String getAudioAlbum() {
        return audioAlbum;
    }

    public String getAudioArtist() {
        return audioArtist;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public long getAudioId() {
        return audioId;
    }

    public int getAudioIsSelected() {
        return audioIsSelected;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    /**
     * The song title serves as the transfer name, and the file path and size below serve as the
     * transfer path and size. The matching setters write the same fields.
     */
    @Override
    public String getDataTransferName() {
        return audioTitle;
    }

    @Override
    public String getDataTransferPath() {
        return audioData;
    }

    @Override
    public long getDataTransferSize() {
        return audioSize;
    }

    @Override
    public String getDataTransferType() {
        return dataTransferType;
    }

    public void setAudioAlbum(String audioAlbum) {
        this.audioAlbum = audioAlbum;
    }

    public void setAudioArtist(String audioArtist) {
        this.audioArtist = audioArtist;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setAudioIsSelected(int audioIsSelected) {
        this.audioIsSelected = audioIsSelected;
    }

    public void setAudioMimeType(String audioMimeType) {
        this.audioMimeType = audioMimeType;
    }

    @Override
    public void setDataTransferName(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    @Override
    public void setDataTransferPath(String audioData) {
        this.audioData = audioData;
    }

    @Override
    public void setDataTransferSize(long audioSize) {
        this.audioSize = audioSize;
    }

    @Override
    public void setDataTransferType(String dataTransferType) {
        this.dataTransferType = dataTransferType;
    }

    @Override
    public String toString() {
        return "AudioItem [audioId=" + audioId + ", audioSize=" + audioSize + ", audioDuration=" + audioDuration
                + ", audioData=" + audioData + ", audioTitle=" + audioTitle + ", audioMimeType=" + audioMimeType
                + ", audioArtist=" + audioArtist + ", audioAlbum=" + audioAlbum + ", audioIsSelected="
                + audioIsSelected + ", dataTransferType=" + dataTransferType + "]";
    }

}
