package com.game.gamelib.event;

/**
 * Keys of ContextHelper's event bus: the activity lifecycle calls that the default proxy raises.
 */
public enum enEventType {
	OnCreate,
	OnStart,
	OnNewIntent,
	OnRestart,
	OnDestroy,
	OnStop,
	OnPause,
	OnResume,
}
