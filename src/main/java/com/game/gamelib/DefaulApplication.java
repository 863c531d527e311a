package com.game.gamelib;

import android.app.Application;
import android.content.Context;

import com.game.gamelib.utils.ContextHelper;

/**
 * Application that hands itself to ContextHelper and registers the app-switch callbacks.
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
