/*
 * Starts and stops an endless spin on an ImageView. Stopping replaces the spin with a zero-angle,
 * zero-duration animation, so the view rests unrotated.
 */
package biz.cyrarex.wifi.ui.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AnimationRotate  {
	
	private ImageView imageView;
	
    public static void rotatebolowImage(ImageView pv){
    	// One turn from 0 to 359 degrees about the centre every 600 ms, linear and restarting;
    	// ending at 359 avoids showing the same pose twice, since 360 would match the restart
    	// frame at 0.
    	RotateAnimation rotateAnim = new RotateAnimation(0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        pv.setAnimation(rotateAnim);
    }
    
    public static void stopRotatebolowImage(ImageView pv){
    	RotateAnimation rotateAnim = new RotateAnimation(0.0f, 0.0f,
    			Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	rotateAnim.setDuration(0);
    	rotateAnim.setRepeatCount(Animation.INFINITE);
    	rotateAnim.setRepeatMode(Animation.RESTART);
    	rotateAnim.setInterpolator(new LinearInterpolator());
    	pv.setAnimation(rotateAnim);
    }
    
    
   
   
}
