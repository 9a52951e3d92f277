package biz.cyrarex.wifi.ui.fragment;

import android.support.v4.app.Fragment;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.GameViewPagerAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseViewPagerFragment;

import java.util.ArrayList;

/**
 * 游戏: home tab 2, with the newest, category and leaderboard pages of games.
 */
public class GameFragment extends BaseViewPagerFragment<GameViewPagerAdapter> {

	@Override
	protected int getTitlesId() {
		return R.array.game_tab_titles;
	}

	@Override
	protected GameViewPagerAdapter createAdapter(String[] content) {
		return new GameViewPagerAdapter(getChildFragmentManager(), content, getActivity(),
				new ArrayList<Fragment>());
	}

	@Override
	protected Fragment getFragment(int index) {
		return adapter.getFragment(index);
	}
}
