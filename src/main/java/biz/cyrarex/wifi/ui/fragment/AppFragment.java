package biz.cyrarex.wifi.ui.fragment;

import android.support.v4.app.Fragment;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.AppViewPagerAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseViewPagerFragment;

/**
 * 应用: home tab 1, with the newest, category and leaderboard pages of apps.
 */
public class AppFragment extends BaseViewPagerFragment<AppViewPagerAdapter> {

	@Override
	protected int getTitlesId() {
		return R.array.app_tab_titles;
	}

	@Override
	protected AppViewPagerAdapter createAdapter(String[] content) {
		return new AppViewPagerAdapter(getChildFragmentManager(), content, getActivity());
	}

	@Override
	protected Fragment getFragment(int index) {
		return adapter.getFragment(index);
	}
}
