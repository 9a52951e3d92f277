/*
 * Shows a dialog that lists the lines of a log text, one inflated item_text row per segment inside
 * loglayout. The "later" view dismisses it. After show() the window width is set to the display
 * width minus 80 pixels.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;

public class UpdateDialogUtils {
	
	public static void showLogDialog(Context context,final String string)
	{
		
		final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
		// Touches outside the dialog do not close it, so the later view is the way to dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = null;
		inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popwindow, null);
		LinearLayout logLayout = (LinearLayout) contentView.findViewById(R.id.loglayout);
		
		// Split example: "a;b;" gives two rows because trailing empty strings are dropped, while
		// "a;;b" gives three rows with an empty middle one. A null string or one without ";" falls
		// to the single-row branch.
		if(string!=null&&string.contains(";")){
	        String[] strs = string.split(";");
	        
	        for(int i=0;i<strs.length;i++){
	        	View view = LayoutInflater.from(context).inflate(R.layout.item_text, null);
	        	TextView textView = (TextView) view.findViewById(R.id.text);
	            textView.setText(strs[i]);
	            logLayout.addView(view);	
	        }
		}else{
			View view = LayoutInflater.from(context).inflate(R.layout.item_text, null);
        	TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(string);
            logLayout.addView(view);
		}
		View later = contentView.findViewById(R.id.later);
		later.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
		// The context must be an Activity, or this cast throws ClassCastException.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The width is in raw pixels, not dp.
		p.width = d.getWidth() - 80;
		dialog.getWindow().setAttributes(p);
	}

}
