package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.SearchFragment;
import biz.cyrarex.wifi.ui.fragment.SearchResultFragment;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 搜索：先显示热词（SearchFragment），输入或点选关键字后显示结果（SearchResultFragment），返回键回到热词。
 */
@ContentView(R.layout.search_activity)
public class SearchActivity extends FragmentActivity implements SearchFragment.TitlesListFragmentCallBack,
		View.OnClickListener {

	/** searchType sent with the request: typed keyword or a tapped hot word */
	static final int SEARCH_TYPED = 0;
	static final int SEARCH_HOT_WORD = 1;

	@ViewInject(R.id.et_search)
	EditText etSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		SystemBarTintUtil.initSystemBarTint(this, true);
		findViewById(R.id.llty_return).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.search_content, new SearchFragment()).commit();
		}
	}

	@Override
	public void onItemSelected(String item) {
		etSearch.setText(item);
		search(item, SEARCH_HOT_WORD);
	}

	/** 显示关键字的搜索结果；空关键字不搜索 */
	void search(String keyWord, int searchType) {
		keyWord = keyWord.trim();
		if (keyWord.length() == 0) {
			Toast.makeText(this, "搜索内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("SearchkeyWord", keyWord);
		bundle.putInt("searchType", searchType);
		SearchResultFragment result = new SearchResultFragment();
		result.setArguments(bundle);
		// One result page at a time: back always returns to the hot words.
		FragmentManager manager = getSupportFragmentManager();
		manager.popBackStackImmediate();
		manager.beginTransaction().replace(R.id.search_content, result).addToBackStack(null).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			search(etSearch.getText().toString(), SEARCH_TYPED);
			break;
		case R.id.llty_return:
			finish();
			BaseAnimation.translateFinishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
