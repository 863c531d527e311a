package com.game.gamelib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.game.gamelib.io.FileUtils;
import com.game.gamelib.utils.AndroidUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The README's start: Robolectric launches GameActivity under DefaulApplication, as a game's
 * manifest names them, then this makes a few of the calls that a game's scripts make.
 * Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ViewGroup player = activity.findViewById(android.R.id.content);
		UnityPlayer unityPlayer = (UnityPlayer) player.getChildAt(0);
		System.out.println("application: " + activity.getApplication().getClass().getSimpleName());
		System.out.println("activity: " + UnityPlayer.currentActivity.getClass().getSimpleName());
		System.out.println("views over the UnityPlayer: " + unityPlayer.getChildCount() + " (the splash)");

		AndroidUtils.CloseSplash();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("after CloseSplash: " + unityPlayer.getChildCount());
		System.out.println("paused: " + AndroidUtils.isAppActivityPause());
		System.out.println("main thread: " + AndroidUtils.isMainThread());
		System.out.println("device uuid: " + AndroidUtils.getDeviceUuid());
		System.out.println("CheckMemory: " + Arrays.toString(AndroidUtils.CheckMemory()));
		System.out.println("splash.png bytes: " + FileUtils.ReadAssetFileBytes("splash.png").length);
	}
}
