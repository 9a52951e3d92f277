package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows all messages through one shared Toast, so quick calls replace the text instead of
 * queueing.
 */
public class ToastUtils
{
	private static Handler mhandler=new Handler();
	private static Runnable hideToastTask=new Runnable()
	{
		 @Override
		 public void run()
		 {
			 mToast.cancel();
		 }
	 };
	 static  Toast mToast;
	    
	
	 
	 public static void  showToast(Context context, int resId)
	 {
		 showToast(context, context.getString(resId));
	 }
	 
	/**
	 * 显示自定义时间Toast，此方法内含防止时间覆盖处理
	 * 
	 * @param context
	 *            the context
	 * @param text
	 *            the text
	 */
	public static void showToast(Context context, String text)
	{
		// Cancels the earlier hide so an older 3000 ms timer does not cut the new text short.
		mhandler.removeCallbacks(hideToastTask);
        if(mToast!=null){
            mToast.setText(text);
        }else{
            // The application context of the first caller is kept for the life of the class.
            mToast=Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        mhandler.postDelayed(hideToastTask, 3000);
        mToast.show();
	}

	
}
