/*
 * Stores the page title array plus current and next indices that callers set and read, and
 * computes neighbouring indices.
 */
package biz.cyrarex.wifi.ui.fragment.manager;

public class ViewPagerFragmentManager {
    private int currentItem;
    private int nextItem;
    private String[] CONTENT;

    public ViewPagerFragmentManager() {
    }

    public ViewPagerFragmentManager(String[] CONTENT) {
        this.CONTENT = CONTENT;
    }

    /**
     * Clamps at zero: before(0) and before(-2) give 0, and before(3) gives 2.
     */
    public int before(int arg0) {
        int before;
        if (arg0 <= 0) {
            before = 0;
        } else {
            before = arg0 - 1;
        }
        return before;
    }

    public String[] getCONTENT() {
        return CONTENT;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getNextItem() {
        return nextItem;
    }

    /**
     * CONTENT must be set first, because its length is read. Returns 0 once arg0 reaches that
     * length, else arg0 + 1; with 4 titles, next(2) is 3 and next(4) is 0.
     */
    public int next(int arg0) {
        int next;
        if (arg0 >= CONTENT.length) {
            next = 0;
        } else {
            next = arg0 + 1;
        }
        return next;
    }

    public void setCONTENT(String[] CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setNextItem(int nextItem) {
        this.nextItem = nextItem;
    }


}
