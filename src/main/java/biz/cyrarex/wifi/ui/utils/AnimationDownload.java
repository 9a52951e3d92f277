/*
 * Updates a download badge from the number of downloads AppDownloadService reports as in progress.
 * Each showBadge and showBadgeSearch variant with views reads that count, shows it capped at
 * "10+", and plays the scale pulse from setAnimScale on a given view when a task was just added.
 * With a count of 0, showBadge variants hide the whole container and clear the text, while
 * showBadgeSearch variants hide and clear only the text view.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.service.AppDownloadService;

public class AnimationDownload {

    public static Animation setAnimScale(Activity context,
                                         float fromTargetSize, float toTargetSize) {
        // Scales from normal size to the given x and y factors, pivoting at the view's horizontal
        // centre and 45% of its height; with 1.5 and 1.5 the view grows by half.
        Animation animScale = new ScaleAnimation(1.0f, fromTargetSize, 1.0f,
                toTargetSize, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.45f);
        animScale.setInterpolator(context,
                android.R.anim.accelerate_decelerate_interpolator);
        // Runs for 1.5 seconds; fill-after is off, so the view returns to normal size when the
        // animation ends.
        animScale.setDuration(1500);
        animScale.setFillAfter(false);
        return animScale;
    }

    public static void showBadge(Activity activity,FrameLayout frameLayout,ImageView imageView,TextView textView, boolean isAddDownLoadTask) {
        int appDownloadingListCount = AppDownloadService.getDownload(activity)
                .getAppDownloadingListCount();
        if (appDownloadingListCount > 0) {
        	// The pulse plays only when a task was just added and the count is positive.
        	if (isAddDownLoadTask) {
                Animation animScale = AnimationDownload.setAnimScale(activity,1.5f,1.5f);
                imageView.startAnimation(animScale);
			}
        	frameLayout.setVisibility(View.VISIBLE);
            // Counts above 10 become "10+": 11 shows "10+", 10 shows "10", and 3 shows "3".
            if (appDownloadingListCount > 10) {
            	textView.setText("10+");
            } else {
            	textView.setText(appDownloadingListCount + "");
            }
        } else {
        	frameLayout.setVisibility(View.GONE);
        	textView.setText("");
        }
    }

    /**
     * Works like the ImageView variant, except the pulse runs on a LinearLayout.
     */
    public static void showBadge(Activity activity,FrameLayout frameLayout,LinearLayout linearLayout,TextView textView, boolean isAddDownLoadTask) {
        int appDownloadingListCount = AppDownloadService.getDownload(activity)
                .getAppDownloadingListCount();
        if (appDownloadingListCount > 0) {
        	if (isAddDownLoadTask) {
                Animation animScale = AnimationDownload.setAnimScale(activity,1.5f,1.5f);
                linearLayout.startAnimation(animScale);
			}
        	frameLayout.setVisibility(View.VISIBLE);
            if (appDownloadingListCount > 10) {
            	textView.setText("10+");
            } else {
            	textView.setText(appDownloadingListCount + "");
            }
        } else {
        	frameLayout.setVisibility(View.GONE);
        	textView.setText("");
        }
    }

    /**
     * Accepts any View as the pulse target; a zero count hides only the text view and leaves the
     * container's visibility as it was.
     */
    public static void showBadgeSearch(Activity activity,FrameLayout frameLayout, View imageView, TextView textView, boolean isAddDownLoadTask) {
    	int appDownloadingListCount = AppDownloadService.getDownload(activity).getAppDownloadingListCount();
        if (appDownloadingListCount > 0) {
        	if (isAddDownLoadTask) {
                Animation animScale = AnimationDownload.setAnimScale(activity,1.5f,1.5f);
                imageView.startAnimation(animScale);
			}
        	frameLayout.setVisibility(View.VISIBLE);
        	textView.setVisibility(View.VISIBLE);
            if (appDownloadingListCount > 10) {
            	textView.setText("10+");
            } else {
            	textView.setText(appDownloadingListCount + "");
            }
        } else {
        	textView.setVisibility(View.GONE);
        	textView.setText("");
        }
    	
    	
    }
    
    /**
     * Works like the View variant, but the container is a RelativeLayout, made visible only when
     * the count is positive.
     */
    public static void showBadgeSearch(Activity activity,RelativeLayout relativeLayout,ImageView imageView,TextView textView, boolean isAddDownLoadTask) {
    	int appDownloadingListCount = AppDownloadService.getDownload(activity)
    			.getAppDownloadingListCount();
    	if (appDownloadingListCount > 0) {
    		if (isAddDownLoadTask) {
    			Animation animScale = AnimationDownload.setAnimScale(activity,1.5f,1.5f);
    			imageView.startAnimation(animScale);
    		}
    		relativeLayout.setVisibility(View.VISIBLE);
    		textView.setVisibility(View.VISIBLE);
    		if (appDownloadingListCount > 10) {
    			textView.setText("10+");
    		} else {
    			textView.setText(appDownloadingListCount + "");
    		}
    	} else {
    		textView.setVisibility(View.GONE);
    		textView.setText("");
    	}
    	
    	
    }

    public static void showBadgeSearch(Activity activity, boolean isAddDownLoadTask) {
        AppDownloadService.getDownload(activity)
                .getAppDownloadingListCount();
    }
}
