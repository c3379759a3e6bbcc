/*
 * Static helpers shared across the app: one-time setup of the image loader and of message polling,
 * a connectivity check, opening a URL in a viewer, and reading this package's version code. Two
 * boolean flags are read and written only inside synchronized methods, so initImageLoader and
 * startPolling each do their work at most once per process, however many screens call them.
 * Polling starts one fetch at once. After that, a daemon Timer restarts the same named thread at a
 * fixed interval, reading the time rule from preferences each time.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evdazo.f3.android.module.pushb.GetMsgNotifyThread;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ThreadManager;

import java.util.Timer;
import java.util.TimerTask;

/** 程序入口与公共操作：图片加载器、推送轮询、网络状态、打开链接、版本号。 */
public class Engine {

	private static final String THREAD_GET_MSG_NOTIFY = "GetMsgNotifyThread";

	/**
	 * Set only after init returns, so if init throws, the next call tries again.
	 */
	private static boolean imageLoaderInited = false;
	/**
	 * Set before any work starts, so even if starting the thread throws, polling is not attempted
	 * again in this process.
	 */
	private static boolean pollingStarted = false;

	/**
	 * 程序启动：配置图片加载器，开始推送轮询（各一次）
	 */
	public static void init(Activity activity) {
		initImageLoader(activity);
		// The application context is passed because the timer task keeps it for as long as the
		// timer runs.
		startPolling(activity.getApplicationContext());
	}

	public static synchronized void initImageLoader(Context context) {
		if (imageLoaderInited) {
			return;
		}
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
		imageLoaderInited = true;
	}

	/**
	 * 先取一次消息，之后每 TT_GET_MESSAGE_NOTIFY_INTERVAL 秒按时间规则取一次
	 */
	private static synchronized void startPolling(final Context context) {
		if (pollingStarted) {
			return;
		}
		pollingStarted = true;
		final PreferencesManager prefs = new PreferencesManager(context);
		// This first fetch runs at once; the timer's first run only comes after one full interval.
		ThreadManager.startThread(THREAD_GET_MSG_NOTIFY, new GetMsgNotifyThread(context,
				prefs.getHttpPullTimeRule(), false, false));
		// The constant is in seconds; multiplying by 1000L keeps the math in long milliseconds,
		// e.g. 300 gives 300000 ms.
		long interval = Constants.TT_GET_MESSAGE_NOTIFY_INTERVAL * 1000L;
		// A daemon timer; schedule with a delay and a period runs with fixed delay. The rule is
		// read again on every run rather than captured once here.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				ThreadManager.startThread(THREAD_GET_MSG_NOTIFY, new GetMsgNotifyThread(context,
						prefs.getHttpPullTimeRule(), true, false));
			}
		}, interval, interval);
	}

	public static boolean hasInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and that case returns false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 用浏览器打开链接
	 */
	public static void viewUrl(Context context, String url, String title) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, or Android throws.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			// A null URL, or one no installed app can open, ends here and is only logged.
			LogManager.logEx(e);
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 when the package can't be found, which the version checks treat as older than any
			// positive server version.
			return 0;
		}
	}

	public static void startSecondActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
