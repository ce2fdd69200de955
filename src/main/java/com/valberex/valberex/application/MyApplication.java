/*
 * Application entry point that exposes itself through a static getInstance and prepares shared
 * services at process start. onCreate installs the crash handler first, so an uncaught failure in
 * the later setup is logged. It then loads preferences, configures the global image loader,
 * creates the daily sign list process and registers a font. AppInfoHelper, MetaDataReader and
 * StoragePaths all read getInstance, so they only work once the constructor has run.
 */
package com.valberex.valberex.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valberex.valberex.cache.StoragePaths;
import com.valberex.valberex.modules.productdailynew.process.DailySignListProcess;
import com.valberex.valberex.prefs.PrefsUtil;
import com.valberex.valberex.util.FontUtil;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApplication extends Application {
    private static final String TAG = MyApplication.class.getSimpleName();

    private boolean debugEnabled;

    protected Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);



    public SharedPreferences appSettings;
    public SharedPreferences userInfoSettings;
    // The session store (the same preferences as userInfoSettings); clearing it logs out.
    public SharedPreferences preferences;
    public String userId;
    public DailySignListProcess dailySignListProcess;

    /**
     * Set in the constructor, which the platform calls before onCreate, so code that runs after
     * the application object is built sees a non-null value.
     */
    private static MyApplication instance = null;

    public MyApplication() {
        instance = MyApplication.this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public int defaultHeight;
    public int defaultWidth;
    public int maxWidth = 500, maxHeight = 500;

    public int minSize = 250, maxSize = 500;

    @Override
    public void onCreate() {
        super.onCreate();
        setupCrashHandler();
        initPreferences();
        initImageLoader(getApplicationContext());
        dailySignListProcess = new DailySignListProcess(null);
        FontUtil.setFont(this, "MONOSPACE", "fonts/lanting_xihei_gbk_mobile.TTF");

    }
    private void setupCrashHandler() {
        CrashHandler handler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
    /**
     * Configures the shared image loader with three worker threads and an 8 MiB (8388608 bytes)
     * LRU memory cache that keeps one size per image. It also sets a 50 MiB disk cache size and
     * last-in-first-out task order, so the newest requests load first. Downloads get 8 s connect
     * and 45 s read timeouts. Reading StoragePaths.Dirs here triggers its static initialisers,
     * which call AppInfoHelper.
     */
    public static void initImageLoader(Context context) {

        File cacheDir = StorageUtils.getOwnCacheDirectory(MyApplication.getInstance(), StoragePaths.Dirs.cacheDir);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(3)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(8388608))
                .memoryCacheSize(8388608)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50*1024*1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 8*1000, 45*1000))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Reads the debug flag and writes it back only when it is already true. It then opens the
     * "app_setting" and "app_userinfo" stores and reads the stored user id. preferences and
     * userInfoSettings end up as the same object, so clearing either clears both.
     */
    private void initPreferences() {
        this.debugEnabled = PrefsUtil.isDebugEnabled();

        if (this.debugEnabled) {
            PrefsUtil.setDebugEnabled(true);
        }

        this.appSettings = PrefsUtil.getPreferences("app_setting");
        this.userInfoSettings = PrefsUtil.getPreferences("app_userinfo");
        this.preferences = this.userInfoSettings;
        this.userId = PrefsUtil.getString("is_user_id");
    }

}
