/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it shows a centered long
 * toast with an image, prints the stack trace, waits three seconds, finishes the activities
 * tracked by MyApplication and kills the process. init must run first, and the application it
 * receives is cast to MyApplication when the process is killed.
 */
package cn.selvalio.entity;

import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvalio.baisexingqiu.R;

/**
 * Crash处理类，捕获全局异常信息
 * 在Application中的onCreate()方法完成初始化
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{
	
	private static CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;  //系统默认的异常处理机制
	private Application mApplication;
	
	//保证只有一个CrashHandler实例
	private CrashHandler(){}
	
	//获取CrashHandler的实例对象
	public static CrashHandler getInstance(){
		return INSTANCE;
	}
	
	//初始化
	public void init(Application application){
		mApplication = application;
		// The previous default handler is kept so that a crash handleException declines, which
		// happens only for a null throwable, can still reach it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	//当有未被捕获的异常，系统将会自动调用uncaughtException方法
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A non-null throwable always takes the else branch, and a null one does too when no
		// previous handler was saved.
		if(!handleException(ex) && mDefaultHandler != null){
			mDefaultHandler.uncaughtException(thread, ex);
		}else{
			try {
				// The pause gives the toast thread time to display before the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(CrashHandler.class.getSimpleName() ,"error : " ,e);
			}
			// finish 所有Activity
			if (mApplication != null) {
				((MyApplication)mApplication).finishAllActivity();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * 自定义错误处理，显示提示并打印异常
	 * @param ex 捕获的异常
	 * @return 如果处理了该异常信息，返回true，否则返回false
	 */
	private boolean handleException(Throwable ex) {
		if(ex == null){
			return false;
		} else {
			new Thread(){

				public void run() {
					// Toast needs a looper on its thread, and looping after show keeps this thread
					// alive while the toast is displayed.
					Looper.prepare();
					if (mApplication != null && mApplication.getApplicationContext() != null) {
						Toast toast = Toast.makeText(mApplication.getApplicationContext(), "您的APP出现了问题正在退出，请反馈工作人员。", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						LinearLayout toastView = (LinearLayout) toast.getView();
						ImageView img=new ImageView(mApplication.getApplicationContext());
						img.setImageResource(R.drawable.zhuanzhenname);
						toastView.addView(img, 0);
						toast.show();
						Looper.loop();	
					}
				}	
			}.start();
			
			ex.printStackTrace();
			return true;
		}	
	}	
}
