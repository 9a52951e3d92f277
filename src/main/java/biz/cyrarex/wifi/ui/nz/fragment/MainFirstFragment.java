package biz.cyrarex.wifi.ui.nz.fragment;

import biz.cyrarex.wifi.ui.fragment.BoutiqueFragment;

/**
 * First ("recommend") tab of the nz home screens: the boutique pager of the main home screen.
 */
public class MainFirstFragment extends BoutiqueFragment {
}
