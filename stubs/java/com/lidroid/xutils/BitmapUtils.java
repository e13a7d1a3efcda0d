// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: BitmapUtils shows the
// image at a URL in a view. When Universal Image Loader has been initialised (the app does it in
// MyApplication.initImageLoader), an ImageView is handed on to it with this instance's loading
// and failure images and bitmap config. Otherwise BitmapUtils loads the image itself: memory
// cache, then disk cache (when enabled in its BitmapGlobalConfig), then a download on the
// config's thread pool, showing the loading image meanwhile and the failure image if it fails.
// Views other than ImageView get the image as their background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static final int TIMEOUT = 15 * 1000;

    // The URL each view waits for (main thread only), so a recycled list row shows only its
    // latest image.
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final BitmapGlobalConfig globalConfig;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.globalConfig = BitmapGlobalConfig.getInstance(appContext, diskCachePath);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        if (config != null) {
            this.bitmapConfig = config;
        }
        return this;
    }

    public <V extends View> void display(final V container, final String uri) {
        if (container == null) {
            return;
        }
        PENDING.remove(container);
        if (TextUtils.isEmpty(uri)) {
            showResource(container, loadFailedImage);
            return;
        }
        if (container instanceof ImageView && ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(loadingImage)
                    .showImageForEmptyUri(loadFailedImage)
                    .showImageOnFail(loadFailedImage)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(globalConfig.isDiskCacheEnabled())
                    .bitmapConfig(bitmapConfig)
                    .build();
            ImageLoader.getInstance().displayImage(uri, (ImageView) container, options);
            return;
        }

        Bitmap cached = globalConfig.getMemoryCache().get(uri);
        if (cached != null) {
            showBitmap(container, cached);
            return;
        }
        showResource(container, loadingImage);
        PENDING.put(container, uri);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Bitmap.Config config = bitmapConfig;
        globalConfig.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, config);
                if (bitmap != null) {
                    globalConfig.getMemoryCache().put(uri, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(PENDING.get(container))) {
                            return;
                        }
                        PENDING.remove(container);
                        if (bitmap != null) {
                            showBitmap(container, bitmap);
                        } else {
                            showResource(container, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri, Bitmap.Config config) {
        try {
            File cacheFile = null;
            byte[] data = null;
            if (globalConfig.isDiskCacheEnabled()) {
                cacheFile = new File(globalConfig.getDiskCachePath(),
                        globalConfig.getFileNameGenerator().generate(uri));
                if (cacheFile.isFile() && cacheFile.lastModified()
                        + globalConfig.getDefaultCacheExpiry() > System.currentTimeMillis()) {
                    data = readAll(new FileInputStream(cacheFile));
                }
            }
            if (data == null) {
                data = fetch(uri);
                if (cacheFile != null) {
                    saveToDiskCache(cacheFile, data);
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            // Decodes the bitmap at full size with no sampling. xUtils instead scales it down
            // toward a maximum size taken from the view or the screen.
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot load " + uri + ": " + e);
            return null;
        }
    }

    private static byte[] fetch(String uri) throws IOException {
        if (uri.startsWith("/")) {
            return readAll(new FileInputStream(uri));
        }
        if (uri.startsWith("file://")) {
            return readAll(new FileInputStream(uri.substring("file://".length())));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int status = conn.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private void saveToDiskCache(File file, byte[] data) {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        synchronized (globalConfig) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                file.delete();
                return;
            }
            // Keep the folder within its size: the least recently written files go first.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (int i = 0; i < files.length && total > globalConfig.getDiskCacheSize(); i++) {
                long length = files[i].length();
                if (files[i].delete()) {
                    total -= length;
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void showBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static void showResource(View view, int resId) {
        if (view instanceof ImageView) {
            if (resId != 0) {
                ((ImageView) view).setImageResource(resId);
            } else {
                ((ImageView) view).setImageDrawable(null);
            }
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
