package biz.cyrarex.wifi.ui.fragment;

import android.support.v4.app.Fragment;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.BoutiqueViewPagerAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseViewPagerFragment;

import java.util.ArrayList;

/**
 * 精品: home tab 0, with the recommend, subject and discover pages.
 */
public class BoutiqueFragment extends BaseViewPagerFragment<BoutiqueViewPagerAdapter> {

	@Override
	protected int getTitlesId() {
		return R.array.boutique_tab_titles;
	}

	@Override
	protected BoutiqueViewPagerAdapter createAdapter(String[] content) {
		return new BoutiqueViewPagerAdapter(getChildFragmentManager(), content, getActivity(),
				new ArrayList<Fragment>());
	}

	@Override
	protected Fragment getFragment(int index) {
		return adapter.getFragment(index);
	}
}
