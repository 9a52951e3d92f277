/*
 * Holds the views of a keyword panel, bound by xUtils view injection from the layout id on each
 * field, and refreshes six of its text views. RefreshDataKeyWords gives each of key4 through key9
 * a random text size between TEXT_SIZE_MIN and TEXT_SIZE_MAX. It then picks one of three colour
 * sets from the refresh value and writes the keyword strings of the first six list entries into
 * those views in order. Injection must run before the method is called, because the method uses
 * the fields without null checks.
 */
package biz.cyrarex.wifi.db.dao;

import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.KeyWords;
import biz.cyrarex.wifi.bean.SettingInfo;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Random;

/*
 * 表头位置
 */
public class KeyWordsHolder {
	/**
	 * Each annotated field stays null until ViewInject processing runs against a view tree that
	 * contains the matching id.
	 */
	@ViewInject(R.id.keywords_lly)
	public LinearLayout keywordsView;
	@ViewInject(R.id.key_browser_txt_4)
	public TextView key4;
	@ViewInject(R.id.key_browser_txt_5)
	public TextView key5;
	@ViewInject(R.id.key_browser_txt_6)
	public TextView key6;
	@ViewInject(R.id.key_browser_txt_7)
	public TextView key7;
	@ViewInject(R.id.key_browser_txt_8)
	public TextView key8;
	@ViewInject(R.id.key_browser_txt_9)
	public TextView key9;
	@ViewInject(R.id.key_browser_ll_img_1)
	public LinearLayout llImg1;
	@ViewInject(R.id.key_img_1)
	public ImageView img1;
	@ViewInject(R.id.key_txt_1)
	public TextView key1;
	@ViewInject(R.id.key_browser_ll_img_2)
	public LinearLayout llImg2;
	@ViewInject(R.id.key_img_2)
	public ImageView img2;
	@ViewInject(R.id.key_txt_2)
	public TextView key2;
	@ViewInject(R.id.key_browser_ll_img_3)
	public LinearLayout llImg3;
	@ViewInject(R.id.key_img_3)
	public ImageView img3;
	@ViewInject(R.id.key_txt_3)
	public TextView key3;

	@ViewInject(R.id.browser_btnIn)
	public Button btnIn;

	/**
	 * One generator per holder, reused on every refresh, so the sizes change from call to call.
	 */
	private Random r = new Random();
	/**
	 * Both size bounds are inclusive, and setTextSize reads them as dip units.
	 */
	public static final int TEXT_SIZE_MIN = 14;
	public static final int TEXT_SIZE_MAX = 18;

	/**
	 * keywordTips must hold at least six entries, or get throws IndexOutOfBoundsException; entries
	 * past index 5 are ignored. refresh chooses the colour set: 1 and 3 each have their own
	 * colours, 2 shares its colours with the final fallback branch, and any value of 4 or more is
	 * first turned into 1.
	 */
	public void RefreshDataKeyWords(List<KeyWords> keywordTips, int refresh,
			BitmapUtils bitmapUtils, SettingInfo info) {
		// 设置keyword文字的为随机
		for (int i = 3; i < 9; i++) {
			// nextInt(18 - 14 + 1) yields 0 to 4, so adding 14 gives a size from 14 to 18; a fresh
			// size is drawn for each view.
			int size = r.nextInt(TEXT_SIZE_MAX - TEXT_SIZE_MIN + 1) + TEXT_SIZE_MIN;
			// Loop index i drives view key(i+1), so i = 3 sets key4 and i = 8 sets key9.
			switch (i) {
			case 3:
				key4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
				break;
			case 4:
				key5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
				break;
			case 5:
				key6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
				break;
			case 6:
				key7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
				break;
			case 7:
				key8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
				break;
			case 8:
				key9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
				break;
			}
		}
		// Values of 4 and above collapse to 1, so refresh 7 uses the first colour set; values of 0
		// or below are left as they are and reach the final else.
		if (refresh >= 4) {
			refresh = 1;
		}
		if (refresh == 1) {
			key4.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_1_pressed_outside));
			key5.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_2_pressed_outside));
			key6.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_3_pressed_outside));
			key7.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_4_pressed_outside));
			key8.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_5_pressed_outside));
			key9.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_6_pressed_outside));
			// The text mapping is the same in every branch: list index 0 goes to key4, and so on
			// through index 5 to key9.
			key4.setText(keywordTips.get(0).getKeyWords());
			key5.setText(keywordTips.get(1).getKeyWords());
			key6.setText(keywordTips.get(2).getKeyWords());
			key7.setText(keywordTips.get(3).getKeyWords());
			key8.setText(keywordTips.get(4).getKeyWords());
			key9.setText(keywordTips.get(5).getKeyWords());
		} else if (refresh == 2) {
			// refresh 2 uses the bg_55 to bg_60 colours, the same ones the last branch applies.
			key4.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_55_outside));
			key5.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_56_outside));
			key6.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_57_outside));
			key7.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_58_outside));
			key8.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_59_outside));
			key9.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_60_outside));
			key4.setText(keywordTips.get(0).getKeyWords());
			key5.setText(keywordTips.get(1).getKeyWords());
			key6.setText(keywordTips.get(2).getKeyWords());
			key7.setText(keywordTips.get(3).getKeyWords());
			key8.setText(keywordTips.get(4).getKeyWords());
			key9.setText(keywordTips.get(5).getKeyWords());

		} else if (refresh == 3) {

			// Third colour set, used only when refresh is exactly 3.
			key4.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_7_pressed_outside));
			key5.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_8_pressed_outside));
			key6.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_9_pressed_outside));
			key7.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_10_pressed_outside));
			key8.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_11_pressed_outside));
			key9.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_12_pressed_outside));

			key4.setText(keywordTips.get(0).getKeyWords());
			key5.setText(keywordTips.get(1).getKeyWords());
			key6.setText(keywordTips.get(2).getKeyWords());
			key7.setText(keywordTips.get(3).getKeyWords());
			key8.setText(keywordTips.get(4).getKeyWords());
			key9.setText(keywordTips.get(5).getKeyWords());

		} else {
			// Reached only when refresh is 0 or negative, and it applies the same colours as
			// refresh 2.
			key4.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_55_outside));
			key5.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_56_outside));
			key6.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_57_outside));
			key7.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_58_outside));
			key8.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_59_outside));
			key9.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.key_backgraud_drawable_bg_60_outside));
			key4.setText(keywordTips.get(0).getKeyWords());
			key5.setText(keywordTips.get(1).getKeyWords());
			key6.setText(keywordTips.get(2).getKeyWords());
			key7.setText(keywordTips.get(3).getKeyWords());
			key8.setText(keywordTips.get(4).getKeyWords());
			key9.setText(keywordTips.get(5).getKeyWords());
		}
	}

}
