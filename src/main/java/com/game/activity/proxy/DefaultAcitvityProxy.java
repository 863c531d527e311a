/*
 * Robolectric creates GameActivity, which hands each of its lifecycle calls to this proxy after
 * handling it itself, and the proxy passes each call on to the library singletons. SetActivity has
 * to run before onCreate, because onCreate reads the content view through m_activity. onCreate
 * opens the splash before it raises OnCreate, so OnCreate listeners run with the splash already
 * over the player.
 */
package com.game.activity.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.game.gamelib.GameActivity;
import com.game.gamelib.activity.ActivityProxy;
import com.game.gamelib.event.enEventType;
import com.game.gamelib.splash.SplashMgr;
import com.game.gamelib.utils.ContextHelper;
import com.unity3d.player.UnityPlayer;

/**
 * Joins GameActivity to the library: opens the splash over the Unity player, hands activity
 * results to ContextHelper and raises each lifecycle call on ContextHelper's event bus.
 */
public class DefaultAcitvityProxy implements ActivityProxy {

	/**
	 * Set only by SetActivity and read only in onCreate.
	 */
	private GameActivity m_activity;

	@Override
	public void SetActivity(GameActivity activity) {
		m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// UnityPlayerActivity sets its UnityPlayer as the content view.
		ViewGroup content = m_activity.findViewById(android.R.id.content);
		// The cast expects child 0 of the content view to be the UnityPlayer, and SplashMgr places
		// the splash over that player.
		SplashMgr.self().onCreate((UnityPlayer) content.getChildAt(0), savedInstanceState);
		// The Bundle goes out as the event argument, and it may be null on a first launch.
		ContextHelper.self().CallEvent(enEventType.OnCreate, savedInstanceState);
	}

	@Override
	public void onStart() {
		ContextHelper.self().CallEvent(enEventType.OnStart);
	}

	@Override
	public void onNewIntent(Intent intent) {
		ContextHelper.self().CallEvent(enEventType.OnNewIntent, intent);
	}

	@Override
	public void onRestart() {
		ContextHelper.self().CallEvent(enEventType.OnRestart);
	}

	@Override
	public void onDestroy() {
		ContextHelper.self().CallEvent(enEventType.OnDestroy);
	}

	@Override
	public void onStop() {
		ContextHelper.self().CallEvent(enEventType.OnStop);
	}

	@Override
	public void onPause() {
		ContextHelper.self().CallEvent(enEventType.OnPause);
	}

	@Override
	public void onResume() {
		ContextHelper.self().CallEvent(enEventType.OnResume);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results bypass the event bus because enEventType has no result key, so ContextHelper
		// receives all three values directly.
		ContextHelper.self().onActivityResult(requestCode, resultCode, data);
	}
}
