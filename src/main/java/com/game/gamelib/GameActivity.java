/*
 * Runs the Unity player screen and passes each lifecycle callback on to a list of activity
 * proxies, always after its own super call, and publishes the latest instance through a static
 * accessor. onCreate builds the proxy array before any other callback can use it, and falls back
 * to an empty array if building fails, so the later forwarding loops never see null. Key presses
 * go first to the handler stored on ContextHelper, which may consume them. isPause records the
 * pause state for AndroidUtils.isAppActivityPause.
 */
package com.game.gamelib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.activity.proxy.DefaultAcitvityProxy;
import com.game.gamelib.activity.ActivityProxy;
import com.game.gamelib.utils.ContextHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends UnityPlayerActivity
{
	/**
	 * Null until the first onCreate, and replaced by each new instance's onCreate.
	 */
	private static GameActivity m_instance = null;
	public static GameActivity self()
    {
        return m_instance;
    }
	
	ActivityProxy[] m_ActivityProxy;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		try {
			LoadActivityProxy();
		} catch ( Exception e ) {
			// The empty array keeps every later forwarding loop valid; they simply iterate over
			// nothing.
			m_ActivityProxy = new ActivityProxy[]{};
			e.printStackTrace();
		}
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onCreate(savedInstanceState);
	}
	
	@Override protected void onStart() {
		super.onStart();
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onStart();
	}
	
	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onNewIntent(intent);
	}
	
	@Override protected void onRestart() {
		super.onRestart();
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onRestart();
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onDestroy();
	}
	
	@Override protected void onStop() {
		super.onStop();
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onStop();
	}
	
	/**
	 * True from onPause until the next onResume, and set before the proxies are told.
	 */
	public boolean isPause = false;
	@Override protected void onPause() {
		super.onPause();
		isPause = true;
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onPause();
	}
	@Override protected void onResume() {
		super.onResume();
		isPause = false;
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onResume();
	}
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		for ( ActivityProxy proxy : m_ActivityProxy )
			if ( proxy != null ) proxy.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A registered handler that returns true consumes the key, and the default handling is
		// skipped; with no handler, or a false result, the key goes to the Unity player.
		if ( ContextHelper.self().onKeyDown != null && ContextHelper.self().onKeyDown.Invoke(keyCode) )
			return true;
		return super.onKeyDown(keyCode, event); 
	}
	
	/**
	 * Fills the array with a single default proxy and gives each proxy this activity before
	 * onCreate forwards the saved state to it.
	 */
	void LoadActivityProxy() throws ClassNotFoundException, IllegalAccessException, InstantiationException, PackageManager.NameNotFoundException
	{
		List<ActivityProxy> lst = new ArrayList<ActivityProxy>();
		lst.add(new DefaultAcitvityProxy());
		m_ActivityProxy = new ActivityProxy[lst.size()];
		lst.toArray(m_ActivityProxy);
		for ( ActivityProxy proxy : m_ActivityProxy )
			proxy.SetActivity(this);
	}
}
