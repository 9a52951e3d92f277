/*
 * Hosts three leaderboard pages under a radio-group tab bar and swaps them inside R.id.content.
 * setFragmentList builds the pages once into mFragment in hot, soaring, good order, which the tab
 * listener reads by position. Each tab check refreshes its page, calls switchFragments to add or
 * show it while hiding the current one, and recolors the buttons so only the checked tab is
 * highlighted. mCurrentPage tracks the displayed page across these calls and onResume, which
 * forwards the resume to it.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * 分类游戏Fragment-排行榜
 */
public final class GameLeaderboardFragment extends BaseHttpAsyncFragment {

	private View view;

	@ViewInject(R.id.rg_tab)
	private RadioGroup rgTab;

	@ViewInject(R.id.rg_hot)
	RadioButton rgHot;
	@ViewInject(R.id.rg_soaring)
	RadioButton rgSoaring;
	@ViewInject(R.id.rg_good)
	RadioButton rgGood;

	/**
	 * Positions 0, 1 and 2 must stay hot, soaring and good, because the tab listener casts each
	 * entry by its index.
	 */
	List<Fragment> mFragment = new ArrayList<Fragment>();

	GameLeaderboardHot gameLeaderboardHotFragment;
	GameLeaderboardSoaring gameLeaderboardSoaringFragment;
	GameLeaderboardGood gameLeaderboardGoodFragment;

	private HashMap<Integer, Stack<Fragment>> mStacks;
	/**
	 * The page currently shown in R.id.content; null before the first page is added.
	 */
	private Fragment mCurrentPage;

	private void initUi() {
		rgTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The page instances are built once and reused on each tab change, so the page
				// that gets shown is the existing instance.
				setFragmentList();
				switch (checkedId) {
				case R.id.rg_hot:
					// The field is normally already set by setFragmentList; this only reads it
					// back from the list when it is still null.
					if (gameLeaderboardHotFragment == null) {
						gameLeaderboardHotFragment = (GameLeaderboardHot) mFragment.get(0);
					}

					gameLeaderboardHotFragment.refresh();

					switchFragments(gameLeaderboardHotFragment);

					// The checked tab takes the red color and the other two the title color.
					rgHot.setTextColor(ValuesConfig.getColorConfig(R.color.text_check_red));
					rgSoaring.setTextColor(ValuesConfig.getColorConfig(R.color.text_title));
					rgGood.setTextColor(ValuesConfig.getColorConfig(R.color.text_title));
					break;

				case R.id.rg_soaring:
					if (gameLeaderboardSoaringFragment == null) {
						gameLeaderboardSoaringFragment = (GameLeaderboardSoaring) mFragment.get(1);
					}

					gameLeaderboardSoaringFragment.refresh();
					switchFragments(gameLeaderboardSoaringFragment);

					rgSoaring.setTextColor(ValuesConfig.getColorConfig(R.color.text_check_red));
					rgGood.setTextColor(ValuesConfig.getColorConfig(R.color.text_title));
					rgHot.setTextColor(ValuesConfig.getColorConfig(R.color.text_title));
					break;

				case R.id.rg_good:
					if (gameLeaderboardGoodFragment == null) {
						gameLeaderboardGoodFragment = (GameLeaderboardGood) mFragment.get(2);
					}

					gameLeaderboardGoodFragment.refresh();
					switchFragments(gameLeaderboardGoodFragment);

					rgGood.setTextColor(ValuesConfig.getColorConfig(R.color.text_check_red));
					rgHot.setTextColor(ValuesConfig.getColorConfig(R.color.text_title));
					rgSoaring.setTextColor(ValuesConfig.getColorConfig(R.color.text_title));
					break;

				default:
					break;
				}
			}
		});

		// 初始化第一次加载
		rgTab.getChildAt(0).performClick();
	}

	final void setFragmentList() {
		// Once the list is filled, later calls return here and keep the same instances, so the
		// clear below only ever runs on an empty list.
		if (!mFragment.isEmpty()) {
			return;
		}
		mFragment.clear();

		gameLeaderboardHotFragment = new GameLeaderboardHot();
		gameLeaderboardSoaringFragment = new GameLeaderboardSoaring();
		gameLeaderboardGoodFragment = new GameLeaderboardGood();

		mFragment.add(gameLeaderboardHotFragment);
		mFragment.add(gameLeaderboardSoaringFragment);
		mFragment.add(gameLeaderboardGoodFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_game_leaderboard, null);
		ViewUtils.inject(this, view);

		// Recreated on each onCreateView with one empty stack per tab id.
		mStacks = new HashMap<Integer, Stack<Fragment>>();
		mStacks.put(R.id.rg_hot, new Stack<Fragment>());
		mStacks.put(R.id.rg_soaring, new Stack<Fragment>());
		mStacks.put(R.id.rg_good, new Stack<Fragment>());

		// A new view needs new pages: the old ones sit in the old view's container.
		if (!mFragment.isEmpty()) {
			// Removes every old page in a single transaction before the list is rebuilt below.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			for (Fragment page : mFragment) {
				transaction.remove(page);
			}
			transaction.commit();
			mFragment.clear();
			mCurrentPage = null;
		}
		// 先创建Fragment
		setFragmentList();

		// When the first-tab click checks the hot tab, the listener adds the hot page through
		// switchFragments while mCurrentPage is still null.
		initUi();

		// Points mCurrentPage at the hot page whatever the click did, so a later check of the hot
		// tab returns early in switchFragments.
		mCurrentPage = gameLeaderboardHotFragment;

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page list is kept, and mCurrentPage keeps the page that is actually displayed.
		setFragmentList();

		// Pages whose add has not committed are skipped; the visible page gets its onResume called
		// directly from the parent.
		if (mCurrentPage != null && mCurrentPage.isAdded()) {
			mCurrentPage.onResume();
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param targetFragment
	 *            要显示的Fragment
	 */
	public void switchFragments(Fragment targetFragment) {
		// A restored tab state can re-check the current tab before its page has been added.
		if (targetFragment == mCurrentPage) {
			return;
		}
		// Pages are managed by this fragment's own fragment manager and placed in R.id.content.
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();

		// First page: there is nothing to hide, so the target is only added.
		if (mCurrentPage == null && !targetFragment.isAdded()) {
			transaction.add(R.id.content, targetFragment).commit();
			mCurrentPage = targetFragment;
		} else if (targetFragment.isAdded()) {
			transaction.hide(mCurrentPage);

			transaction.show(targetFragment).commit();
			mCurrentPage = targetFragment;
		} else {
			// Not yet added: hide the current page, then add and show the target in the same
			// transaction.
			transaction.hide(mCurrentPage);

			transaction.add(R.id.content, targetFragment).show(targetFragment).commit();
			mCurrentPage = targetFragment;
		}
	}
}
