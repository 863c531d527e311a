/*
 * Process-wide singleton holding the Application reference, an event table keyed by enEventType,
 * the key and pause handlers, and the activity-result callback. GetDelegate creates an entry on
 * first use, so adding, removing and calling an event never finds a missing entry. Init must run
 * before getContext; the application calls it in attachBaseContext and again in onCreate.
 * RegisterAppSwitchEvent counts started activities to detect moves between foreground and
 * background, and reports them to onApplicationPause.
 */
package com.game.gamelib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.game.gamelib.event.IAction;
import com.game.gamelib.event.IFunc;
import com.game.gamelib.event.JAction;
import com.game.gamelib.event.enEventType;

import java.util.Hashtable;

public class ContextHelper {

	Hashtable<enEventType, JAction.One> m_msgDict = new Hashtable<enEventType, JAction.One>();

	private static ContextHelper m_instance = null;

	public static ContextHelper self() {
		if (m_instance == null) {
			m_instance = new ContextHelper();
		}
		return m_instance;
	}

	/**
	 * Example: the first AddEvent for a type stores a new JAction.One; later calls return that
	 * same object, so handlers added earlier stay attached. Calling a type with no entry creates
	 * one and invokes it.
	 */
	public JAction.One GetDelegate(enEventType type) {
		JAction.One one = null;
		if (m_msgDict.containsKey(type)) {
			one = m_msgDict.get(type);
		} else {
			one = new JAction.One();
			m_msgDict.put(type, one);
		}
		return one;
	}

	public void AddEvent(enEventType type, IAction.One evt) {
		GetDelegate(type).add(evt);
	}

	public void RemoveEvent(enEventType type, IAction.One evt) {
		GetDelegate(type).remove(evt);
	}

	/**
	 * The no-argument form invokes the delegate with null.
	 */
	public void CallEvent(enEventType type) {
		GetDelegate(type).Invoke(null);
	}

	public void CallEvent(enEventType type, Object arg) {
		GetDelegate(type).Invoke(arg);
	}

	public IFunc.One<Boolean, Integer> onKeyDown;
	public IAction.One<Boolean> onApplicationPause;

	public JAction.Three<Integer, Integer, Intent> onActivityResultCallback = new JAction.Three();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Unity", "requestCode = " + requestCode + ",resultCode = "
				+ resultCode);
		onActivityResultCallback.Invoke(requestCode, resultCode, data);
	}

	private static Application m_appContext;

	// Number of started activities
	private int mFinalCount;

	/**
	 * Needs Init first; before that, m_appContext is null.
	 */
	public Context getContext() {
		return m_appContext.getApplicationContext();
	}

	public Application getAppContext() {
		return m_appContext;
	}

	public void Init(Application context) {
		m_appContext = context;
	}

	/**
	 * Android starts the incoming activity before it stops the outgoing one. Switching between
	 * activities therefore goes 1 to 2 to 1 and never reaches 0, so only a real move to the
	 * background gives 0 (true). Returning gives 1 (false).
	 */
	public void RegisterAppSwitchEvent() {
		// Below ICE_CREAM_SANDWICH no callbacks are registered, and onApplicationPause is never
		// invoked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			m_appContext
					.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

						@Override
						public void onActivityCreated(Activity activity,
								Bundle savedInstanceState) {
						}

						@Override
						public void onActivityDestroyed(Activity activity) {
						}

						@Override
						public void onActivityPaused(Activity activity) {
						}

						@Override
						public void onActivityResumed(Activity activity) {
						}

						@Override
						public void onActivitySaveInstanceState(Activity activity,
								Bundle outState) {
						}

						@Override
						public void onActivityStarted(Activity activity) {

							mFinalCount++;

							Log.e("onActivityStarted", mFinalCount + "");
							if (mFinalCount == 1 && onApplicationPause != null) {
								onApplicationPause.Invoke(false);
							}
						}

						@Override
						public void onActivityStopped(Activity activity) {
							mFinalCount--;
							Log.i("onActivityStopped", mFinalCount + "");
							// 应用进入后台
							if (mFinalCount == 0 && onApplicationPause != null) {
								onApplicationPause.Invoke(true);
							}
						}
					});
		}
	}

}
