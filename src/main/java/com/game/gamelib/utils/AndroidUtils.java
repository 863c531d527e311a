/*
 * Static bridge from the game to Android APIs, reached through UnityPlayer.currentActivity. UI
 * work such as dialogs, saving to the gallery, splash closing and the clipboard is posted with
 * runOnUiThread, so these methods can be called from any thread and return before the work is
 * done. The key and pause handlers are stored on ContextHelper, where GameActivity.onKeyDown and
 * the lifecycle counter read them. The memory methods query ActivityManager.MemoryInfo.
 */
package com.game.gamelib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.game.gamelib.GameActivity;
import com.game.gamelib.event.IAction;
import com.game.gamelib.event.IFunc;
import com.game.gamelib.splash.SplashMgr;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class AndroidUtils {
	private static void runOnUiThread(Runnable runnable) {
		UnityPlayer.currentActivity.runOnUiThread(runnable);
	}

	public static void ShowMessageBox(final String title, final String content,
			final String confirmText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(UnityPlayer.currentActivity)
						.setTitle(title).setMessage(content)
						.setPositiveButton(confirmText, null).show();
			}
		});
	}

	/**
	 * Compares the main looper's thread id with the current thread's id; below the CUPCAKE level
	 * it returns false.
	 */
	public static boolean isMainThread() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			return Looper.getMainLooper().getThread().getId() == Thread
					.currentThread().getId();
		}
		return false;
	}

	/**
	 * Relaunches the app: NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task,
	 * finish closes this one, and killing the process resets all static state, such as the
	 * singletons.
	 */
	public static void Reboot() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {

			Activity activity = UnityPlayer.currentActivity;
			Intent mStartActivity = activity
					.getBaseContext()
					.getPackageManager()
					.getLaunchIntentForPackage(
							activity.getBaseContext().getPackageName());
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(mStartActivity);
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Replaces any earlier handler, so only one key handler is active at a time.
	 */
	public static void AddKeyDownNotify(IFunc.One<Boolean, Integer> onKeyDown) {
		ContextHelper.self().onKeyDown = onKeyDown;
	}

	/**
	 * Replaces any earlier handler; it is invoked with true when the last started activity stops
	 * and with false when the first one starts.
	 */
	public static void OnApplicationPause(IAction.One<Boolean> onApplicationPause) {
		ContextHelper.self().onApplicationPause = onApplicationPause;
	}

	public static void RequestFloatViewPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(UnityPlayer.currentActivity)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:"
								+ UnityPlayer.currentActivity.getPackageName()));
				// The result comes back with request code 10 through the activity's
				// onActivityResult, which GameActivity passes on to its proxies.
				UnityPlayer.currentActivity.startActivityForResult(intent, 10);
			}
		}
	}

	public static long GetAvailMemory() {

		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.availMem;
	}

	/**
	 * Fixed layout: [0] total memory, [1] available memory, [2] the low-memory threshold (all in
	 * bytes), [3] 1 if the system reports low memory, else 0.
	 */
	public static long[] CheckMemory() {
		long r[] = new long[4];
		ActivityManager am = (ActivityManager) UnityPlayer.currentActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memInfo);

		r[0] = memInfo.totalMem;
		r[1] = memInfo.availMem;
		r[2] = memInfo.threshold;
		r[3] = memInfo.lowMemory ? 1 : 0;

		return r;
	}

	public static void ShowDialog(final String strTitle, final String strMsg,
			final String positiveButtonTitle,
			final IAction.Zero onPositiveButtonClick) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UnityPlayer.currentActivity).setTitle(strTitle)
						.setMessage(strMsg);
				// An empty button title leaves the dialog without buttons, and then
				// onPositiveButtonClick is never used.
				if (positiveButtonTitle.length() > 0) {
					builder.setPositiveButton(positiveButtonTitle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onPositiveButtonClick.Invoke();
								}
							});
				}
				builder.create().show();
			}
		});
	}

	public static void SaveImageToGallery(final String filepath,
			final String description, final IAction.One<String> callback) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Activity activity = UnityPlayer.currentActivity;
					File file = new File(filepath);
					MediaStore.Images.Media.insertImage(
							activity.getContentResolver(),
							file.getAbsolutePath(), file.getName(), description);
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(file)));
					// The callback gets an empty string on success and the exception message on
					// failure, and it runs on the UI thread.
					callback.Invoke("");
				} catch (Exception e) {
					callback.Invoke(e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	public static void CloseSplash() {
		// The check avoids creating a new SplashMgr through self() when no splash was set up.
		if (!SplashMgr.HasInstance()){
			return;
		}
		Log.e("Unity", "CloseSplash");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Destroy follows CloseSplash, so the next self() builds a new manager with no
				// leftover view.
				SplashMgr.self().CloseSplash();
				SplashMgr.self().Destroy();
			}
		});
	}

	public static boolean isAppActivityPause() {
		// Needs GameActivity.onCreate to have run, because self() is null until then.
		return GameActivity.self().isPause;
	}

	public static String getDeviceUuid() {
		return DeviceUuidFactory.getDeviceUuid();
	}

	public static void CopyTextToClipboard(final CharSequence label,
			final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Below HONEYCOMB nothing is copied, and the caller gets no notice.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(label, text);
					clipboard.setPrimaryClip(clip);
				}
			}
		});
	}

}
