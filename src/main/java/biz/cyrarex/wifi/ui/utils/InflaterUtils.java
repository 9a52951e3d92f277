/*
 * Wraps LayoutInflater calls for the app's shared list, grid and prompt layouts. The inject
 * variants then run xUtils injection so the caller's annotated fields are bound to views in the
 * new tree.
 */
package biz.cyrarex.wifi.ui.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;

import com.lidroid.xutils.ViewUtils;

/**
 * 对视图填充   以及注解查找控件  设置点击事件的方法封装
 */
public class InflaterUtils {

	/**
	 * 满屏下拉listview
	 */
	public static View setInflaterDropListview(LayoutInflater inflater, ViewGroup group) {
		// Passing group as root attaches the layout to it, and the returned view is then group
		// itself rather than the layout's root.
		return inflater.inflate(R.layout.drop_down_listview_layout, group);
	}
	
	public static View setInflaterView(LayoutInflater inflater, ViewGroup group, int layoutID) {
		// group is not used. With a null root the view is detached, and the layout_ attributes on
		// its root element are not applied.
		return inflater.inflate(layoutID, null);
	}
	
	/**
	 * 友好提示view
	 */
	public static View setInflaterFriendlyPromptView(LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.friendly_prompt_view, group);
	}
	
	/**
	 * 满屏下拉listview
	 */
	public static View setInjectInflaterDropListview(Object classObject, LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(R.layout.drop_down_listview_layout, group);
		// Injection searches the returned view, which is group whenever group is not null, so
		// fields can bind to views anywhere in that parent.
		ViewUtils.inject(classObject, view);
		return view;
	}
	
	/**
	 * 满屏下拉listview
	 */
	public static View setInjectInflaterDropSwipeListview(Object classObject, LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(R.layout.drop_down_swipe_listview_layout, group);
		ViewUtils.inject(classObject, view);
		return view;
	}
	
	/**
	 * 满屏下拉gridview
	 */
	public static View setInjectInflaterDropGridView(Object classObject, LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(R.layout.drop_down_gridview_layout, group);
		ViewUtils.inject(classObject, view);
		return view;
	}
	
	/**
	 * 注解填充View
	 */
	public static View setInjectInflaterView(Object classObject, LayoutInflater inflater, int layoutID) {
		// Inflated without a parent, like setInflaterView, then injected into the detached tree.
		View view = inflater.inflate(layoutID, null);
		ViewUtils.inject(classObject, view);
		return view;
	}
}
