/*
 * Static helpers that hide a view with GONE, which frees its layout space, or make it visible
 * again. The TextView and ListView overloads do the same as the View ones, and Java picks the most
 * specific overload at compile time.
 */
package biz.cyrarex.wifi.ui.utils;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class VisibilityUtils {

    public static void setGone(TextView view) {
        view.setVisibility(View.GONE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setGone(ListView listView) {
        listView.setVisibility(View.GONE);
    }

    public static void setVisible(TextView view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setVisible(ListView listView) {
        listView.setVisibility(View.VISIBLE);
    }

}
