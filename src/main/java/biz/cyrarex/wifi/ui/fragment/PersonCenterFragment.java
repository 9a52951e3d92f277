/*
 * Performs the account requests for a user's head image and nickname on behalf of a host activity,
 * and reports results to the caller through toasts and Handler messages. saveImage first writes
 * the bitmap to a local file via saveHead, which stores it in the shared file field, then posts
 * that file with the stored user id. Its callbacks show the loading dialog through the host
 * activity's clickImage and hand the reply to parseJson. updateUserName posts the id and new
 * nickname and saves the nickname locally on success. The class extends no fragment type and has
 * no lifecycle of its own.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.MainActivity;
import biz.cyrarex.wifi.ui.activity.PersonCenterActivity;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.view.LoadHeadImageDialog;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ShowToast")
public class PersonCenterFragment {
	/**
	 * Host activity; the upload progress callback casts it to PersonCenterActivity or else to
	 * MainActivity, so it must be one of the two.
	 */
	public Activity 			   activity;
	public LoadHeadImageDialog 	   loadHeadImageDialog;
	ImageView pbloading;
	/**
	 * Message codes sent to the caller's Handler: the first two by parseJson after an upload, the
	 * third by updateUserName.
	 */
	public static final int UPLOAD_SUCCESS        	  = 1;		//上传成功
	public static final int UPLOAD_FAIL           	  = 2;		//上传失败
	public static final int  UPDATE_NICK_NAME_SUCCESS =	3;
	
	
	public PersonCenterFragment() {
		super();
	}
	
	public PersonCenterFragment(LoadHeadImageDialog loadHeadImageDialog,
			Activity activity) {
		super();
		this.loadHeadImageDialog = loadHeadImageDialog;
		this.activity = activity;
	}

	public PersonCenterFragment(LoadHeadImageDialog loadHeadImageDialog,
			PersonCenterActivity personCenterActivity) {
		this.loadHeadImageDialog = loadHeadImageDialog;
		this.activity = personCenterActivity;
	}
	



	/**
	 * Decides by the reply's result field first, then by its message field. A result equal to the
	 * fixed string shows a toast and sends no message. A message of "false" sends UPLOAD_FAIL. Any
	 * other reply, including one with neither field, sends UPLOAD_SUCCESS. Null or unparseable
	 * JSON only shows a toast, so the Handler hears nothing.
	 */
	public void parseJson(String result,Handler mHandler){
		try {
			JSONObject 	json = JSON.parseObject(result);
			if (json != null) {
				String message = json.getString("message");
				String result2 = json.getString("result");
				Log.e("1111111111111111111",String.valueOf(result2));
				if (result2!= null && "\u8be5\u7528\u6237\u4e0d\u5b58\u5728!".equals(result2)) {
					PromptManager.showToast(MyApplication.appContext, "\u7528\u6237\u4e0d\u5b58\u5728\uff01");
				} else if("false".equals(message)){
					PromptManager.showToast(MyApplication.appContext,
							"\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					mHandler.sendEmptyMessage(UPLOAD_FAIL);
				}else{
					PromptManager.showToast(MyApplication.appContext, "\u4e0a\u4f20\u6210\u529f\uff01");
					mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
				}
				
			} else {
				PromptManager.showToast(MyApplication.appContext,
						"\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
			}
		} catch (Exception e) {
			PromptManager.showToast(MyApplication.appContext,
					"\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
		}
	}
	 
	 /**
	  * Set by saveHead and read by saveImage for the request body. When saveHead returns early, it
	  * keeps its earlier value, which is null before the first write.
	  */
	 private File file;
	 
	  /**
	   * Creates or overwrites the file at urlpath with the bitmap as PNG; the quality argument of
	   * 100 is ignored for this lossless format.
	   */
	  public void saveHead(String urlpath, Bitmap bmp) { 
		  if (bmp == null || urlpath == null || urlpath.isEmpty()) { 
			  return;
		}
		file = new File(urlpath);
		FileOutputStream fos = null;
		try { 
			file.createNewFile();
			fos = new FileOutputStream(file); 
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		} catch (IOException e) { 
			PromptManager.showToast(MyApplication.appContext, "\u7f13\u5b58\u56fe\u7247\u5931\u8d25\uff01");
			e.printStackTrace(); 
		} finally {
			// Closing in finally releases the file handle whether or not compress succeeded.
			if (fos != null ) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	} 
	 
	 /**
	 * @function 上传图像
	 */
	 public void saveImage(String urlPath,Bitmap photo,final Handler mHandler){
		//1.url
		 StringBuffer sb  = new StringBuffer();
		 // The action path is appended with no separator, so the base value must supply any
		 // trailing slash.
		 sb.append(ConstantValue.HEAD_IMAGE_URL);
		 sb.append("system/user/upload.action");
		 //2.获取用户UID
		 String  uId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
		 Log.i("userId", uId);
		 //3.保存uid在集合中
		 List<NameValuePair> list = new ArrayList<NameValuePair>();
		 // The user id is read from the login-state preference and goes in the query string, while
		 // the image goes in the body as the "logo" part.
		 list.add(new BasicNameValuePair("uid", uId));
		 //4.缓存图像到本地
		 saveHead(urlPath, photo);
		 //5.获取文件
		 RequestParams params  = new RequestParams();
		 params.addQueryStringParameter(list);
		 //6.保存文件到请求body
		 params.addBodyParameter("logo", file);
		 //7.开始请求
		 HttpUtils http = new HttpUtils();
		 http.send(HttpRequest.HttpMethod.POST, sb.toString(), params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				PromptManager.showToast(MyApplication.appContext,
						"\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
				if (loadHeadImageDialog == null) {
					loadHeadImageDialog = new LoadHeadImageDialog(activity, R.style.dialog);
				}
				loadHeadImageDialog.dismiss();
				if (pbloading != null) {
					pbloading.clearAnimation();
				}
				LogUtils.i("-->>onFailure()---PersonCenterActivity");
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtils.i(">>onLoading()---PersonCenterActivity");
				if (loadHeadImageDialog == null) {
					loadHeadImageDialog = new LoadHeadImageDialog(activity, R.style.dialog);
				}
				// The dialog is shown only once, through the host's clickImage, and the
				// spinner animation starts on it.
				if (!loadHeadImageDialog.isShowing()) {
					if (activity instanceof PersonCenterActivity) {
						((PersonCenterActivity) activity).clickImage(loadHeadImageDialog);
					} else {
						((MainActivity) activity).clickImage(loadHeadImageDialog);
					}
					pbloading = (ImageView) loadHeadImageDialog.findViewById(R.id.loading_head_image_pd);
					AnimationRotate.rotatebolowImage(pbloading);
				}
			}
			
			@Override
			public void onStart() {
				LogUtils.i("onStart()-image--PersonCenterActivity");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				LogUtils.i("------->>onSuccess()"+info.result);
				parseJson(info.result, mHandler);
				loadHeadImageDialog.dismiss();
				if (pbloading != null) {
					pbloading.clearAnimation();
				}
			}
		});
	 }

	 
	 /**
	 * @function 修改昵称
	 */
	 public void updateUserName(final String nickName, final Handler mHandler){
			//1.url
			 StringBuffer sb  = new StringBuffer();
			 sb.append(ConstantValue.REQUEST_URL);
			 sb.append("updateUsername.action");
			 //2.获取本地UID
			 String  uId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
			 //3.存入集合传递
			 List<NameValuePair> list = new ArrayList<NameValuePair>();
			 list.add(new BasicNameValuePair("user.id", uId));
			 list.add(new BasicNameValuePair("user.nickName", nickName));
			 RequestParams params  = new RequestParams();
			 params.addQueryStringParameter(list);
			 //4.开始请求
			 HttpUtils  http = new HttpUtils();
			 http.send(HttpRequest.HttpMethod.POST, sb.toString(), params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.showToast(MyApplication.appContext,
							"\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					LogUtils.i("--->>onFailure()--PersonCenterActivity");
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					LogUtils.i("--->>onLoading()--PersonCenterActivity");
					
				}
				
				@Override
				public void onStart() {
					LogUtils.i("--->>onStart()--PersonCenterActivity");
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					LogUtils.i("----->>"+info.result);
					JSONObject json = null;
					try {
						json = JSON.parseObject(info.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (json != null) {
						String message = json.getString("message");
						if ("false".equals(message)) {
							PromptManager.showToast(MyApplication.appContext, "\u4fee\u6539\u6635\u79f0\u5931\u8d25\uff01");
						}else{
							mHandler.sendEmptyMessage(UPDATE_NICK_NAME_SUCCESS);
							PromptManager.showToast(MyApplication.appContext, "\u4fee\u6539\u6635\u79f0\u6210\u529f\uff01");
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.NICK_NAME, nickName);
						}
					} else {
						PromptManager.showToast(MyApplication.appContext,
								"\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					}
				}
			});
	}
	 
	/**
	 * Called by the home screen after a head image or nickname update: the manager page reloads the
	 * user's head image and name ("updateImage", as after an upload).
	 */
	public void onStart() {
		MyApplication.appContext.sendBroadcast(new Intent("updateImage"));
	}

	/**
	 * Called by the home screen after login and logout; reloads the same way.
	 */
	public void onResume() {
		onStart();
	}
}
