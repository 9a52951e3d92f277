package com.mrwujay.cascade.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.engine.interf.AddressListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cascade demo's region picker (com.mrwujay.cascade), a Dialog despite its name:
 * three lists side by side (province, city, district) from the small table in regions.txt next to
 * this class. Picking a province or city refills the lists to its right with their first entry
 * chosen; "确定" reports the three names to the AddressListener and closes, "取消" only closes.
 */
public class AddressSelecteActivity extends Dialog {

	private final AddressListener mListener;
	/** province -> city -> districts, in file order. */
	private final Map<String, Map<String, List<String>>> mRegions = new LinkedHashMap<String, Map<String, List<String>>>();
	private ListView mProvinceList;
	private ListView mCityList;
	private ListView mDistrictList;

	public AddressSelecteActivity(Context context, AddressListener listener, int theme) {
		super(context, theme);
		mListener = listener;
		readRegions();
	}

	private void readRegions() {
		InputStream in = AddressSelecteActivity.class.getResourceAsStream("regions.txt");
		if (in == null) {
			throw new IllegalStateException("regions.txt is missing from the class path");
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("/");
				Map<String, List<String>> cities = mRegions.get(parts[0]);
				if (cities == null) {
					cities = new LinkedHashMap<String, List<String>>();
					mRegions.put(parts[0], cities);
				}
				cities.put(parts[1], Arrays.asList(parts[2].split(",")));
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read regions.txt", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);

		TextView title = new TextView(context);
		title.setText("选择地区");
		title.setTextColor(0xFF333333);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		root.addView(title);

		LinearLayout lists = new LinearLayout(context);
		mProvinceList = createList(context);
		mCityList = createList(context);
		mDistrictList = createList(context);
		lists.addView(mProvinceList, new LinearLayout.LayoutParams(0, (int) (240 * density), 1));
		lists.addView(mCityList, new LinearLayout.LayoutParams(0, (int) (240 * density), 1));
		lists.addView(mDistrictList, new LinearLayout.LayoutParams(0, (int) (240 * density), 1));
		root.addView(lists);

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.refreshAddress(checked(mProvinceList), checked(mCityList), checked(mDistrictList));
				dismiss();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fillCities();
			}
		});
		mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fillDistricts();
			}
		});
		fill(mProvinceList, new ArrayList<String>(mRegions.keySet()));
		fillCities();
		setContentView(root);
	}

	private static ListView createList(Context context) {
		ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		return list;
	}

	private void fill(ListView list, List<String> names) {
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names));
		list.setItemChecked(0, true);
		list.setSelection(0);
	}

	private static String checked(ListView list) {
		int position = list.getCheckedItemPosition();
		return position == ListView.INVALID_POSITION ? "" : (String) list.getItemAtPosition(position);
	}

	private void fillCities() {
		fill(mCityList, new ArrayList<String>(mRegions.get(checked(mProvinceList)).keySet()));
		fillDistricts();
	}

	private void fillDistricts() {
		fill(mDistrictList, mRegions.get(checked(mProvinceList)).get(checked(mCityList)));
	}
}
