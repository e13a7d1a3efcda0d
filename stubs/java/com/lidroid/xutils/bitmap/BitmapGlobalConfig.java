// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the settings shared by
// every BitmapUtils that uses the same disk cache folder (one instance per folder), with the
// memory cache and thread pool they size. BitmapUtils reads them when it loads an image itself
// (when Universal Image Loader is not initialised).
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.util.OtherUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapGlobalConfig {

    private static final String DEFAULT_DISK_CACHE_DIR = "xBitmapCache";
    private static final Map<String, BitmapGlobalConfig> INSTANCES = new HashMap<String, BitmapGlobalConfig>();

    private final String diskCachePath;
    private long defaultCacheExpiry = 30L * 24 * 60 * 60 * 1000;
    private boolean diskCacheEnabled = true;
    private int diskCacheSize = 50 * 1024 * 1024;
    private MD5FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
    private final LruCache<String, Bitmap> memoryCache;
    private final ThreadPoolExecutor executor;

    private BitmapGlobalConfig(String diskCachePath) {
        this.diskCachePath = diskCachePath;
        this.memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        final AtomicInteger count = new AtomicInteger();
        this.executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "BitmapUtils #" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * The config of one disk cache folder. An empty path means the default folder; a relative
     * path is taken inside the app's cache folder.
     */
    public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
        String path;
        if (TextUtils.isEmpty(diskCachePath)) {
            path = OtherUtils.getDiskCacheDir(context, DEFAULT_DISK_CACHE_DIR);
        } else if (new File(diskCachePath).isAbsolute()) {
            path = diskCachePath;
        } else {
            path = OtherUtils.getDiskCacheDir(context, diskCachePath);
        }
        BitmapGlobalConfig config = INSTANCES.get(path);
        if (config == null) {
            config = new BitmapGlobalConfig(path);
            INSTANCES.put(path, config);
        }
        return config;
    }

    /** How long a file in the disk cache stays valid, in milliseconds. */
    public synchronized void setDefaultCacheExpiry(long defaultCacheExpiry) {
        this.defaultCacheExpiry = defaultCacheExpiry;
    }

    public synchronized void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }

    /** Largest total size of the decoded bitmaps kept in memory, in bytes. */
    public void setMemoryCacheSize(int memoryCacheSize) {
        memoryCache.resize(memoryCacheSize);
    }

    /** Largest total size of the disk cache folder, in bytes. */
    public synchronized void setDiskCacheSize(int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
    }

    /** Number of threads that download and decode images. */
    public synchronized void setThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize < 1) {
            return;
        }
        if (threadPoolSize > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(threadPoolSize);
            executor.setCorePoolSize(threadPoolSize);
        } else {
            executor.setCorePoolSize(threadPoolSize);
            executor.setMaximumPoolSize(threadPoolSize);
        }
    }

    public synchronized void setFileNameGenerator(MD5FileNameGenerator fileNameGenerator) {
        if (fileNameGenerator != null) {
            this.fileNameGenerator = fileNameGenerator;
        }
    }

    // Read by BitmapUtils.

    public String getDiskCachePath() {
        return diskCachePath;
    }

    public synchronized long getDefaultCacheExpiry() {
        return defaultCacheExpiry;
    }

    public synchronized boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public synchronized int getDiskCacheSize() {
        return diskCacheSize;
    }

    public synchronized MD5FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
