/*
 * Describes one search keyword with its image, description, search count, sort order, type and
 * status. Each field is mapped to a database column through xUtils @Column annotations, and equals
 * compares two entries by id and keyword text.
 */
package biz.cyrarex.wifi.bean;

import android.graphics.Bitmap;

import com.lidroid.xutils.db.annotation.Column;

/*
 * 关键字实体
 */
public class KeyWords {

    /**
     * Each column name is written out in its annotation, so renaming a field without changing the
     * annotation keeps the stored column unchanged.
     */
    @Column(column = "id")
    private String id;
    @Column(column = "keyWords")
    private String keyWords;
    @Column(column = "keyWordUrl")
    private String keyWordUrl;
    @Column(column = "keyWordBitmap")
    private Bitmap keyWordBitmap;
    @Column(column = "description")
    private String description;
    @Column(column = "searchTimes")
    private String searchTimes;
    @Column(column = "sortId")
    private int sortId;
    @Column(column = "type")
    private int type;
    @Column(column = "status")
    private int status;

    /**
     * Overloads rather than overrides Object.equals, so List.contains, HashSet and any call
     * through an Object parameter still compare identity. It throws NullPointerException when this
     * entry's id or keyWords is null, or when the argument is null.
     */
    public boolean equals(KeyWords withKeyWords) {
        return id.equals(withKeyWords.getId()) && keyWords.equals(withKeyWords.getKeyWords());
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public Bitmap getKeyWordBitmap() {
        return keyWordBitmap;
    }

    public String getKeyWordUrl() {
        return keyWordUrl;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getSearchTimes() {
        return searchTimes;
    }

    public int getSortId() {
        return sortId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyWordBitmap(Bitmap keyWordBitmap) {
        this.keyWordBitmap = keyWordBitmap;
    }

    public void setKeyWordUrl(String keyWordUrl) {
        this.keyWordUrl = keyWordUrl;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setSearchTimes(String searchTimes) {
        this.searchTimes = searchTimes;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

}
