/*
 * Application subclass that starts by installing the crash handler and recording itself as a
 * static instance. It then prepares a storage root and an image-cache folder on external storage
 * and applies global xUtils bitmap settings. The folder paths are saved through SPUtils under
 * "rootPath" and "imagescache", and initImageLoader later reads the cache path for the Universal
 * Image Loader disk cache. Activities register in a static stack of weak references so
 * finishAllActivity, and through it CrashHandler, can close them. Static accessors lazily build a
 * shared BitmapUtils and a LoginResponse cached in memory and mirrored in SPUtils.
 */
package cn.selvalio.entity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.icongridview.LogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.util.OtherUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.localalbum.LocalImageHelper;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.utils.SPUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application {
	private static MyApplication myApplication = null;
	private Timer _Timer = new Timer();
	private int pressBackCount = 0;
	private static Stack<WeakReference<Activity>> activityStack;

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is installed first so failures in the rest of start-up are caught.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		LogUtil.d("zzf", "MyApplication onCreate");
		// Set before storage and bitmap setup, because getBitmapUtils depends on getInstance being
		// non-null.
		myApplication = this;
		initStorage();
		configGlobalBitmap();
	}

	private void configGlobalBitmap() {
		BitmapGlobalConfig globalConfig = BitmapGlobalConfig.getInstance(this,
				"whiteplantes/imageCache");
		// 2592000000 ms is 30 × 24 × 3600 × 1000, which is 30 days.
		globalConfig.setDefaultCacheExpiry(2592000000L); // 设置默认缓存过期时间，30天，以毫秒为单位
		globalConfig.setDiskCacheEnabled(false); // 控制是否开启磁盘缓存
		globalConfig.setMemoryCacheSize(8 * 1024 * 1024); // 控制内存缓存的最大值
		globalConfig.setDiskCacheSize(100 * 1024 * 1024); // 控制磁盘缓存的最大值
		globalConfig.setThreadPoolSize(4); // 设置线程池的最大线程数量
		globalConfig.setFileNameGenerator(new MD5FileNameGenerator()); // 设置缓存文件的文件名生成器
	}

	public static MyApplication getInstance() {
		return myApplication;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// The stack is created lazily, and only activities that are non-null and not finishing (or
		// destroyed, on newer versions) are added.
		if (null == activityStack) {
			activityStack = new Stack<WeakReference<Activity>>();
		}
		if (isActivityValid(activity)) {
			activityStack.add(new WeakReference<Activity>(activity));
		}
		return;
	}

	public void removeActivity(Activity activity) {
		if (null == activity || null == activityStack) {
			return;
		}

		int size = activityStack.size();
		// Scanning from the top removes only the most recently added reference to the same
		// instance, and entries whose activity was already collected stay in the stack.
		for (int i = size - 1; i >= 0; i--) {
			WeakReference<Activity> reference = activityStack.get(i);
			Activity act = reference.get();
			if (act == activity) {
				activityStack.removeElementAt(i);
				break;
			}
		}
	}

	// 遍历所有Activity并finish
	public void finishAllActivity() {
		if (null == activityStack) {
			return;
		}

		int size = activityStack.size();
		// Walking from the end means removing index i never shifts entries not yet visited, and
		// entries with a cleared, finishing or destroyed activity are skipped and left in place.
		for (int i = size - 1; i >= 0; i--) {
			WeakReference<Activity> reference = activityStack.get(i);
			if (null != reference && isActivityValid(reference.get())) {
				reference.get().finish();
				activityStack.removeElementAt(i);
			}
		}
	}

	private static boolean isActivityValid(Activity activity) {
		// isDestroyed is consulted only above JELLY_BEAN_MR1, so older versions check only null
		// and finishing.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return activity != null && !activity.isDestroyed()
					&& !activity.isFinishing();
		} else {
			return activity != null && !activity.isFinishing();
		}
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit() {
		// Exceptions thrown while finishing activities are swallowed, so this method does not
		// throw them.
		try {
			finishAllActivity();
		} catch (Exception e) {
		}
	}

	// 两次点击退出的代码
	public void onBackPressed() {
		// Example: a press at 0 ms sets the count to 1 and schedules a reset at 2000 ms. A second
		// press at 1500 ms reaches 2 and takes the exit path, while one at 2500 ms finds the count
		// reset and starts over at 1.
		pressBackCount++;
		if (pressBackCount == 2) {
			// A cancelled Timer accepts no new tasks, so a fresh one replaces it, and cancelling
			// also drops the pending reset.
			_Timer.cancel();
			_Timer = new Timer();
			pressBackCount = 0;
			finish();
		} else {
			showMsg("点击两次返回键退出");
			_Timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pressBackCount = 0;
				}
			}, 2000);
		}
	}

	private void finish() {
	}

	private void showMsg(String string) {

	}

	private static BitmapUtils mBitmapUtils = null;

	public static BitmapUtils getBitmapUtils(Integer emptyPhoto) {		
		// The instance is built once, with a disk cache folder named "xbitmap_big" and RGB_565
		// decoding, and later calls only update the placeholder images, or keep the earlier ones
		// when emptyPhoto is null.
		if (mBitmapUtils == null) {
			mBitmapUtils = new BitmapUtils(getInstance(), OtherUtils
					.getDiskCacheDir(getInstance(), "xbitmap_big"));
			if (null != emptyPhoto) {
				mBitmapUtils.configDefaultLoadingImage(emptyPhoto);
				mBitmapUtils.configDefaultLoadFailedImage(emptyPhoto);
			}
			mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		} else {
			if (null != emptyPhoto) {
				mBitmapUtils.configDefaultLoadingImage(emptyPhoto);
				mBitmapUtils.configDefaultLoadFailedImage(emptyPhoto);
			}
		}

		return mBitmapUtils;
	}

	private static LoginResponse loginResponse;

	public static LoginResponse getLoginResponse() {
		// Read from SPUtils on first use under the class's simple name, and if nothing is stored
		// the field stays null and the lookup repeats on the next call.
		if (null == loginResponse) {
			loginResponse = SPUtils.getObject(
					LoginResponse.class.getSimpleName(), LoginResponse.class);
		}

		return loginResponse;
	}

	public static void setLoginResponse(LoginResponse mloginResponse) {
		loginResponse = mloginResponse;
		// Persisting under the same key lets getLoginResponse recover the value after the static
		// field is lost.
		SPUtils.putObject(LoginResponse.class.getSimpleName(), loginResponse);
	}

	public void initImageLoader(Context context) {
		// initStorage stores this path only when the external image-cache folder could be used.
		String cacheidr = (String) SPUtils.get(context, "imagescache", "");
		LogUtil.d("zzf", "cacheidr = " + cacheidr);
		// Decoded images are capped at 640 × 640 for memory and disk caching, and LIFO ordering
		// serves the most recently queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheExtraOptions(640, 640)// 可以通过自己的内存缓存实现
				.diskCacheExtraOptions(640, 640, null)// 可以设定磁盘缓存的图片尺寸
				.diskCache(new UnlimitedDiskCache(new File(cacheidr)))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																					// for
																					// release
																					// app
				.build();

		ImageLoader.getInstance().init(config);

		// 初始化LocalImageHelper

		LocalImageHelper.init(this);
	}

	public void initStorage() {
		String path = initStorage_();
		// Without a usable external root, a short toast is shown and neither preference is
		// written.
		if (null == path) {
			Toast.makeText(this, "SDCARD NOT MOUNTED !", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		SPUtils.put(this, "rootPath", path);
		String cachePath = initImagesCacheDir(path);
		if (null != cachePath) {
			SPUtils.put(this, "imagescache", cachePath);
		}
	}

	private String initStorage_() {
		String strDirectory = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File rootFile = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "whiteplanet");

				// An existing directory is reused, otherwise mkdirs is tried, and a failure or any
				// exception leaves the result null.
				if (rootFile.exists() && rootFile.isDirectory()) {
					strDirectory = rootFile.getAbsolutePath();
				} else if (rootFile.mkdirs()) {
					strDirectory = rootFile.getAbsolutePath();
				}
			} else {
				LogUtil.w("zzf", "SDCARD NOT MOUNTED !");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDirectory;
	}

	private String initImagesCacheDir(String pathString) {
		String strDirectory = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (!TextUtils.isEmpty(pathString)) {
					File rootFile = new File(pathString);
					// The child folder is made only when the given root exists as a directory,
					// otherwise null is returned.
					if (rootFile.exists() && rootFile.isDirectory()) {
						File childFile = new File(pathString + File.separator
								+ "imagescache");
						if (childFile.exists() && childFile.isDirectory()) {
							strDirectory = childFile.getAbsolutePath();
						} else if (childFile.mkdirs()) {
							strDirectory = childFile.getAbsolutePath();
						}
					}
				}

			} else {
				LogUtil.w("zzf", "SDCARD NOT MOUNTED !");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDirectory;
	}

	public static DisplayImageOptions getDefaultDisplayImageOptions() {
		// A new options object is built on each call, caching in memory and on disk and showing
		// empty_photo while loading.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.empty_photo).build();
		return mOptions;
	}

	// 获取cache目录的路径
	public String getCachePath() {
		File cacheDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// getExternalCacheDir can return null, and the next check covers that by falling back
			// to the internal cache folder.
			cacheDir = getExternalCacheDir();
		} else {
			cacheDir = getCacheDir();
		}
		if (null == cacheDir) {
			cacheDir = getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
}
