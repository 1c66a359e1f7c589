/*
 * Provides app-wide static access to a main-thread Handler and the application Context, both set
 * in onCreate, so the getters return null before the app starts. Baidu location starts at launch
 * only when the protected flag mIsLocation is true before onCreate runs. Image loading is not set
 * up automatically: callers must invoke initImageLoader once before using
 * ImageLoader.getInstance().
 */
package com.telratix.lpclasslibraries.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telratix.lpclasslibraries.thirdparty.location.LPBaiduLocation;

public class LPApplication extends Application {
    /**
     * Defaults to false, so location is off unless changed before onCreate, for example in a
     * subclass's static initializer.
     */
    protected static boolean mIsLocation = false;
    private static Handler mHandler;
    private static Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs on the main thread, so this Handler binds to the main Looper and posted
        // work runs on the UI thread.
        mHandler = new Handler();
        mContext = this;
        initLocation();
    }

    private void initLocation(){
        if(mIsLocation) {
            new LPBaiduLocation(this);
        }
    }

    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 gives 52,428,800 bytes of disk cache.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // 5 * 1024 is 5,120 bytes.
        config.memoryCacheSize(5 * 1024);
        // LIFO loads the most recently requested image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        config.taskExecutor(null);
        config.taskExecutorForCachedImages(null);
        // One thread means downloads and decodes run one at a time.
        config.threadPoolSize(1);
        config.memoryCache(null);
        config.memoryCacheSizePercentage(3);
        config.diskCacheFileCount(100);
        config.imageDownloader(new BaseImageDownloader(context));
        config.imageDecoder(new BaseImageDecoder(true));
        config.defaultDisplayImageOptions(DisplayImageOptions
                .createSimple());

        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 获得主线程Handler
     *
     * @return
     */
    public static Handler getMainHandler() {
        // Returns null if onCreate has not run yet.
        return mHandler;
    }

    /**
     * 获得上下文对象
     *
     * @return
     */
    public static Context getContext() {
        return mContext;
    }
}
