/*
 * Static path and name constants built from the installed package name. Nested classes initialise
 * on first access, so reading Dirs or AvatarPaths pulls in AppInfo, which calls
 * MyApplication.getInstance and AppInfoHelper. None of them may be touched before the application
 * object exists.
 */
package com.valberex.valberex.cache;

import android.os.Environment;

import com.valberex.valberex.R;
import com.valberex.valberex.application.AppInfoHelper;
import com.valberex.valberex.application.MyApplication;

import java.io.File;

public class StoragePaths {
    public static class ErrorTypes {
        public static String httpError = "httpError";
    }

    public static class AvatarPaths {
        public static final String avatarShowDir = Dirs.avatarDir + File.separator + "User_Avatar_Show";
        public static final String avatarUpdateFile = Dirs.avatarDir + File.separator + "User_Avatar_Update.jpg";
        public static final String avatarCropFile = Dirs.avatarDir + File.separator + "User_Avatar_Update_crop.jpg";
    }


    public static class Dirs {
        /**
         * With package name p, cacheDir is p/cacheImg and avatarDir is p/avatarImg, both relative;
         * only sdCardRoot is an absolute path under external storage.
         */
        public static String rootDir = AppInfo.packageName;
        public static String sdCardRoot = Environment.getExternalStorageDirectory()+File.separator+rootDir;
        public static String cacheDir = rootDir + File.separator + "cacheImg";
        public static String avatarDir = rootDir+File.separator+"avatarImg";

    }

    public static class AppInfo {
        public static final String appName = MyApplication.getInstance().getString(R.string.app_name);
        public static final String packageName = AppInfoHelper.getInstance().getPackageName();
    }

}
