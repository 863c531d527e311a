package com.game.gamelib;

import android.app.Application;
import android.content.Context;

import com.game.gamelib.utils.ContextHelper;

/**
 * Unity activity that forwards each lifecycle call to its proxies, always after the base class has
 * handled it.
 */
public class DefaulApplication extends Application
{

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set this early so ContextHelper holds the application before onCreate runs.
		ContextHelper.self().Init(this);
	} 

	public void onCreate() {
		super.onCreate();
		ContextHelper.self().Init(this);
		ContextHelper.self().RegisterAppSwitchEvent();
	}
}
