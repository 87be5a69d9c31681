/*
 * Reads the screen size from the application's display metrics, builds the download and external
 * storage directory paths, and loads a drawable resource as a bitmap. Every directory path it
 * returns ends in a slash, so a file name can be appended directly. UpdateDialog uses these
 * helpers to size itself and to build the path of the downloaded package.
 */
package com.milelin.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import app.receiver.AndComActivity;
import app.receiver.AppHelper;
import app.receiver.ResourceUtil;

import java.io.File;

public class DisplayUtil {


    /**
     * With a null activity the raw heightPixels is returned and the flag is ignored. Otherwise the
     * status bar height is subtracted when excludeStatusBar is true and added when it is false.
     */
    static public int getScreenHeight(boolean excludeStatusBar, Activity activity) {
        DisplayMetrics dm = AppHelper.sGetApp().getResources().getDisplayMetrics();
        int result = dm.heightPixels;
        if(activity == null)
        {
            return result;
        }

        if(excludeStatusBar)
        {
            result -= AndComActivity.getStatusBarHeight(activity);
        }
        else
        {
            result += AndComActivity.getStatusBarHeight(activity);
        }


        return result;
    }
    static public int getScreenWidth() {
        DisplayMetrics dm = AppHelper.sGetApp().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取下载文件目录名字
     */
    static public String getDownloadDir(boolean bInternal)
    {
        // Internal storage uses the app's files dir and external storage uses the app-specific
        // external files dir. If the platform returns null, a path is assembled from the package
        // name instead.
        if(bInternal)
        {
            File file = AppHelper.sGetApp().getFilesDir();
            if(file == null)
                return "/data/data/" + AppHelper.sGetApp().getPackageName() + "/files/";
            else
                return file.getPath() + "/";
        }
        else
        {
            File file = AppHelper.sGetApp().getExternalFilesDir("");
            if(file == null)
                return getExternalStorageRoot() + "Android/data/" + AppHelper.sGetApp().getPackageName() + "/files/";
            else
                return file.getPath() + "/";
        }
    }
    static public Bitmap loadBitmap(int drawableResourceId)
    {
        return ResourceUtil.decodeBitmap(drawableResourceId, -1);
    }
    static public String getExternalStorageRoot()
    {
        File root = Environment.getExternalStorageDirectory();
        if(root == null)
            return "/sdcard/";
        else
            return root.getPath() + "/";
    }



}
