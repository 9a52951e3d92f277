/*
 * Declares an empty Fragment subclass that adds nothing to the support Fragment.
 */
package biz.cyrarex.wifi.ui.fragment.base;

import android.support.v4.app.Fragment;

public class BaseSherlockFragment extends Fragment {
}
