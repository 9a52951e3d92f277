/*
 * Hosts three leaderboard pages behind a row of radio tabs and swaps them inside one container.
 * onCreateView inflates and injects the layout, rebuilds the page list, then wires the tab
 * listener and clicks the first tab so the first page appears. Each tab check refreshes its page,
 * passes it to switchFragments and recolors the three buttons so only the checked one uses
 * top_red. switchFragments tracks the page now shown in mCurrentPage: a page is added on its first
 * use and afterwards only hidden and shown, so each page keeps its own view and list state.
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

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public final class AppLeaderboardFragment extends BaseHttpAsyncFragment
{
	/**
	 * These instances are replaced by setFragmentList whenever mFragment is empty, so after that
	 * call the fields hold the same objects as the list.
	 */
	AppLeaderboardHot appLeaderboardHotFragment=new AppLeaderboardHot();
	AppLeaderboardSoaring appLeaderboardSoaringFragment=new AppLeaderboardSoaring();
	AppLeaderboardGood appLeaderboardGoodFragment=new AppLeaderboardGood();
	@ViewInject(R.id.rgTab)
	private  RadioGroup rgTab;
	@ViewInject(R.id.rgHot) RadioButton rgHot;
	@ViewInject(R.id.rgSoaring)	RadioButton rgSoaring;
	@ViewInject(R.id.rgGood) RadioButton rgGood;
	private HashMap<Integer, Stack<Fragment>> mStacks;
	/**
	 * The page last added or shown in frame_content_app_leaderboard; null means this fragment has
	 * not yet put a page into the container.
	 */
	private Fragment mCurrentPage;
	private View view;
	private String[] CONTENT ;
	/**
	 * Holds the three pages in tab order hot, soaring, good; an empty list is what tells
	 * setFragmentList to build new ones.
	 */
	List<Fragment> mFragment=new ArrayList<Fragment>();

	private void initUi()
	{
		rgTab.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// This fills the page fields only once, so each switch reuses the same page
				// instances.
				setFragmentList();
				switch (checkedId)
				{
				case R.id.rgHot:
					if(appLeaderboardHotFragment==null)
					{
						appLeaderboardHotFragment=(AppLeaderboardHot) mFragment.get(0);
					}
					appLeaderboardHotFragment.refresh();
					switchFragments(appLeaderboardHotFragment);
					// The checked tab is drawn in top_red and the other two in ahoroHeader_color;
					// each case sets all three buttons so no earlier highlight stays.
					rgHot.setTextColor(ValuesConfig.getColorConfig(R.color.top_red));
					rgSoaring.setTextColor(ValuesConfig.getColorConfig(R.color.ahoroHeader_color));
					rgGood.setTextColor(ValuesConfig.getColorConfig(R.color.ahoroHeader_color));
					break;
				case R.id.rgSoaring:
					if(appLeaderboardSoaringFragment==null)
					{
						appLeaderboardSoaringFragment=(AppLeaderboardSoaring) mFragment.get(1);
					}
					appLeaderboardSoaringFragment.refresh();
					switchFragments(appLeaderboardSoaringFragment);
					rgSoaring.setTextColor(ValuesConfig.getColorConfig(R.color.top_red));
					rgGood.setTextColor(ValuesConfig.getColorConfig(R.color.ahoroHeader_color));
					rgHot.setTextColor(ValuesConfig.getColorConfig(R.color.ahoroHeader_color));
					break;
				case R.id.rgGood:
					if(appLeaderboardGoodFragment==null)
					{
						appLeaderboardGoodFragment= (AppLeaderboardGood) mFragment.get(2);
					}
					appLeaderboardGoodFragment.refresh();
					switchFragments(appLeaderboardGoodFragment);
					rgGood.setTextColor(ValuesConfig.getColorConfig(R.color.top_red));
					rgHot.setTextColor(ValuesConfig.getColorConfig(R.color.ahoroHeader_color));
					rgSoaring.setTextColor(ValuesConfig.getColorConfig(R.color.ahoroHeader_color));
					break;


				default:
					break;
				}
			}
		});
		// Clicking the first child checks the Hot tab and fires the listener above, which adds the
		// Hot page to the still empty container.
		rgTab.getChildAt(0).performClick();
	}

	private void setCONTENT()
	{
		CONTENT = MyApplication.appContext.getResources().getStringArray(R.array.LeaderboardName);
		if(CONTENT.length>=3)
		{
			rgHot.setText(CONTENT[0]);
		}
		rgSoaring.setText(CONTENT[1]);
		rgGood.setText(CONTENT[2]);

	}

	final void setFragmentList()
	{
		if(!mFragment.isEmpty())
		{
			return;
		}
		mFragment.clear();
		appLeaderboardHotFragment=new AppLeaderboardHot();
		appLeaderboardSoaringFragment=new AppLeaderboardSoaring();
		appLeaderboardGoodFragment=new AppLeaderboardGood();
		mFragment.add(appLeaderboardHotFragment);
		mFragment.add(appLeaderboardSoaringFragment);
		mFragment.add(appLeaderboardGoodFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view=inflater.inflate(R.layout.fragment_app_leaderboard, null);
		ViewUtils.inject(this,view);
		mStacks = new HashMap<Integer, Stack<Fragment>>();
		mStacks.put(R.id.rgHot, new Stack<Fragment>());
		mStacks.put(R.id.rgSoaring, new Stack<Fragment>());
		mStacks.put(R.id.rgGood, new Stack<Fragment>());
		// A new view needs new pages: the old ones sit in the old view's container.
		if(!mFragment.isEmpty())
		{
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			for(Fragment fragment : mFragment)
			{
				fragmentTransaction.remove(fragment);
			}
			fragmentTransaction.commit();
			mFragment.clear();
			mCurrentPage=null;
		}
		// This must come after the clear above: with the old pages still listed, setFragmentList
		// would return early and the stale instances would be shown again.
		setFragmentList();
		initUi();
		// Marks the Hot page as current, matching the first tab clicked in initUi.
		mCurrentPage = appLeaderboardHotFragment;
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The fields keep their instances, and mCurrentPage keeps the page already in the container.
		setFragmentList();
		if(mCurrentPage!=null && mCurrentPage.isAdded())
		{
			mCurrentPage.onResume();
		}
	}
	public void switchFragments(Fragment fragment)
	{
		// A restored tab state can re-check the current tab before its page has been added.
		if(fragment==mCurrentPage)
		{
			return;
		}
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// First page into an empty container: there is nothing to hide, so the page is only added.
		if(mCurrentPage==null && !fragment.isAdded())
		{
			fragmentTransaction.add(R.id.frame_content_app_leaderboard,fragment).commit();
		}
		else
		{
			// Example: with Hot shown, picking Soaring the first time hides Hot and adds Soaring;
			// picking Hot again finds it already added, so Soaring is hidden and Hot shown.
			if(fragment.isAdded())
			{
				fragmentTransaction.hide(mCurrentPage).show(fragment).commit();
			}
			else
			{
				fragmentTransaction.hide(mCurrentPage).add(R.id.frame_content_app_leaderboard,fragment).commit();
			}
		}
		// Set after every commit so the next switch hides the page that is really on screen.
		mCurrentPage = fragment;
	}

}
