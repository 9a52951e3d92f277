/*
 * Static helpers for files on external storage and in the app's own folders: creating, copying,
 * moving, renaming and deleting files, and building paths and names for new files. saveData,
 * getData and delete together keep a small record store, a single text file in which each record
 * ends with "##". saveData appends to it, getData splits it into a list, and delete reads it whole
 * and rewrites it without the matching records. deleteFolder hands plain files to deleteFile and
 * folders to deleteDirectory, which calls both of them recursively. The class holds no mutable
 * state; only constants are shared between methods.
 */
package biz.cyrarex.wifi.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件工具类
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Name of the project folder at the root of external storage; createSubFolder,
     * getRandomFilePath and getSoundFilePath all build their paths inside it, and the leading dot
     * makes it a dot-folder.
     */
    private static final String QIXIN_FOLDER = ".qixin";

    /**
     * 存放语音临时文件的文件夹
     */
    private static final String FOLDER_NAME_SOUND = ".soundTemp";

    /**
     * 支持图片
     */
    public static final int FILE_TYPE_SUPPORT = 1;

    /**
     * 不支持的图片
     */
    public static final int FILE_TYPE_NOT_SUPPORT = 0;

    /**
     * 非图片
     */
    public static final int FILE_TYPE_ERROR = -1;

    /**
     * 随机字符串的长度
     */
    private static final int RANDOM_LENGTH = 9;

    /**
     * 在工作目录下创建项目目录
     * 
     */
    public static void createFolder() {
        // mkdirs also creates any missing parents; an existing folder is left untouched.
        File folder = new File(Environment.getExternalStorageDirectory(), QIXIN_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 批量修改文件名
     * 
     * @param path 路径
     * @param postfix 后缀名
     */
    public static void batrename(String path, String postfix) {
        // Every entry that list() returns, subdirectories included, is renamed inside the same
        // folder to random1(RANDOM_LENGTH) + postfix. Because replace() targets the whole name,
        // the old name is dropped entirely: "a.txt" with postfix ".jpg" becomes "<random>.jpg".
        File filePath = new File(path);
        // 获得该路径下的所有文件列表
        String[] files = filePath.list();
        // list() returns null when the path is not a readable directory; the method then does
        // nothing.
        if (files == null) {
            return;
        }
        File userFile = null;
        String fileName = null;
        // 遍历文件列表列表
        for (int i = 0; i < files.length; i++) {
            // 获得当前文件
            userFile = new File(filePath, files[i]);
            // 获得文件名称
            fileName = userFile.getName();
            // 替换文件名称中要替换的字符
            fileName = fileName.replace(fileName, RandomNumUtil.random1(RANDOM_LENGTH) + postfix);
            // 重命名文件，传递文件绝对路径
            userFile.renameTo(new File(filePath.getAbsolutePath() + File.separator + fileName));
        }
    }

    /**
     * 在项目目录下创建子文件夹
     * 
     * @param subFolder 待创建的文件夹名称
     */
    public static void createSubFolder(String subFolder) {
        // mkdirs also creates the project folder if it is missing, so createFolder does not have
        // to run first.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + QIXIN_FOLDER, subFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 拷贝文件
     * 
     * @param file 待拷贝的文件
     * @param path 拷贝到的目的地址
     * @param postfix 后缀名
     */
    public static void copyFile(String file, String path, String postfix) {
        // The copy is named after the source plus postfix: copying "/x/a.jpg" into "/y" with
        // ".bak" writes "/y/a.jpg.bak", and an empty postfix keeps the same name.
        File targetFolder = new File(path);
        if (!targetFolder.exists()) {
            // 如果目标文件夹不存在就在工作目录下创建这个文件夹
            targetFolder.mkdirs();
        }
        File oldFile = new File(file);

        FileChannel in = null;
        FileChannel out = null;

        try {
            in = new FileInputStream(oldFile).getChannel();
            File newFile = new File(targetFolder.getAbsolutePath() + File.separator + oldFile.getName() + postfix);
            // FileOutputStream truncates any existing file with the target name, so an earlier
            // copy is overwritten.
            out = new FileOutputStream(newFile).getChannel();
            // 连接两个通道，并且从in通道读取，然后写入out通道
            out.transferFrom(in, 0, in.size());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each channel is closed in its own try so that a failure closing one still lets the
            // other close. Errors are only printed and never rethrown, so the caller cannot tell
            // whether the copy succeeded.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加数据
     * 
     * @param data 要追加保存的记录
     */
    public static void saveData(String data) {
        // The record is appended with "##" as its terminator. A record that itself contains "##"
        // would come back from getData as two records.
        File saveFile = new File(ConstantValue.CLIENT_DATA_BASE_PATH);
        String dataStr = data + "##";
        // mkdir creates only the last path level, so the parent of CLIENT_DATA_BASE_PATH must
        // already exist.
        if (!saveFile.exists()) {
            saveFile.mkdir();
        }
        FileOutputStream outputStream = null;
        try {
            // The second argument true opens the file in append mode, so existing records are
            // kept.
            outputStream = new FileOutputStream(new File(saveFile, "app_data_file.txt"), true);
            outputStream.write(dataStr.getBytes());
            outputStream.close();
        } catch (Exception e) {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        getData();
    }

    /**
     * 读取保存的记录
     * 
     * @return 记录列表
     */
    public static List<String> getData() {
        FileInputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        // A missing data file throws FileNotFoundException, which is an IOException and is caught
        // below, so the result is then an empty list rather than an error.
        List<String> result = new ArrayList<String>();
        File saveFile = new File(ConstantValue.CLIENT_DATA_BASE_PATH);
        if (!saveFile.exists()) {
            saveFile.mkdir();
        }

        try {
            inputStream = new FileInputStream(new File(saveFile, "app_data_file.txt"));
            baos = new ByteArrayOutputStream();
            int len = -1;
            // The whole file is read into memory in 5 KB chunks before it is split.
            byte[] buf = new byte[1024 * 5];
            while ((len = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            // toString() decodes with the platform default charset, the same charset that
            // getBytes() used in saveData and delete, so the text round-trips.
            String string = baos.toString();
            // String.split drops trailing empty strings, so "a##b##" gives [a, b]. An existing but
            // empty file gives a single empty string.
            String[] strings = string.split("##");
            for (int i = 0; i < strings.length; i++) {
                result.add(strings[i]);
            }
        } catch (IOException e) {
            LogUtils.i(e.toString());
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                    LogUtils.i(e.toString());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.i(e.toString());
                }
            }
        }
        return result;
    }

    /**
     * 删除记录
     * 
     * @param data 要删除的记录
     */
    public static void delete(String data) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        File saveFile = new File(ConstantValue.CLIENT_DATA_BASE_PATH);
        // If reading fails, string stays empty and the contains check below is false for any
        // non-empty data, so the file is not rewritten.
        String string = "";
        if (!saveFile.exists()) {
            saveFile.mkdir();
        }
        try {
            inputStream = new FileInputStream(new File(saveFile, "app_data_file.txt"));
            baos = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024 * 5];
            while ((len = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            string = baos.toString();
        } catch (IOException e) {
            LogUtils.i(e.toString());
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                    LogUtils.i(e.toString());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.i(e.toString());
                }
            }
        }

        // The whole file is rewritten without append. Every record equal to data is removed, not
        // only the first.
        if (string.contains(data)) {
            // contains is only a substring gate; records are then compared exactly. With the file
            // "ab##c##", deleting "a" passes the gate, matches no record, and rewrites the file
            // unchanged as "ab##c##". Each kept record gets its "##" terminator back, so the
            // format is preserved.
            StringBuilder sb = new StringBuilder();
            for (String record : string.split("##")) {
                if (!record.equals(data)) {
                    sb.append(record).append("##");
                }
            }
            string = sb.toString();
            File saveFile1 = new File(ConstantValue.CLIENT_DATA_BASE_PATH);
            if (!saveFile1.exists()) {
                saveFile1.mkdir();
            }
            FileOutputStream outputStream = null;

            try {
                // Passing false truncates the file, replacing all records with the filtered text.
                outputStream = new FileOutputStream(new File(saveFile1, "app_data_file.txt"), false);
                outputStream.write(string.getBytes());
                outputStream.close();
            } catch (Exception e) {
                LogUtils.i(e.toString());
            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 移动文件
     * 
     * @param file 待移动的文件
     * @param path 目标文件夹
     * @param postfix 后缀名（未使用）
     */
    public static void moveFile(String file, String path, String postfix) {
        // The file keeps its name and is moved by renameTo alone, with no copy step, so the move
        // succeeds only where the platform can rename between the two paths.
        File oldFile = new File(file);
        File newFolder = new File(path);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        File newFile = new File(newFolder.getAbsoluteFile() + File.separator + oldFile.getName());
        LogUtils.i("----moveFile----");
        oldFile.renameTo(newFile);
    }

    /**
     * 将图片保存到本地
     * 
     * @param bitmap
     * @param bitName 带路径的图片保存名, /mnt/sdcard/imgs/cc.jpg
     * @return true：保存成功；false：保存失败。
     */
    public static boolean saveBitmap(Bitmap bitmap, String bitName) {
        // The bitmap is written as JPEG at quality 100. The result is what compress returned, and
        // it counts only if flush and close also succeed; any IOException leaves it false.
        FileOutputStream fileOutputStream = null;
        boolean isSuccess = false;
        try {
            fileOutputStream = new FileOutputStream(new File(bitName));
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            isSuccess = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 拼接文件保存的路径
     * 
     * @param subFolder 子文件夹名称
     * @param prefix 前缀
     * @param uniqueId 唯一标识
     * @param postfix 后缀名
     * @return 文件绝对路径
     */
    public static String getRandomFilePath(String subFolder, String prefix, String uniqueId, String postfix) {
        // Only builds the string and creates no folder. For example, subFolder "img", prefix "p_",
        // uniqueId "123" and postfix ".jpg" give "<external storage>/.qixin/img/p_123.jpg".
        return Environment.getExternalStorageDirectory() + "/" + QIXIN_FOLDER + "/" + subFolder + "/" + prefix
                + uniqueId + postfix;
    }

    /**
     * 通过时间获取文件名
     * 
     * @return 文件自动命名
     */
    public static String getRandomFileName() {

        // The name has the form "mm_" + date as yyyyMMdd + "_" + random1(RANDOM_LENGTH), and it
        // carries no extension.
        return "mm_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + RandomNumUtil.random1(RANDOM_LENGTH);
    }

    /**
     * 检测文件结尾是否在 String[] 中
     * 
     * @param checkItsEnd 待验证文件名
     * @param fileEndings 格式数组
     * @return 文件类型
     */
    public static int checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        // Endings are tried in array order and the first match decides, case-insensitively. If
        // nothing matches, the result is FILE_TYPE_ERROR.
        checkItsEnd = checkItsEnd.toLowerCase();
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd.toLowerCase())) {
                // Only an entry equal to "gif", ignoring case, yields FILE_TYPE_NOT_SUPPORT. Every
                // other matching entry, including one written as ".gif", yields FILE_TYPE_SUPPORT.
                return aEnd.toLowerCase().equals("gif") ? FILE_TYPE_NOT_SUPPORT : FILE_TYPE_SUPPORT;
            }
        }
        return FILE_TYPE_ERROR;
    }

    /**
     * 验证文件名后缀
     * 
     * @param checkItsEnd 待验证文件名
     * @param fileEndings 格式数组
     * @return 后缀
     */
    public static String getEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        // Returns the first matching ending in lower case, or null when none matches. A null file
        // name throws on toLowerCase.
        checkItsEnd = checkItsEnd.toLowerCase();
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd.toLowerCase())) {
                return aEnd.toLowerCase();
            }
        }
        return null;
    }

    /**
     * 获取图片的真实宽度
     * 
     * @param path 文件的路径
     * @return 文件的宽度
     */
    public static int getImageFileWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header and allocates no
        // pixels, so only the out fields are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth;
    }

    /**
     * 获取图片的真实高度
     * 
     * @param path 文件的路径
     * @return 文件的高度
     */
    public static int getImageFilehHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight;
    }

    /**
     * 从路径中获取文件的名称
     * 
     * @param path 文件的路径
     * @return 文件的名称
     */
    public static String extraFileName(String path) {
        File file = new File(path);
        String name = file.getName();
        // Cuts at the first dot, so "/a/b.tar.gz" gives "b". A name without a dot makes indexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        return name.substring(0, name.indexOf("."));
    }

    /**
     * 验证文件是否存在
     * 
     * @param path 文件的path
     * @return true：文件存在；false：文件不存在。
     */
    public static boolean isFileExist(String path) {
        boolean isExist = false;
        // Null and empty paths give false. Directories also give false because isFile is required.
        if (StringUtils.isEmpty(path)) {
            return isExist;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 删除文件夹及其中所有文件
     * 
     * @param path 文件夹地址
     * @return true:删除成功；false：删除失败。
     */
    public static boolean deleteDirectory(String path) {
        boolean flag = false;
        File file = null;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        file = new File(path);

        // A missing path or a plain file returns false without deleting anything.
        if (!(file.exists()) || !(file.isDirectory())) {
            return flag;
        }

        // flag starts true, so an empty folder skips the loop and goes straight to deleting
        // itself.
        flag = true;
        File[] files = file.listFiles();
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            // Plain files go to deleteFile and folders recurse here. The first failure returns
            // false at once, leaving the remaining entries and this folder in place.
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                // 如果删除失败，则返回false，说明删除文件夹失败
                if (!flag) {
                    return flag;
                }
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                // 如果删除子目录失败，则返回false，说明删除文件夹失败
                if (!flag) {
                    return flag;
                }
            }
        }
        LogUtils.i("----deleteDirectory----");
        // The folder is deleted last because File.delete fails on a folder that is not empty.
        return flag = file.delete(); // 删除当前文件夹
    }

    /**
     * 删除文件
     * 
     * @param path 文件地址
     * @return true:删除成功；false：删除失败。
     */
    public static boolean deleteFile(String path) {
        boolean flag = false;
        File file = null;
        if (null != path) {
            file = new File(path);
            // The result is what delete() returns for an existing regular file. Null, missing
            // paths and directories give false.
            if (file.isFile() && file.exists()) {
                flag = file.delete();
            }
            LogUtils.i("----deleteFile----");
        }
        return flag;
    }

    /**
     * 删除 文件或文件夹
     * 
     * @param path 文件或文件夹地址
     * @return true:删除成功；false：删除失败。
     */
    public static boolean deleteFolder(String path) {
        // A missing path gives false. Otherwise the work is dispatched by type, and the result is
        // whatever deleteFile or deleteDirectory returns.
        File file = new File(path);
        boolean flag = false;
        LogUtils.i("----deleteFolder----");
        if (file.exists()) {
            if (file.isFile()) {
                flag = deleteFile(path);
            } else {
                flag = deleteDirectory(path);
            }
        }
        return flag;
    }

    /**
     * 获取文件存储的路径根目录
     * 
     * @param context 上下文
     * @return 根目录
     */
    public static String getFileSavePath(Context context) {
        // PhoneUtils decides: when it reports the card as ready, the external storage root is
        // used; otherwise the app's private files folder is used.
        boolean flag = PhoneUtils.isSDCardReady();
        if (flag) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * 获取系统相册路径
     * 
     * @param context 上下文
     * @return 系统相册路径
     */
    public static String getSystemAlbum(Context context) {
        String com = Build.BRAND;
        // For this one device brand, matched case-insensitively, a fixed folder under external
        // storage is used. mkdir creates one level only, and the path is returned whether or not
        // the creation succeeded.
        if (com.equalsIgnoreCase("oppo")) {
            String path = Environment.getExternalStorageDirectory() + "/我的照片";
            File file = new File(path);
            if (!file.isDirectory()) {
                file.mkdir();
            }
            return path;
        } else {
            return obtainSystemAlbumPath(context);
        }
    }

    /**
     * 获取系统相册路径
     * 
     * @param context 上下文
     * @return 路径
     */
    public static String obtainSystemAlbumPath(Context context) {
        String path = null;
        // When the storage check fails, no row is inserted and null is returned.
        if (PhoneUtils.isSDCardReady()) {
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.TITLE, "title");
            cv.put(MediaStore.Images.Media.DESCRIPTION, "description");
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // 插入一条临时记录，借此查询出系统相册所在的目录
            Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            // Reads back the file path that the media provider assigned to the row just inserted.
            Cursor cur = MediaStore.Images.Media.query(cr, url, new String[] { MediaStore.MediaColumns.DATA });
            if (cur != null && cur.moveToFirst()) {
                path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                }
            }
            // With no path read, the placeholder row is simply removed and null is returned.
            if (path == null) {
                cr.delete(url, null, null);
            } else {
                File file = new File(path);

                // Only when the reported path is an existing file is it replaced by its parent
                // folder and the placeholder row deleted. Otherwise the reported path itself is
                // created as folders and returned.
                if (file.isFile()) {
                    file = file.getParentFile();
                    cr.delete(url, null, null);
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * 文件重命名
     * 
     * @param path 未使用
     * @param sourceFile 源文件
     * @param newName 新名字
     * @param suffix 后缀名
     * @return 新文件路径，重命名失败时为 null
     */
    public static String rename(String path, File sourceFile, String newName, String suffix) {
        // The new name is placed in the source's own folder: "/a/b.txt" with newName "c" and
        // suffix ".log" becomes "/a/c.log". renameTo's result decides between returning that path
        // and returning null.
        String newPathString = sourceFile.getParent() + File.separator + newName + suffix;
        File newFile = new File(newPathString);

        if (sourceFile.renameTo(newFile)) {
            return newPathString;
        } else {
            return null;
        }
    }

    /**
     * 获取语音文件的存储路径
     * 
     * @param suffix 文件后缀名称
     * @return 文件存储路径
     */
    public static String getSoundFilePath(String suffix) {
        // Creates the ".soundTemp" folder inside the project folder first, then builds a path
        // there with an empty prefix and random1(RANDOM_LENGTH) followed by suffix as the name.
        FileUtil.createSubFolder(FOLDER_NAME_SOUND);
        return FileUtil.getRandomFilePath(FOLDER_NAME_SOUND, "", RandomNumUtil.random1(RANDOM_LENGTH), suffix);
    }
}
