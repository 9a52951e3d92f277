/*
 * Saves, loads and finds bitmaps under appName/<dir> on the external storage root; all three
 * methods build that same path from a subdirectory and file name. Errors are logged, not thrown,
 * and the readers return null when the folder or file is missing.
 */
package biz.cyrarex.wifi.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import biz.cyrarex.wifi.utils.LoggerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	
	// 保存图片到文件
	public void saveHead(String dir,String headName, Bitmap bm) {
		// A null bitmap or unmounted storage ends the save before any folder or file is created.
		if (bm == null) {
			return;
		}
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		} else {
			Log.i("TestFile", "SD card is avaiable/writeable right now.");
		}
		String mPicName = headName;
		String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String storagePath = dirpath+"/appName/"+dir;
		FileOutputStream outStream = null;
		try {
			File file = new File(storagePath);
			// If mkdirs fails, the error surfaces as FileNotFoundException when the stream is
			// opened below.
			if(!file.exists()){
				file.mkdirs();//创建文件夹
			}
			String mPicPath = storagePath+"/"+mPicName;
			File picFile = new File(mPicPath);
			// An existing file is deleted and a missing one is created. Either way, opening the
			// stream then writes the image from an empty file.
			if(picFile.exists()){
				picFile.delete();
			}else{
				picFile.createNewFile();
			}
			outStream = new FileOutputStream(picFile);//创建文件
			bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);//生成图片
			LoggerUtils.info("缓存图片成功！"+headName);
		} catch (FileNotFoundException e) {
			LoggerUtils.info("找不到相关图片！"+e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LoggerUtils.info("缓存图片失败！"+e.getMessage());
			e.printStackTrace();
		} finally { 
	    	// Runs even after a failed write, so the stream is closed on every path that opened
	    	// it.
	    	if(outStream != null){
	    		try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					LoggerUtils.info("IO流关闭异常！"+e.getMessage());
					e.printStackTrace();
				}
	    	}
	    }
	}

	// 读取文件中的图片
	public Bitmap readHead(String dir,String picName) {
		// Stays null when the folder or file is missing, and BitmapFactory also gives null for a
		// file it cannot decode.
		Bitmap bitmap = null;
		String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String storagePath = dirpath+"/appName/"+dir;
		File file = new File(storagePath);
		if(file.exists()){
			String mPicPath = storagePath+"/"+picName;
			File picFile = new File(mPicPath);
			if(picFile.exists()){
				bitmap = BitmapFactory.decodeFile(mPicPath);
				LoggerUtils.info("读取图片成功！"+picName);
			}else{
				LoggerUtils.info("图片不存在！"+picFile);
			}
		}else{
			LoggerUtils.info("文件夹不存在！"+file);
		}
		return bitmap;
	}
	
	//获取图片
	public File getHeadFile(String dir,String picName){
		// Same path lookup as readHead, but returns the File itself, or null, without decoding it.
		String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String directories = dirpath+"/appName/"+dir;
		File file = new File(directories);
		if(file.exists()){
			String fileName = directories+"/"+picName;
			File fileImage = new File(fileName);
			if(fileImage.exists()){
				return fileImage;
			}else{
				LoggerUtils.info("图片不存在！");
			}
		}else{
			LoggerUtils.info("文件夹不存在！");
		}
		return null;
	}
}
