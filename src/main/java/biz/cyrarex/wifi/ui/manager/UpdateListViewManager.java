/*
 * Shows or hides a list and changes an arrow's background to match. The views and the two arrow
 * resources must be set through the setters first. clickOperator picks show or hide from the
 * parity of clickCount, which only setClickCount changes, so the caller must advance it between
 * clicks.
 */
package biz.cyrarex.wifi.ui.manager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class UpdateListViewManager {
    private TextView arrowDirection;
    /**
     * Two background resources: index 0 goes with the shown state and index 1 with the hidden one.
     */
    private int[] arrowResid;
    private int clickCount;
    private View emptyDefault;
    private ListView listView;

    /**
     * Applies the visibility to the list when it has items, otherwise to the empty placeholder if
     * one is set; with neither, nothing changes.
     */
    private void change(int visibility) {
        if (listView.getCount()>0) {
            listView.setVisibility(visibility);
        }else if (listView.getCount()==0&&emptyDefault!=null) {
        	emptyDefault.setVisibility(visibility);
		}
    }

    private void reverseArrow(int arrowResId) {
        arrowDirection.setBackgroundResource(arrowResId);
    }

    public void clickOperator() {
        // Even counts show and odd counts hide: count 0 shows with arrowResid[0], and count 1
        // hides with arrowResid[1].
        if (clickCount % 2 == 0) {
            show();
            reverseArrow(arrowResid[0]);
        }else{
            hide();
            reverseArrow(arrowResid[1]);
        }
    }

    public TextView getArrowDirection() {
        return arrowDirection;
    }

    public int[] getArrowResid() {
        return arrowResid;
    }


    public int getClickCount() {
        return clickCount;
    }

    public View getEmptyDefault() {
        return emptyDefault;
    }


    public ListView getListView() {
        return listView;
    }

    public void hide() {
        change(View.GONE);
    }

    public void setArrowDirection(TextView arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void setArrowResid(int[] arrowResid) {
        this.arrowResid = arrowResid;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setEmptyDefault(View emptyDefault) {
        this.emptyDefault = emptyDefault;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void show() {
        change(View.VISIBLE);
    }
}
