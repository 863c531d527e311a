/*
 * Robolectric drives GameActivity through an ActivityController and checks what reaches the
 * library: the application registered with ContextHelper, lifecycle events and the pause flag, the
 * splash over the UnityPlayer, the key handler, the application-pause callback, the overlay
 * permission round trip and the relaunch. Most tests start through launch(), which stores the
 * controller so that tearDown can close it. Tests that build their own controller also assign the
 * field. tearDown then resets the static singletons so that no state passes from one test to the
 * next.
 */
package com.game.gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.gamelib.event.IAction;
import com.game.gamelib.event.enEventType;
import com.game.gamelib.splash.SplashMgr;
import com.game.gamelib.utils.AndroidUtils;
import com.game.gamelib.utils.ContextHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Null when a test has already destroyed its activity, and tearDown then skips close.
	 */
	private ActivityController<GameActivity> controller;

	private GameActivity launch() {
		// setup() takes the activity through create, start, postCreate, resume and visible in one
		// call.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return controller.get();
	}

	// Static state outlives a test: every activity is stopped, and the splash dropped.
	@After
	public void tearDown() {
		if (controller != null)
			controller.close();
		SplashMgr.self().CloseSplash();
		SplashMgr.self().Destroy();
		// These handlers are static and capture a test's own list, so they are cleared before a
		// later activity can call them.
		ContextHelper.self().onKeyDown = null;
		ContextHelper.self().onApplicationPause = null;
	}

	private static ViewGroup player(Activity activity) {
		// UnityPlayerActivity makes the UnityPlayer child 0 of the content view, and the splash
		// ImageView is added inside it.
		return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void assertSplash(ViewGroup player, int background, int color) {
		// A single child means the splash is the only view over the player.
		assertEquals(1, player.getChildCount());
		ImageView splash = (ImageView) player.getChildAt(0);
		assertEquals(background, ((ColorDrawable) splash.getBackground()).getColor());
		// The test tells which image is shown from the pixel at (0,0), since each splash variant
		// gives a different value there.
		assertEquals(color, ((BitmapDrawable) splash.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void applicationHandsItselfToContextHelper() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DefaulApplication);
		assertSame(RuntimeEnvironment.getApplication(), ContextHelper.self().getAppContext());
		assertSame(RuntimeEnvironment.getApplication(), ContextHelper.self().getContext());
	}

	@Test
	public void lifecycleReachesTheEventBusAndPauseFlag() {
		final List<String> calls = new ArrayList<String>();
		// Listeners are kept in enum order so the loop below can remove each one under its own
		// type by index.
		List<IAction.One> listeners = new ArrayList<IAction.One>();
		for (final enEventType type : enEventType.values()) {
			IAction.One listener = new IAction.One<Object>() {
				public void Invoke(Object arg) {
					// An entry is recorded as, for example, "OnCreate:Bundle", or as the bare type
					// name when the argument is null.
					calls.add(type + (arg == null ? "" : ":" + arg.getClass().getSimpleName()));
				}
			};
			listeners.add(listener);
			ContextHelper.self().AddEvent(type, listener);
		}
		// The controller is built step by step rather than with setup() so that a non-null Bundle
		// reaches onCreate. The listeners are already registered at this point, so OnCreate is
		// recorded.
		controller = Robolectric.buildActivity(GameActivity.class).create(new Bundle()).start().resume();
		assertSame(controller.get(), GameActivity.self());
		assertFalse(AndroidUtils.isAppActivityPause());
		controller.pause();
		assertTrue(AndroidUtils.isAppActivityPause());
		controller.stop().restart().resume().newIntent(new Intent());
		assertFalse(AndroidUtils.isAppActivityPause());
		controller.pause().stop().destroy();
		// Twelve entries: the second resume raises OnRestart and OnStart again, and newIntent
		// comes after that resume.
		assertEquals("[OnCreate:Bundle, OnStart, OnResume, OnPause, OnStop, OnRestart, OnStart, OnResume, "
				+ "OnNewIntent:Intent, OnPause, OnStop, OnDestroy]", calls.toString());

		for (int i = 0; i < listeners.size(); i++)
			ContextHelper.self().RemoveEvent(enEventType.values()[i], listeners.get(i));
		// This event would add a thirteenth entry if any listener were still registered.
		ContextHelper.self().CallEvent(enEventType.OnStart, "after");
		assertEquals(12, calls.size());
		// The activity is already destroyed, so tearDown must not close it.
		controller = null;
	}

	@Test
	public void splashCoversThePlayerUntilClosed() {
		ViewGroup player = player(launch());
		// The default splash is checked straight after launch, with no close in between.
		assertSplash(player, Color.BLACK, 0xFFFF8C00);

		AndroidUtils.CloseSplash();
		// Idling the main looper lets any work that CloseSplash posted run before the children are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, player.getChildCount());
		// A full close also drops the SplashMgr instance.
		assertFalse(SplashMgr.HasInstance());
	}

	@Test
	public void splashVariantsShowTheirImages() {
		ViewGroup player = player(launch());
		// The launch splash is closed first so the player holds only the variant. assertSplash
		// then finds one child without idling.
		SplashMgr.self().CloseSplash();
		SplashMgr.self().OpenSplash_Unity5();
		assertSplash(player, Color.WHITE, 0xFF005AC8);

		SplashMgr.self().CloseSplash();
		SplashMgr.self().OpenSplash_Unity2017();
		assertSplash(player, Color.WHITE, 0xFF00963C);
	}

	@Test
	public void keyHandlerConsumesOnlyWhatItAnswersTrueFor() {
		GameActivity activity = launch();
		final List<Integer> keys = new ArrayList<Integer>();
		// keys.add always answers true, so the handler's answer comes down to code == KEYCODE_A,
		// while every code is still recorded.
		AndroidUtils.AddKeyDownNotify(code -> keys.add(code) && code == KeyEvent.KEYCODE_A);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// onKeyDown passes on the handler's answer: A is consumed and B is not.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B), keys);
	}

	@Test
	public void applicationPauseFollowsBackgroundAndForeground() {
		final List<Boolean> paused = new ArrayList<Boolean>();
		AndroidUtils.OnApplicationPause(paused::add);
		launch();
		controller.pause().stop();
		controller.restart().resume();
		// Launch reports false, going to the background reports true, and coming back reports
		// false.
		assertEquals("[false, true, false]", paused.toString());
	}

	@Test
	public void overlayPermissionResultReachesListeners() {
		GameActivity activity = launch();
		final List<String> results = new ArrayList<String>();
		IAction.Three<Integer, Integer, Intent> listener = (request, result, data) -> results.add(request + "/" + result);
		// The listener goes straight onto ContextHelper's JAction.Three list, which the proxy
		// feeds through onActivityResult.
		ContextHelper.self().onActivityResultCallback.add(listener);

		AndroidUtils.RequestFloatViewPermission();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
		// The URI names the running app's package, which is the test package here.
		assertEquals("package:com.game.gamelib", started.intent.getDataString());
		assertEquals(10, started.requestCode);
		// receiveResult takes the result back through the activity, the proxy and ContextHelper to
		// the listener.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		// Removing the listener before asserting keeps it off the shared list even when the
		// assertion fails.
		ContextHelper.self().onActivityResultCallback.remove(listener);
		assertEquals("[10/" + Activity.RESULT_OK + "]", results.toString());
	}

	@Test
	public void rebootRelaunchesInANewTask() {
		GameActivity activity = launch();
		AndroidUtils.Reboot();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		// Masking with both flags ignores any other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// Reboot also finishes the current activity once it has started the new one.
		assertTrue(activity.isFinishing());
	}
}
